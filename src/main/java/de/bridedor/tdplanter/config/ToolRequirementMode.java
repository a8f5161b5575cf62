/*
 * Selects how strictly a tool is needed, from optional to always required.
 */
package de.bridedor.tdplanter.config;

public enum ToolRequirementMode {
    OPTIONAL,
    AUTOMATION_REQUIRED,
    ALWAYS_REQUIRED
}

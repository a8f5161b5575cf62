/*
 * Selects whether tool damage applies per harvest, by chance, or never.
 */
package de.bridedor.tdplanter.config;

public enum DamageMode {
    PER_HARVEST,
    CHANCE,
    NEVER
}

/*
 * Selects when fertilizer is used up: per harvest, per cycles, or never.
 */
package de.bridedor.tdplanter.config;

public enum ConsumptionMode {
    PER_HARVEST,
    PER_CYCLES,
    NEVER
}

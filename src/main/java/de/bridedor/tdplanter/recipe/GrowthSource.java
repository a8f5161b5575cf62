package de.bridedor.tdplanter.recipe;

/**
 * EXPLICIT entries shadow AUTO ones in GrowthResolver, and only EXPLICIT disabled entries block
 * growth.
 */
public enum GrowthSource {
    EXPLICIT,
    AUTO
}

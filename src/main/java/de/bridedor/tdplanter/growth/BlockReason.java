/*
 * Lists the reasons HarvestPlanner reports when it refuses to produce a harvest.
 */
package de.bridedor.tdplanter.growth;

public enum BlockReason {
    EMPTY_WHITELIST,
    NO_ENABLED_DROPS,
    OUTPUT_LIMIT,
    OUTPUT_FULL
}

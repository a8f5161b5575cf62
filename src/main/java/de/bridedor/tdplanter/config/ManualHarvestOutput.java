/*
 * Selects where manually harvested output goes: world drop or player inventory.
 */
package de.bridedor.tdplanter.config;

public enum ManualHarvestOutput {
    WORLD_DROP,
    PLAYER_INVENTORY
}

/*
 * Works out how much damage a hoe or shears take. The result is 0 unless the tool was used,
 * payment was committed and the mode is not NEVER.
 */
package de.bridedor.tdplanter.growth;

import de.bridedor.tdplanter.config.DamageMode;
import de.bridedor.tdplanter.config.ServerConfigSnapshot;

import net.minecraft.util.RandomSource;

public final class ToolWearService {
    public int hoeDamage(ServerConfigSnapshot config, boolean hoeUsed, boolean paymentCommitted, RandomSource random) {
        return damage(config.hoeDamageMode(), config.hoeDamageAmount(), config.hoeDamageChance(), hoeUsed, paymentCommitted, random);
    }

    public int shearsDamage(ServerConfigSnapshot config, boolean shearsUsed, boolean paymentCommitted, RandomSource random) {
        return damage(config.shearsDamageMode(), config.shearsDamageAmount(), config.shearsDamageChance(), shearsUsed, paymentCommitted, random);
    }

    public int damage(DamageMode mode, int amount, double chance, boolean used, boolean committed, RandomSource random) {
        if (!used || !committed || mode == DamageMode.NEVER) return 0;
        // PER_HARVEST always deals the full amount, while the other mode rolls. For example, a
        // chance of 0.25 applies the amount on roughly one call in four.
        return mode == DamageMode.PER_HARVEST || random.nextDouble() < chance ? amount : 0;
    }
}

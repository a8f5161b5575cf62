/*
 * The result of harvest planning is either Ready, carrying the item stacks to emit plus the tool
 * damage and fertilizer cost to apply, or Blocked, carrying the reason nothing is produced. Ready
 * copies its output list, so that list cannot change afterwards.
 */
package de.bridedor.tdplanter.growth;

import java.util.List;

import net.minecraft.world.item.ItemStack;

public sealed interface HarvestPlan permits HarvestPlan.Ready, HarvestPlan.Blocked {
    record Ready(List<ItemStack> outputs, int hoeDamage, int shearsDamage, int fertilizerCost) implements HarvestPlan {
        public Ready {
            outputs = List.copyOf(outputs);
        }
    }

    record Blocked(BlockReason reason) implements HarvestPlan {
    }
}

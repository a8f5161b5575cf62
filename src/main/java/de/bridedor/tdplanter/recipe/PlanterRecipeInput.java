/*
 * Bundles the seed, soil, held and planter stacks as a four-slot recipe input, in that index
 * order.
 */
package de.bridedor.tdplanter.recipe;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeInput;

public record PlanterRecipeInput(ItemStack seed, ItemStack soil, ItemStack held, ItemStack planter)
        implements RecipeInput {
    public PlanterRecipeInput {
        // Copies each stack, so later changes to the caller's stacks do not affect matching. A
        // null stack throws here.
        seed = seed.copy();
        soil = soil.copy();
        held = held.copy();
        planter = planter.copy();
    }

    @Override
    public ItemStack getItem(int index) {
        return List.of(seed, soil, held, planter).get(index);
    }

    @Override
    public int size() {
        return 4;
    }
}

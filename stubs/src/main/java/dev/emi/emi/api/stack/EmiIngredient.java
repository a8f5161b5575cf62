// Stand-in for EMI's EmiIngredient: a set of alternative stacks (one item, a tag, an Ingredient).
package dev.emi.emi.api.stack;

import java.util.Arrays;
import java.util.List;
import net.minecraft.world.item.crafting.Ingredient;

public interface EmiIngredient {
    List<EmiStack> getEmiStacks();

    // The stacks are read when asked, so tags bound later still count.
    static EmiIngredient of(Ingredient ingredient) {
        return () -> Arrays.stream(ingredient.getItems()).map(EmiStack::new).toList();
    }
}

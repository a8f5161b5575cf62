// Stand-in for EMI's EmiStack: a single item stack as an EMI ingredient.
package dev.emi.emi.api.stack;

import java.util.List;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class EmiStack implements EmiIngredient {
    private final ItemStack stack;

    EmiStack(ItemStack stack) {
        this.stack = stack.copy();
    }

    public static EmiStack of(ItemLike item) {
        return of(item, 1);
    }

    public static EmiStack of(ItemLike item, int amount) {
        return new EmiStack(new ItemStack(item, amount));
    }

    public ItemStack getItemStack() {
        return stack.copy();
    }

    @Override
    public List<EmiStack> getEmiStacks() {
        return List.of(this);
    }
}

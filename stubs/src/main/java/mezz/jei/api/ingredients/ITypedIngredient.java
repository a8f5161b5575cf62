// Stand-in for JEI's ITypedIngredient: an ingredient JEI hands over (e.g. while dragging).
package mezz.jei.api.ingredients;

import java.util.Optional;
import net.minecraft.world.item.ItemStack;

public interface ITypedIngredient<T> {
    // The ingredient as an item stack, or empty when it is of another kind.
    Optional<ItemStack> getItemStack();
}

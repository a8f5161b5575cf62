// Stand-in for Minecraft's crafting grid as a player fills it: one of each named item goes from the
// inventory into a 3x3 grid, the first crafting recipe that matches is assembled and the result taken.
package net.minecraft.client.main;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeType;

final class Crafting {
    private Crafting() {
    }

    static void craft(ServerLevel level, ServerPlayer player, List<String> names, Consumer<String> print) {
        if (names.isEmpty() || names.size() > 9) {
            print.accept("craft takes 1 to 9 items");
            return;
        }
        Inventory inventory = player.getInventory();
        int[] taken = new int[inventory.getContainerSize()];
        List<Integer> from = new ArrayList<>();
        List<ItemStack> grid = new ArrayList<>(Collections.nCopies(9, ItemStack.EMPTY));
        for (String name : names) {
            ResourceLocation id = ResourceLocation.tryParse(name);
            Item item = id != null && BuiltInRegistries.ITEM.containsKey(id) ? BuiltInRegistries.ITEM.get(id) : null;
            int slot = 0;
            while (item != null && slot < taken.length && !(inventory.getItem(slot).is(item) && inventory.getItem(slot).getCount() > taken[slot])) slot++;
            if (item == null || slot == taken.length) {
                print.accept("no " + name + " in the inventory to place in the grid");
                return;
            }
            taken[slot]++;
            grid.set(from.size(), inventory.getItem(slot).copyWithCount(1));
            from.add(slot);
        }
        CraftingInput input = new CraftingInput(3, 3, grid);
        for (RecipeHolder<CraftingRecipe> holder : level.getRecipeManager().getAllRecipesFor(RecipeType.CRAFTING)) {
            if (!holder.value().matches(input, level)) continue;
            ItemStack result = holder.value().assemble(input, level.registryAccess());
            if (result.isEmpty()) {
                print.accept("recipe " + holder.id() + " matches but gives nothing; the grid is left as it was");
                return;
            }
            // Each source slot loses one item and nothing is given back, unlike Minecraft's result
            // slot, which returns the recipe's remaining items to the grid, such as the empty
            // bucket left by a milk bucket.
            from.forEach(slot -> inventory.removeItem(slot, 1));
            String text = Game.describe(result);
            inventory.add(result);
            print.accept("crafted " + text + " with " + holder.id());
            if (!result.isEmpty()) level.addFreshEntity(new ItemEntity(level, player.getX(), player.getY(), player.getZ(), result));
            return;
        }
        print.accept("no recipe matches " + String.join(" ", names));
    }
}

/*
 * Registers the planter growth category with EMI, fills it on the client from a fresh index build,
 * and lets EMI stacks be dragged onto the filter module screen. Recipes are only added when a
 * client level exists, because the rebuild needs its registry access; with no level the category
 * is registered empty.
 */
package de.bridedor.tdplanter.compat.emi;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.client.screen.FilterModuleScreen;
import de.bridedor.tdplanter.recipe.RecipeIndexes;
import de.bridedor.tdplanter.registry.ModItems;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;
import dev.emi.emi.api.EmiRegistry;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.item.ItemStack;

@EmiEntrypoint
public final class TDPlanterEmiPlugin implements EmiPlugin {
    public static final EmiRecipeCategory GROWTH_CATEGORY = new EmiRecipeCategory(
            TDPlanterMod.id("growth"), EmiStack.of(ModItems.PLANTER.get()));

    @Override public void register(EmiRegistry registry) {
        registry.addCategory(GROWTH_CATEGORY);
        // Marks the planter as the workstation for this category.
        registry.addWorkstation(GROWTH_CATEGORY, EmiStack.of(ModItems.PLANTER.get()));
        ClientLevel level = Minecraft.getInstance().level;
        if (level != null) {
            RecipeIndexes.rebuild(registry.getRecipeManager(), level.registryAccess())
                    .growthDefinitions().stream()
                    .filter(definition -> !definition.recipe().disabled())
                    .map(PlanterGrowthEmiRecipe::new)
                    .forEach(registry::addRecipe);
        }
        registry.addDragDropHandler(FilterModuleScreen.class, (screen, ingredient, x, y) -> {
            // A drop outside the filter target or with no stacks returns false, reporting the drop
            // as unhandled.
            if (!screen.isFilterDropPoint(x, y) || ingredient.getEmiStacks().isEmpty()) {
                return false;
            }
            // For a tag or multi-stack ingredient only the first stack is offered to the filter.
            ItemStack stack = ingredient.getEmiStacks().getFirst().getItemStack();
            if (stack.isEmpty()) {
                return false;
            }
            screen.acceptItem(stack);
            return true;
        });
    }
}

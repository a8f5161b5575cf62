/*
 * Connects planters to JEI: one growth category, the growth recipes known to the client level, the
 * planter item as catalyst, and dragging JEI items onto the filter module screen. Recipes are
 * gathered by rebuilding RecipeIndexes from the client level's recipe manager and registry access,
 * and disabled ones are dropped before registration.
 */
package de.bridedor.tdplanter.compat.jei;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.client.screen.FilterModuleScreen;
import de.bridedor.tdplanter.recipe.GrowthDefinition;
import de.bridedor.tdplanter.recipe.RecipeIndexes;
import de.bridedor.tdplanter.registry.ModItems;

import java.util.List;
import java.util.Optional;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.gui.handlers.IGhostIngredientHandler;
import mezz.jei.api.ingredients.ITypedIngredient;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.registration.IGuiHandlerRegistration;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.Rect2i;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/// JEI wiring kept separate from gameplay code.
@JeiPlugin
public final class TDPlanterJeiPlugin implements IModPlugin {
    /**
     * Shared with the category's getRecipeType; the class token ties this type to GrowthDefinition
     * recipes.
     */
    public static final RecipeType<GrowthDefinition> GROWTH_TYPE = RecipeType.create("tdplanter", "growth", GrowthDefinition.class);

    @Override
    public ResourceLocation getPluginUid() {
        return TDPlanterMod.id("jei");
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        registration.addRecipeCategories(new PlanterGrowthJeiCategory(registration.getJeiHelpers().getGuiHelper()));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // With no client level loaded there is no recipe manager to read, so no growth recipes are
        // added in that pass.
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return;
        }
        // Recipes marked disabled are filtered out here, so JEI never lists them.
        List<GrowthDefinition> recipes = RecipeIndexes.rebuild(level.getRecipeManager(), level.registryAccess())
                .growthDefinitions().stream().filter(definition -> !definition.recipe().disabled()).toList();
        registration.addRecipes(GROWTH_TYPE, recipes);
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        registration.addRecipeCatalyst(new ItemStack(ModItems.PLANTER.get()), GROWTH_TYPE);
    }

    @Override
    public void registerGuiHandlers(IGuiHandlerRegistration registration) {
        registration.addGhostIngredientHandler(FilterModuleScreen.class, new IGhostIngredientHandler<>() {
            @Override
            public <I> List<Target<I>> getTargetsTyped(FilterModuleScreen screen, ITypedIngredient<I> ingredient,
                                                       boolean doStart) {
                // Only item ingredients get a drop target; any other ingredient type returns an
                // empty list and cannot be dropped on this screen.
                Optional<ItemStack> item = ingredient.getItemStack();
                if (item.isEmpty()) {
                    return List.of();
                }
                return List.of(new Target<>() {
                    @Override
                    public Rect2i getArea() {
                        // The area is computed on each call from the screen's current left and
                        // top, giving a 220 by 78 rectangle offset 12 and 52 from that corner.
                        return new Rect2i(screen.getGuiLeft() + 12, screen.getGuiTop() + 52, 220, 78);
                    }

                    @Override
                    public void accept(I ignored) {
                        // The dropped value is ignored and the captured item is passed instead;
                        // orElseThrow cannot fail here because an empty item already returned an
                        // empty list.
                        screen.acceptItem(item.orElseThrow());
                    }
                });
            }

            @Override
            public void onComplete() {
            }
        });
    }
}

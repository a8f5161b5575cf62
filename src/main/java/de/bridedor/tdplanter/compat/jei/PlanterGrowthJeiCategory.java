/*
 * Lays out one planter growth recipe for JEI: seed and soil as inputs, a hoe-tag or shears
 * catalyst slot when the recipe needs one, a capped number of drop outputs, and text labels
 * derived from the recipe's base tick count. All sizes and positions come from
 * GrowthDisplayLayout, so slots and labels share one coordinate layout. The recipe type ties this
 * category to the plugin that registers the recipes.
 */
package de.bridedor.tdplanter.compat.jei;

import de.bridedor.tdplanter.compat.GrowthDisplayLayout;
import de.bridedor.tdplanter.recipe.GrowthDefinition;
import de.bridedor.tdplanter.recipe.GrowthRecipe;
import de.bridedor.tdplanter.registry.ModItems;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

/// JEI category for planter growth recipes.
public final class PlanterGrowthJeiCategory implements IRecipeCategory<GrowthDefinition> {
    /**
     * Built once in the constructor from the planter item and reused on every getIcon call.
     */
    private final IDrawable icon;

    public PlanterGrowthJeiCategory(IGuiHelper guiHelper) {
        this.icon = guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(ModItems.PLANTER.get()));
    }

    @Override
    public RecipeType<GrowthDefinition> getRecipeType() {
        // Must be the same RecipeType instance the plugin passes when adding recipes, or those
        // recipes would not reach this category.
        return TDPlanterJeiPlugin.GROWTH_TYPE;
    }

    @Override
    public Component getTitle() {
        return Component.translatable("jei.tdplanter.growth");
    }

    @Override
    public int getWidth() {
        return GrowthDisplayLayout.WIDTH;
    }

    @Override
    public int getHeight() {
        return GrowthDisplayLayout.HEIGHT;
    }

    @Override
    public IDrawable getIcon() {
        return icon;
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, GrowthDefinition definition, IFocusGroup focuses) {
        GrowthRecipe recipe = definition.recipe();
        builder.addSlot(RecipeIngredientRole.INPUT, GrowthDisplayLayout.SEED_X, GrowthDisplayLayout.SEED_Y)
                .setStandardSlotBackground().addIngredients(recipe.seed());
        builder.addSlot(RecipeIngredientRole.INPUT, GrowthDisplayLayout.SOIL_X, GrowthDisplayLayout.SOIL_Y)
                .setStandardSlotBackground().addIngredients(recipe.soil());
        // A hoe requirement shows every item in the hoes tag, while a shears requirement shows
        // only the vanilla shears item.
        if (recipe.requiresHoe()) {
            builder.addSlot(RecipeIngredientRole.CATALYST, GrowthDisplayLayout.TOOL_X, GrowthDisplayLayout.HOE_Y)
                    .setStandardSlotBackground().addIngredients(Ingredient.of(ItemTags.HOES));
        }
        if (recipe.requiresShears()) {
            builder.addSlot(RecipeIngredientRole.CATALYST, GrowthDisplayLayout.TOOL_X, GrowthDisplayLayout.SHEARS_Y)
                    .setStandardSlotBackground().addItemStack(new ItemStack(Items.SHEARS));
        }
        var drops = recipe.drops();
        // At most eight output slots are shown.
        for (int i = 0; i < drops.size() && i < GrowthDisplayLayout.MAX_DROPS; i++) {
            var drop = drops.get(i);
            // A drop with a minimum of zero still shows one item, since a stack of zero would be
            // empty; minimumCount 0 gives 1 and 3 stays 3.
            int count = Math.max(1, drop.minimumCount());
            // The drop index picks the slot position, so the first drop lands at dropX(0),
            // dropY(0) and later drops follow the layout's grid.
            builder.addSlot(RecipeIngredientRole.OUTPUT,
                    GrowthDisplayLayout.dropX(i), GrowthDisplayLayout.dropY(i))
                    .setOutputSlotBackground().addItemStack(new ItemStack(drop.item(), count));
        }
    }

    @Override
    public void draw(GrowthDefinition definition, IRecipeSlotsView recipeSlotsView, GuiGraphics graphics,
                     double mouseX, double mouseY) {
        // Labels are rebuilt from baseTicks on every draw call; the final false argument turns off
        // the text shadow.
        Font font = Minecraft.getInstance().font;
        for (var label : GrowthDisplayLayout.labels(definition.recipe().baseTicks())) {
            graphics.drawString(font, label.text(), label.x(), label.y(), label.color(), false);
        }
    }

    @Override
    public ResourceLocation getRegistryName(GrowthDefinition definition) {
        // The definition's id gives JEI a stable identity for each growth recipe.
        return definition.id();
    }
}

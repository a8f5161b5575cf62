// Stand-in for EMI's SlotWidget: a slot showing an ingredient at a position.
package dev.emi.emi.api.widget;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.stack.EmiIngredient;

public class SlotWidget implements Widget {
    public final EmiIngredient ingredient;
    public final int x;
    public final int y;
    public EmiRecipe recipe;

    public SlotWidget(EmiIngredient ingredient, int x, int y) {
        this.ingredient = ingredient;
        this.x = x;
        this.y = y;
    }

    // Ties the slot to the recipe it belongs to.
    public SlotWidget recipeContext(EmiRecipe recipe) {
        this.recipe = recipe;
        return this;
    }
}

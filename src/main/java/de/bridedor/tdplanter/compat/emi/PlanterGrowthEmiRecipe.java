/*
 * Adapts one growth definition into an EMI recipe. The constructor turns the seed, soil, optional
 * tool requirements and drops into EMI stacks once; the getters hand them to EMI for lookup, and
 * addWidgets places them using the shared growth layout. Hoe and shears stay null when not
 * required, and each later method skips the null ones.
 */
package de.bridedor.tdplanter.compat.emi;

import de.bridedor.tdplanter.compat.GrowthDisplayLayout;
import de.bridedor.tdplanter.recipe.GrowthDefinition;

import dev.emi.emi.api.recipe.EmiRecipe;
import dev.emi.emi.api.recipe.EmiRecipeCategory;
import dev.emi.emi.api.stack.EmiIngredient;
import dev.emi.emi.api.stack.EmiStack;
import dev.emi.emi.api.widget.WidgetHolder;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;

public final class PlanterGrowthEmiRecipe implements EmiRecipe {
    private final GrowthDefinition definition;
    private final EmiIngredient seed;
    private final EmiIngredient soil;
    private final EmiIngredient hoe;
    private final EmiIngredient shears;
    private final List<EmiStack> outputs;

    public PlanterGrowthEmiRecipe(GrowthDefinition definition) {
        this.definition = definition;
        seed = EmiIngredient.of(definition.recipe().seed());
        soil = EmiIngredient.of(definition.recipe().soil());
        // Any item in the hoe tag satisfies the hoe requirement in the view.
        hoe = definition.recipe().requiresHoe() ? EmiIngredient.of(Ingredient.of(ItemTags.HOES)) : null;
        shears = definition.recipe().requiresShears()
                ? EmiIngredient.of(Ingredient.of(Items.SHEARS)) : null;
        // Each drop shows its minimum count raised to at least 1, so a drop whose minimum is 0
        // still appears, shown as 1.
        outputs = definition.recipe().drops().stream()
                .map(drop -> EmiStack.of(drop.item(), Math.max(1, drop.minimumCount())))
                .toList();
    }

    @Override public EmiRecipeCategory getCategory() {
        return TDPlanterEmiPlugin.GROWTH_CATEGORY;
    }

    @Override public ResourceLocation getId() {
        return definition.id();
    }

    @Override public List<EmiIngredient> getInputs() {
        // Order is seed, soil, then any required tools; a new unmodifiable list is built on each
        // call.
        ArrayList<EmiIngredient> inputs = new ArrayList<>();
        inputs.add(seed);
        inputs.add(soil);
        if (hoe != null) {
            inputs.add(hoe);
        }
        if (shears != null) {
            inputs.add(shears);
        }
        return List.copyOf(inputs);
    }

    @Override public List<EmiStack> getOutputs() {
        // Returns every drop, while addWidgets draws at most MAX_DROPS of them, so lookups still
        // find drops past the eighth.
        return outputs;
    }

    @Override public int getDisplayWidth() {
        return GrowthDisplayLayout.WIDTH;
    }

    @Override public int getDisplayHeight() {
        return GrowthDisplayLayout.HEIGHT;
    }

    @Override public void addWidgets(WidgetHolder widgets) {
        // recipeContext ties each slot to this recipe for EMI's slot interactions.
        widgets.addSlot(seed, GrowthDisplayLayout.SEED_X, GrowthDisplayLayout.SEED_Y).recipeContext(this);
        widgets.addSlot(soil, GrowthDisplayLayout.SOIL_X, GrowthDisplayLayout.SOIL_Y).recipeContext(this);
        if (hoe != null) {
            widgets.addSlot(hoe, GrowthDisplayLayout.TOOL_X, GrowthDisplayLayout.HOE_Y).recipeContext(this);
        }
        if (shears != null) {
            widgets.addSlot(shears, GrowthDisplayLayout.TOOL_X, GrowthDisplayLayout.SHEARS_Y).recipeContext(this);
        }
        // Stops at whichever ends first, the drop list or MAX_DROPS; the index also picks the grid
        // cell.
        for (int index = 0; index < outputs.size() && index < GrowthDisplayLayout.MAX_DROPS; index++) {
            widgets.addSlot(outputs.get(index), GrowthDisplayLayout.dropX(index), GrowthDisplayLayout.dropY(index))
                    .recipeContext(this);
        }
        for (GrowthDisplayLayout.Label label : GrowthDisplayLayout.labels(definition.recipe().baseTicks())) {
            // Passing false draws the text without a shadow.
            widgets.addText(label.text(), label.x(), label.y(), label.color(), false);
        }
    }
}

/*
 * Builds soil recipes for dirt-like and farmland block items that no explicit soil recipe already
 * covers, and returns them with one ingredient matching every supported soil item. Items from the
 * explicit recipes are collected first, so an automatic recipe is never made for an item they
 * already include. Farmland blocks get a higher growth factor than dirt.
 */
package de.bridedor.tdplanter.detect;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.recipe.SoilRecipe;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.block.FarmBlock;

public final class AutoSoilDetector {
  public static final double DIRT_GROWTH_FACTOR = 1.0;
  public static final double FARMLAND_GROWTH_FACTOR = 1.25;

  public Result detect(List<RecipeHolder<SoilRecipe>> explicitRecipes) {
    var supported = new HashSet<Item>();
    explicitRecipes.forEach(holder -> {
      for (ItemStack stack : holder.value().ingredient().getItems()) {
        supported.add(stack.getItem());
      }
    });
    var automatic = new ArrayList<RecipeHolder<SoilRecipe>>();
    for (var entry : BuiltInRegistries.ITEM.entrySet()) {
      var item = entry.getValue();
      // Skips covered items and any item that fails isConventionallySupported, which also
      // guarantees the BlockItem cast below succeeds.
      if (supported.contains(item) || !isConventionallySupported(item)) {
        continue;
      }
      var blockId = BuiltInRegistries.BLOCK.getKey(((BlockItem) item).getBlock());
      var recipe = new SoilRecipe(
          Ingredient.of(item),
          soilClass(item),
          growthFactor(item),
          1.0,
          blockId);
      automatic.add(new RecipeHolder<>(
          TDPlanterMod.id("auto/soil/" + blockId.getNamespace() + "/" + blockId.getPath()), recipe));
      // Added so the returned ingredient covers automatic soils as well as explicit ones.
      supported.add(item);
    }
    var supportedIngredient = Ingredient.of(supported.stream().map(ItemStack::new));
    return new Result(automatic, supportedIngredient);
  }

  public static boolean isConventionallySupported(Item item) {
    // True only for a block item whose item is in the dirt item tag, whose block's default state
    // is in the dirt block tag, or whose block is a FarmBlock; AIR and non-block items give false.
    if (item == Items.AIR || !(item instanceof BlockItem blockItem)) {
      return false;
    }
    var stack = new ItemStack(item);
    return stack.is(ItemTags.DIRT)
        || blockItem.getBlock().defaultBlockState().is(BlockTags.DIRT)
        || blockItem.getBlock() instanceof FarmBlock;
  }

  static String soilClass(Item item) {
    // Farmland blocks get class farmland and growth factor 1.25; everything else is dirt at 1.0.
    return item instanceof BlockItem blockItem && blockItem.getBlock() instanceof FarmBlock
        ? "farmland"
        : "dirt";
  }

  static double growthFactor(Item item) {
    return item instanceof BlockItem blockItem && blockItem.getBlock() instanceof FarmBlock
        ? FARMLAND_GROWTH_FACTOR
        : DIRT_GROWTH_FACTOR;
  }

  public record Result(List<RecipeHolder<SoilRecipe>> automaticRecipes, Ingredient supportedIngredient) {
    public Result {
      // Only the recipe list is copied; the ingredient is stored as given.
      automaticRecipes = List.copyOf(automaticRecipes);
    }
  }
}

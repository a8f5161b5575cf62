/*
 * Builds read-only lookup tables from one recipe manager: growth definitions keyed by seed item,
 * soil and fertilizer recipes keyed by ingredient item, and interaction recipes keyed by trigger
 * plus held item. rebuild collects the explicit recipes, appends soils from AutoSoilDetector and
 * adds AutoGrowthDetector definitions whose display model no explicit growth recipe already uses.
 * It then hands everything to from, which sorts each list by id string and indexes it. The
 * constructor freezes every map and list, so lookups return unmodifiable lists, or an empty list
 * for an unknown key.
 */
package de.bridedor.tdplanter.recipe;

import de.bridedor.tdplanter.detect.AutoGrowthDetector;
import de.bridedor.tdplanter.detect.AutoSoilDetector;
import de.bridedor.tdplanter.registry.ModRecipes;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.item.crafting.RecipeManager;

/** Immutable indexes built from one vanilla recipe snapshot. */
public final class RecipeIndexes {

    /**
     * For each seed, explicit definitions come before automatic ones, because from indexes the
     * explicit recipes first.
     */
    private final Map<Item, List<GrowthDefinition>> growth;
    private final Map<Item, List<RecipeHolder<SoilRecipe>>> soils;
    private final Map<Item, List<RecipeHolder<FertilizerRecipe>>> fertilizers;
    private final Map<InteractionKey, List<RecipeHolder<InteractionRecipe>>> interactions;

    private RecipeIndexes(Map<Item, List<GrowthDefinition>> growth,
            Map<Item, List<RecipeHolder<SoilRecipe>>> soils,
            Map<Item, List<RecipeHolder<FertilizerRecipe>>> fertilizers,
            Map<InteractionKey, List<RecipeHolder<InteractionRecipe>>> interactions) {
        // Each index is copied into unmodifiable form here, so the maps built inside from cannot
        // change this instance afterwards.
        this.growth = immutableIndex(growth);
        this.soils = immutableIndex(soils);
        this.fertilizers = immutableIndex(fertilizers);
        this.interactions = immutableIndex(interactions);
    }

    /** Rebuilds from the server's vanilla recipe manager. */
    public static RecipeIndexes rebuild(RecipeManager manager, RegistryAccess registries) {
        // Only registries is checked up front; a null manager fails at its first use on the next
        // line.
        Objects.requireNonNull(registries, "registries");
        List<RecipeHolder<GrowthRecipe>> explicitGrowth = manager.getAllRecipesFor(ModRecipes.GROWTH_TYPE.get());
        List<RecipeHolder<SoilRecipe>> explicitSoils = manager.getAllRecipesFor(ModRecipes.SOIL_TYPE.get());
        // The detector receives the explicit soil recipes. Its automatic recipes are appended
        // after the explicit ones, and its supported ingredient drives growth detection below.
        AutoSoilDetector.Result detectedSoils = new AutoSoilDetector().detect(explicitSoils);
        List<RecipeHolder<SoilRecipe>> soils = Stream.concat(explicitSoils.stream(),
                detectedSoils.automaticRecipes().stream()).toList();

        // These display models let an explicit recipe override detection: a detected definition
        // with model X is dropped when any explicit growth recipe also uses model X.
        Set<ResourceLocation> explicitDisplays = explicitGrowth.stream()
                .map(holder -> holder.value().display().model()).collect(Collectors.toSet());
        List<GrowthDefinition> automaticGrowth = new AutoGrowthDetector()
                .detect(detectedSoils.supportedIngredient(), registries)
                .definitions().stream()
                .filter(definition -> !explicitDisplays.contains(definition.recipe().display().model()))
                .toList();

        // Fertilizer and interaction recipes are taken as loaded, with no automatic additions.
        return from(explicitGrowth, soils, manager.getAllRecipesFor(ModRecipes.FERTILIZER_TYPE.get()),
                manager.getAllRecipesFor(ModRecipes.INTERACTION_TYPE.get()), automaticGrowth);
    }

    /** Returns an empty index. */
    public static RecipeIndexes empty() {
        // With every list empty, every map has no keys, so each lookup returns an empty list and
        // each count is zero.
        return from(List.of(), List.of(), List.of(), List.of(), List.of());
    }

    /** Returns unique growth definitions ordered by id. */
    public List<GrowthDefinition> growthDefinitions() {
        // Flattening repeats a definition that is stored under several seeds. toMap keys the
        // results by id, its merge keeps the first one met, and the TreeMap orders the ids by
        // their natural order.
        return growth.values().stream().flatMap(List::stream)
                .collect(Collectors.toMap(GrowthDefinition::id, definition -> definition,
                        (left, right) -> left, TreeMap::new))
                .values().stream().toList();
    }

    /** Returns the number of unique soil recipes, including detected soils. */
    public int soilRecipeCount() { return uniqueHolderCount(soils); }

    /** Returns the number of unique fertilizer recipes. */
    public int fertilizerRecipeCount() { return uniqueHolderCount(fertilizers); }

    /** Returns the number of unique interaction recipes. */
    public int interactionRecipeCount() { return uniqueHolderCount(interactions); }

    private static RecipeIndexes from(List<RecipeHolder<GrowthRecipe>> growthRecipes,
            List<RecipeHolder<SoilRecipe>> soilRecipes,
            List<RecipeHolder<FertilizerRecipe>> fertilizerRecipes,
            List<RecipeHolder<InteractionRecipe>> interactionRecipes,
            List<GrowthDefinition> automaticGrowth) {
        // Explicit recipes are indexed before automatic definitions, and each group is sorted by
        // id string, so the order of each seed's list does not depend on the manager's order.
        Map<Item, List<GrowthDefinition>> growth = new HashMap<>();
        growthRecipes.stream().sorted(RecipeIndexes::compareIds).forEach(holder ->
                index(holder.value().seed(), new GrowthDefinition(holder.id(), holder.value(), GrowthSource.EXPLICIT), growth));
        automaticGrowth.stream()
                .sorted(Comparator.comparing(definition -> definition.id().toString()))
                .forEach(definition -> index(definition.recipe().seed(), definition, growth));
        Map<Item, List<RecipeHolder<SoilRecipe>>> soils = new HashMap<>();
        // A soil recipe whose ingredient lists several items is stored under each of those items.
        soilRecipes.stream().sorted(RecipeIndexes::compareIds).forEach(holder -> index(holder.value().ingredient(), holder, soils));
        Map<Item, List<RecipeHolder<FertilizerRecipe>>> fertilizers = new HashMap<>();
        fertilizerRecipes.stream().sorted(RecipeIndexes::compareIds).forEach(holder -> index(holder.value().ingredient(), holder, fertilizers));
        Map<InteractionKey, List<RecipeHolder<InteractionRecipe>>> interactions = new HashMap<>();
        // Each item listed by the held ingredient gets its own key with the same trigger. For
        // example, an ingredient with two items yields two keys that share one holder.
        interactionRecipes.stream().sorted(RecipeIndexes::compareIds).forEach(holder -> {
            for (ItemStack stack : holder.value().held().getItems()) {
                interactions.computeIfAbsent(new InteractionKey(holder.value().trigger(), stack.getItem()), ignored -> new ArrayList<>()).add(holder);
            }
        });
        return new RecipeIndexes(growth, soils, fertilizers, interactions);
    }

    /** Returns all growth definitions for a seed item. */
    public List<GrowthDefinition> growth(Item seed) { return growth.getOrDefault(seed, List.of()); }

    /** Returns all soil recipes for a soil item. */
    public List<RecipeHolder<SoilRecipe>> soils(Item soil) { return soils.getOrDefault(soil, List.of()); }

    /** Returns all fertilizer recipes for a fertilizer item. */
    public List<RecipeHolder<FertilizerRecipe>> fertilizers(Item fertilizer) { return fertilizers.getOrDefault(fertilizer, List.of()); }

    /** Returns all interaction recipes for a trigger and held item. */
    public List<RecipeHolder<InteractionRecipe>> interactions(InteractionRecipe.Trigger trigger, Item held) {
        return interactions.getOrDefault(new InteractionKey(trigger, held), List.of());
    }

    /**
     * Adds the value under every item that the ingredient lists. An ingredient that lists no items
     * adds nothing, so that recipe cannot be found by item.
     */
    private static <T> void index(Ingredient ingredient, T value, Map<Item, List<T>> target) {
        for (ItemStack stack : ingredient.getItems()) target.computeIfAbsent(stack.getItem(), ignored -> new ArrayList<>()).add(value);
    }

    /**
     * List.copyOf and Map.copyOf give unmodifiable copies and reject null keys or values.
     */
    private static <K, V> Map<K, List<V>> immutableIndex(Map<K, List<V>> source) {
        Map<K, List<V>> copy = new HashMap<>();
        source.forEach((key, value) -> copy.put(key, List.copyOf(value)));
        return Map.copyOf(copy);
    }

    /**
     * Compares the full id strings character by character, so "mod:a10" sorts before "mod:a2".
     */
    private static int compareIds(RecipeHolder<?> left, RecipeHolder<?> right) {
        return left.id().toString().compareTo(right.id().toString());
    }

    /**
     * Counts distinct recipe ids, because one holder can appear under several keys. A soil recipe
     * stored under both dirt and grass counts once.
     */
    private static int uniqueHolderCount(Map<?, ? extends List<? extends RecipeHolder<?>>> index) {
        return (int) index.values().stream()
                .flatMap(List::stream)
                .map(RecipeHolder::id)
                .distinct()
                .count();
    }

    /** Pair index key for interaction recipes. */
    public record InteractionKey(InteractionRecipe.Trigger trigger, Item held) {}
}

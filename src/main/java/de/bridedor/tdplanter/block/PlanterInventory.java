/*
 * Immutable value holding a planter's slots: six single stacks plus a list of output stacks. CODEC
 * reads and writes it with every field optional. The constructor copies every stack in and the
 * accessors copy them out, so callers can mutate what they get without touching the record. The
 * with methods each return a new instance with one slot replaced. equals and hashCode compare
 * stacks by item, components and count rather than by identity.
 */
package de.bridedor.tdplanter.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Objects;

import net.minecraft.world.item.ItemStack;

public record PlanterInventory(
        ItemStack soil,
        ItemStack seed,
        ItemStack hoe,
        ItemStack shears,
        ItemStack fertilizer,
        ItemStack filterModule,
        List<ItemStack> output
) {
    public static final int OUTPUT_SLOT_COUNT = 2;
    /**
     * The constructor throws when the output list is longer than this, including when decoding
     * saved data.
     */
    public static final int HARD_OUTPUT_LIMIT = 54;
    /**
     * Missing fields decode as an empty stack or empty list, so data without a filter_module entry
     * still loads.
     */
    public static final Codec<PlanterInventory> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("soil", ItemStack.EMPTY).forGetter(PlanterInventory::soil),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("seed", ItemStack.EMPTY).forGetter(PlanterInventory::seed),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("hoe", ItemStack.EMPTY).forGetter(PlanterInventory::hoe),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("shears", ItemStack.EMPTY).forGetter(PlanterInventory::shears),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("fertilizer", ItemStack.EMPTY).forGetter(PlanterInventory::fertilizer),
            ItemStack.OPTIONAL_CODEC.optionalFieldOf("filter_module", ItemStack.EMPTY).forGetter(PlanterInventory::filterModule),
            ItemStack.OPTIONAL_CODEC.listOf().optionalFieldOf("output", List.of()).forGetter(PlanterInventory::output)
    ).apply(instance, PlanterInventory::new));

    /**
     * Null stacks, including null entries in the output list, become empty stacks. The output list
     * is rebuilt with toList, which makes it unmodifiable.
     */
    public PlanterInventory {
        soil = copy(soil);
        seed = copy(seed);
        hoe = copy(hoe);
        shears = copy(shears);
        fertilizer = copy(fertilizer);
        filterModule = copy(filterModule);
        output = output.stream().map(PlanterInventory::copy).toList();
        if (output.size() > HARD_OUTPUT_LIMIT) {
            throw new IllegalArgumentException("Planter output exceeds hard limit of " + HARD_OUTPUT_LIMIT);
        }
    }

    /**
     * Six-argument form for callers without a filter module; that slot starts empty.
     */
    public PlanterInventory(
            ItemStack soil,
            ItemStack seed,
            ItemStack hoe,
            ItemStack shears,
            ItemStack fertilizer,
            List<ItemStack> output
    ) {
        this(
                soil, seed, hoe, shears, fertilizer, ItemStack.EMPTY, output
        );
    }

    public static PlanterInventory empty() {
        return new PlanterInventory(
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                ItemStack.EMPTY,
                List.of()
        );
    }

    /**
     * Each with method goes through the canonical constructor, so the stacks are copied again.
     */
    public PlanterInventory withSoil(ItemStack stack) {
        return new PlanterInventory(stack, seed, hoe, shears, fertilizer, filterModule, output);
    }

    public PlanterInventory withSeed(ItemStack stack) {
        return new PlanterInventory(soil, stack, hoe, shears, fertilizer, filterModule, output);
    }

    public PlanterInventory withHoe(ItemStack stack) {
        return new PlanterInventory(soil, seed, stack, shears, fertilizer, filterModule, output);
    }

    public PlanterInventory withShears(ItemStack stack) {
        return new PlanterInventory(soil, seed, hoe, stack, fertilizer, filterModule, output);
    }

    public PlanterInventory withFertilizer(ItemStack stack) {
        return new PlanterInventory(soil, seed, hoe, shears, stack, filterModule, output);
    }

    public PlanterInventory withFilterModule(ItemStack stack) {
        return new PlanterInventory(soil, seed, hoe, shears, fertilizer, stack, output);
    }

    public PlanterInventory withOutput(List<ItemStack> stacks) {
        return new PlanterInventory(soil, seed, hoe, shears, fertilizer, filterModule, stacks);
    }

    /**
     * Returns a copy; equals and hashCode read the fields directly to avoid these copies.
     */
    public ItemStack soil() {
        return soil.copy();
    }

    public ItemStack seed() {
        return seed.copy();
    }

    public ItemStack hoe() {
        return hoe.copy();
    }

    public ItemStack shears() {
        return shears.copy();
    }

    public ItemStack fertilizer() {
        return fertilizer.copy();
    }

    public ItemStack filterModule() {
        return filterModule.copy();
    }

    public List<ItemStack> output() {
        return output.stream().map(ItemStack::copy).toList();
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PlanterInventory inventory)) {
            return false;
        }

        return ItemStack.matches(soil, inventory.soil)
                && ItemStack.matches(seed, inventory.seed)
                && ItemStack.matches(hoe, inventory.hoe)
                && ItemStack.matches(shears, inventory.shears)
                && ItemStack.matches(fertilizer, inventory.fertilizer)
                && ItemStack.matches(filterModule, inventory.filterModule)
                && stacksMatch(output, inventory.output);
    }

    /**
     * hashItemAndComponents leaves out the count, but stacks that match in equals still hash
     * alike, which keeps the two consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(
                ItemStack.hashItemAndComponents(soil),
                ItemStack.hashItemAndComponents(seed),
                ItemStack.hashItemAndComponents(hoe),
                ItemStack.hashItemAndComponents(shears),
                ItemStack.hashItemAndComponents(fertilizer),
                ItemStack.hashItemAndComponents(filterModule),
                stackListHash(output)
        );
    }

    /**
     * Order-sensitive: the same stacks in a different order do not match.
     */
    private static boolean stacksMatch(List<ItemStack> first, List<ItemStack> second) {
        if (first.size() != second.size()) {
            return false;
        }
        for (int index = 0; index < first.size(); index++) {
            if (!ItemStack.matches(first.get(index), second.get(index))) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same 31-multiplier scheme as List.hashCode, applied to item-and-component hashes.
     */
    private static int stackListHash(List<ItemStack> stacks) {
        int hash = 1;
        for (ItemStack stack : stacks) {
            hash = 31 * hash + ItemStack.hashItemAndComponents(stack);
        }

        return hash;
    }

    /**
     * Maps null to an empty stack so the fields never hold null.
     */
    private static ItemStack copy(ItemStack stack) {
        return stack == null ? ItemStack.EMPTY : stack.copy();
    }
}

/*
 * Holds an immutable snapshot of a planter's tier, material, module flags, inventory, energy,
 * filter, growth and display counters, and turns it into data and back. Saved data and network
 * packets both go through one codec in which every field is optional, and each decoded value
 * passes through the legacy filter migration. Each change returns a new instance. The filter
 * module in the inventory decides the active filter whenever the inventory is replaced or the
 * state is validated. The overflow flag is recomputed from the output list at those same points,
 * while harvesting clears it.
 */
package de.bridedor.tdplanter.block;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import de.bridedor.tdplanter.config.ServerConfigSnapshot;
import de.bridedor.tdplanter.domain.GrowthState;
import de.bridedor.tdplanter.domain.PlanterTier;
import de.bridedor.tdplanter.domain.filter.FilterMode;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;
import de.bridedor.tdplanter.item.FilterModuleItem;
import de.bridedor.tdplanter.registry.ModItems;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public record PlanterStoredState(
        PlanterTier tier,
        ResourceLocation materialId,
        boolean hopper,
        boolean hood,
        boolean lamp,
        boolean waxed,
        PlanterInventory inventory,
        int energy,
        PlanterFilter filter,
        GrowthState growth,
        int fertilizerCycles,
        int frozenDisplayStage,
        boolean productionBlockedByOverflow,
        boolean simple) {
    /**
     * An empty blacklist. It is the filter used when no module is present, and in migration it
     * marks a stored filter that needs no module.
     */
    private static final PlanterFilter DEFAULT_FILTER = PlanterFilter.empty(FilterMode.BLACKLIST);

    /**
     * Every key is optional, so a missing key decodes to the same value that empty() uses.
     * Decoding still builds the value through the constructor below, so the non-negative counter
     * check applies to decoded data too.
     */
    private static final Codec<PlanterStoredState> RAW_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            PlanterTier.CODEC.optionalFieldOf("tier", PlanterTier.BASIC).forGetter(PlanterStoredState::tier),
            ResourceLocation.CODEC.optionalFieldOf("material", ResourceLocation.withDefaultNamespace("terracotta"))
                    .forGetter(PlanterStoredState::materialId),
            Codec.BOOL.optionalFieldOf("hopper", false).forGetter(PlanterStoredState::hopper),
            Codec.BOOL.optionalFieldOf("hood", false).forGetter(PlanterStoredState::hood),
            Codec.BOOL.optionalFieldOf("lamp", false).forGetter(PlanterStoredState::lamp),
            Codec.BOOL.optionalFieldOf("waxed", false).forGetter(PlanterStoredState::waxed),
            PlanterInventory.CODEC.optionalFieldOf("inventory", PlanterInventory.empty()).forGetter(PlanterStoredState::inventory),
            Codec.INT.optionalFieldOf("energy", 0).forGetter(PlanterStoredState::energy),
            PlanterFilter.CODEC.optionalFieldOf("filter", DEFAULT_FILTER).forGetter(PlanterStoredState::filter),
            GrowthState.CODEC.optionalFieldOf("growth", GrowthState.unconfigured()).forGetter(PlanterStoredState::growth),
            Codec.INT.optionalFieldOf("fertilizer_cycles", 0).forGetter(PlanterStoredState::fertilizerCycles),
            Codec.INT.optionalFieldOf("frozen_display_stage", 0).forGetter(PlanterStoredState::frozenDisplayStage),
            Codec.BOOL.optionalFieldOf("overflow_blocked", false).forGetter(PlanterStoredState::productionBlockedByOverflow),
            Codec.BOOL.optionalFieldOf("simple", false).forGetter(PlanterStoredState::simple)
    ).apply(instance, PlanterStoredState::new));

    /**
     * Decoding moves a legacy stored filter onto a module, and encoding writes the state
     * unchanged. Encoded data therefore carries both the "filter" field and the module inside the
     * inventory.
     */
    public static final Codec<PlanterStoredState> CODEC = RAW_CODEC.xmap(PlanterStoredState::migrateLegacyFilter, state -> state);

    /**
     * Packets use the same field names, defaults and migration as saved data, with registry access
     * available for registry-backed values.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, PlanterStoredState> STREAM_CODEC = ByteBufCodecs.fromCodecWithRegistries(CODEC);

    /**
     * The three counters are rejected when negative. The withers that take counters clamp them to
     * zero first, so they never reach this exception.
     */
    public PlanterStoredState(PlanterTier tier, ResourceLocation materialId, boolean hopper, boolean hood, boolean lamp, boolean waxed, PlanterInventory inventory, int energy, PlanterFilter filter, GrowthState growth, int fertilizerCycles, int frozenDisplayStage, boolean productionBlockedByOverflow, boolean simple) {
        if (energy < 0 || fertilizerCycles < 0 || frozenDisplayStage < 0)
            throw new IllegalArgumentException("Stored planter counters must be non-negative");
        this.tier = tier;
        this.materialId = materialId;
        this.hopper = hopper;
        this.hood = hood;
        this.lamp = lamp;
        this.waxed = waxed;
        this.inventory = inventory;
        this.energy = energy;
        this.filter = filter;
        this.growth = growth;
        this.fertilizerCycles = fertilizerCycles;
        this.frozenDisplayStage = frozenDisplayStage;
        this.productionBlockedByOverflow = productionBlockedByOverflow;
        this.simple = simple;
    }

    public static PlanterStoredState empty() {
        return new PlanterStoredState(PlanterTier.BASIC, ResourceLocation.withDefaultNamespace("terracotta"), false, false, false, false, PlanterInventory.empty(), 0, PlanterFilter.empty(FilterMode.BLACKLIST), GrowthState.unconfigured(), 0, 0, false, false);
    }

    /**
     * Treats the inventory's filter module as the only source of the filter and ignores the stored
     * filter field. The module's filter is capped to the configured maximum number of entries.
     * Energy is clamped to the current tier's capacity: for example, 12000 stored with a capacity
     * of 10000 becomes 10000.
     */
    public PlanterStoredState validated(ServerConfigSnapshot config) {
        ItemStack module = inventory.filterModule();
        PlanterFilter moduleFilter = module.isEmpty() ? DEFAULT_FILTER : FilterModuleItem.filter(module);
        PlanterFilter validatedFilter = moduleFilter.validated(config.maxFilterEntries());
        PlanterInventory validatedInventory = inventory;
        // Writes back to the module only when validation changed its filter. The edited module
        // stack is then placed into a new inventory, so an unchanged module keeps the original
        // inventory instance.
        if (!module.isEmpty() && !FilterModuleItem.filter(module).equals(validatedFilter)) {
            FilterModuleItem.setFilter(module, validatedFilter);
            validatedInventory = inventory.withFilterModule(module);
        }
        return new PlanterStoredState(
                tier,
                materialId,
                hopper,
                hood,
                lamp,
                waxed,
                validatedInventory,
                Math.min(energy, config.tier(tier).energyCapacity()),
                validatedFilter,
                growth,
                fertilizerCycles,
                frozenDisplayStage,
                // Overflow means the output list holds more than OUTPUT_SLOT_COUNT stacks. For
                // example, 3 output stacks sets the flag and 2 clears it.
                inventory.output().size() > PlanterInventory.OUTPUT_SLOT_COUNT,
                simple);
    }

    /**
     * Re-derives the filter from the new inventory's module, falling back to the default when the
     * slot is empty. It also recomputes the overflow flag, and keeps growth and the counters as
     * they were.
     */
    public PlanterStoredState withInventory(PlanterInventory nextInventory) {
        ItemStack module = nextInventory.filterModule();
        PlanterFilter nextFilter = module.isEmpty() ? DEFAULT_FILTER : FilterModuleItem.filter(module);
        return new PlanterStoredState(tier, materialId, hopper, hood, lamp, waxed, nextInventory, energy, nextFilter, growth, fertilizerCycles, frozenDisplayStage, nextInventory.output().size() > PlanterInventory.OUTPUT_SLOT_COUNT, simple);
    }

    /**
     * Growth survives only if the soil and the seed keep the same item and components. Counts are
     * not compared, so adding more of the same seed keeps the growth. Swapping wheat seeds for
     * carrots resets growth to unconfigured and the display stage to 0.
     */
    public PlanterStoredState withUpdatedInventory(PlanterInventory nextInventory) {
        PlanterStoredState updated = withInventory(nextInventory);
        if (ItemStack.isSameItemSameComponents(inventory.soil(), nextInventory.soil())
                && ItemStack.isSameItemSameComponents(inventory.seed(), nextInventory.seed()))
            return updated;
        return new PlanterStoredState(tier, materialId, hopper, hood, lamp, waxed, updated.inventory(), energy, updated.filter(), GrowthState.unconfigured(), fertilizerCycles, 0, updated.productionBlockedByOverflow(), simple);
    }

    public PlanterStoredState withSimple(boolean nextSimple) {
        return new PlanterStoredState(tier, materialId, hopper, hood, lamp, waxed, inventory, energy, filter, growth, fertilizerCycles, frozenDisplayStage, productionBlockedByOverflow, nextSimple);
    }

    /**
     * Like the other withers built on copy, this keeps tier, material, filter and the simple flag
     * from this instance.
     */
    public PlanterStoredState withModules(boolean nextHopper, boolean nextHood, boolean nextLamp) {
        return copy(nextHopper, nextHood, nextLamp, waxed, inventory, energy, growth, fertilizerCycles, frozenDisplayStage, productionBlockedByOverflow);
    }

    public PlanterStoredState withWaxed(boolean nextWaxed) {
        return copy(hopper, hood, lamp, nextWaxed, inventory, energy, growth, fertilizerCycles, frozenDisplayStage, productionBlockedByOverflow);
    }

    /**
     * Restarts growth at progress 0.0 and resets the display stage to 0. Negative fertilizer
     * cycles are clamped to 0. The overflow flag is set to false without looking at
     * nextInventory's outputs, and the filter is carried over rather than re-derived from
     * nextInventory.
     */
    public PlanterStoredState afterHarvest(PlanterInventory nextInventory, int nextFertilizerCycles) {
        return copy(hopper, hood, lamp, waxed, nextInventory, energy, GrowthState.growing(0.0), Math.max(0, nextFertilizerCycles), 0, false);
    }

    public PlanterStoredState withGrowth(GrowthState nextGrowth) {
        return copy(hopper, hood, lamp, waxed, inventory, energy, nextGrowth, fertilizerCycles, frozenDisplayStage, productionBlockedByOverflow);
    }

    /**
     * A negative stage becomes 0, so the constructor check cannot throw here.
     */
    public PlanterStoredState withDisplayStage(int nextDisplayStage) {
        return copy(hopper, hood, lamp, waxed, inventory, energy, growth, fertilizerCycles, Math.max(0, nextDisplayStage), productionBlockedByOverflow);
    }

    /**
     * Clamps only below: withEnergy(-5) gives 0, and values above capacity pass until validated is
     * called.
     */
    public PlanterStoredState withEnergy(int nextEnergy) {
        return copy(hopper, hood, lamp, waxed, inventory, Math.max(0, nextEnergy), growth, fertilizerCycles, frozenDisplayStage, productionBlockedByOverflow);
    }

    /**
     * Runs the result through validated, so energy is clamped to the new tier's capacity and the
     * filter is checked against the configured limit again.
     */
    public PlanterStoredState transformed(PlanterTier nextTier, ResourceLocation nextMaterial, ServerConfigSnapshot config) {
        return new PlanterStoredState(nextTier, nextMaterial, hopper, hood, lamp, waxed, inventory, energy, filter, growth, fertilizerCycles, frozenDisplayStage, productionBlockedByOverflow, simple).validated(config);
    }

    /**
     * The shared copy helper. It changes only the arguments it receives and keeps tier,
     * materialId, filter and simple from this instance.
     */
    private PlanterStoredState copy(boolean nextHopper, boolean nextHood, boolean nextLamp, boolean nextWaxed, PlanterInventory nextInventory, int nextEnergy, GrowthState nextGrowth, int nextFertilizerCycles, int nextFrozenDisplayStage, boolean nextOverflow) {
        return new PlanterStoredState(tier, materialId, nextHopper, nextHood, nextLamp, nextWaxed, nextInventory, nextEnergy, filter, nextGrowth, nextFertilizerCycles, nextFrozenDisplayStage, nextOverflow, simple);
    }

    // A stored filter without a filter module is moved onto a freshly configured module.
    private PlanterStoredState migrateLegacyFilter() {
        // Nothing moves when a module already exists, so the module's filter wins over the stored
        // one. Nothing moves when the stored filter is the default either.
        if (!inventory.filterModule().isEmpty() || filter.equals(DEFAULT_FILTER)) return this;
        // The new module carries the stored filter. The filter field itself is left as it is, and
        // it is next re-derived from this module on validated or withInventory.
        ItemStack module = FilterModuleItem.configured(ModItems.FILTER_MODULE.get(), filter);
        return new PlanterStoredState(tier, materialId, hopper, hood, lamp, waxed, inventory.withFilterModule(module), energy, filter, growth, fertilizerCycles, frozenDisplayStage, productionBlockedByOverflow, simple);
    }
}

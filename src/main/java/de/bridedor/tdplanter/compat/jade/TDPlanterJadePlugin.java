/*
 * Adds planter details to Jade tooltips in two halves. On the server side, one provider reads the
 * planter block entity, builds a PlanterJadeSummary and writes the tier key, the simple flag, the
 * module keys and any energy into an NBT compound. On the client side, the same provider class
 * reads that compound back, renames the looked-at block and adds module and energy lines. The
 * string key constants are the contract between the two halves, so a renamed key must change on
 * both sides together.
 */
package de.bridedor.tdplanter.compat.jade;

import de.bridedor.tdplanter.TDPlanterMod;
import de.bridedor.tdplanter.block.PlanterBlock;
import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.block.SimplePlanterBlock;
import de.bridedor.tdplanter.config.TDPlanterServerConfig;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.IWailaClientRegistration;
import snownee.jade.api.IWailaCommonRegistration;
import snownee.jade.api.IWailaPlugin;
import snownee.jade.api.JadeIds;
import snownee.jade.api.WailaPlugin;
import snownee.jade.api.config.IPluginConfig;

/// Jade registration.
@WailaPlugin
public final class TDPlanterJadePlugin implements IWailaPlugin {
    /**
     * Single uid returned by every SummaryProvider instance, for both the server-data and the
     * tooltip registrations.
     */
    private static final ResourceLocation UID = TDPlanterMod.id("summary");
    private static final String TIER_KEY = "tier";
    private static final String MODULES_KEY = "modules";
    private static final String ENERGY_KEY = "energy";
    private static final String ENERGY_CAPACITY_KEY = "energy_capacity";
    private static final String SIMPLE_KEY = "simple";

    @Override
    public void register(IWailaCommonRegistration registration) {
        // Server data is registered by block entity class; appendServerData still skips any entity
        // that is not a PlanterBlockEntity.
        registration.registerBlockDataProvider(new SummaryProvider(), PlanterBlockEntity.class);
    }

    @Override
    public void registerClient(IWailaClientRegistration registration) {
        // Tooltip components are registered per block class; the provider holds no state, so
        // separate instances behave the same.
        registration.registerBlockComponent(new SummaryProvider(), PlanterBlock.class);
        registration.registerBlockComponent(new SummaryProvider(), SimplePlanterBlock.class);
    }

    private static final class SummaryProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {
        @Override
        public ResourceLocation getUid() {
            return UID;
        }

        @Override
        public void appendServerData(CompoundTag data, BlockAccessor accessor) {
            if (!(accessor.getBlockEntity() instanceof PlanterBlockEntity planter)) {
                return;
            }
            PlanterJadeSummary summary = PlanterJadeSummary.from(planter.collectState(), TDPlanterServerConfig.snapshot());
            data.putString(TIER_KEY, summary.tier().translationKey());
            // The summary does not carry the simple flag, so it is read from a second collectState
            // call.
            data.putBoolean(SIMPLE_KEY, planter.collectState().simple());
            ListTag modules = new ListTag();
            summary.moduleTranslationKeys().stream().map(StringTag::valueOf).forEach(modules::add);
            data.put(MODULES_KEY, modules);
            // Energy keys are written only when the summary has energy, that is with a lamp; the
            // client checks both keys before showing the energy line.
            summary.energy().ifPresent(energy -> {
                data.putInt(ENERGY_KEY, energy.stored());
                data.putInt(ENERGY_CAPACITY_KEY, energy.capacity());
            });
        }

        @Override
        public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
            CompoundTag data = accessor.getServerData();
            // A missing tier string means no planter data arrived for this block, so the default
            // tooltip is left as it is.
            if (!data.contains(TIER_KEY, Tag.TAG_STRING)) {
                return;
            }
            // Simple planters get a fixed title; other planters get a tiered title whose argument
            // is the tier key, translated on the client.
            Component title = data.getBoolean(SIMPLE_KEY)
                    ? Component.translatable("container.tdplanter.simple_planter")
                    : Component.translatable("container.tdplanter.planter_tiered",
                    Component.translatable(data.getString(TIER_KEY)));
            tooltip.replace(JadeIds.CORE_OBJECT_NAME, title);
            tooltip.add(Component.translatable("jade.tdplanter.modules", moduleNames(data)));
            if (data.contains(ENERGY_KEY, Tag.TAG_INT) && data.contains(ENERGY_CAPACITY_KEY, Tag.TAG_INT)) {
                tooltip.add(Component.translatable("screen.tdplanter.energy",
                        data.getInt(ENERGY_KEY), data.getInt(ENERGY_CAPACITY_KEY)));
            }
        }

        private static Component moduleNames(CompoundTag data) {
            // getList with the string type gives an empty list when the key is missing or has
            // another type, and that case shows the "none" text.
            ListTag modules = data.getList(MODULES_KEY, Tag.TAG_STRING);
            if (modules.isEmpty()) {
                return Component.translatable("screen.tdplanter.none");
            }
            MutableComponent names = Component.empty();
            // Each key is translated on the client, with ", " placed before every entry but the
            // first; the hopper and lamp keys give their two names joined by one separator.
            for (int index = 0; index < modules.size(); index++) {
                if (index > 0) names.append(Component.literal(", "));
                names.append(Component.translatable(modules.getString(index)));
            }
            return names;
        }
    }
}

/*
 * Declares two item data component types in the tdplanter namespace: one carries a planter's
 * stored state, the other a filter configuration. Each pairs a persistent codec, used when stacks
 * are saved, with a stream codec, used when stacks are sent to clients, so both codecs must
 * describe the same data.
 */
package de.bridedor.tdplanter.registry;

import de.bridedor.tdplanter.block.PlanterStoredState;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;

import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModDataComponents {

    private static final DeferredRegister<DataComponentType<?>> COMPONENTS =
        DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "tdplanter");

    /**
     * Without persistent(...) the value would be dropped when the stack is saved, and without
     * networkSynchronized(...) clients would not see it.
     */
    public static final Supplier<DataComponentType<PlanterStoredState>> PLANTER_STATE = COMPONENTS.register(
        "planter_state",
        () -> DataComponentType.<PlanterStoredState>builder()
            .persistent(PlanterStoredState.CODEC)
            .networkSynchronized(PlanterStoredState.STREAM_CODEC)
            .build()
    );

    public static final Supplier<DataComponentType<PlanterFilter>> FILTER_CONFIG = COMPONENTS.register(
        "filter_config",
        () -> DataComponentType.<PlanterFilter>builder()
            .persistent(PlanterFilter.CODEC)
            .networkSynchronized(PlanterFilter.STREAM_CODEC)
            .build()
    );

    private ModDataComponents() {
    }

    public static void register(IEventBus modBus) {
        COMPONENTS.register(modBus);
    }
}

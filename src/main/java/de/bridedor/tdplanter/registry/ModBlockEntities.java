/*
 * Registers the one block entity type in the tdplanter namespace, backed by PlanterBlockEntity and
 * shared by both planter blocks; it only takes effect once register is given the mod event bus.
 */
package de.bridedor.tdplanter.registry;

import de.bridedor.tdplanter.block.PlanterBlockEntity;

import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

    private static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
        DeferredRegister.create(BuiltInRegistries.BLOCK_ENTITY_TYPE, "tdplanter");

    /**
     * The builder lambda runs only when the registry fires, after blocks exist, so both ModBlocks
     * lookups resolve; a new planter block must be listed here to get a block entity.
     */
    public static final Supplier<BlockEntityType<PlanterBlockEntity>> PLANTER = BLOCK_ENTITIES.register(
        "planter",
        () -> BlockEntityType.Builder.of(
            PlanterBlockEntity::new,
            ModBlocks.PLANTER.get(),
            ModBlocks.SIMPLE_PLANTER.get()
        ).build(null)
    );

    private ModBlockEntities() {
    }

    public static void register(IEventBus modBus) {
        BLOCK_ENTITIES.register(modBus);
    }
}

package de.bridedor.tdplanter.registry;

import de.bridedor.tdplanter.block.PlanterBlock;
import de.bridedor.tdplanter.block.PlanterHoodBlock;
import de.bridedor.tdplanter.block.SimplePlanterBlock;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Both planters get block items in ModItems. The hood proxy has none: the glass hood item is a
 * plain item and the proxy only exists above a planter.
 */
public final class ModBlocks {

    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, "tdplanter");

    public static final Supplier<PlanterBlock> PLANTER = BLOCKS.register(
        "planter",
        () -> new PlanterBlock(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion())
    );

    public static final Supplier<SimplePlanterBlock> SIMPLE_PLANTER = BLOCKS.register(
        "simple_planter",
        () -> new SimplePlanterBlock(BlockBehaviour.Properties.of().strength(2.0F).noOcclusion())
    );

    public static final Supplier<PlanterHoodBlock> HOOD_PROXY = BLOCKS.register(
        "hood_proxy",
        () -> new PlanterHoodBlock(BlockBehaviour.Properties.of().strength(0.5F).noOcclusion())
    );

    private ModBlocks() {
    }

    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
    }
}

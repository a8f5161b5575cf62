// Stand-in for NeoForge's RegisterCapabilitiesEvent: mod-bus event where mods attach capability providers.
package net.neoforged.neoforge.capabilities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterCapabilitiesEvent extends Event implements IModBusEvent {
    @SuppressWarnings("unchecked")
    public <T, C, BE extends BlockEntity> void registerBlockEntity(BlockCapability<T, C> capability,
            BlockEntityType<BE> type, ICapabilityProvider<? super BE, C, T> provider) {
        // Only block entities of this type reach the provider, so the cast holds.
        capability.addBlockEntityProvider(type, (blockEntity, context) ->
                ((ICapabilityProvider<BE, C, T>) provider).getCapability((BE) blockEntity, context));
    }

    public <T, C> void registerBlock(BlockCapability<T, C> capability, IBlockCapabilityProvider<T, C> provider,
            Block... blocks) {
        for (Block block : blocks) {
            capability.addBlockProvider(block, provider);
        }
    }
}

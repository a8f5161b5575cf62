package de.bridedor.tdplanter.block;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.bridedor.tdplanter.domain.GrowthState;
import de.bridedor.tdplanter.domain.PlanterTier;
import de.bridedor.tdplanter.domain.filter.FilterMode;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;

import io.netty.buffer.Unpooled;

import java.util.List;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class PlanterStoredStateTest {
    private static PlanterStoredState sample() {
        ItemStack wornShears = new ItemStack(Items.SHEARS);
        wornShears.set(DataComponents.DAMAGE, 17);
        PlanterInventory inventory = new PlanterInventory(new ItemStack(Items.HONEYCOMB, 3), new ItemStack(Items.STICK),
                ItemStack.EMPTY, wornShears, new ItemStack(Items.STICK, 12), ItemStack.EMPTY,
                List.of(new ItemStack(Items.STICK, 64), new ItemStack(Items.HONEYCOMB, 5), new ItemStack(Items.SHEARS)));
        // The filter stays the default one: a stored non-default filter without a module is migrated on decode.
        return new PlanterStoredState(PlanterTier.ELITE, ResourceLocation.withDefaultNamespace("oak_log"), true, false, true,
                true, inventory, 12_345, PlanterFilter.empty(FilterMode.BLACKLIST),
                new GrowthState(42.5, GrowthState.GrowthPhase.READY_TO_HARVEST, true), 3, 2, true, true);
    }

    @Test
    void roundTripsThroughNbtAndMissingKeysReadAsEmpty() {
        PlanterStoredState state = sample();
        Tag tag = PlanterStoredState.CODEC.encodeStart(NbtOps.INSTANCE, state).getOrThrow();
        assertEquals(state, PlanterStoredState.CODEC.parse(NbtOps.INSTANCE, tag).getOrThrow());
        assertEquals(PlanterStoredState.empty(), PlanterStoredState.CODEC.parse(NbtOps.INSTANCE, new CompoundTag()).getOrThrow());
    }

    @Test
    void roundTripsOverTheNetwork() {
        PlanterStoredState state = sample();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(),
                RegistryAccess.fromRegistryOfRegistries(BuiltInRegistries.REGISTRY));
        PlanterStoredState.STREAM_CODEC.encode(buffer, state);
        assertEquals(state, PlanterStoredState.STREAM_CODEC.decode(buffer));
        assertEquals(0, buffer.readableBytes());
    }
}

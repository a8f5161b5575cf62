/*
 * Handles the two client-to-server payloads on the main thread via enqueueWork. Each handler first
 * checks that the sender is a ServerPlayer with the expected menu open, and returns silently with
 * no reply when a check fails. Harvest requests must pass a ValidationSnapshot of dimension,
 * position, presence, distance, menu identity, wax and hopper state before ManualHarvestService
 * runs. Filter mutations are checked for registered items, validated against the configured entry
 * limit, and echoed to the sender as a sync payload when the menu accepts them.
 */
package de.bridedor.tdplanter.network;

import de.bridedor.tdplanter.block.ManualHarvestService;
import de.bridedor.tdplanter.block.PlanterBlockEntity;
import de.bridedor.tdplanter.config.TDPlanterServerConfig;
import de.bridedor.tdplanter.domain.filter.FilterEntry;
import de.bridedor.tdplanter.domain.filter.PlanterFilter;
import de.bridedor.tdplanter.menu.FilterModuleMenu;
import de.bridedor.tdplanter.menu.PlanterMenu;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ServerPlanterPayloadHandler {
    private ServerPlanterPayloadHandler() {}

    public static void handleHarvest(final ManualHarvestPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (!(player.containerMenu instanceof PlanterMenu menu)) return;
            final PlanterBlockEntity planter = menu.planter();
            if (!isValidMenuAction(snapshot(player, menu, planter, payload.pos(), payload.menuId()))) return;
            new ManualHarvestService().harvestReady(
                player.serverLevel(), payload.pos(), player, planter, TDPlanterServerConfig.snapshot());
            // Pushes the changed slots and container data to the client right away, so the harvest
            // shows in the open menu.
            menu.broadcastChanges();
        });
    }

    public static void handleFilterModule(final FilterModuleMutationPayload payload,
                                          final IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) {
                return;
            }
            if (!(player.containerMenu instanceof FilterModuleMenu menu)
                || menu.containerId != payload.menuId()
                || !menu.stillValid(player)) {
                return;
            }

            final int maxEntries = TDPlanterServerConfig.snapshot().maxFilterEntries();
            // One unregistered item entry makes the whole mutation be ignored.
            if (!entriesUseRegisteredItems(payload.entries())) {
                return;
            }

            // The payload only bounds entries at HARD_ENTRY_LIMIT; validated applies the server's
            // configured maximum.
            final PlanterFilter filter = new PlanterFilter(payload.mode(), payload.entries())
                .validated(maxEntries);
            // The sync goes out only when the menu accepts the update, so the client's copy
            // follows the stored filter.
            if (menu.updateFilter(player, filter)) {
                PacketDistributor.sendToPlayer(player,
                    new FilterModuleSyncPayload(menu.containerId, filter));
            }
        });
    }

    /**
     * Entries that are not item entries pass unchecked, and an empty list passes, since allMatch
     * on an empty stream is true.
     */
    static boolean entriesUseRegisteredItems(final List<FilterEntry> entries) {
        return entries.stream().allMatch(entry -> !(entry instanceof FilterEntry.ItemEntry item)
            || item.isRegistered());
    }

    /**
     * A harvest is allowed only when all five location and menu checks hold and the planter is
     * neither waxed nor fitted with a hopper.
     */
    public static boolean isValidMenuAction(final ValidationSnapshot value) {
        return value.sameDimension() && value.samePosition() && value.blockStillPresent()
            && value.withinDistance() && value.correctMenu() && !value.waxed() && !value.automated();
    }

    private static ValidationSnapshot snapshot(final ServerPlayer player, final PlanterMenu menu,
                                               final PlanterBlockEntity planter, final BlockPos position,
                                               final int menuId) {
        final boolean sameDimension = planter.getLevel() == player.level();
        final boolean samePosition = menu.planterPosition().equals(position);
        // Identity comparison requires the block entity at the position to be the very instance
        // the menu holds, so a removed or replaced planter fails.
        final boolean blockPresent = player.level().getBlockEntity(position) == planter && !planter.isRemoved();
        // 64 is the squared distance, i.e. within 8 blocks of the block's center.
        final boolean withinDistance = player.distanceToSqr(position.getCenter()) <= 64.0d;
        final boolean correctMenu = player.containerMenu == menu && menu.containerId == menuId;
        return new ValidationSnapshot(sameDimension, samePosition, blockPresent, withinDistance,
            correctMenu, planter.collectState().waxed(), planter.collectState().hopper());
    }

    /**
     * isValidMenuAction decides from these seven booleans alone; automated is filled from the
     * hopper flag.
     */
    public record ValidationSnapshot(boolean sameDimension, boolean samePosition,
                                     boolean blockStillPresent, boolean withinDistance,
                                     boolean correctMenu, boolean waxed, boolean automated) {
    }
}

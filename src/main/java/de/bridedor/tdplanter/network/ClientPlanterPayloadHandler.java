/*
 * Applies the two server-to-client payloads on the client, deferring each through enqueueWork so
 * the work runs on the main thread instead of the network thread.
 */
package de.bridedor.tdplanter.network;

import de.bridedor.tdplanter.detect.TreeFeatureResolver;
import de.bridedor.tdplanter.menu.FilterModuleMenu;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class ClientPlanterPayloadHandler {
    private ClientPlanterPayloadHandler() {}

    public static void handleTreePartsSync(final TreePartsSyncPayload payload,
                                           final IPayloadContext context) {
        context.enqueueWork(() -> TreeFeatureResolver.accept(payload.parts()));
    }

    public static void handleFilterModuleSync(final FilterModuleSyncPayload payload,
                                              final IPayloadContext context) {
        context.enqueueWork(() -> {
            // A snapshot is applied only while the open menu is still a filter module menu with
            // the same container id, so a sync for a closed or replaced menu is dropped.
            if (context.player().containerMenu instanceof FilterModuleMenu menu && menu.containerId == payload.menuId()) {
                menu.acceptFilterSnapshot(payload.filter());
            }
        });
    }
}

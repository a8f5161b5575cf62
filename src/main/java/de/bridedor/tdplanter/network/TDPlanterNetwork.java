/*
 * Registers the four payload types with NeoForge under protocol version "1", pairing each type id
 * with its stream codec and handler. The two play-phase messages to the server go to
 * ServerPlanterPayloadHandler, and the two to the client go to ClientPlanterPayloadHandler.
 */
package de.bridedor.tdplanter.network;

import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public final class TDPlanterNetwork {
    private TDPlanterNetwork() {}

    public static void register(final RegisterPayloadHandlersEvent event) {
        event.registrar("1")
            .playToServer(ManualHarvestPayload.TYPE, ManualHarvestPayload.STREAM_CODEC,
                ServerPlanterPayloadHandler::handleHarvest)
            .playToServer(FilterModuleMutationPayload.TYPE, FilterModuleMutationPayload.STREAM_CODEC,
                ServerPlanterPayloadHandler::handleFilterModule)
            .playToClient(FilterModuleSyncPayload.TYPE, FilterModuleSyncPayload.STREAM_CODEC,
                ClientPlanterPayloadHandler::handleFilterModuleSync)
            .playToClient(TreePartsSyncPayload.TYPE, TreePartsSyncPayload.STREAM_CODEC,
                ClientPlanterPayloadHandler::handleTreePartsSync);
    }
}

package de.bridedor.tdplanter.recipe;

import de.bridedor.tdplanter.command.DefinitionDiagnostics;
import de.bridedor.tdplanter.command.ReloadReportStore;
import de.bridedor.tdplanter.detect.TreeFeatureResolver;
import de.bridedor.tdplanter.network.TreePartsSyncPayload;

import java.time.Instant;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.event.OnDatapackSyncEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/** Publishes immutable recipe-index snapshots after world load and datapack reload. */
public final class RecipeReloadCoordinator {

    /**
     * Revision 0 is reserved for the empty placeholder, so the first rebuild yields 1.
     */
    private static final AtomicLong REVISION = new AtomicLong();
    private static final AtomicReference<Snapshot> CURRENT = new AtomicReference<>(
            new Snapshot(0L, RecipeIndexes.empty(), Instant.EPOCH));

    private RecipeReloadCoordinator() {}

    /** Returns the current snapshot, rebuilding first if none has been built yet. */
    public static Snapshot current(ServerLevel level) {
        Snapshot snapshot = CURRENT.get();
        // Before any rebuild, the caller rebuilds synchronously. Concurrent first callers may each
        // rebuild and publish their own revision, and the later one replaces the earlier.
        return snapshot.revision() == 0L ? rebuild(level.getServer()) : snapshot;
    }

    /** Builds the first snapshot once the server has started. */
    public static void onServerStarted(ServerStartedEvent event) {
        rebuild(event.getServer());
    }

    /** Rebuilds the server snapshot on a full reload and synchronizes tree parts to players. */
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        // A null player means a full reload, which rebuilds and then syncs everyone. A non-null
        // player is one player being synced: only tree parts are sent and nothing is rebuilt.
        if (event.getPlayer() == null) {
            rebuild(event.getPlayerList().getServer());
            event.getPlayerList().getPlayers().forEach(RecipeReloadCoordinator::sendTreeParts);
            return;
        }
        sendTreeParts(event.getPlayer());
    }

    private static void sendTreeParts(ServerPlayer player) {
        PacketDistributor.sendToPlayer(player, new TreePartsSyncPayload(TreeFeatureResolver.cached()));
    }

    /** Rebuilds and atomically publishes a new snapshot. */
    public static Snapshot rebuild(MinecraftServer server) {
        RecipeIndexes built = RecipeIndexes.rebuild(server.getRecipeManager(), server.registryAccess());
        Snapshot next = new Snapshot(REVISION.incrementAndGet(), built, Instant.now());
        // The snapshot is published before diagnostics run, so readers see the new indexes even if
        // the report step throws.
        CURRENT.set(next);
        // growthDefinitions() dedupes and sorts again on every call; here it runs twice.
        DefinitionDiagnostics.Result diagnostics = DefinitionDiagnostics.analyze(built.growthDefinitions());
        ReloadReportStore.update(new ReloadReportStore.Report(next.revision(), next.createdAt(),
                built.growthDefinitions().size(), built.soilRecipeCount(), built.fertilizerRecipeCount(),
                built.interactionRecipeCount(), diagnostics.ambiguities()));
        return next;
    }

    /** Immutable server recipe snapshot. */
    public record Snapshot(long revision, RecipeIndexes indexes, Instant createdAt) {}
}

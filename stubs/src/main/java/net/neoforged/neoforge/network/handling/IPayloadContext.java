// Stand-in for NeoForge's IPayloadContext: what a payload handler knows about the receiving side.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The server player who sent it (on the server) or the local player (on the client). */
    Player player();

    /** Runs the task on the receiving side's main thread. */
    void enqueueWork(Runnable task);
}

// Stand-in for Minecraft's ServerLevel: the server side's level, with its server.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, server.registryAccess(), false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    /** One server tick: block entities tick, then the game time advances. */
    public void tick() {
        tickBlockEntities();
        gameTime++;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }
}

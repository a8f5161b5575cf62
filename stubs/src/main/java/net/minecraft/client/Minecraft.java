// Stand-in for Minecraft's client singleton: the client's player, level, open screen, font and block renderer.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.player.Player;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    // Set by the stand-in host as the client starts, joins a level and opens screens.
    public Player player;
    public ClientLevel level;
    public Screen screen;
    public MultiPlayerGameMode gameMode;
    public final Font font = new Font();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();

    private Minecraft() {}

    public static Minecraft getInstance() { return INSTANCE; }

    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
}

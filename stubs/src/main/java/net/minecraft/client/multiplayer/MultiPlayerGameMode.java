// Stand-in for Minecraft's client game mode: the stand-in host implements how inventory clicks reach both menus.
package net.minecraft.client.multiplayer;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ClickType;

public abstract class MultiPlayerGameMode {
    public abstract void handleInventoryMouseClick(int containerId, int slotId, int mouseButton, ClickType clickType, Player player);
}

// Stand-in for Minecraft's BonemealableBlock: marks blocks that bone meal grows.
package net.minecraft.world.level.block;

public interface BonemealableBlock {
}

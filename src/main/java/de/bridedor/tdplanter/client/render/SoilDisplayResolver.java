/*
 * Maps a soil stack to its block's default state for display, or to air when the item is not a
 * block item; the planter renderer then skips the soil layer.
 */
package de.bridedor.tdplanter.client.render;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public final class SoilDisplayResolver {
    private SoilDisplayResolver() {
    }

    public static BlockState resolve(ItemStack soil) {
        return soil.getItem() instanceof BlockItem blockItem
                ? blockItem.getBlock().defaultBlockState()
                : Blocks.AIR.defaultBlockState();
    }
}

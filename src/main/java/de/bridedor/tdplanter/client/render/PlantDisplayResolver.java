/*
 * Turns a seed stack into the block state to display. A crop block gets its state at the given
 * age, clamped to its maximum age, and a stem gets its age clamped to 0..7. Any other block item
 * gives its default state. A non-block item gives air, which the plant renderer treats as nothing
 * to draw.
 */
package de.bridedor.tdplanter.client.render;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.state.BlockState;

public final class PlantDisplayResolver {
    private PlantDisplayResolver() {
    }

    public static BlockState resolve(ItemStack seed, int displayStage) {
        if (seed.getItem() instanceof BlockItem blockItem) {
            BlockState state = blockItem.getBlock().defaultBlockState();
            if (state.getBlock() instanceof CropBlock crop) {
                return crop.getStateForAge(Math.clamp(displayStage, 0, crop.getMaxAge()));
            }
            if (state.getBlock() instanceof StemBlock) {
                return state.setValue(StemBlock.AGE, Math.clamp(displayStage, 0, 7));
            }
            return state;
        }
        return Blocks.AIR.defaultBlockState();
    }
}

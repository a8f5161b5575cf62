package de.bridedor.tdplanter.block;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

/** Planter block item that never stacks beyond one. */
public final class PlanterBlockItem extends BlockItem {
    public PlanterBlockItem(Block block, Item.Properties properties) {
        // stacksTo(1) is applied after the caller's properties, so it overrides any stack size
        // they set.
        super(block, properties.stacksTo(1));
    }

}

package de.bridedor.tdplanter.compat;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** Narrow compatibility boundary for item and tag integrations. */
public interface RecipeViewerBridge {
    /** Accepts a concrete item. */
    void acceptItem(ItemStack stack);

    /** Accepts an item tag. */
    void acceptTag(TagKey<Item> tag);

}

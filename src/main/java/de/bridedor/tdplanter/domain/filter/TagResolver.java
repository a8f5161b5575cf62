/*
 * Answers whether an item belongs to a tag, keeping filter matching independent of how tags are
 * looked up. empty() gives a resolver under which no tag entry ever matches.
 */
package de.bridedor.tdplanter.domain.filter;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

@FunctionalInterface
public interface TagResolver {
    boolean contains(Item item, ResourceLocation tagId);

    static TagResolver empty() {
        return (item, tagId) -> false;
    }
}

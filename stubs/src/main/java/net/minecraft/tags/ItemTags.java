// Stand-in for Minecraft's ItemTags: the item tag keys in use.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Only five of Minecraft's many item tags are defined here.
 */
public final class ItemTags {
    public static final TagKey<Item> HOES = create("hoes");
    public static final TagKey<Item> DIRT = create("dirt");
    public static final TagKey<Item> LOGS = create("logs");
    public static final TagKey<Item> LEAVES = create("leaves");
    public static final TagKey<Item> SAPLINGS = create("saplings");

    private ItemTags() {
    }

    private static TagKey<Item> create(String name) {
        return TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace(name));
    }
}

// Stand-in for Jade's JadeIds: ids of Jade's built-in tooltip parts.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public final class JadeIds {
    // the line naming the looked-at block
    public static final ResourceLocation CORE_OBJECT_NAME = ResourceLocation.fromNamespaceAndPath("jade", "object_name");

    private JadeIds() {
    }
}

// Stand-in for Jade's provider base: every provider has a uid that pairs its server and client halves.
package snownee.jade.api;

import net.minecraft.resources.ResourceLocation;

public interface IJadeProvider {
    ResourceLocation getUid();
}

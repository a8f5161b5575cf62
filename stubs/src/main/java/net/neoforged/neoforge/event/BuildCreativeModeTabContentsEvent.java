// Stand-in for NeoForge's BuildCreativeModeTabContentsEvent: mod-bus event collecting a creative tab's items.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class BuildCreativeModeTabContentsEvent extends Event implements IModBusEvent {
    private final ResourceKey<CreativeModeTab> tabKey;
    private final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tabKey) {
        this.tabKey = tabKey;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tabKey;
    }

    public void accept(ItemLike item) {
        // This stub's list keeps a stack added twice, whereas the game rejects the same item stack
        // added twice to a tab.
        entries.add(new ItemStack(item));
    }

    /** The accepted entries, in order. */
    public List<ItemStack> getEntries() {
        return List.copyOf(entries);
    }
}

// Stand-in for Minecraft's MenuType: a registered factory for one kind of menu.
package net.minecraft.world.inventory;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.neoforged.neoforge.network.IContainerFactory;

public class MenuType<T extends AbstractContainerMenu> {
    private final MenuSupplier<T> constructor;

    public MenuType(MenuSupplier<T> constructor) {
        this.constructor = constructor;
    }

    public T create(int containerId, Inventory inventory) {
        return this.constructor.create(containerId, inventory);
    }

    /** NeoForge's IMenuTypeExtension.create: the client menu, read from the buffer the server wrote on opening. */
    public T create(int containerId, Inventory inventory, RegistryFriendlyByteBuf data) {
        return this.constructor instanceof IContainerFactory<T> factory ? factory.create(containerId, inventory, data)
                : create(containerId, inventory);
    }

    public interface MenuSupplier<T extends AbstractContainerMenu> {
        T create(int containerId, Inventory inventory);
    }
}

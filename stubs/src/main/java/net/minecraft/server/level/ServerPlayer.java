// Stand-in for Minecraft's ServerPlayer: the server side's player, living in a server level.
package net.minecraft.server.level;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.OptionalInt;
import java.util.function.Consumer;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private int containerCounter;
    private byte[] menuData = new byte[0];
    private MenuListener menuListener = (menu, title, data) -> {
    };

    public ServerPlayer(ServerLevel level) {
        super(level);
    }

    public ServerLevel serverLevel() {
        return (ServerLevel) level();
    }

    /** Who hears of opened menus (the host's connection to the client). */
    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    /** The extra data written when the open menu was opened (what the client builds its menu from). */
    public byte[] getMenuData() {
        return menuData.clone();
    }

    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.createMenu(containerCounter, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), level().registryAccess());
        extraData.accept(buf);
        menuData = ByteBufUtil.getBytes(buf);
        containerMenu = menu;
        menuListener.opened(menu, provider.getDisplayName(), getMenuData());
        return OptionalInt.of(containerCounter);
    }

    /** The open-screen packet: the menu, its title and the extra data for the client. */
    public interface MenuListener {
        void opened(AbstractContainerMenu menu, Component title, byte[] data);
    }
}

// Stand-in for Minecraft's Player: a living entity with an inventory and an open menu.
package net.minecraft.world.entity.player;

import java.util.OptionalInt;
import java.util.function.Consumer;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu;
    private boolean creative;

    protected Player(Level level) {
        super(level);
        this.eyeHeight = 1.62;
    }

    public Inventory getInventory() {
        return this.inventory;
    }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? this.inventory.getSelected() : this.inventory.getItem(Inventory.SLOT_OFFHAND);
    }

    public boolean isCreative() {
        return this.creative;
    }

    public void setCreative(boolean creative) {
        this.creative = creative;
    }

    /** NeoForge's extension: opens a menu and sends the extra data the client-side menu reads. */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        // Always throws here, whereas NeoForge's real method opens the menu and returns its
        // container id.
        throw new UnsupportedOperationException("Opening menus comes with the stand-in host");
    }
}

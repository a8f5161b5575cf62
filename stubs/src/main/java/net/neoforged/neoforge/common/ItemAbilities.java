// Stand-in for NeoForge's ItemAbilities: the item abilities the game knows.
package net.neoforged.neoforge.common;

public final class ItemAbilities {
    public static final ItemAbility HOE_TILL = new ItemAbility("till");

    private ItemAbilities() {
    }
}

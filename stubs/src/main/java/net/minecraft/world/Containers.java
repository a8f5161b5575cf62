// Stand-in for Minecraft's Containers helper: drops stacks into the world as item entities.
package net.minecraft.world;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Containers {
    private Containers() {
    }

    public static void dropItemStack(Level level, double x, double y, double z, ItemStack stack) {
        // Stacks larger than their max size come out as several entities.
        while (!stack.isEmpty()) {
            level.addFreshEntity(new ItemEntity(level, x, y, z, stack.split(stack.getMaxStackSize())));
        }
    }
}

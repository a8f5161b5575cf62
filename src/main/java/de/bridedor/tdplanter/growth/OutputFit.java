package de.bridedor.tdplanter.growth;

import java.util.List;

import net.minecraft.world.item.ItemStack;

/** Checks whether all given outputs can be accepted. */
@FunctionalInterface
public interface OutputFit {
    /**
     * True means every stack in the list fits, not each one alone.
     */
    boolean canAcceptAll(List<ItemStack> outputs);
}

// Stand-in for Minecraft's NumericTag: the common side of the number tags.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    Number getAsNumber();

    @Override
    default Tag copy() {
        return this;
    }
}

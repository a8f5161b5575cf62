// Stand-in for Minecraft's ChatFormatting: text colours applied to components.
package net.minecraft;

public enum ChatFormatting {
    GRAY, DARK_GRAY, AQUA
}

// Stand-in for Minecraft's Font: only passed along to text draw calls, which are recorded, not painted.
package net.minecraft.client.gui;

public class Font {}

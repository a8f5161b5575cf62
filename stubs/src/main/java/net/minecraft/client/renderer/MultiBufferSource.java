// Stand-in for Minecraft's MultiBufferSource: the vertex sink handed to renderers; draws are recorded elsewhere.
package net.minecraft.client.renderer;

public interface MultiBufferSource {}

// Stand-in for Minecraft's ResourceLocationException: what ResourceLocation throws for a bad identifier.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}

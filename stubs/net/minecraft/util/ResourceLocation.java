// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.util;

public class ResourceLocation {

    public final String path;

    public ResourceLocation(String path) {
        // Unlike Minecraft, this does not split a domain prefix off the string.
        this("minecraft", path);
    }

    public ResourceLocation(String domain, String path) {
        this.path = domain + ":" + path;
    }
}

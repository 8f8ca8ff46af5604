// Stand-in for Minecraft's TextureManager: the renderer is not rebuilt, so binding does nothing.
package net.minecraft.client.renderer.texture;

import net.minecraft.util.ResourceLocation;

public class TextureManager {

    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        return new ResourceLocation("dynamic/" + name);
    }

    public void func_110577_a(ResourceLocation location) {
    }
}

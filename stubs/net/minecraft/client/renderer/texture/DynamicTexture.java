// Stand-in for Minecraft's DynamicTexture: the pixel buffer; the upload to the graphics card is not rebuilt.
package net.minecraft.client.renderer.texture;

public class DynamicTexture {

    private final int[] data;

    public DynamicTexture(int width, int height) {
        this.data = new int[width * height];
    }

    public int[] func_110565_c() {
        return data;
    }

    public void func_110564_a() {
    }
}

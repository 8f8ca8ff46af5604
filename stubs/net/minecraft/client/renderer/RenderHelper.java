// Stand-in for Minecraft's RenderHelper: the renderer is not rebuilt, so lighting does nothing.
package net.minecraft.client.renderer;

public class RenderHelper {

    public static void func_74520_c() {
    }

    public static void func_74518_a() {
    }
}

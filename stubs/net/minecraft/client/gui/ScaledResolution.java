// Stand-in for Minecraft's ScaledResolution: the automatic GUI scale for the display size.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {

    private final int width;
    private final int height;

    public ScaledResolution(Minecraft mc, int displayWidth, int displayHeight) {
        // Unlike Minecraft, this ignores the GUI scale setting and always picks the automatic
        // scale.
        int scale = 1;
        while (displayWidth / (scale + 1) >= 320 && displayHeight / (scale + 1) >= 240) scale++;
        this.width = displayWidth / scale;
        this.height = displayHeight / scale;
    }

    public int func_78326_a() {
        return width;
    }

    public int scaledHeight() {
        return height;
    }
}

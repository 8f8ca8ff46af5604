// Stand-in for Minecraft's GuiScreen: its size, its client, and the default input methods.
package net.minecraft.client.gui;

import java.util.List;

import net.minecraft.client.Minecraft;

public class GuiScreen extends Gui {

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    public FontRenderer field_146289_q;

    /** Lays the screen out for the given scaled size. */
    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = mc.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
    }

    protected void func_73864_a(int mouseX, int mouseY, int button) {
    }

    protected void func_146273_a(int mouseX, int mouseY, int button, long timeSinceClick) {
    }

    protected void func_146286_b(int mouseX, int mouseY, int button) {
    }

    /** Escape (key 1) closes the screen. */
    protected void func_73869_a(char c, int key) {
        if (key == 1) field_146297_k.func_147108_a(null);
    }

    public void func_146274_d() {
    }

    public void func_73876_c() {
    }

    public void func_146281_b() {
    }

    public boolean func_73868_f() {
        return true;
    }

    /** Ctrl is a keyboard device, not rebuilt: never held. */
    public static boolean func_146271_m() {
        return false;
    }

    protected void drawHoveringText(List text, int x, int y, FontRenderer font) {
    }
}

// Stand-in for Minecraft's GuiTextField: text, max length and focus; a click inside focuses, typing and backspace edit.
package net.minecraft.client.gui;

public class GuiTextField {

    public int field_146209_f;
    public int field_146210_g;
    public int field_146218_h;
    private final int height;
    private String text = "";
    private int maxLength = 32;
    private boolean focused;

    public GuiTextField(FontRenderer font, int x, int y, int width, int height) {
        this.field_146209_f = x;
        this.field_146210_g = y;
        this.field_146218_h = width;
        this.height = height;
    }

    public void func_146185_a(boolean background) {
    }

    public void func_146203_f(int max) {
        maxLength = max;
        func_146180_a(text);
    }

    public void func_146180_a(String value) {
        text = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String func_146179_b() {
        return text;
    }

    public void func_146195_b(boolean focus) {
        focused = focus;
    }

    public boolean func_146206_l() {
        return focused;
    }

    public void func_146192_a(int mouseX, int mouseY, int button) {
        focused = mouseX >= field_146209_f && mouseX < field_146209_f + field_146218_h
                && mouseY >= field_146210_g && mouseY < field_146210_g + height;
    }

    /** Backspace (key 14) deletes the last character; printable characters are appended. */
    public boolean func_146201_a(char c, int key) {
        if (!focused) return false;
        // Unlike Minecraft's text field, there is no cursor: typing always appends at the end, and
        // Ctrl shortcuts, arrows and delete are not handled.
        if (key == 14) {
            if (!text.isEmpty()) text = text.substring(0, text.length() - 1);
        } else if (c >= ' ' && c != 127) {
            func_146180_a(text + c);
        } else {
            return false;
        }
        return true;
    }

    public void func_146178_a() {
    }

    public void func_146194_f() {
    }
}

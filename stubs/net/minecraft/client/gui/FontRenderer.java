// Stand-in for Minecraft's FontRenderer: the renderer is not rebuilt; widths use 6 pixels a character.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class FontRenderer {

    private static final int CHAR_WIDTH = 6;

    public int func_78256_a(String text) {
        return text.length() * CHAR_WIDTH;
    }

    public int func_78261_a(String text, int x, int y, int color) {
        return x + func_78256_a(text);
    }

    /** The longest start of the text that fits the width. */
    public String func_78269_a(String text, int width) {
        return text.substring(0, Math.min(text.length(), Math.max(0, width / CHAR_WIDTH)));
    }

    /** The text wrapped at spaces into lines that fit the width. */
    public List<String> func_78271_c(String text, int width) {
        List<String> lines = new ArrayList<String>();
        String line = "";
        for (String word : text.split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            if (!line.isEmpty() && func_78256_a(longer) > width) {
                lines.add(line);
                line = word;
            } else {
                line = longer;
            }
        }
        lines.add(line);
        return lines;
    }
}

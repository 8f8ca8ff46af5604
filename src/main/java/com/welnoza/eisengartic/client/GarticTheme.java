package com.welnoza.eisengartic.client;

import net.minecraft.client.gui.Gui;

/**
 * Visual tokens and helpers shared by the GUIs of the mod:
 * dark translucent panels with an accent color and thin borders.
 */
public final class GarticTheme extends Gui {

    // --- palette (ARGB) ---------------------------------------------------

    /** Accent: border of active slots. */
    public static final int ACCENT       = 0xFFF5D76E;
    /** Dim accent for panel borders and hovered slot borders. */
    public static final int ACCENT_DIM  = 0xFF8A7A3E;
    /** Translucent backdrop. */
    public static final int DIM_BACKDROP = 0xC0000A12;

    /** Main panel body. */
    public static final int PANEL_BG        = 0xF00A0E16;
    /** Panel header strip. */
    public static final int PANEL_HEADER_BG = 0xFF121821;
    /** Inactive slot fill. */
    public static final int SLOT_BG      = 0xFF10151D;
    /** Hovered slot fill. */
    public static final int SLOT_BG_HOVER = 0xFF1B2C3F;
    /** Input field background. */
    public static final int FIELD_BG     = 0xFF06090E;

    /** High-contrast body text. */
    public static final int TEXT_BODY  = 0xFFECEEF4;
    /** Soft secondary text. */
    public static final int TEXT_SOFT  = 0xFFC4C9D6;
    public static final int TEXT_MUTED = 0xFF7D8499;

    public static final int GREEN   = 0xFF4CC38A;

    /**
     * Only static helpers are used, so no instance is ever made.
     */
    private GarticTheme() {}

    /** Panel body with a 1px accent-dim border. */
    public static void panel(int x, int y, int w, int h) {
        Gui.func_73734_a(x, y, x + w, y + h, PANEL_BG);
        // The border is drawn over the body's outer pixel, so the total size stays w by h.
        border(x, y, w, h, ACCENT_DIM);
    }

    /** 1px border. */
    public static void border(int x, int y, int w, int h, int color) {
        // All four 1px edges lie inside the w by h box and overlap at the corners. For example,
        // with w=10 the top edge covers x to x+10.
        Gui.func_73734_a(x, y, x + w, y + 1, color);
        Gui.func_73734_a(x, y + h - 1, x + w, y + h, color);
        Gui.func_73734_a(x, y, x + 1, y + h, color);
        Gui.func_73734_a(x + w - 1, y, x + w, y + h, color);
    }

    /** A selectable slot: filled card with hover/active border colors. */
    public static void slot(int x, int y, int w, int h, boolean hover, boolean active) {
        Gui.func_73734_a(x, y, x + w, y + h, hover ? SLOT_BG_HOVER : SLOT_BG);
        // Active wins over hover. A plain slot gets a fixed dark border.
        int border = active ? ACCENT : (hover ? ACCENT_DIM : 0xFF2A3342);
        border(x, y, w, h, border);
    }

    public static boolean inside(int mx, int my, int x, int y, int w, int h) {
        // The box is half-open, so the right and bottom edges are outside. For example, x=10 and
        // w=5 cover mx from 10 to 14.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }
}

package com.welnoza.eisengartic.util;

/**
 * Turns '&' formatting codes of the config and the command replies into Minecraft's '§' codes.
 */
public final class ColorUtil {

    private ColorUtil() {}

    public static String colorize(String text) {
        return text.replaceAll("&([0-9a-fA-Fk-oK-OrR])", "\u00a7$1");
    }
}

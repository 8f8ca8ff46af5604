package com.welnoza.eisengartic.util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * Helpers of the pipe-separated protocol between the game window and the server.
 */
public final class Text {

    private Text() {}

    /** The message split on '|', empty fields kept, so f.get(0) always exists. */
    public static List<String> fields(String message) {
        return new ArrayList<String>(Arrays.asList(message.split("\\|", -1)));
    }

    /** The field at index, or "" when there is none. */
    public static String field(List<String> f, int index) {
        return index < f.size() ? f.get(index) : "";
    }

    public static int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** Typed text made safe for the protocol: no separator, no control characters, trimmed, at most max long. */
    public static String clean(String raw, int max) {
        if (raw == null) return "";
        StringBuilder kept = new StringBuilder();
        for (char c : raw.toCharArray()) {
            if (c != '|' && !Character.isISOControl(c)) kept.append(c);
        }
        String text = kept.toString().trim();
        return text.length() > max ? text.substring(0, max).trim() : text;
    }

    /** The form a guess is compared in: lower case, no accents, letters and digits only. */
    public static String normalize(String word) {
        String plain = Normalizer.normalize(word, Normalizer.Form.NFD).toLowerCase();
        StringBuilder key = new StringBuilder();
        for (char c : plain.toCharArray()) {
            if (Character.isLetterOrDigit(c)) key.append(c);
        }
        return key.toString();
    }

    /** How many characters the hint hides: the letters and digits. */
    public static int letterCount(String word) {
        int count = 0;
        for (char c : word.toCharArray()) {
            if (Character.isLetterOrDigit(c)) count++;
        }
        return count;
    }

    /** The word as guessers see it: hidden letters as '_', revealed ones in place, symbols space-separated. */
    public static String hint(String word, Set<Integer> revealed) {
        StringBuilder hint = new StringBuilder();
        int letter = 0;
        for (char c : clean(word, word.length()).toCharArray()) {
            if (hint.length() > 0) hint.append(' ');
            if (Character.isLetterOrDigit(c)) {
                hint.append(revealed.contains(letter++) ? c : '_');
            } else {
                hint.append(c);
            }
        }
        return hint.toString();
    }
}

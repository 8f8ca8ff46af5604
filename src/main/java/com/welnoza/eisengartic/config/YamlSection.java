/*
 * Parses config text into a flat key-to-string map once, in root, and then answers typed lookups
 * that return the given fallback whenever the key is absent or its text does not parse.
 */
package com.welnoza.eisengartic.config;

import java.util.HashMap;
import java.util.Map;

/**
 * Reader of the flat "Key: value" form config.yml is written in. A Forge server carries no YAML
 * library, so this reads that form and nothing more general.
 */
public class YamlSection {

    private final Map<String, String> values = new HashMap<String, String>();

    /**
     * Each line is trimmed and split at its first colon. Comment lines and lines with nothing
     * before a colon are skipped, indentation is dropped so nested keys become flat, and a
     * repeated key keeps its last value.
     */
    public static YamlSection root(String text) {
        YamlSection section = new YamlSection();
        for (String line : text.split("\r?\n")) {
            String trimmed = line.trim();
            int colon = trimmed.indexOf(':');
            if (trimmed.startsWith("#") || colon <= 0) continue;
            section.values.put(trimmed.substring(0, colon).trim(), unquote(trimmed.substring(colon + 1).trim()));
        }
        return section;
    }

    /**
     * A single-quoted value turns a doubled quote into one, so 'It''s' yields It's. A
     * double-quoted value only loses its outer quotes.
     */
    private static String unquote(String value) {
        if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
            return value.substring(1, value.length() - 1).replace("''", "'");
        }
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getString(String key, String fallback) {
        String value = values.get(key);
        return value != null ? value : fallback;
    }

    /**
     * A missing key passes null to parseInt, which throws NumberFormatException, so a missing key
     * also gets the fallback.
     */
    public int getInt(String key, int fallback) {
        try {
            return Integer.parseInt(values.get(key));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public boolean getBoolean(String key, boolean fallback) {
        String value = values.get(key);
        if ("true".equalsIgnoreCase(value)) return true;
        if ("false".equalsIgnoreCase(value)) return false;
        return fallback;
    }
}

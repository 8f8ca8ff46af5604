/*
 * Gates the feature on where the client is connected. It is allowed when the launch blackboard
 * marks a development environment, and otherwise only when the current server's address matches an
 * allowed host or a subdomain of one.
 */
package com.welnoza.eisengartic.client;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.launchwrapper.Launch;

/** Restricts Gartic to the allowed server hosts (always allowed in a dev environment). */
public final class ServerLock {
    /**
     * Compared against input that has been lowercased, had its port removed and lost any trailing
     * dots, so entries need the same form.
     */
    private static final String[] ALLOWED = {
            "server-one.example",
            "server-two.example",
            "server-three.example",
            "server-four.example"
    };

    private ServerLock() {
    }

    public static boolean allowed() {
        if (Boolean.TRUE.equals(Launch.blackboard.get("fml.deobfuscatedEnvironment"))) {
            return true;
        }
        ServerData data = Minecraft.func_71410_x().func_147104_D();
        // Without current server data the feature is not allowed.
        return data != null && isAllowedHost(data.field_78845_b);
    }

    static boolean isAllowedHost(String raw) {
        if (raw == null) {
            return false;
        }
        String host = raw.trim().toLowerCase(Locale.ROOT);
        // A port is cut off only when there is exactly one colon, so an address with several
        // colons is left whole. Example: " Play.Host.Example.:25565" becomes "play.host.example"
        // and matches an entry "host.example" as a subdomain.
        int colon = host.lastIndexOf(':');
        if (colon >= 0 && host.indexOf(':') == colon) {
            host = host.substring(0, colon);
        }
        while (host.endsWith(".")) {
            host = host.substring(0, host.length() - 1);
        }
        for (String allowed : ALLOWED) {
            // The leading dot keeps a name that only ends with the same letters, such as
            // "xhost.example", from matching "host.example".
            if (host.equals(allowed) || host.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }
}

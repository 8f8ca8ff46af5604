// Stand-in for Bukkit's Bukkit: the server of a Bukkit hybrid, or null on plain Forge.
package org.bukkit;

public class Bukkit {

    private static Server server;

    public static Server getServer() {
        return server;
    }

    /** Set by the host launcher when it runs as a Bukkit hybrid. */
    public static void setServer(Server bukkitServer) {
        server = bukkitServer;
    }
}

package com.welnoza.eisengartic.util;

import java.lang.reflect.Method;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Dispatches commands through Bukkit's own command map when the
 * server is a Bukkit-family hybrid.
 *
 * <p>All Bukkit access here is reflective - if the Bukkit classes
 * aren't loaded, this class silently reports "not available" and
 * the caller is expected to use the vanilla dispatcher instead.
 */
public final class BukkitCommandBridge {

    private static final Logger LOGGER = LogManager.getLogger("EisenGartic");

    private static boolean checked = false;
    private static boolean available = false;
    private static Object bukkitServer;
    private static Method dispatchCommandMethod;
    private static Method getConsoleSenderMethod;
    private static Method getPlayerExactMethod;

    private BukkitCommandBridge() {}

    private static void init() {
        if (checked) return;
        checked = true;
        try {
            Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit");
            Class<?> commandSenderClass = Class.forName("org.bukkit.command.CommandSender");

            Method getServerMethod = bukkitClass.getMethod("getServer");
            bukkitServer = getServerMethod.invoke(null);

            dispatchCommandMethod =
                bukkitServer.getClass().getMethod("dispatchCommand", commandSenderClass, String.class);

            getConsoleSenderMethod = bukkitServer.getClass().getMethod("getConsoleSender");
            getPlayerExactMethod = bukkitServer.getClass().getMethod("getPlayerExact", String.class);

            available = true;
            LOGGER.info("EisenGartic: Bukkit detected (hybrid server) - reward commands dispatch through Bukkit's command map");
        } catch (Throwable t) {
            available = false;
            LOGGER.info("EisenGartic: no Bukkit found - using vanilla command dispatch");
        }
    }

    /**
     * Dispatches a command through Bukkit. Returns false only if Bukkit
     * isn't available (caller should fall back to vanilla); otherwise
     * returns true, even when the command was skipped or failed.
     *
     * @param command    the command to dispatch (without leading '/')
     * @param asPlayerUsername the player username to dispatch as, or null
     *                   for console-sender dispatch. Usernames that don't
     *                   resolve to a Bukkit player are skipped.
     */
    public static boolean dispatch(String command, String asPlayerUsername) {
        init();
        if (!available) return false;
        try {
            Object sender;
            if (asPlayerUsername != null) {
                sender = getPlayerExactMethod.invoke(bukkitServer, asPlayerUsername);
                if (sender == null) {
                    // Player offline or not visible to Bukkit - skip
                    return true;
                }
            } else {
                sender = getConsoleSenderMethod.invoke(bukkitServer);
            }
            dispatchCommandMethod.invoke(bukkitServer, sender, command);
        } catch (Throwable t) {
            LOGGER.warn("EisenGartic: Bukkit dispatch failed for command '{}'", command, t);
        }
        return true;
    }
}

package com.welnoza.eisengartic.util;

import java.lang.reflect.Method;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * Checks player permissions through Bukkit's permission API when present,
 * by looking up the Bukkit player by name and asking its
 * {@code Permissible#hasPermission}.
 *
 * <p>If Bukkit isn't available, the player can't be resolved, or the
 * lookup fails, the check returns true (open access).
 */
public final class PermissionBridge {

    private static boolean checked = false;
    private static boolean available = false;
    private static Object bukkitServer;
    private static Method getPlayerExactMethod;
    private static Method hasPermissionMethod;

    private PermissionBridge() {}

    private static void init() {
        if (checked) return;
        checked = true;
        try {
            Class<?> bukkitClass = Class.forName("org.bukkit.Bukkit");
            bukkitServer = bukkitClass.getMethod("getServer").invoke(null);
            getPlayerExactMethod = bukkitServer.getClass().getMethod("getPlayerExact", String.class);
            hasPermissionMethod = Class.forName("org.bukkit.permissions.Permissible")
                .getMethod("hasPermission", String.class);
            available = true;
        } catch (Throwable t) {
            available = false;
        }
    }

    /**
     * Returns true if the player is allowed to use the given permission
     * node. Empty/null nodes are always allowed. If Bukkit isn't
     * available the check returns true (no plugin permission layer to
     * respect).
     */
    public static boolean has(EntityPlayerMP player, String node) {
        if (node == null || node.isEmpty()) return true;
        init();
        if (!available) return true;
        try {
            Object bukkitPlayer = getPlayerExactMethod.invoke(bukkitServer, player.func_70005_c_());
            if (bukkitPlayer == null) return true;
            return (Boolean) hasPermissionMethod.invoke(bukkitPlayer, node);
        } catch (Throwable t) {
            return true;
        }
    }
}

package com.welnoza.eisengartic.util;

import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.server.MinecraftServer;

/**
 * Dispatches reward commands through the best path for the running
 * server.
 *
 * <p>If Bukkit is present, the command goes through Bukkit's command
 * map as the console sender. Otherwise it is dispatched through the
 * vanilla command manager.
 *
 * <p>{@code %player%} or {@code %Player%} in the command is replaced with
 * the recipient's name before dispatch. Example: {@code /pp give
 * %player% 500} becomes {@code /pp give PlayerName 500}.
 */
public final class CommandRunner {

    private CommandRunner() {}

    /**
     * Runs a single command from the rewards config against the given
     * recipient, substituting {@code %player%} with their username.
     */
    public static void run(String rawCommand, EntityPlayer player) {
        String command = rawCommand
            .replace("%Player%", player.func_70005_c_())
            .replace("%player%", player.func_70005_c_())
            .trim();
        if (command.startsWith("/")) command = command.substring(1);
        if (command.isEmpty()) return;

        // Bukkit first, when present
        if (BukkitCommandBridge.dispatch(command, null)) return;

        // Fallback: vanilla command dispatcher
        MinecraftServer server = MinecraftServer.func_71276_C();
        server.func_71187_D().func_71556_a(server, command);
    }
}

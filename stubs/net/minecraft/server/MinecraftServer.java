// Stand-in for Minecraft's MinecraftServer: the running server, its players and commands; it is the console sender.
package net.minecraft.server;

import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.server.management.ServerConfigurationManager;

public abstract class MinecraftServer implements ICommandSender {

    private static MinecraftServer running;
    private final ServerConfigurationManager players = new ServerConfigurationManager();
    private final ServerCommandManager commands;

    protected MinecraftServer(ServerCommandManager commands) {
        this.commands = commands;
        running = this;
    }

    public static MinecraftServer func_71276_C() {
        return running;
    }

    public ServerConfigurationManager func_71203_ab() {
        return players;
    }

    public ServerCommandManager func_71187_D() {
        return commands;
    }

    /** The console is allowed every level. */
    public boolean func_70003_b(int level, String command) {
        return true;
    }
}

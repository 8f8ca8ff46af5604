// Stand-in for Bukkit's server on a hybrid: its players are the online EntityPlayerMPs, its commands the Forge server's.
package org.bukkit;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

import org.bukkit.command.CommandSender;
import org.bukkit.permissions.Permissible;

public class Server {

    /** A player as Bukkit sees it. No plugin declares a node, so only an op holds it. */
    private static class Player implements CommandSender, Permissible {
        private final EntityPlayerMP player;

        Player(EntityPlayerMP player) {
            this.player = player;
        }

        public boolean hasPermission(String node) {
            return player.func_70003_b(1, node);
        }
    }

    private final CommandSender console = new CommandSender() {
    };

    public CommandSender getConsoleSender() {
        return console;
    }

    public Object getPlayerExact(String name) {
        for (EntityPlayerMP player : MinecraftServer.func_71276_C().func_71203_ab().field_72404_b) {
            if (player.func_70005_c_().equals(name)) return new Player(player);
        }
        return null;
    }

    /** Runs the line through the Forge server's command manager, as the console. */
    public boolean dispatchCommand(CommandSender sender, String line) {
        MinecraftServer server = MinecraftServer.func_71276_C();
        server.func_145747_a(new ChatComponentText("Bukkit dispatched /" + line));
        server.func_71187_D().func_71556_a(server, line);
        return true;
    }
}

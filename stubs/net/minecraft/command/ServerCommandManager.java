// Stand-in for Minecraft's ServerCommandManager: runs a registered command by name or alias.
package net.minecraft.command;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.ChatComponentText;

public class ServerCommandManager {

    private final Map<String, CommandBase> commands = new LinkedHashMap<String, CommandBase>();

    public void register(CommandBase command) {
        commands.put(command.func_71517_b(), command);
        for (Object alias : command.func_71514_a()) commands.put((String) alias, command);
    }

    public void func_71556_a(ICommandSender sender, String line) {
        String[] words = (line.startsWith("/") ? line.substring(1) : line).trim().split(" +");
        CommandBase command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.func_145747_a(new ChatComponentText("Comando desconhecido: /" + words[0]));
        } else if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("Sem permissão para /" + words[0]));
        } else {
            // Exceptions thrown by the command escape here, unlike Minecraft, which catches them
            // and reports them to the sender.
            command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        }
    }
}

// Stand-in for Minecraft's ICommandSender.
package net.minecraft.command;

import net.minecraft.util.IChatComponent;

/**
 * Declares just two of the methods that Minecraft's interface has.
 */
public interface ICommandSender {
    boolean func_70003_b(int level, String command);

    void func_145747_a(IChatComponent message);
}

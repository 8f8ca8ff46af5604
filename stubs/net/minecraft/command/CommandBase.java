// Stand-in for Minecraft's CommandBase.
package net.minecraft.command;

import java.util.List;

public abstract class CommandBase {

    public abstract String func_71517_b();

    public abstract List func_71514_a();

    public abstract String func_71518_a(ICommandSender sender);

    /**
     * This is abstract here, whereas Minecraft's version checks the sender's required permission
     * level.
     */
    public abstract boolean func_71519_b(ICommandSender sender);

    public abstract void func_71515_b(ICommandSender sender, String[] args);
}

// Stand-in for Minecraft's EntityPlayer: a name, a UUID, an op level, an inventory and the held item.
package net.minecraft.entity.player;

import java.util.UUID;

import net.minecraft.command.ICommandSender;
import net.minecraft.inventory.Container;
import net.minecraft.item.ItemStack;

public abstract class EntityPlayer implements ICommandSender {

    private final String name;
    private final UUID id;
    private final int opLevel;
    public final InventoryPlayer field_71071_by = new InventoryPlayer();
    public final Container field_71069_bz = new Container();
    public ItemStack held;

    public EntityPlayer(String name, UUID id, int opLevel) {
        this.name = name;
        this.id = id;
        this.opLevel = opLevel;
    }

    public String func_70005_c_() {
        return name;
    }

    public UUID func_110124_au() {
        return id;
    }

    /** True when the op level reaches level; 0 is any player. */
    public boolean func_70003_b(int level, String command) {
        return opLevel >= level;
    }

    public ItemStack func_70694_bm() {
        return held;
    }

    /** Drops the stack at the player's feet. */
    public abstract void func_71019_a(ItemStack stack, boolean dropAround);
}

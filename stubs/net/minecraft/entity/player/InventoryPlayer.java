// Stand-in for Minecraft's InventoryPlayer: 36 slots.
package net.minecraft.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class InventoryPlayer {

    public final List<ItemStack> slots = new ArrayList<ItemStack>();

    public boolean func_70441_a(ItemStack stack) {
        // Unlike Minecraft, this never merges into partial stacks and never empties the given
        // stack.
        if (slots.size() >= 36) return false;
        slots.add(stack.func_77946_l());
        return true;
    }
}

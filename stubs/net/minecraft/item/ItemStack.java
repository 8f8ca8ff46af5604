// Stand-in for Minecraft's ItemStack: a name and a count.
package net.minecraft.item;

public class ItemStack {

    private final String name;
    public int field_77994_a;

    public ItemStack(String name, int count) {
        this.name = name;
        this.field_77994_a = count;
    }

    public ItemStack func_77946_l() {
        return new ItemStack(name, field_77994_a);
    }

    public String func_82833_r() {
        return name;
    }
}

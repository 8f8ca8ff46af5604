// Stand-in for Minecraft's Container: the inventory view the client is kept in step with.
package net.minecraft.inventory;

public class Container {

    public void func_75142_b() {
    }
}

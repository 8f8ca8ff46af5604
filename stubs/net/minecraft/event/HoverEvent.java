// Stand-in for Minecraft's HoverEvent.
package net.minecraft.event;

import net.minecraft.util.IChatComponent;

public class HoverEvent {

    /**
     * Holds only SHOW_TEXT, while Minecraft's enum also has item and achievement hovers.
     */
    public enum Action {
        SHOW_TEXT
    }

    public final Action action;
    public final IChatComponent value;

    public HoverEvent(Action action, IChatComponent value) {
        this.action = action;
        this.value = value;
    }
}

// Stand-in for Minecraft's ClickEvent.
package net.minecraft.event;

public class ClickEvent {

    /**
     * Holds only RUN_COMMAND, while Minecraft's enum has more click actions.
     */
    public enum Action {
        RUN_COMMAND
    }

    public final Action action;
    public final String value;

    public ClickEvent(Action action, String value) {
        this.action = action;
        this.value = value;
    }
}

// Stand-in for Minecraft's ChatStyle: chainable setters.
package net.minecraft.util;

import net.minecraft.event.ClickEvent;
import net.minecraft.event.HoverEvent;

public class ChatStyle {

    /**
     * Unlike Minecraft, unset fields never fall back to a parent style.
     */
    public EnumChatFormatting color;
    public boolean bold;
    public ClickEvent clickEvent;
    public HoverEvent hoverEvent;

    public ChatStyle func_150238_a(EnumChatFormatting color) {
        this.color = color;
        return this;
    }

    public ChatStyle func_150227_a(boolean bold) {
        this.bold = bold;
        return this;
    }

    public ChatStyle func_150241_a(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
        return this;
    }

    public ChatStyle func_150209_a(HoverEvent hoverEvent) {
        this.hoverEvent = hoverEvent;
        return this;
    }
}

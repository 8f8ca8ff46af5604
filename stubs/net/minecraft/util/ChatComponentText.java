// Stand-in for Minecraft's ChatComponentText: a text with a style and appended siblings.
package net.minecraft.util;

import java.util.ArrayList;
import java.util.List;

public class ChatComponentText implements IChatComponent {

    private final String text;
    private final ChatStyle style = new ChatStyle();
    private final List<IChatComponent> siblings = new ArrayList<IChatComponent>();

    public ChatComponentText(String text) {
        this.text = text;
    }

    public ChatStyle func_150256_b() {
        return style;
    }

    public IChatComponent func_150257_a(IChatComponent sibling) {
        // Unlike Minecraft, the sibling does not inherit this component's style as its parent.
        siblings.add(sibling);
        return this;
    }

    public String fullText() {
        StringBuilder all = new StringBuilder(text);
        for (IChatComponent sibling : siblings) all.append(sibling.fullText());
        return all.toString();
    }
}

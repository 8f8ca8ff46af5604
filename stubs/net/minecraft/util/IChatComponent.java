// Stand-in for Minecraft's IChatComponent.
package net.minecraft.util;

public interface IChatComponent {
    /** The whole text, siblings included, for the host to print. */
    String fullText();
}

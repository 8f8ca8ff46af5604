// Stand-in for Forge's RenderGameOverlayEvent: the renderer is not rebuilt, so nothing posts it.
package net.minecraftforge.client.event;

public class RenderGameOverlayEvent {

    public enum ElementType {
        ALL
    }

    public ElementType type;

    public static class Post extends RenderGameOverlayEvent {
    }
}

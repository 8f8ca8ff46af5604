// Stand-in for Minecraft's client: the local player, the open screen and the server it is on.
package net.minecraft.client;

import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.entity.player.EntityPlayer;

public class Minecraft {

    private static Minecraft instance;

    public EntityPlayer field_71439_g;
    public GuiScreen field_71462_r;
    public final FontRenderer field_71466_p = new FontRenderer();
    /** Display size in pixels. */
    public int field_71443_c = 854;
    public int field_71440_d = 480;
    private final ServerData server;
    private final SoundHandler sounds = new SoundHandler();
    private final TextureManager textures = new TextureManager();

    public Minecraft(EntityPlayer player, ServerData server) {
        this.field_71439_g = player;
        this.server = server;
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    /** Closes the open screen, then opens and lays out the new one (null for none). */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) field_71462_r.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution scaled = new ScaledResolution(this, field_71443_c, field_71440_d);
            screen.func_146280_a(this, scaled.func_78326_a(), scaled.scaledHeight());
        }
    }

    public ServerData func_147104_D() {
        return server;
    }

    public SoundHandler func_147118_V() {
        return sounds;
    }

    public TextureManager func_110434_K() {
        return textures;
    }
}

// Stand-in for Minecraft's SoundHandler: the sound device is not rebuilt, so nothing plays.
package net.minecraft.client.audio;

public class SoundHandler {

    public void func_147682_a(PositionedSoundRecord sound) {
    }
}

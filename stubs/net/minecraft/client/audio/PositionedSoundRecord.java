// Stand-in for Minecraft's PositionedSoundRecord: a sound to play at a pitch.
package net.minecraft.client.audio;

import net.minecraft.util.ResourceLocation;

public class PositionedSoundRecord {

    public final ResourceLocation sound;
    public final float pitch;

    private PositionedSoundRecord(ResourceLocation sound, float pitch) {
        this.sound = sound;
        this.pitch = pitch;
    }

    public static PositionedSoundRecord func_147674_a(ResourceLocation sound, float pitch) {
        return new PositionedSoundRecord(sound, pitch);
    }
}

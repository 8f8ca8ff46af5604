// Stand-in for Forge's ByteBufUtils: a UTF-8 string with its length.
package cpw.mods.fml.common.network;

import io.netty.buffer.ByteBuf;

import java.nio.charset.Charset;

public class ByteBufUtils {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static void writeUTF8String(ByteBuf buf, String text) {
        byte[] bytes = text.getBytes(UTF_8);
        // The length prefix is a four-byte int, unlike Forge, which writes a varint.
        buf.writeInt(bytes.length);
        buf.writeBytes(bytes);
    }

    public static String readUTF8String(ByteBuf buf) {
        byte[] bytes = new byte[buf.readInt()];
        buf.readBytes(bytes);
        return new String(bytes, UTF_8);
    }
}

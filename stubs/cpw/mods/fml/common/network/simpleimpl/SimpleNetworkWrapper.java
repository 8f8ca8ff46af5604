// Stand-in for Forge's SimpleNetworkWrapper: messages go through a ByteBuf to the handler registered for the receiving side.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.network.NetHandlerPlayServer;

public class SimpleNetworkWrapper {

    /** Who is connected is the host launcher's business. */
    public interface Connections {
        /** Sees each message a player receives; true when that player's client runs here. */
        boolean toClient(EntityPlayerMP player, IMessage message);

        /** Sees each message a client sends; gives the player whose client it is. */
        EntityPlayerMP fromClient(IMessage message);
    }

    public static Connections connections;

    private final String name;
    /** Per side and discriminator: {handler class, message class}. */
    private final Map<Side, Map<Integer, Class<?>[]>> registered = new HashMap<Side, Map<Integer, Class<?>[]>>();

    public SimpleNetworkWrapper(String name) {
        this.name = name;
    }

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(
            Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int discriminator, Side side) {
        if (!registered.containsKey(side)) registered.put(side, new HashMap<Integer, Class<?>[]>());
        registered.get(side).put(discriminator, new Class<?>[] { handler, message });
    }

    public void sendTo(IMessage message, EntityPlayerMP player) {
        IMessage received = transfer(message, Side.CLIENT);
        if (connections.toClient(player, received)) handle(received, Side.CLIENT, new MessageContext(null));
    }

    public void sendToServer(IMessage message) {
        EntityPlayerMP sender = connections.fromClient(message);
        handle(transfer(message, Side.SERVER), Side.SERVER, new MessageContext(new NetHandlerPlayServer(sender)));
    }

    /** Writes the message as it goes on the wire and reads it back as the receiving side's class. */
    private IMessage transfer(IMessage message, Side to) {
        ByteBuf buf = Unpooled.buffer();
        buf.writeByte(discriminatorOf(message, to));
        message.toBytes(buf);
        try {
            IMessage read = (IMessage) registered.get(to).get((int) buf.readByte())[1].newInstance();
            read.fromBytes(buf);
            return read;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("channel " + name, e);
        }
    }

    @SuppressWarnings("unchecked")
    private void handle(IMessage message, Side side, MessageContext ctx) {
        Class<?> handler = registered.get(side).get(discriminatorOf(message, side))[0];
        try {
            ((IMessageHandler<IMessage, IMessage>) handler.newInstance()).onMessage(message, ctx);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("channel " + name, e);
        }
    }

    private int discriminatorOf(IMessage message, Side side) {
        for (Map.Entry<Integer, Class<?>[]> entry : registered.get(side).entrySet()) {
            if (entry.getValue()[1] == message.getClass()) return entry.getKey();
        }
        throw new IllegalArgumentException("unregistered message " + message.getClass());
    }
}

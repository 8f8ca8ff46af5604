package com.welnoza.eisengartic.network;

import com.welnoza.eisengartic.game.ServerEvents;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public class MessageToServer implements IMessage {

    /** Upper bound for a packet string. */
    public static final int MAX_LENGTH = 8000;

    public String text;

    public MessageToServer() {
    }

    public MessageToServer(final String text) {
        this.text = text;
    }

    @Override
    public void toBytes(final ByteBuf buf) {
        ByteBufUtils.writeUTF8String(buf, text == null ? "" : text);
    }

    @Override
    public void fromBytes(final ByteBuf buf) {
        text = ByteBufUtils.readUTF8String(buf);
    }

    public static class Handler implements IMessageHandler<MessageToServer, IMessage> {

        /**
         * Handlers may run on the netty thread, so the packet is only enqueued
         * here; the game loop drains the queue on the server tick.
         */
        @Override
        public IMessage onMessage(final MessageToServer message, final MessageContext ctx) {
            // Null or oversized text is dropped before reaching the queue.
            if (message.text == null || message.text.length() > MAX_LENGTH) {
                return null;
            }
            // Only the UUID is queued; the tick looks the player up again when it drains.
            ServerEvents.enqueue(ctx.getServerHandler().field_147369_b.func_110124_au(), message.text);
            return null;
        }
    }
}

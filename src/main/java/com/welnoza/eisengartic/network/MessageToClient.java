/*
 * Carries one string from the server to the client. A null text is written as an empty string, and
 * on arrival the text goes to the proxy's onServerText, which ClientProxy queues and CommonProxy
 * ignores.
 */
package com.welnoza.eisengartic.network;

import com.welnoza.eisengartic.EisenGarticMod;

import cpw.mods.fml.common.network.ByteBufUtils;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.IMessageHandler;
import cpw.mods.fml.common.network.simpleimpl.MessageContext;

import io.netty.buffer.ByteBuf;

public class MessageToClient implements IMessage {

    public String text;

    public MessageToClient() {
    }

    public MessageToClient(final String text) {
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

    public static class Handler implements IMessageHandler<MessageToClient, IMessage> {

        @Override
        public IMessage onMessage(final MessageToClient message, final MessageContext ctx) {
            EisenGarticMod.proxy.onServerText(message.text);
            // Returning null sends no reply packet.
            return null;
        }
    }
}

/*
 * Sets up the "eisengartic" channel with two messages: discriminator 0 for client-to-server text
 * handled on the server, and 1 for server-to-client text handled on the client. Both sides must
 * register the same ids for packets to decode.
 */
package com.welnoza.eisengartic.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

public class PacketHandler {

    public static final SimpleNetworkWrapper INSTANCE = NetworkRegistry.INSTANCE.newSimpleChannel("eisengartic");

    public static void registerMessages() {
        INSTANCE.registerMessage(MessageToServer.Handler.class, MessageToServer.class, 0, Side.SERVER);
        INSTANCE.registerMessage(MessageToClient.Handler.class, MessageToClient.class, 1, Side.CLIENT);
    }
}

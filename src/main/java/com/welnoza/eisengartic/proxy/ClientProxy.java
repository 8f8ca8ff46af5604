/*
 * Client-side proxy. During init it registers one ClientEvents instance on both the FML bus and
 * the Forge bus, and it hands server text to that class's queue instead of handling it on arrival.
 */
package com.welnoza.eisengartic.proxy;

import com.welnoza.eisengartic.client.ClientEvents;

import cpw.mods.fml.common.FMLCommonHandler;

import net.minecraftforge.common.MinecraftForge;

public class ClientProxy extends CommonProxy {

    private final ClientEvents events = new ClientEvents();

    @Override
    public void init() {
        super.init();
        // The same instance goes on both buses, so tick and other event handlers share its state.
        FMLCommonHandler.instance().bus().register(events);
        MinecraftForge.EVENT_BUS.register(events);
    }

    /** Queues server text for the client events to handle. */
    @Override
    public void onServerText(final String text) {
        ClientEvents.enqueue(text);
    }
}

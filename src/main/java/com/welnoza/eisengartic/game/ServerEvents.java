/*
 * Runs the game loop on the server tick. Packets passed to enqueue from any thread wait in a
 * concurrent queue, and at the END phase of each tick they are drained, matched to an online
 * player and routed by prefix. "fun|" goes to one room's action, "fun_" to RoomManager commands,
 * and anything else to the official match. After that the official match and all rooms advance,
 * and login and logout events are forwarded too.
 */
package com.welnoza.eisengartic.game;

import com.welnoza.eisengartic.EisenGarticMod;
import com.welnoza.eisengartic.util.Text;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.entity.player.EntityPlayerMP;

/**
 * The server tick is the game loop. It drains the packet queue - actions may
 * arrive on the netty thread - routes each one to the right game, then advances
 * the official match and every FUN room.
 */
public class ServerEvents {

    /**
     * Each entry is a pair of the sender's UUID and the packet text.
     */
    private static final ConcurrentLinkedQueue<Object[]> QUEUE = new ConcurrentLinkedQueue<Object[]>();

    public static void enqueue(final UUID player, final String text) {
        QUEUE.add(new Object[] { player, text });
    }

    @SubscribeEvent
    public void onServerTick(final TickEvent.ServerTickEvent event) {
        // Ticks have a START and an END phase, and filtering to END makes the loop run once per
        // tick.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        final GarticGame game = EisenGarticMod.instance.getGame();
        final RoomManager rooms = EisenGarticMod.instance.getRooms();

        Object[] entry;
        while ((entry = QUEUE.poll()) != null) {
            final EntityPlayerMP player = GarticGame.findPlayer((UUID) entry[0]);
            // Entries whose player can no longer be found are dropped.
            if (player != null) {
                route(game, rooms, player, (String) entry[1]);
            }
        }

        game.tick();
        rooms.tick();
    }

    private static void route(final GarticGame game, final RoomManager rooms,
            final EntityPlayerMP player, final String text) {
        if (text.startsWith("fun|")) {
            // fun|<roomId>|<action>
            final int end = text.indexOf('|', 4);
            if (end < 0) {
                return;
            }
            final GarticGame room = rooms.find(text.substring(4, end));
            if (room != null) {
                room.onAction(player, text.substring(end + 1));
            }
            return;
        }

        if (text.startsWith("fun_")) {
            // Index 0 is the action, and unknown "fun_" actions fall through with no reply.
            final List<String> f = Text.fields(text);
            final String action = f.get(0);
            if ("fun_list".equals(action)) {
                rooms.sendList(player, false);
            } else if ("fun_create".equals(action)) {
                rooms.create(player, f);
            } else if ("fun_join".equals(action)) {
                rooms.join(player, Text.field(f, 1), Text.field(f, 2));
            }
            return;
        }

        game.onAction(player, text);
    }

    @SubscribeEvent
    public void onLogin(final PlayerEvent.PlayerLoggedInEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            EisenGarticMod.instance.getGame().onLogin((EntityPlayerMP) event.player);
        }
    }

    @SubscribeEvent
    public void onLogout(final PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.player instanceof EntityPlayerMP) {
            EisenGarticMod.instance.getGame().onLogout((EntityPlayerMP) event.player);
            // A logout goes to both the official match and the rooms, because a player can be in
            // either one.
            EisenGarticMod.instance.getRooms().onLogout((EntityPlayerMP) event.player);
        }
    }
}

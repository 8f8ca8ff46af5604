/*
 * Keeps the FUN rooms in an insertion-ordered map keyed by ids "r1", "r2" and so on, drawn from a
 * counter that only grows. Create and join check the player in a fixed order before touching a
 * room: permission, an existing room, the official match, then the open-room cap. A closed room
 * stays in the map until the next tick() sweep, so every lookup except find() skips rooms that are
 * not open. ServerEvents calls these methods from the server tick, so the map is only used on that
 * thread.
 */
package com.welnoza.eisengartic.game;

import com.welnoza.eisengartic.EisenGarticMod;
import com.welnoza.eisengartic.config.MainConfig;
import com.welnoza.eisengartic.network.MessageToClient;
import com.welnoza.eisengartic.network.PacketHandler;
import com.welnoza.eisengartic.util.Text;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

/**
 * Registry of FUN rooms, kept apart from the official Gartic match. Each room
 * is its own GarticGame instance.
 *
 * A player inside the official game cannot create or join a room.
 */
public class RoomManager {

    private static final int MAX_NAME = 24;
    private static final int MAX_PASSWORD = 20;

    /**
     * Creation order is kept, so the list sent to clients and the first-match scan in findByPlayer
     * both follow it.
     */
    private final Map<String, GarticGame> rooms = new LinkedHashMap<String, GarticGame>();
    /**
     * Never reset, not even by closeAll, so a room id is not reused while this manager lives.
     */
    private int counter;

    private static MainConfig config() {
        return EisenGarticMod.instance.getMainConfig();
    }

    private static void chat(EntityPlayerMP player, String text) {
        player.func_145747_a(new ChatComponentText(config().getPrefix() + text));
    }

    /**
     * Returns closed rooms too until tick() removes them; callers such as join check isOpen
     * themselves.
     */
    public GarticGame find(final String roomId) {
        return rooms.get(roomId);
    }

    /** Room the player hosts or has joined, or null if in no room. */
    public GarticGame findByPlayer(final UUID player) {
        // The first open room where the player is host or player wins, so a player is expected to
        // be in at most one room.
        for (final GarticGame room : rooms.values()) {
            if (!room.isOpen()) {
                continue;
            }
            if (room.isHostId(player) || room.hasPlayer(player)) {
                return room;
            }
        }
        return null;
    }

    /** True when the player is in the official Gartic game as host or player. */
    private static boolean inOfficial(final EntityPlayerMP player) {
        final GarticGame official = EisenGarticMod.instance.getGame();
        // Either role in the official match counts, so a host with no player entry is still
        // blocked.
        return official.isHostId(player.func_110124_au()) || official.hasPlayer(player.func_110124_au());
    }

    /** True when the player may create rooms. */
    public static boolean canCreate(final EntityPlayerMP player) {
        return player.func_70003_b(config().getFunHostLevel(), "garticfun");
    }

    /**
     * Open room entries are joined with ';' and wrapped as "FL|<entries>|<flag>", for example two
     * rooms give "FL|a;b|1"; create strips ';' from room names, which keeps this separator
     * unambiguous.
     */
    public void sendList(final EntityPlayerMP player, final boolean open) {
        final StringBuilder list = new StringBuilder();
        for (final GarticGame room : rooms.values()) {
            if (!room.isOpen()) {
                continue;
            }
            if (list.length() > 0) {
                list.append(';');
            }
            list.append(room.listEntry());
        }
        PacketHandler.INSTANCE.sendTo(new MessageToClient("FL|" + list + "|" + (open ? 1 : 0)), player);
    }

    public void openFor(final EntityPlayerMP player) {
        final GarticGame room = findByPlayer(player.func_110124_au());
        if (room != null) {
            room.open(player);
        } else {
            // Flag 1 comes only from this call; refreshes from fun_list and a failed join send 0.
            sendList(player, true);
        }
    }

    /**
     * f holds the action at index 0, then name, max players, seconds and password at 1 to 4. The
     * first failed check sends one chat line and returns.
     */
    public void create(final EntityPlayerMP player, final List<String> f) {
        if (!canCreate(player)) {
            chat(player, "Você não tem permissão para criar salas.");
            return;
        }
        if (findByPlayer(player.func_110124_au()) != null) {
            chat(player, "Você já está em uma sala. Saia dela antes de criar outra.");
            return;
        }
        if (inOfficial(player)) {
            chat(player, "Saia da partida oficial (/gartic sair) antes de criar uma sala.");
            return;
        }
        // Counts only open rooms, so closed rooms still waiting for the sweep do not use up the
        // cap.
        if (openCount() >= config().getMaxFunRooms()) {
            chat(player, "Já há salas demais abertas. Tente mais tarde.");
            return;
        }

        MainConfig cfg = config();
        // The name is cut to 24 characters before ',' and ';' become spaces and it is trimmed, so
        // "a;b" turns into "a b". A blank name, or one made only of separators, falls back to
        // "Sala de " plus the player's name.
        String name = Text.clean(Text.field(f, 1), MAX_NAME).replace(',', ' ').replace(';', ' ').trim();
        if (name.isEmpty()) {
            name = "Sala de " + player.func_70005_c_();
        }
        // The configured default is the fallback, and the result is clamped to at least 2, so a
        // request for 1 player becomes 2.
        final int maxPlayers = MainConfig.clamp(Text.parseInt(Text.field(f, 2), cfg.getFunDefaultPlayers()), 2,
                cfg.getFunMaxPlayers());
        final int seconds = MainConfig.clamp(Text.parseInt(Text.field(f, 3), cfg.getFunDefaultSeconds()),
                cfg.getFunMinSeconds(), cfg.getFunMaxSeconds());
        final String password = Text.clean(Text.field(f, 4), MAX_PASSWORD);

        // Pre-increment makes the first id "r1".
        final String id = "r" + (++counter);
        final GarticGame room = new GarticGame(id, name, maxPlayers, seconds, password);
        rooms.put(id, room);
        room.open(player);
    }

    public void join(final EntityPlayerMP player, final String id, final String password) {
        final GarticGame room = rooms.get(id);
        // A stale id gets a message and a fresh list with flag 0, so the client can redraw its
        // choices.
        if (room == null || !room.isOpen()) {
            chat(player, "Essa sala não existe mais.");
            sendList(player, false);
            return;
        }

        final GarticGame current = findByPlayer(player.func_110124_au());
        // Being in this same room is allowed and counts as re-entry.
        if (current != null && current != room) {
            chat(player, "Você já está em outra sala. Saia dela primeiro (/garticfun sair).");
            return;
        }
        if (inOfficial(player)) {
            chat(player, "Saia da partida oficial (/gartic sair) antes de entrar numa sala.");
            return;
        }

        // Re-entering your own room needs no password; everyone else does.
        if (current == null && !room.checkPassword(password)) {
            chat(player, "Senha incorreta.");
            return;
        }
        room.join(player);
    }

    /** Host closes the room; a player in a room leaves it. */
    public boolean leave(final EntityPlayerMP player) {
        final GarticGame room = findByPlayer(player.func_110124_au());
        if (room == null) {
            return false;
        }
        if (room.isHostId(player.func_110124_au())) {
            // The host closing the room ends it for everyone, and the next tick() drops it from
            // the map.
            room.close();
        } else {
            room.leave(player);
        }
        return true;
    }

    private int openCount() {
        int count = 0;
        for (final GarticGame room : rooms.values()) {
            if (room.isOpen()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Ids are collected first and removed afterwards, because removing from the map while
     * iterating its entrySet would throw ConcurrentModificationException. Every room, closed or
     * not, is ticked once before the sweep.
     */
    public void tick() {
        final List<String> closed = new ArrayList<String>();
        for (final Map.Entry<String, GarticGame> entry : rooms.entrySet()) {
            entry.getValue().tick();
            if (!entry.getValue().isOpen()) {
                closed.add(entry.getKey());
            }
        }
        for (final String id : closed) {
            rooms.remove(id);
        }
    }

    public void onLogout(final EntityPlayerMP player) {
        final GarticGame room = findByPlayer(player.func_110124_au());
        if (room != null) {
            room.onLogout(player);
        }
    }

    public void closeAll() {
        // Every room is closed before the map is cleared, and the id counter keeps its value.
        for (final GarticGame room : rooms.values()) {
            room.close();
        }
        rooms.clear();
    }

    /**
     * Counts open rooms only, not map entries, so it can be lower than the map's size before a
     * sweep.
     */
    public int size() {
        return openCount();
    }
}

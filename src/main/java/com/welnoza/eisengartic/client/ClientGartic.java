/*
 * Keeps the client's game state in static fields and updates them from two sources: inbound
 * messages passed to handle, and the host's own drawing calls. handle splits each message into
 * fields and picks a branch by the first field. Each branch updates the session, round, canvas,
 * chat or feed state, and some open or swap screens. The host's strokes are drawn on the shared
 * canvas at once and also buffered. flush turns the buffer into "s" packets, and filling, undoing
 * and the end of a round flush first so earlier points go out before those actions. send adds the
 * fun-room prefix while sendRaw does not.
 */
package com.welnoza.eisengartic.client;

import com.welnoza.eisengartic.network.MessageToServer;
import com.welnoza.eisengartic.network.PacketHandler;
import com.welnoza.eisengartic.util.Text;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;

/**
 * Static holder of the client-side game state, updated by network packets.
 *
 * <p>While drawing, {@link #hostPoints} draws a stroke's points locally and
 * buffers them; {@link #flush} sends the buffered points out in chunks.</p>
 */
public final class ClientGartic {

    /** UI palette in ARGB. */
    public static final int COLOR_STATUS = 0xFFC4C9D6;
    public static final int COLOR_WARN   = 0xFFF5D76E;
    public static final int COLOR_OK     = 0xFF4CC38A;

    /**
     * Caps the chat and attempts lists; once the cap is passed, the oldest entry is dropped.
     */
    private static final int MAX_FEED = 200;

    private ClientGartic() {}

    // --- canvas ---
    public static final Canvas canvas = new Canvas();

    // --- session ---
    public static boolean inGame;
    public static boolean isHost;
    public static boolean funMode;
    /** Fun-room id, prefixed to packets sent in fun mode. */
    public static String roomId = "";
    public static String roomName = "";
    public static boolean chatBypass;
    public static boolean chatAllowed;

    // --- round ---
    public static boolean roundActive;
    public static boolean chatEnabled;
    public static String hostName = "";
    public static String roundLabel = "";
    public static String hint = "";
    public static String prize = "";
    public static int maxWinners;
    /** Player count, updated via the P packet. */
    public static int playerCount;
    /**
     * Wall-clock end of the round in milliseconds, set by the R and T messages and read by
     * secondsLeft.
     */
    public static long endsAt;

    /** Names of the players who guessed right this round. */
    public static final List<String> winners = new ArrayList<String>();
    /** The current player's own guesses, only they see it. */
    public static final List<String> guesses = new ArrayList<String>();
    /** Attempts feed, three fields per entry (A packet). */
    public static final List<String[]> attempts = new ArrayList<String[]>();
    public static final List<String> chat = new ArrayList<String>();

    /** Status line: {text, color}. */
    public static String status = "";
    public static int statusColor = COLOR_STATUS;

    /** Active invite: the host name and when it expires (ms). */
    public static String inviteFrom;
    public static long inviteUntil;

    /** Cached room list, at least seven fields per room. */
    public static final List<String[]> rooms = new ArrayList<String[]>();
    /**
     * Set on every FL message, including one that carries no rooms.
     */
    public static long roomsReceivedAt;

    // --- host send batching ---
    private static final List<Canvas.Op> pendingOps = new ArrayList<Canvas.Op>();
    /**
     * Parallel to pendingOps: the list at index i holds the unsent points of pendingOps.get(i).
     */
    private static final List<List<int[]>> pendingPoints = new ArrayList<List<int[]>>();
    /**
     * Last op id handed out by newOpId.
     */
    private static int nextOpId;

    // ---- senders ----

    public static void send(String packet) {
        // In fun mode with roomId "7", the packet "clear" goes out as "fun|7|clear".
        sendRaw(funMode ? "fun|" + roomId + "|" + packet : packet);
    }

    /** Sends without the fun-room prefix. */
    public static void sendRaw(String packet) {
        PacketHandler.INSTANCE.sendToServer(new MessageToServer(packet));
    }

    public static void leave() {
        // Must be sent before handle("E"), because the E branch resets funMode and roomId, which
        // would drop the fun-room prefix.
        send("leave");
        handle("E");
    }

    public static void setStatus(String text, int color) {
        status = text;
        statusColor = color;
    }

    public static int secondsLeft() {
        // Rounds up to whole seconds and never goes below zero: 1500 ms left gives (1500+999)/1000
        // = 2, and an end 2000 ms in the past gives -1, which is clamped to 0.
        return roundActive
                ? (int) Math.max(0L, (endsAt - System.currentTimeMillis() + 999L) / 1000L) : 0;
    }

    /** Whether the player may write to the chat right now (once someone has guessed, only with the bypass). */
    public static boolean canChat() {
        return roundActive && chatEnabled && (chatBypass || winners.isEmpty());
    }

    /**
     * Discards unsent host points along with the drawing. Chat, hostName, roundLabel, endsAt and
     * playerCount are left as they are.
     */
    private static void resetRound() {
        canvas.clear();
        pendingOps.clear();
        pendingPoints.clear();
        winners.clear();
        guesses.clear();
        attempts.clear();
        roundActive = false;
        chatEnabled = false;
        hint = "";
        prize = "";
        maxWinners = 0;
    }

    private static String myName() {
        Minecraft mc = Minecraft.func_71410_x();
        // Yields an empty string when there is no player entity, so comparisons with a non-empty
        // name fail.
        return mc.field_71439_g != null ? mc.field_71439_g.func_70005_c_() : "";
    }

    private static void addLine(List<String> list, String line) {
        list.add(line);
        if (list.size() > MAX_FEED) {
            // Removing index 0 drops the oldest line, so the list never holds more than MAX_FEED
            // entries.
            list.remove(0);
        }
    }

    /** Rebuilds the screen layout when it is open. */
    private static void refreshGui() {
        Minecraft mc = Minecraft.func_71410_x();
        // Only the game screen is rebuilt; any other open screen is left alone.
        if (mc.field_71462_r instanceof GuiGartic) {
            ((GuiGartic) mc.field_71462_r).relayout();
        }
    }

    // ---- host drawing ----

    public static int newOpId() {
        // Stays above both the last id handed out and the canvas's highest id: with nextOpId 4 and
        // a canvas maximum of 9, the result is 10.
        nextOpId = Math.max(nextOpId, canvas.maxId()) + 1;
        return nextOpId;
    }

    /** Draws points locally and buffers them for the next flush. */
    public static void hostPoints(Canvas.Op op, List<int[]> points) {
        canvas.addPoints(op, points);
        // An op that is already buffered has its new points appended, so each op keeps one pending
        // list at the position where it was first buffered.
        int idx = pendingOps.indexOf(op);
        if (idx < 0) {
            pendingOps.add(op);
            // Copies the points, so later changes to the caller's list do not alter the buffer.
            pendingPoints.add(new ArrayList<int[]>(points));
        } else {
            pendingPoints.get(idx).addAll(points);
        }
    }

    /** Sends all buffered stroke points, in order and in chunks of 300. */
    public static void flush() {
        // Ops go out in the order they were first buffered.
        for (int o = 0; o < pendingOps.size(); o++) {
            Canvas.Op op = pendingOps.get(o);
            List<int[]> points = pendingPoints.get(o);
            // Each chunk repeats the op's id, color, size and kind: 650 points become three
            // packets of 300, 300 and 50 points.
            for (int i = 0; i < points.size(); i += 300) {
                StringBuilder sb = new StringBuilder();
                for (int j = i; j < Math.min(points.size(), i + 300); j++) {
                    // Points are written as "x,y" pairs separated by ';'.
                    if (sb.length() > 0) sb.append(';');
                    sb.append(points.get(j)[0]).append(',').append(points.get(j)[1]);
                }
                send("s|" + op.id + "|" + Canvas.colorHex(op.color) + "|" + op.size
                        + "|" + op.kind + "|" + sb);
            }
        }
        // Both buffers are emptied together, which keeps them aligned by index.
        pendingOps.clear();
        pendingPoints.clear();
    }

    public static void hostFill(int color, int x, int y) {
        int id = newOpId();
        // The fill is sent only when the canvas reports a change. The id is used up either way.
        // Buffered points go out first, so receivers fill inside the same boundaries.
        if (canvas.fill(id, color, x, y)) {
            flush();
            send("f|" + id + "|" + Canvas.colorHex(color) + "|" + x + "," + y);
        }
    }

    public static void hostUndo() {
        List<Canvas.Op> ops = canvas.getOps();
        // Undo applies only to the host during an active round, and only to the last op on the
        // canvas. Flushing first sends that stroke's points before the undo.
        if (!isHost || !roundActive || ops.isEmpty()) return;
        flush();
        int id = ops.get(ops.size() - 1).id;
        canvas.remove(id);
        send("undo|" + id);
    }

    public static void hostClear() {
        if (!isHost || !roundActive) return;
        // Buffered points are dropped rather than flushed, since the clear wipes them anyway.
        pendingOps.clear();
        pendingPoints.clear();
        canvas.clear();
        send("clear");
    }

    // ---- inbound protocol ----

    public static void handle(String msg) {
        List<String> f = Text.fields(msg);
        // The message type is the first field. Types that match no branch are ignored.
        String t = f.get(0);
        Minecraft mc = Minecraft.func_71410_x();

        if ("I".equals(t)) {
            // Invites are ignored while in a game. 45 is passed as the fallback value when parsing
            // the expiry seconds.
            if (!inGame) {
                inviteFrom = Text.field(f, 1);
                inviteUntil = System.currentTimeMillis() + Text.parseInt(Text.field(f, 2), 45) * 1000L;
            }

        } else if ("J".equals(t)) {
            // Computed before the fields below are overwritten; it is true only when already in a
            // game with the same mode and room id, and in that case the chat is kept.
            boolean sameGame = inGame && funMode == "1".equals(Text.field(f, 3))
                    && roomId.equals(Text.field(f, 4));
            inGame = true;
            inviteFrom = null;
            hostName = Text.field(f, 1);
            isHost = "1".equals(Text.field(f, 2));
            funMode = "1".equals(Text.field(f, 3));
            roomId = Text.field(f, 4);
            roomName = Text.field(f, 5);
            chatBypass = "1".equals(Text.field(f, 6));
            chatAllowed = "1".equals(Text.field(f, 7));
            if (!sameGame) {
                chat.clear();
            }
            // The round is reset on every J, even when rejoining the same game.
            resetRound();
            roundLabel = funMode ? "Sala " + roomName : "Partida de " + hostName;
            setStatus(isHost
                    ? (funMode ? "Escreva a palavra ao lado e comece um desenho."
                                : "Preencha a palavra e o prêmio ao lado e comece um desenho.")
                    : (funMode ? "Espere " + hostName + " começar o desenho."
                                : "Espere o op começar o desenho."),
                    COLOR_STATUS);
            // A new game screen is opened on every J message.
            mc.func_147108_a(new GuiGartic());

        } else if ("P".equals(t)) {
            playerCount = Text.parseInt(Text.field(f, 1), 0);

        } else if ("R".equals(t)) {
            // Reset comes first so that leftovers from the last round are gone before the new
            // round becomes active. The round length arrives in seconds.
            resetRound();
            roundActive = true;
            // For example, fun room "Azul" with drawing "3" gives "Azul · Desenho 3"; outside fun
            // mode the prefix is empty.
            roundLabel = (funMode ? roomName + " \u00b7 " : "") + "Desenho " + Text.field(f, 1);
            hint = Text.field(f, 2);
            endsAt = System.currentTimeMillis() + Text.parseInt(Text.field(f, 3), 0) * 1000L;
            prize = Text.field(f, 4);
            maxWinners = Text.parseInt(Text.field(f, 5), 0);
            chatEnabled = "1".equals(Text.field(f, 6));
            setStatus(isHost ? "Desenhe! Não escreva a palavra na tela."
                          : "Adivinhe o desenho! Palpite errado só você vê.", COLOR_STATUS);
            if (isHost) {
                GuiGartic.onRoundStarted();
            }
            refreshGui();

        } else if ("W".equals(t)) {
            // Updates the hint silently, unlike N, which also tells guessers a letter was
            // revealed.
            hint = Text.field(f, 1);

        } else if ("N".equals(t)) {
            hint = Text.field(f, 1);
            if (!isHost) setStatus("Dica: uma letra foi revelada!", COLOR_WARN);

        } else if ("S".equals(t)) {
            // Negative or unparsable ids are ignored. The size defaults to 4 and an empty kind
            // defaults to 'p'.
            int id = Text.parseInt(Text.field(f, 1), -1);
            if (id >= 0) {
                Canvas.Op op = canvas.getOrCreateStroke(id, Canvas.parseColor(Text.field(f, 2)),
                        Text.parseInt(Text.field(f, 3), 4), Text.field(f, 4).isEmpty() ? 'p' : Text.field(f, 4).charAt(0));
                canvas.addPoints(op, Canvas.parsePoints(Text.field(f, 5)));
            }

        } else if ("B".equals(t)) {
            // Only the first parsed point is used, as the fill's seed.
            List<int[]> pts = Canvas.parsePoints(Text.field(f, 3));
            int id = Text.parseInt(Text.field(f, 1), -1);
            if (id >= 0 && !pts.isEmpty()) {
                canvas.fill(id, Canvas.parseColor(Text.field(f, 2)), pts.get(0)[0], pts.get(0)[1]);
            }

        } else if ("U".equals(t)) {
            canvas.remove(Text.parseInt(Text.field(f, 1), -1));

        } else if ("K".equals(t)) {
            canvas.clear();

        } else if ("T".equals(t)) {
            int secs = Text.parseInt(Text.field(f, 1), 0);
            endsAt = System.currentTimeMillis() + secs * 1000L;
            // Only guessers who have not already won get this warning.
            if (!isHost && !winners.contains(myName())) {
                setStatus("Alguém acertou! Faltam " + secs + " segundos.", COLOR_WARN);
            }

        } else if ("H".equals(t)) {
            String name = Text.field(f, 1);
            // A non-empty winners list makes canChat false unless chatBypass is set.
            winners.add(name);
            if (name.equals(myName())) {
                guesses.add("§aVocê acertou!");
                setStatus("Você acertou!" + (funMode ? "" : " O prêmio já foi entregue."), COLOR_OK);
            } else if (isHost) {
                setStatus(name + " acertou!", COLOR_OK);
            }
            if (chatEnabled) {
                addLine(chat, "§a" + name + " acertou!"
                        + (chatBypass ? "" : " §7(chat fechado até o próximo desenho)"));
            }

        } else if ("G".equals(t)) {
            guesses.add(Text.field(f, 1));
            if (chatEnabled) addLine(chat, "\u00a78(s\u00f3 voc\u00ea v\u00ea) \u00a77" + Text.field(f, 1));

        } else if ("A".equals(t)) {
            attempts.add(new String[]{Text.field(f, 1), Text.field(f, 2), Text.field(f, 3)});
            // Same cap as addLine applies to the attempts feed.
            if (attempts.size() > MAX_FEED) attempts.remove(0);

        } else if ("C".equals(t)) {
            String name = Text.field(f, 1);
            // The host's lines are colored yellow and everyone else's aqua.
            addLine(chat, (name.equals(hostName) ? "§e" : "§b") + name + "\u00a77: \u00a7f" + Text.field(f, 2));

        } else if ("M".equals(t)) {
            setStatus(Text.field(f, 1), COLOR_WARN);

        } else if ("F".equals(t)) {
            // Pending host points are still flushed after the round is marked inactive, so the
            // last strokes reach the server. An empty second field means nobody guessed.
            roundActive = false;
            flush();
            hint = "A palavra era: " + Text.field(f, 1);
            boolean nobody = Text.field(f, 2).isEmpty();
            if (isHost) {
                setStatus("Fim do desenho. Escreva a próxima palavra ao lado.", COLOR_STATUS);
            } else {
                setStatus(nobody ? "Fim do desenho: ninguém acertou." : "Fim do desenho. Espere o próximo.", COLOR_STATUS);
            }
            refreshGui();

        } else if ("E".equals(t)) {
            // Captured before funMode is reset; fun-mode players go back to the room list while a
            // player entity exists, and otherwise the screen closes.
            boolean wasFun = funMode;
            inGame = false;
            isHost = false;
            funMode = false;
            roomId = "";
            inviteFrom = null;
            resetRound();
            // The screen is replaced only while the game screen is open.
            if (mc.field_71462_r instanceof GuiGartic) {
                mc.func_147108_a(wasFun && mc.field_71439_g != null ? new GuiGarticRooms() : null);
            }

        } else if ("X".equals(t)) {
            inviteFrom = null;

        } else if ("FL".equals(t)) { // fun-room list: entries split by ';', fields by ','
            rooms.clear();
            String payload = Text.field(f, 1);
            if (!payload.isEmpty()) {
                for (String part : payload.split(";")) {
                    // The -1 limit keeps trailing empty columns, so "a,b,,,,," still yields seven
                    // columns and counts as a room.
                    String[] cols = part.split(",", -1);
                    if (cols.length >= 7) rooms.add(cols);
                }
            }
            roomsReceivedAt = System.currentTimeMillis();
            // The room list opens only when field 2 is "1" and it is not already showing.
            if ("1".equals(Text.field(f, 2)) && !(mc.field_71462_r instanceof GuiGarticRooms)) {
                mc.func_147108_a(new GuiGarticRooms());
            }
        }
    }
}

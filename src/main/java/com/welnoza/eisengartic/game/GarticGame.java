/*
 * Runs one Gartic drawing game on the server, either as a single staff-opened match or as a listed
 * fun-mode room with a size limit, optional password and expiry. Client actions arrive through
 * onAction, which routes them to joining, guessing, chat or host-only drawing and round control;
 * every reply goes out as a short letter-coded message through the packet handler. One optional
 * Round holds the word, prize, timer, winners and the drawing log. That log is replayed to anyone
 * who opens the game mid-round. tick must be called once per server tick; it counts the round
 * timer down and closes expired or abandoned fun rooms.
 */
package com.welnoza.eisengartic.game;

import com.welnoza.eisengartic.EisenGarticMod;
import com.welnoza.eisengartic.config.MainConfig;
import com.welnoza.eisengartic.network.MessageToClient;
import com.welnoza.eisengartic.network.PacketHandler;
import com.welnoza.eisengartic.util.CommandRunner;
import com.welnoza.eisengartic.util.Text;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.event.ClickEvent;
import net.minecraft.event.HoverEvent;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.util.EnumChatFormatting;
import net.minecraft.util.IChatComponent;

public class GarticGame {

    /**
     * Length caps on client text: word, guess, chat line, prize label, and the raw command string.
     */
    private static final int MAX_WORD = 30, MAX_GUESS = 40, MAX_CHAT = 80, MAX_PRIZE_TEXT = 40;
    private static final int MAX_COMMANDS = 300, MAX_OPS_PER_ROUND = 6000, MAX_REVEALS = 3;

    /**
     * Stroke message: id of up to 9 digits, a #RRGGBB color, a size of 1 or 2 digits, a p or s
     * flag, then 1 to 400 "x,y" pairs of up to 3 digits each, optionally separated by ';'.
     */
    private static final Pattern STROKE = Pattern.compile(
            "^s\\|(\\d{1,9})\\|(#[0-9A-Fa-f]{6})\\|(\\d{1,2})\\|([ps])\\|((?:\\d{1,3},\\d{1,3};?){1,400})$");
    /**
     * Fill message: id, #RRGGBB color and a single "x,y" point.
     */
    private static final Pattern FILL = Pattern.compile(
            "^f\\|(\\d{1,9})\\|(#[0-9A-Fa-f]{6})\\|(\\d{1,3}),(\\d{1,3})$");
    private static final Random RANDOM = new Random();

    /** Um desenho (rodada) em andamento. */
    private static class Round {
        String word;                    // exibida ao dono
        String key;                     // normalizada para conferencia
        String prizeText;
        List<String> commands = new ArrayList<String>();
        ItemStack item;
        int maxWinners;
        int ticksLeft;
        boolean finished;
        boolean chatEnabled;
        /**
         * Indexes of letters already shown in the hint, kept in insertion order.
         */
        final Set<Integer> revealed = new LinkedHashSet<Integer>();
        final List<String> winners = new ArrayList<String>();
        /**
         * Checked before a guess so a player can win, and be paid, at most once per round.
         */
        final Set<UUID> winnerIds = new LinkedHashSet<UUID>();
        /**
         * Each entry pairs the client-chosen op id with the re-encoded message; undo deletes by id
         * and sendState replays the messages.
         */
        final List<String[]> ops = new ArrayList<String[]>(); // [id, mensagem de desenho]
    }

    // dados da sala
    private final boolean funMode;
    private final String roomId, roomName, roomPassword;
    private final int maxPlayers;
    private final long roomExpiresAt;
    private UUID hostId;
    private String hostName;
    private final Set<UUID> players = new LinkedHashSet<UUID>();
    private Round round;
    private int roundNumber;
    /**
     * Milliseconds timestamp of when a fun room was first seen empty, or 0 while it is not being
     * timed.
     */
    private long emptySince;

    /** Modo STAFF. */
    public GarticGame() {
        this.funMode = false;
        this.roomId = "";
        this.roomName = "";
        this.roomPassword = "";
        this.maxPlayers = 0;
        this.roomExpiresAt = 0L;
    }

    /** Modo DIVERSAO (uma sala na lista). */
    public GarticGame(String roomId, String roomName, int maxPlayers, int lifetimeSeconds, String password) {
        this.funMode = true;
        this.roomId = roomId;
        this.roomName = roomName;
        this.roomPassword = password == null ? "" : password;
        this.maxPlayers = maxPlayers;
        // Multiplying by 1000L makes the product a long, so a large lifetime does not overflow
        // int; 600 seconds gives now + 600000 ms.
        this.roomExpiresAt = System.currentTimeMillis() + lifetimeSeconds * 1000L;
    }

    private static MainConfig config() {
        return EisenGarticMod.instance.getMainConfig();
    }

    public boolean isOpen() { return hostId != null; }
    public String getRoomId() { return roomId; }
    public boolean isHostId(UUID id) { return hostId != null && hostId.equals(id); }
    public boolean hasPlayer(UUID id) { return players.contains(id); }

    /**
     * A room with an empty password accepts any value, including null.
     */
    public boolean checkPassword(String value) {
        return roomPassword.isEmpty() || roomPassword.equals(value);
    }

    public boolean isExpired() {
        return funMode && System.currentTimeMillis() >= roomExpiresAt;
    }

    /** Linha usada na lista de salas. */
    public String listEntry() {
        // Remaining seconds are floored at 0, so an overdue room lists 0 rather than a negative
        // number.
        long left = Math.max(0, (roomExpiresAt - System.currentTimeMillis()) / 1000L);
        // Fields are comma-separated; the player count adds one for the host, who is not in
        // players, and the final flag is 1 only when a password is set.
        return roomId + "," + safe(roomName) + "," + safe(hostName) + "," + (players.size() + 1)
                + "," + maxPlayers + "," + left + "," + (roomPassword.isEmpty() ? 0 : 1);
    }

    /**
     * Commas and semicolons become spaces so a name cannot break the list's field or entry
     * separators; null becomes empty.
     */
    private static String safe(String text) {
        return text == null ? "" : text.replace(',', ' ').replace(';', ' ');
    }

    // ---- helpers ----

    public static List<EntityPlayerMP> onlinePlayers() {
        return MinecraftServer.func_71276_C().func_71203_ab().field_72404_b;
    }

    public static EntityPlayerMP findPlayer(UUID id) {
        for (EntityPlayerMP player : onlinePlayers()) {
            if (player.func_110124_au().equals(id)) return player;
        }
        return null;
    }

    public static boolean canHost(EntityPlayerMP player) {
        // Passes the configured host level and the "gartic" command name to the player's
        // permission check; staff mode also re-checks this on every host action.
        return player.func_70003_b(config().getHostLevel(), "gartic");
    }

    private static void send(EntityPlayerMP player, String message) {
        PacketHandler.INSTANCE.sendTo(new MessageToClient(message), player);
    }

    private static void chat(EntityPlayerMP player, String message) {
        player.func_145747_a(new ChatComponentText(config().getPrefix() + message));
    }

    /** Manda para quem participa (e para o dono, a menos que exceptHost). */
    private void broadcast(String message, boolean exceptHost) {
        for (EntityPlayerMP player : onlinePlayers()) {
            UUID id = player.func_110124_au();
            if (players.contains(id) || (!exceptHost && id.equals(hostId))) {
                send(player, message);
            }
        }
    }

    private void sendCount() {
        broadcast("P|" + players.size(), false);
    }

    private boolean isHost(EntityPlayerMP player) {
        return hostId != null && hostId.equals(player.func_110124_au());
    }

    /** Dono e staff podem conversar mesmo depois que alguem acertou. */
    private boolean chatBypass(EntityPlayerMP player) {
        return isHost(player) || canHost(player);
    }

    // ---- ciclo de vida ----

    public void open(EntityPlayerMP host) {
        // A second open by the host only resends state and count; anyone else is treated as a
        // join.
        if (isOpen()) {
            if (isHost(host)) { sendState(host); sendCount(); }
            else join(host);
            return;
        }
        hostId = host.func_110124_au();
        hostName = host.func_70005_c_();
        // Clears leftovers from any earlier match before the host gets the first state.
        players.clear();
        round = null;
        roundNumber = 0;
        sendState(host);
        // convite para todos (so no modo staff)
        if (!funMode) {
            // Staff mode invites every online player except the host; fun rooms are found through
            // the list instead.
            for (EntityPlayerMP player : onlinePlayers()) {
                if (!player.func_110124_au().equals(hostId)) invite(player);
            }
        }
        sendCount();
        chat(host, funMode
                ? "Sala \"" + roomName + "\" criada. Escreva a palavra e comece a desenhar."
                : "Partida aberta. Preencha a palavra e o prêmio na janela e comece um desenho.");
    }

    private void invite(EntityPlayerMP player) {
        // Sends both a client-side invite with the configured lifetime and a clickable chat line
        // that runs /gartic.
        send(player, "I|" + hostName + "|" + config().getInviteSeconds());
        ChatComponentText text = new ChatComponentText(config().getPrefix() + hostName + " abriu uma partida de Gartic! ");
        ChatComponentText button = new ChatComponentText("[Entrar]");
        button.func_150256_b().func_150238_a(EnumChatFormatting.GREEN).func_150227_a(true)
                .func_150241_a(new ClickEvent(ClickEvent.Action.RUN_COMMAND, "/gartic"))
                .func_150209_a(new HoverEvent(HoverEvent.Action.SHOW_TEXT,
                        new ChatComponentText("Clique para entrar (ou digite /gartic)")));
        text.func_150257_a(button);
        player.func_145747_a(text);
    }

    public void join(EntityPlayerMP player) {
        if (!isOpen()) {
            chat(player, funMode ? "Essa sala não existe mais." : "Nenhuma partida de Gartic aberta agora.");
            return;
        }
        // The host is not added to players, so it never counts as a guesser or toward the player
        // total.
        if (isHost(player)) { sendState(player); return; }
        // Full-room check counts the host: with maxPlayers 5, four guests plus the host give 4 + 1
        // >= 5, so a fifth guest is refused, while someone already inside may rejoin.
        if (funMode && !players.contains(player.func_110124_au())
                && players.size() + 1 >= maxPlayers) {
            chat(player, "A sala \"" + roomName + "\" está cheia.");
            return;
        }
        players.add(player.func_110124_au());
        sendState(player);
        sendCount();
    }

    /**
     * Only a player actually removed gets the end message and triggers a new count.
     */
    public void leave(EntityPlayerMP player) {
        if (players.remove(player.func_110124_au())) {
            send(player, "E");
            sendCount();
        }
    }

    public void close() {
        if (!isOpen()) return;
        // Members and the host get "E"; in staff mode the remaining online players get "X"
        // instead.
        for (EntityPlayerMP player : onlinePlayers()) {
            if (player.func_110124_au().equals(hostId) || players.contains(player.func_110124_au())) {
                send(player, "E");
            } else if (!funMode) {
                send(player, "X");
            }
        }
        if (funMode) {
            for (UUID id : players) {
                EntityPlayerMP player = findPlayer(id);
                if (player != null) chat(player, "A sala \"" + roomName + "\" foi fechada.");
            }
        }
        // reset runs last because the loops above need hostId and players.
        reset();
    }

    public void reset() {
        emptySince = 0L;
        hostId = null;
        hostName = null;
        players.clear();
        round = null;
        roundNumber = 0;
    }

    // ---- estado ----

    private void sendState(EntityPlayerMP player) {
        // Sends the join header, then, for a running round, the round info, the word (host only),
        // every stored drawing op in order, and every winner with their rank, so a late joiner
        // sees the same board.
        boolean isHost = isHost(player);
        send(player, "J|" + hostName + "|" + (isHost ? 1 : 0) + "|" + (funMode ? 1 : 0) + "|"
                + roomId + "|" + roomName + "|" + (chatBypass(player) ? 1 : 0)
                + "|" + (config().isAllowChat() ? 1 : 0));
        if (round != null && !round.finished) {
            // Integer division floors to whole seconds: 1799 ticks left reports 89.
            send(player, roundMessage(round.ticksLeft / 20));
            if (isHost) send(player, "W|" + round.word);
            for (String[] op : round.ops) send(player, op[1]);            // replay do desenho
            for (int i = 0; i < round.winners.size(); i++) {               // replay dos acertos
                send(player, "H|" + round.winners.get(i) + "|" + (i + 1));
            }
        }
    }

    private String roundMessage(int seconds) {
        return "R|" + roundNumber + "|" + Text.hint(round.word, round.revealed) + "|" + seconds + "|"
                + round.prizeText + "|" + round.maxWinners + "|" + (round.chatEnabled ? 1 : 0);
    }

    // ---- palavras ----

    private void startRound(EntityPlayerMP host, List<String> f) {
        MainConfig cfg = config();
        // Fields 1 to 7 are word, prize label, commands, use-held-item flag, winner count, seconds
        // and chat flag.
        String word = Text.clean(Text.field(f, 1), MAX_WORD);
        if (Text.normalize(word).isEmpty()) {
            send(host, "M|Escreva a palavra do desenho.");
            return;
        }
        String prizeText;
        List<String> commands = new ArrayList<String>();
        ItemStack item = null;
        if (funMode) {
            prizeText = "";
        } else {
            prizeText = Text.clean(Text.field(f, 2), MAX_PRIZE_TEXT);
            String raw = Text.field(f, 3);
            // Length is checked on the whole raw string before splitting on ';', and empty pieces
            // are dropped.
            if (raw.length() > MAX_COMMANDS) {
                send(host, "M|Comandos longos demais.");
                return;
            }
            for (String command : raw.split(";")) {
                String cleaned = Text.clean(command, MAX_COMMANDS);
                if (!cleaned.isEmpty()) commands.add(cleaned);
            }
            // Command prizes need a separate permission level; an item prize from the hand does
            // not.
            if (!commands.isEmpty() && !host.func_70003_b(
                    cfg.getCommandPrizeLevel(), "gartic")) {
                send(host, "M|Você não tem permissão para prêmio por comando (use o item da mão).");
                return;
            }
            if ("1".equals(Text.field(f, 4))) {
                ItemStack held = host.func_70694_bm();
                if (held == null) {
                    send(host, "M|Você não está segurando nenhum item.");
                    return;
                }
                // Stores a copy of the held stack at round start; each winner later receives its
                // own copy of it.
                item = held.func_77946_l();
            }
            // With no label given, an item prize is described as count and name, otherwise as no
            // prize or a surprise prize depending on whether commands exist.
            if (prizeText.isEmpty()) {
                prizeText = item != null
                        ? item.field_77994_a + "x " + Text.clean(item.func_82833_r(), MAX_PRIZE_TEXT)
                        : (commands.isEmpty() ? "sem prêmio" : "prêmio surpresa");
            }
        }
        // A missing or unparsable value falls back to the config default, then is clamped, so the
        // winner count is at least 1.
        int maxWinners = MainConfig.clamp(Text.parseInt(Text.field(f, 5), cfg.getDefaultWinners()),
                1, cfg.getMaxWinners());
        int seconds = MainConfig.clamp(Text.parseInt(Text.field(f, 6), cfg.getDefaultSeconds()),
                cfg.getMinSeconds(), cfg.getMaxSeconds());

        // Closes the previous round first so its players get the final word and winners before the
        // new round message.
        finishRound();
        roundNumber++;
        round = new Round();
        round.word = word;
        round.key = Text.normalize(word);
        round.prizeText = prizeText;
        round.commands = commands;
        round.item = item;
        round.maxWinners = maxWinners;
        // The timer counts ticks at 20 per second, so 90 seconds becomes 1800 ticks.
        round.ticksLeft = seconds * 20;
        // Chat needs both the server option and the host's flag.
        round.chatEnabled = cfg.isAllowChat() && "1".equals(Text.field(f, 7));
        broadcast(roundMessage(seconds), false);
        send(host, "W|" + word);
    }

    /**
     * Idempotent: a second call, from the timer, a skip or the last winner, does nothing once
     * finished is set.
     */
    private void finishRound() {
        if (round == null || round.finished) return;
        round.finished = true;
        StringBuilder names = new StringBuilder();
        for (String name : round.winners) {
            if (names.length() > 0) names.append(',');
            names.append(name);
        }
        broadcast("F|" + round.word + "|" + names, false);
    }

    private void guess(EntityPlayerMP player, String raw) {
        if (!players.contains(player.func_110124_au())) {
            send(player, "M|Você não está na partida.");
            return;
        }
        if (round == null || round.finished) {
            send(player, "M|Espere o próximo desenho.");
            return;
        }
        if (round.winnerIds.contains(player.func_110124_au())) {
            send(player, "M|Você já acertou este desenho.");
            return;
        }
        String text = Text.clean(raw, MAX_GUESS);
        if (text.isEmpty()) return;
        // The guess and the stored key both go through Text.normalize, so only their normalized
        // forms need to match.
        boolean correct = Text.normalize(text).equals(round.key);
        EntityPlayerMP host = findPlayer(hostId);
        // The host sees every guess with a right or wrong flag; a wrong guess is echoed only to
        // the guesser.
        if (host != null) send(host, "A|" + player.func_70005_c_() + "|" + text + "|" + (correct ? 1 : 0));
        if (!correct) {
            send(player, "G|" + text);
            return;
        }
        round.winnerIds.add(player.func_110124_au());
        round.winners.add(player.func_70005_c_());
        // The broadcast number is the winner's rank, starting at 1.
        broadcast("H|" + player.func_70005_c_() + "|" + round.winners.size(), false);
        givePrize(player);
        // Reaching the winner limit ends the round at once, before any timer change.
        if (round.winners.size() >= round.maxWinners) {
            finishRound();
            return;
        }
        // primeiro acerto liga o relogio curto
        int limit = config().getFirstHitSeconds() * 20;
        // Only the first correct guess shortens the timer, and only when more time than the limit
        // is left: with 15 configured seconds, 1000 remaining ticks drop to 300 while 200 stay at
        // 200.
        if (round.winners.size() == 1 && round.ticksLeft > limit) {
            round.ticksLeft = limit;
            broadcast("T|" + config().getFirstHitSeconds(), false);
        }
    }

    private void givePrize(EntityPlayerMP player) {
        // Fun rooms give no prize, only a chat notice.
        if (funMode) {
            chat(player, "Você acertou!");
            return;
        }
        // Every configured command runs once per winner, with that winner passed to the runner.
        for (String command : round.commands) CommandRunner.run(command, player);
        if (round.item != null) {
            ItemStack stack = round.item.func_77946_l();
            // If the inventory cannot take the stack, it is dropped at the player instead, then
            // the container is refreshed so the change shows.
            if (!player.field_71071_by.func_70441_a(stack)) {
                player.func_71019_a(stack, false);
            }
            player.field_71069_bz.func_75142_b();
        }
        chat(player, "Você acertou e ganhou: " + round.prizeText + "!");
    }

    private void chatMessage(EntityPlayerMP player, String raw) {
        // Messages from people outside the game are dropped without any reply.
        if (!isHost(player) && !players.contains(player.func_110124_au())) return;
        if (round == null || round.finished || !round.chatEnabled) {
            send(player, "M|O chat está desligado agora.");
            return;
        }
        // After the first correct guess only the host and staff may keep chatting until the next
        // round.
        if (!round.winners.isEmpty() && !chatBypass(player)) {
            send(player, "M|Alguém já acertou: o chat volta no próximo desenho.");
            return;
        }
        String text = Text.clean(raw, MAX_CHAT);
        if (!text.isEmpty()) broadcast("C|" + player.func_70005_c_() + "|" + text, false);
    }

    // ---- desenho ----

    private void onDrawing(String message) {
        // Once a round holds 6000 ops, further drawing is dropped without notice.
        if (round == null || round.finished || round.ops.size() >= MAX_OPS_PER_ROUND) return;
        String id, encoded;
        Matcher stroke = STROKE.matcher(message);
        Matcher fill = FILL.matcher(message);
        if (stroke.matches()) {
            // Brush sizes above 40 are refused although the pattern allows up to 99.
            if (Integer.parseInt(stroke.group(3)) > 40) return;
            id = stroke.group(1);
            // The message is rebuilt from the matched groups under an uppercase code instead of
            // being forwarded as received.
            encoded = "S|" + id + "|" + stroke.group(2) + "|" + stroke.group(3) + "|" + stroke.group(4)
                    + "|" + stroke.group(5);
        } else if (fill.matches()) {
            id = fill.group(1);
            encoded = "B|" + id + "|" + fill.group(2) + "|" + fill.group(3) + "," + fill.group(4);
        } else {
            return;
        }
        round.ops.add(new String[] { id, encoded });
        // The host is skipped since it produced the op itself.
        broadcast(encoded, true);
    }

    private void undo(String id) {
        if (round == null || round.finished) return;
        // Walks backward so removing an element does not shift the indexes still to be visited,
        // and removes every op with that id, not just the last.
        for (int i = round.ops.size() - 1; i >= 0; i--) {
            if (round.ops.get(i)[0].equals(id)) round.ops.remove(i);
        }
        broadcast("U|" + id, true);
    }

    private void clear() {
        if (round == null || round.finished) return;
        round.ops.clear();
        broadcast("K", true);
    }

    /**
     * Hints stop once anyone has guessed right.
     */
    private void revealLetter(EntityPlayerMP host) {
        if (round == null || round.finished) return;
        if (!round.winners.isEmpty()) {
            send(host, "M|Alguém já acertou: não dá mais para dar dica.");
            return;
        }
        int letters = Text.letterCount(round.word);
        // At most three reveals, and always at least one letter hidden: a 3-letter word allows 2,
        // a 1-letter word none.
        if (round.revealed.size() >= Math.min(MAX_REVEALS, letters - 1)) {
            send(host, "M|Não há mais letras para revelar.");
            return;
        }
        List<Integer> free = new ArrayList<Integer>();
        for (int i = 0; i < letters; i++) if (!round.revealed.contains(i)) free.add(i);
        // Picks a random index among the letters not yet shown.
        round.revealed.add(free.get(RANDOM.nextInt(free.size())));
        broadcast("N|" + Text.hint(round.word, round.revealed), true);
        send(host, "M|Dica " + round.revealed.size() + "/" + MAX_REVEALS + ": "
                + Text.hint(round.word, round.revealed));
    }

    // ---- acoes (do cliente) ----

    public void onAction(EntityPlayerMP player, String message) {
        // Field 0 names the action; the first four actions are open to any player, and the rest
        // require the host.
        List<String> f = Text.fields(message);
        String action = f.get(0);
        if ("join".equals(action)) { join(player); return; }
        if ("leave".equals(action)) { leave(player); return; }
        if ("guess".equals(action)) {
            // Guess and chat skip the action name plus one separator character (6 for guess, 5 for
            // chat) and take the rest raw, so the text may contain separators.
            guess(player, message.length() > 6 ? message.substring(6) : "");
            return;
        }
        if ("chat".equals(action)) {
            chatMessage(player, message.length() > 5 ? message.substring(5) : "");
            return;
        }
        // daqui para baixo e so para quem desenha
        if (!isHost(player)) return;
        // In staff mode the host must still hold the host permission level at the moment of each
        // action.
        if (!funMode && !canHost(player)) return;
        if ("s".equals(action) || "f".equals(action)) {
            onDrawing(message);
        } else if ("round".equals(action)) {
            startRound(player, f);
        } else if ("undo".equals(action)) {
            undo(Text.field(f, 1));
        } else if ("clear".equals(action)) {
            clear();
        } else if ("skip".equals(action)) {
            finishRound();
        } else if ("reveal".equals(action)) {
            revealLetter(player);
        } else if ("close".equals(action)) {
            close();
        }
    }

    // ---- tempo / ciclo ----

    public void tick() {
        // The round timer runs first, so a round ending this tick sends its result before any
        // closing below.
        if (round != null && !round.finished) {
            round.ticksLeft--;
            if (round.ticksLeft <= 0) finishRound();
        }
        // Only fun rooms can expire; expiry closes the room even in the middle of a round.
        if (isOpen() && isExpired()) {
            close();
            return;
        }
        // The empty-room timeout applies only to open fun rooms.
        if (!funMode || !isOpen()) return;
        closeIfEmpty();
    }

    private void closeIfEmpty() {
        // Any member or a running round stops the countdown and resets it.
        if (!players.isEmpty() || (round != null && !round.finished)) {
            emptySince = 0L;
            return;
        }
        long now = System.currentTimeMillis();
        // The first empty tick only records the time; the room closes once the configured seconds
        // have passed since then, for example 60 seconds after the last member left.
        if (emptySince == 0L) {
            emptySince = now;
        } else if (now - emptySince >= config().getFunEmptySeconds() * 1000L) {
            EntityPlayerMP host = findPlayer(hostId);
            if (host != null) {
                chat(host, "A sala \"" + roomName + "\" foi fechada por ficar vazia.");
            }
            close();
        }
    }

    // ---- eventos do jogador ----

    public void onLogin(EntityPlayerMP player) {
        // Late arrivals get the same invite in staff mode while a match is open.
        if (!funMode && isOpen() && !isHost(player)) invite(player);
    }

    public void onLogout(EntityPlayerMP player) {
        // The host leaving closes the whole game; anyone else is simply dropped and the count
        // refreshed.
        if (isHost(player)) {
            close();
        } else {
            players.remove(player.func_110124_au());
            if (isOpen()) sendCount();
        }
    }

    public IChatComponent statusLine() {
        if (!isOpen()) return new ChatComponentText(config().getPrefix() + "Nenhuma partida aberta.");
        // The player count excludes the host, and the round number counts every round started
        // since open.
        return new ChatComponentText(config().getPrefix() + "Partida de " + hostName + ": "
                + players.size() + " jogador(es), desenho " + roundNumber
                + (round != null && !round.finished ? " em andamento." : "."));
    }
}

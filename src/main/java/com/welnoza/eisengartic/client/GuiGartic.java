/*
 * Runs the drawing-guessing window: the left side shows the shared canvas image with, for the
 * host, a tool row and a colour and size row beneath it, and the right column shows prize, winners
 * and either a live feed or the round start form, plus text fields and buttons. Each
 * initialisation rebuilds every text field and button from the current ClientGartic flags (host,
 * round running, fun mode, chat), while static fields keep the tool, colour, size, toggles and
 * form text across reopenings. Host mouse input becomes strokes: a press opens an operation, drags
 * add points, and release or each tick flushes them through ClientGartic. Guesses, chat and host
 * commands leave as pipe-separated messages through ClientGartic.send.
 */
package com.welnoza.eisengartic.client;

import com.welnoza.eisengartic.util.Text;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

/**
 * The Gartic window: one panel with the drawing on the left and the round info,
 * feeds and controls on the right.
 */
public class GuiGartic extends GuiScreen {

    /**
     * Sixteen swatch colours; the first is the starting colour. The swatch row and its click test
     * both walk this array in the same order, so index i sits at canvasX + i * swatchStep().
     */
    private static final int[] COLORS = {
        0xFF1E1E1E, 0xFFFFFFFF, 0xFF9AA3B8, 0xFF5A6070, 0xFFE5484D, 0xFFFF8FA3,
        0xFFF5A524, 0xFFF5D76E, 0xFF8BC34A, 0xFF2E9E5B, 0xFF3E8EDE, 0xFF7FD1F5,
        0xFF9B6BDF, 0xFFE07BD8, 0xFF8B5A2B, 0xFFD9A873
    };

    /**
     * Brush widths in canvas pixels; the middle entry, 8, is the default. Both the size slots and
     * their click test use sizeX, so index 0 is the leftmost of five 16-pixel slots ending at the
     * canvas's right edge.
     */
    private static final int[] SIZES = { 2, 4, 8, 14, 22 };

    /**
     * Tool ids double as icon names: each tool button's label is "@" plus the id, and drawButtons
     * loads textures/gui/<id>.png and highlights the button whose id equals the current tool.
     */
    private static final String[] TOOLS = { "pen", "spray", "line", "rect", "ellipse", "bucket", "picker", "eraser" };
    /**
     * Matched to TOOLS by index, so both arrays must keep the same order and length.
     */
    private static final String[] TOOL_TIPS = {
        "Pincel", "Spray", "Linha reta", "Retângulo", "Elipse",
        "Balde de tinta (pinta uma área fechada)", "Conta-gotas (pega uma cor do desenho)", "Borracha"
    };

    private static final int OUTER = 6;
    private static final int PAD = 8;
    /**
     * The right column is subtracted in full from the screen width before the canvas scale is
     * chosen, so the column keeps its width and the canvas absorbs any shortage.
     */
    private static final int RIGHT_W = 172;
    private static final int HEADER = 20;
    private static final int HINT_H = 16;
    /**
     * Height reserved under the canvas for the host's two rows: tool buttons at offset 0 (20 high)
     * and colours and sizes at offset 24. Players reserve none.
     */
    private static final int TOOLBAR_H = 42;
    private static final int STATUS_H = 12;
    private static final int FIELD_H = 14;
    private static final int SEND_W = 44;

    /**
     * Static, so the chosen tool, colour and size carry over when the window is closed and
     * reopened as well as across relayout.
     */
    private static String tool = "pen";
    private static String lastDrawTool = "pen"; // remembered so the picker can go back
    private static int color = COLORS[0];
    private static int size = SIZES[2];
    /**
     * Giveaway toggle; startRound sends it as 1 only outside fun mode.
     */
    private static boolean useHand = false;
    private static boolean chatOn = true; // the host's "free chat" switch; survives window reopens

    // Start form fields survive GUI reopens.
    private static String formWord = "";
    private static String formPrize = "";
    private static String formCommands = "";
    private static String formWinners = "";
    private static String formSeconds = "";

    /** How many letters the host has revealed in the current round (max 3). */
    private static int revealsUsed = 0;
    /**
     * The reveal counter is kept locally: each click adds one, updateButtons disables the button
     * once the count reaches this limit, and onRoundStarted sets it back to 0.
     */
    private static final int MAX_REVEALS = 3;

    /**
     * Static and created lazily the first time drawCanvas runs, then refreshed only when the
     * canvas reports changes, so reopening the window reuses the same texture.
     */
    private static DynamicTexture texture;
    private static ResourceLocation textureLocation;

    /**
     * Source for the spray's angles and distances.
     */
    private final Random random = new Random();

    /** Window & body rectangles, computed by {@link #func_73866_w_()}. */
    private int panelX, panelY, panelW, panelH;
    /**
     * Canvas rectangle in GUI pixels; canvasPoint divides by canvasW and canvasH to map the mouse
     * back to image pixels.
     */
    private int canvasX, canvasY, canvasW, canvasH;
    /**
     * rightBottom is the lowest y the right column uses; the layout methods stack their rows
     * upward from it.
     */
    private int rightX, rightY, rightBottom;
    /**
     * Lowest y of the feed area. The layout methods set it just above the topmost control row they
     * placed, and drawRightColumn fills the space down to it.
     */
    private int feedBottom;

    /**
     * A field stays null whenever the current layout does not create it, and which ones exist
     * depends on host or player and on fun and chat modes, so code that can run under another
     * layout checks for null first.
     */
    private GuiTextField guessField;
    private GuiTextField chatField;
    private GuiTextField wordField;
    private GuiTextField prizeField;
    private GuiTextField commandField;
    private GuiTextField winnersField;
    private GuiTextField secondsField;
    /**
     * All text fields of the current layout in creation order; they receive clicks, ticks, drawing
     * and keystrokes from this list, and orderedFields sorts a copy for Tab.
     */
    private final List<GuiTextField> fields = new ArrayList<GuiTextField>();
    /**
     * Rebuilt together with the fields on each layout. A click goes to the first enabled button in
     * list order that contains the mouse.
     */
    private final List<Btn> buttons = new ArrayList<Btn>();

    /** Stroke currently being drawn (pen / eraser / spray). */
    private Canvas.Op current;
    /**
     * Last point sent, used for the pen's minimum-distance filter and for repeated spraying while
     * the mouse is held still.
     */
    private int lastX, lastY;

    /** Shape tools draw into the shared canvas on release; this preview marks the drag. */
    private boolean shapeDragging;
    /**
     * Drag endpoints in image pixels: point 1 is fixed at the press, point 2 follows the drag
     * until release.
     */
    private int shapeX1, shapeY1, shapeX2, shapeY2;

    /**
     * Empties the saved word so the start form is blank for the next round and resets the reveal
     * count; it touches only static state, so it works whether or not a window is open.
     */
    static void onRoundStarted() {
        formWord = "";
        revealsUsed = 0;
    }

    /**
     * A clickable rectangle with an action. The id is empty for buttons nothing looks up;
     * "reveal", "sendchat", "hand" and "chat" are checked by updateButtons and drawButtons to set
     * the enabled state or choose a custom drawing.
     */
    private static class Btn {
        final String id;
        final int x, y, w, h;
        final String label;
        final String tip;
        final Runnable action;
        boolean enabled = true;

        Btn(String id, int x, int y, int w, int h, String label, String tip, Runnable action) {
            this.id = id;
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
            this.label = label;
            this.tip = tip;
            this.action = action;
        }
    }

    /**
     * Rebuilds the whole layout from the current screen size and game flags. Every field object is
     * replaced, so the typed guess and chat text and the chat focus are captured first and
     * restored at the end.
     */
    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // The form must be saved before the field references are cleared; otherwise text typed
        // since the last save would be lost.
        saveForm();
        String keepGuess = guessField != null ? guessField.func_146179_b() : "";
        String keepChat = chatField != null ? chatField.func_146179_b() : "";
        boolean chatWasFocused = chatField != null && chatField.func_146206_l();

        // With every reference cleared, fields the new layout does not create stay null; a player
        // layout never makes wordField, for instance, so a later saveForm leaves formWord
        // untouched.
        secondsField = winnersField = commandField = prizeField = wordField = chatField = guessField = null;
        boolean host = ClientGartic.isHost;
        // The colour row sits 24 below the toolbar top in both the click handler and drawToolbar.
        // Change them together.
        int toolbar = host ? TOOLBAR_H : 0;

        // Fit the whole window inside the screen, scaling the canvas down on small resolutions.
        int availW = field_146294_l - 12 - 24 - RIGHT_W;
        // The subtractions mirror leftH below (outer margins, header, padding, hint row, two gaps,
        // toolbar, status line and bottom padding), so a canvas exactly availH tall fills the left
        // column to the screen edge.
        int availH = field_146295_m - 12 - HEADER - 8 - HINT_H - 4 - 4
                - toolbar - STATUS_H - 8;
        // The canvas keeps its 4:3 shape and is never enlarged past 480x360. Example: a host on a
        // 427x240 GUI gets availW 219 and availH 114, so scale = min(1, 0.456, 0.317) = 0.317,
        // which the host's floor below raises to 0.454: the canvas becomes 218x164.
        float scale = Math.min(1f, Math.min(availW / (float) Canvas.WIDTH,
                availH / (float) Canvas.HEIGHT));
        // Below 30 % the canvas would be too small to draw on. The host's canvas stays 218 wide,
        // so the 8 tools (176) and the undo and clear buttons (42) fit in its tool row. At that
        // floor the window may be larger than the screen; panelY stays at least 2, but panelX can
        // go negative.
        scale = Math.max(scale, host ? (TOOLS.length * 22 + 42) / (float) Canvas.WIDTH : 0.30f);
        // Rounding keeps roughly 4:3. At scale 1 the canvas is the full 480x360, panelW is 8 + 480
        // + 8 + 172 + 8 = 676 and a host's left column is 474 tall.
        canvasW = Math.round(Canvas.WIDTH * scale);
        canvasH = Math.round(Canvas.HEIGHT * scale);

        panelW = PAD + canvasW + PAD + RIGHT_W + PAD;
        int leftH = HEADER + PAD + HINT_H + 4 + canvasH + 4 + toolbar + STATUS_H + 8;
        // Minimum heights keep the right column's rows from overlapping the winners list: the
        // host's start form with prize and commands needs the most room, fun mode drops two of its
        // rows, and a player without chat has the fewest rows.
        int minH = host
                ? (ClientGartic.funMode ? 300 : 350)
                : (ClientGartic.chatEnabled ? 270 : 230);
        panelH = Math.max(leftH, minH);
        // Centred horizontally; vertical centring is clamped at 2 so the header stays on screen.
        panelX = (field_146294_l - panelW) / 2;
        panelY = Math.max(2, (field_146295_m - panelH) / 2);

        canvasX = panelX + PAD;
        canvasY = panelY + HEADER + PAD + HINT_H + 4;
        rightX = canvasX + canvasW + PAD;
        rightY = panelY + HEADER + PAD;
        rightBottom = panelY + panelH - PAD;

        fields.clear();
        buttons.clear();

        // The top of the lowest button row, one field height above the column bottom; each layout
        // stacks upward from here.
        int bottomY = rightBottom - FIELD_H - 2;
        if (host) {
            layoutHost(bottomY);
            layoutTools();
        } else {
            layoutPlayer(bottomY);
        }

        // If chat had focus and still exists it keeps it, otherwise the guess field takes focus. A
        // host has no guess field, so the host's chat field, when present, is focused.
        if (guessField != null) {
            guessField.func_146180_a(keepGuess);
            guessField.func_146195_b(!chatWasFocused || chatField == null);
        }
        if (chatField != null) {
            chatField.func_146180_a(keepChat);
            chatField.func_146195_b(chatWasFocused || guessField == null);
        }
        // Setting the enabled flags now means the first frame already greys out reveal and chat
        // send where needed.
        updateButtons();
    }

    /** Rebuild in place, keeping typed text; the word field is cleared while a round runs. */
    public void relayout() {
        // The word field must be emptied before rebuilding, because func_73866_w_ saves the form
        // first and would otherwise copy the old word back into formWord.
        if (ClientGartic.roundActive && wordField != null) wordField.func_146180_a("");
        func_73866_w_();
    }

    /**
     * Stacks upward from bottomY: the leave button, then the guess field with its send button 6
     * above it, then, with chat enabled, the chat row. Everything above is left to the feed.
     */
    private void layoutPlayer(int bottomY) {
        buttons.add(new Btn("", rightX, bottomY, RIGHT_W, 16,
                ClientGartic.funMode ? "Sair da sala" : "Sair da partida", "",
                new Runnable() {
                    public void run() {
                        ClientGartic.leave();
                    }
                }));
        int guessY = bottomY - 6 - FIELD_H;
        // The field is 48 narrower than the column to leave room for the 44-wide send button; its
        // length limit of 40 matches the limit sendGuess passes to Text.clean.
        guessField = field(rightX, guessY, RIGHT_W - 48, 40, "");
        buttons.add(new Btn("", rightX + RIGHT_W - SEND_W, guessY - 2,
                SEND_W, 18, "Chutar", "", new Runnable() {
                    public void run() {
                        sendGuess();
                    }
                }));
        feedBottom = guessY - 6;
        if (ClientGartic.chatEnabled) feedBottom = layoutChat(feedBottom - FIELD_H - 2);
    }

    /** The chat row (field plus "Falar" button); returns the new bottom of the feed above it. */
    private int layoutChat(int y) {
        // The length limit of 80 matches the limit sendChat passes to Text.clean.
        chatField = field(rightX, y, RIGHT_W - 48, 80, "");
        buttons.add(new Btn("sendchat", rightX + RIGHT_W - SEND_W, y - 2,
                SEND_W, 18, "Falar", "", new Runnable() {
                    public void run() {
                        sendChat();
                    }
                }));
        return y - 6;
    }

    /**
     * Builds the host's right column bottom-up. The close and end buttons sit at the bottom.
     * During a round, only the reveal and skip row and the optional chat row follow, leaving the
     * rest to the live feed. Between rounds, the start button, the optional toggles and the form
     * fields are stacked above them, each field row 28 high so its label fits above the field.
     */
    private void layoutHost(int bottomY) {
        boolean fun = ClientGartic.funMode;
        // Two buttons side by side with a 4-pixel gap: (172 - 4) / 2 = 84 each.
        int half = (RIGHT_W - 4) / 2;
        buttons.add(new Btn("", rightX, bottomY, half, 16, "Fechar janela",
                "O jogo continua; " + (fun ? "/garticfun" : "/gartic") + " reabre a janela.", new Runnable() {
                    public void run() {
                        // Showing no screen leaves the window while the game goes on, as the
                        // tooltip says.
                        field_146297_k.func_147108_a(null);
                    }
                }));
        buttons.add(new Btn("", rightX + half + 4, bottomY, half, 16,
                fun ? "Fechar sala" : "Encerrar partida", "Fecha para todos", new Runnable() {
                    public void run() {
                        ClientGartic.send("close");
                    }
                }));

        int y = bottomY - 4;
        if (ClientGartic.roundActive) {
            y -= 16;
            buttons.add(new Btn("reveal", rightX, y, half, 16, "Revelar letra",
                    "Mostra uma letra aleatória da palavra para os jogadores (até 3, só enquanto ninguém acertou)",
                    new Runnable() {
                        public void run() {
                            // The counter rises here, before any reply, so the label and the limit
                            // update on the same click.
                            revealsUsed++;
                            ClientGartic.send("reveal");
                        }
                    }));
            buttons.add(new Btn("", rightX + half + 4, y, half, 16, "Pular desenho",
                    "Encerra o desenho e mostra a palavra", new Runnable() {
                        public void run() {
                            ClientGartic.send("skip");
                        }
                    }));
            feedBottom = y - 6;
            if (ClientGartic.chatEnabled) feedBottom = layoutChat(y - 6 - FIELD_H - 2);
            return;
        }

        y -= 16;
        buttons.add(new Btn("", rightX, y, RIGHT_W, 16, "§lComeçar desenho", "",
                new Runnable() {
                    public void run() {
                        startRound();
                    }
                }));
        // The free-chat toggle only shows where chat is allowed.
        if (ClientGartic.chatAllowed) {
            y -= 20;
            buttons.add(new Btn("chat", rightX, y, RIGHT_W, 16, "",
                    "Chat livre na janela: jogadores falam até alguém acertar; você e os ops falam sempre",
                    new Runnable() {
                        public void run() {
                            chatOn = !chatOn;
                        }
                    }));
        }
        // The giveaway copies the item in the host's hand to every winner; fun mode
        // has no prizes, so it has no giveaway either.
        if (!fun) {
            y -= 20;
            buttons.add(new Btn("hand", rightX, y, RIGHT_W - 22, 16, "",
                    "Dá uma cópia do item que você está segurando a cada vencedor", new Runnable() {
                        public void run() {
                            useHand = !useHand;
                        }
                    }));
        }

        // Winners and seconds share one row, 70 pixels apart. In fun mode the prize and commands
        // rows are skipped, so the word field sits directly above this row.
        y -= 28;
        // The limits 3, 3, 300, 40 and 30 match the limits startRound passes to Text.clean for the
        // same values.
        winnersField = field(rightX, y + 10, 50, 3, formWinners);
        secondsField = field(rightX + 70, y + 10, 50, 3, formSeconds);
        if (!fun) {
            y -= 28;
            commandField = field(rightX, y + 10, RIGHT_W, 300, formCommands);
            y -= 28;
            prizeField = field(rightX, y + 10, RIGHT_W, 40, formPrize);
        }
        y -= 28;
        wordField = field(rightX, y + 10, RIGHT_W, 30, formWord);
    }

    /**
     * Tool buttons run left to right every 22 pixels from the canvas's left edge; clear sits at
     * the right edge and undo 22 to its left. At the host's minimum canvas width of 218, the eight
     * tools take 176 and the two action buttons 42, exactly filling the row.
     */
    private void layoutTools() {
        int toolY = canvasY + canvasH + 4;
        for (int i = 0; i < TOOLS.length; i++) {
            final String id = TOOLS[i];
            buttons.add(new Btn("", canvasX + i * 22, toolY, 20, 20, "@" + id, TOOL_TIPS[i],
                    new Runnable() {
                        public void run() {
                            tool = id;
                            // Bucket and picker act once per click, so they are not remembered;
                            // after a pick, pressCanvas returns to the last drawing tool.
                            if (!id.equals("bucket") && !id.equals("picker")) lastDrawTool = id;
                        }
                    }));
        }
        buttons.add(new Btn("", canvasX + canvasW - 20, toolY, 20, 20, "@clear", "Limpar a tela",
                new Runnable() {
                    public void run() {
                        ClientGartic.hostClear();
                    }
                }));
        buttons.add(new Btn("", canvasX + canvasW - 42, toolY, 20, 20, "@undo",
                "Desfazer (Ctrl+Z)", new Runnable() {
                    public void run() {
                        ClientGartic.hostUndo();
                    }
                }));
    }

    /**
     * The GuiTextField is inset 3 pixels on each side and made 10 high with its own background
     * off, because drawFieldBox draws a 14-high box around it. The new field is also appended to
     * fields.
     */
    private GuiTextField field(int x, int y, int w, int max, String text) {
        GuiTextField field = new GuiTextField(field_146289_q, x + 3, y + 3, w - 6, 10);
        field.func_146185_a(false);
        field.func_146203_f(max);
        field.func_146180_a(text);
        fields.add(field);
        return field;
    }

    /**
     * Copies the text of each existing form field into the static form strings; a field that does
     * not exist leaves its saved string unchanged.
     */
    private void saveForm() {
        if (wordField != null) formWord = wordField.func_146179_b();
        if (prizeField != null) formPrize = prizeField.func_146179_b();
        if (commandField != null) formCommands = commandField.func_146179_b();
        if (winnersField != null) formWinners = winnersField.func_146179_b();
        if (secondsField != null) formSeconds = secondsField.func_146179_b();
    }

    /**
     * Runs after every button action and every tick. Reveal needs a running round, no winner yet
     * and fewer than three reveals; the chat send button follows ClientGartic.canChat.
     */
    private void updateButtons() {
        for (Btn btn : buttons) {
            if (btn.id.equals("reveal")) {
                btn.enabled = ClientGartic.roundActive && ClientGartic.winners.isEmpty()
                        && revealsUsed < MAX_REVEALS;
            } else if (btn.id.equals("sendchat")) {
                btn.enabled = ClientGartic.canChat();
            }
        }
    }

    /**
     * The field is emptied even when the cleaned guess is empty, and in that case nothing is sent.
     */
    private void sendGuess() {
        String guess = Text.clean(guessField.func_146179_b(), 40);
        guessField.func_146180_a("");
        if (!guess.isEmpty()) ClientGartic.send("guess|" + guess);
    }

    private void sendChat() {
        // While chat is closed, the typed text stays in the field and only the status line
        // explains why.
        if (!ClientGartic.canChat()) {
            ClientGartic.setStatus(ClientGartic.roundActive
                    ? "Alguém já acertou: o chat volta no próximo desenho."
                    : "O chat abre quando o desenho começar.", ClientGartic.COLOR_WARN);
            return;
        }
        String message = Text.clean(chatField.func_146179_b(), 80);
        chatField.func_146180_a("");
        if (!message.isEmpty()) ClientGartic.send("chat|" + message);
    }

    /**
     * Saves the form first so the message carries what is typed now. The message is "round"
     * followed by seven pipe-separated values: word, prize, commands, hand flag, winners, seconds
     * and chat flag. Fun mode sends prize and commands empty and the hand flag as 0, and the chat
     * flag is 1 only when chat is both allowed and switched on.
     */
    private void startRound() {
        saveForm();
        // A word that cleans to nothing stops the start with a warning, and no message is sent.
        if (Text.clean(formWord, 30).isEmpty()) {
            ClientGartic.setStatus("Escreva a palavra do desenho.", ClientGartic.COLOR_WARN);
            return;
        }
        boolean fun = ClientGartic.funMode;
        ClientGartic.send("round|"
                + Text.clean(formWord, 30) + "|"
                + (fun ? "" : Text.clean(formPrize, 40)) + "|"
                + (fun ? "" : Text.clean(formCommands, 300)) + "|"
                + ((!fun && useHand) ? 1 : 0) + "|"
                + Text.clean(formWinners, 3) + "|"
                + Text.clean(formSeconds, 3) + "|"
                + ((ClientGartic.chatAllowed && chatOn) ? 1 : 0));
    }

    // ---- Canvas drawing ----------------------------------------------------

    private boolean canDraw() {
        // Drawing is limited to the host while a round runs; the press, drag, release and tick
        // paths all check this.
        return ClientGartic.isHost && ClientGartic.roundActive;
    }

    /** Mouse position in canvas space, clamped to the image. */
    private int[] canvasPoint() {
        // Mouse event coordinates are window pixels with y counted from the bottom, so they are
        // scaled to GUI units and y is flipped.
        float mx = Mouse.getEventX() * field_146294_l / (float) field_146297_k.field_71443_c;
        float my = field_146295_m - Mouse.getEventY() * field_146295_m / (float) field_146297_k.field_71440_d - 1;
        // With canvasW 240 (scale 0.5), a point 100 GUI pixels right of canvasX maps to 100 * 480
        // / 240 = 200 in the image. The clamp keeps drags outside the canvas on its nearest edge.
        int x = (int) ((mx - canvasX) * Canvas.WIDTH / canvasW);
        int y = (int) ((my - canvasY) * Canvas.HEIGHT / canvasH);
        return new int[] { Math.max(0, Math.min(Canvas.WIDTH - 1, x)),
                           Math.max(0, Math.min(Canvas.HEIGHT - 1, y)) };
    }

    /** Spray scatters random dots in a circle around the point, keeping those inside the image. */
    private List<int[]> sprayDots(int x, int y) {
        List<int[]> dots = new ArrayList<int[]>();
        int spread = size + 4;
        for (int i = 0; i < 4 + size / 3; i++) {
            double angle = random.nextDouble() * Math.PI * 2;
            // The square root spreads dots evenly over the disc rather than bunching them at the
            // centre. With size 8 the spread is 12 and each call scatters 4 + 8/3 = 6 dots.
            double distance = Math.sqrt(random.nextDouble()) * spread;
            int dotX = (int) Math.round(x + Math.cos(angle) * distance);
            int dotY = (int) Math.round(y + Math.sin(angle) * distance);
            // Dots falling outside the image are dropped, so a spray near an edge can send fewer
            // dots or an empty list.
            if (dotX >= 0 && dotX < Canvas.WIDTH && dotY >= 0 && dotY < Canvas.HEIGHT) dots.add(new int[] { dotX, dotY });
        }
        return dots;
    }

    /**
     * Starts the current tool's action at the pressed image point. Bucket sends one fill; picker
     * takes the pixel colour and switches back to a drawing tool; shape tools only start a local
     * drag; spray, pen and eraser open a new stroke with a fresh op id and send their first
     * points.
     */
    private void pressCanvas() {
        int[] p = canvasPoint();
        if (tool.equals("bucket")) {
            ClientGartic.hostFill(color, p[0], p[1]);
        } else if (tool.equals("picker")) {
            color = ClientGartic.canvas.getPixel(p[0], p[1]);
            // An eraser stroke ignores the colour, so after a pick made while the eraser was the
            // last drawing tool, the tool becomes the pen.
            tool = lastDrawTool.equals("eraser") ? "pen" : lastDrawTool;
        } else if (tool.equals("line") || tool.equals("rect") || tool.equals("ellipse")) {
            shapeDragging = true;
            shapeX1 = shapeX2 = p[0];
            shapeY1 = shapeY2 = p[1];
        } else if (tool.equals("spray")) {
            // Spray strokes are kind 's' with a third of the brush size as width, but at least 2:
            // size 8 gives 2, size 22 gives 7.
            current = ClientGartic.canvas.getOrCreateStroke(ClientGartic.newOpId(), color, Math.max(2, size / 3), 's');
            ClientGartic.hostPoints(current, sprayDots(p[0], p[1]));
            lastX = p[0];
            lastY = p[1];
        } else {
            // The eraser is an ordinary pen stroke in the canvas background colour. It is not a
            // removal of pixels.
            int paint = tool.equals("eraser") ? Canvas.BACKGROUND : color;
            current = ClientGartic.canvas.getOrCreateStroke(ClientGartic.newOpId(), paint, size, 'p');
            List<int[]> first = new ArrayList<int[]>();
            first.add(p);
            ClientGartic.hostPoints(current, first);
            lastX = p[0];
            lastY = p[1];
        }
    }

    /**
     * A shape drag only moves the local end point and sends nothing until release. Spray sends a
     * new scatter on every drag event. Pen and eraser send one point once it has moved far enough.
     */
    private void dragCanvas() {
        int[] p = canvasPoint();
        if (shapeDragging) {
            shapeX2 = p[0];
            shapeY2 = p[1];
            return;
        }
        if (current == null) return;
        if (current.kind == 's') {
            ClientGartic.hostPoints(current, sprayDots(p[0], p[1]));
            lastX = p[0];
            lastY = p[1];
            return;
        }
        // Skip points closer than 2 pixels to the last one sent.
        int dx = p[0] - lastX, dy = p[1] - lastY;
        // A move of (1, 1) gives 2, below 4, and is dropped; a move of (2, 0) gives exactly 4 and
        // is sent.
        if (dx * dx + dy * dy < 4) return;
        List<int[]> next = new ArrayList<int[]>();
        next.add(p);
        ClientGartic.hostPoints(current, next);
        lastX = p[0];
        lastY = p[1];
    }

    /**
     * A finished shape becomes one 'p' stroke in the current colour and size under a new op id.
     * Clearing current makes later drag events do nothing until the next press, and flush sends
     * whatever is still queued.
     */
    private void releaseCanvas() {
        if (shapeDragging) {
            shapeDragging = false;
            // A finished shape is sent as a single stroke.
            Canvas.Op op = ClientGartic.canvas.getOrCreateStroke(ClientGartic.newOpId(), color, size, 'p');
            ClientGartic.hostPoints(op, shapePoints(tool, shapeX1, shapeY1, shapeX2, shapeY2));
        }
        current = null;
        ClientGartic.flush();
    }

    /** The polyline a shape is drawn as. */
    private static List<int[]> shapePoints(String kind, int x1, int y1, int x2, int y2) {
        // A line is 2 points; a rectangle is 5 with the first corner repeated to close it; an
        // ellipse is 49 points around the drag's bounding box, with k = 0 and k = 48 landing on
        // the same point. Dragging from (10, 20) to (30, 60) gives centre (20, 40), radii 10 and
        // 20 and first point (30, 40). The preview uses the same list, so it matches the stroke
        // that is sent.
        List<int[]> points = new ArrayList<int[]>();
        if (kind.equals("line")) {
            points.add(new int[] { x1, y1 });
            points.add(new int[] { x2, y2 });
        } else if (kind.equals("rect")) {
            int[][] corners = { { x1, y1 }, { x2, y1 }, { x2, y2 }, { x1, y2 }, { x1, y1 } };
            for (int[] corner : corners) points.add(corner);
        } else {
            double cx = (x1 + x2) / 2.0, cy = (y1 + y2) / 2.0;
            double rx = Math.abs(x2 - x1) / 2.0, ry = Math.abs(y2 - y1) / 2.0;
            for (int k = 0; k <= 48; k++) {
                double angle = k / 48.0 * Math.PI * 2;
                points.add(new int[] { (int) Math.round(cx + Math.cos(angle) * rx),
                                       (int) Math.round(cy + Math.sin(angle) * ry) });
            }
        }
        return points;
    }

    // ---- Input -------------------------------------------------------------

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        // Text fields see every click first, so clicking one focuses it and clicking elsewhere
        // unfocuses it.
        super.func_73864_a(mouseX, mouseY, button);
        for (GuiTextField field : fields) field.func_146192_a(mouseX, mouseY, button);
        if (button != 0) return;

        // A press on the canvas is handled first and ends the click; the tool row starts 4 below
        // the canvas, so no button overlaps it.
        if (canDraw() && GarticTheme.inside(mouseX, mouseY, canvasX, canvasY, canvasW, canvasH)) {
            pressCanvas();
            return;
        }
        for (Btn btn : buttons) {
            if (btn.enabled && GarticTheme.inside(mouseX, mouseY, btn.x, btn.y, btn.w, btn.h)) {
                // The action runs after the click sound, and updateButtons runs right after, so
                // the reveal button greys out on the click that uses the third reveal.
                field_146297_k.func_147118_V().func_147682_a(
                        PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
                btn.action.run();
                updateButtons();
                return;
            }
        }
        if (ClientGartic.isHost) {
            // This must equal drawToolbar's colorsY, 24 below the tool row; the two are computed
            // separately.
            int colorsY = canvasY + canvasH + 4 + 24;
            int step = swatchStep();
            for (int i = 0; i < COLORS.length; i++) {
                // The hit box is step - 1 wide, like the drawn swatch, so the 1-pixel gap between
                // swatches selects nothing.
                if (GarticTheme.inside(mouseX, mouseY, canvasX + i * step, colorsY, step - 1, 12)) {
                    color = COLORS[i];
                    // Picking a colour while erasing or using the picker switches to the pen,
                    // since neither of those tools paints with the chosen colour.
                    if (tool.equals("eraser") || tool.equals("picker")) tool = "pen";
                    return;
                }
            }
            for (int i = 0; i < SIZES.length; i++) {
                if (GarticTheme.inside(mouseX, mouseY, sizeX(i), colorsY - 1, 14, 14)) {
                    size = SIZES[i];
                    return;
                }
            }
        }
    }

    /**
     * The width left beside the five 16-pixel size slots and a 24-pixel margin is split among the
     * 16 swatches and clamped to 7..13. canvasW 480 gives (480 - 80 - 24) / 16 = 23, capped at 13;
     * canvasW 218 gives 114 / 16 = 7.
     */
    private int swatchStep() {
        // 16 colours must stay clickable even on a compressed toolbar.
        return Math.max(7, Math.min(13, (canvasW - SIZES.length * 16 - 24) / COLORS.length));
    }

    /**
     * Index 0 lands at canvasX + canvasW - 80 and index 4 at canvasX + canvasW - 16; each slot is
     * 14 wide, leaving 2-pixel gaps.
     */
    private int sizeX(int index) {
        return canvasX + canvasW - (SIZES.length - index) * 16;
    }

    /**
     * Only left-button drags reach the canvas, and only while drawing is allowed.
     */
    @Override
    protected void func_146273_a(int mouseX, int mouseY, int button, long timeSinceClick) {
        super.func_146273_a(mouseX, mouseY, button, timeSinceClick);
        if (button == 0 && canDraw()) dragCanvas();
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int button) {
        super.func_146286_b(mouseX, mouseY, button);
        // If drawing is no longer allowed when the button comes up, for example because the round
        // ended mid-stroke, the stroke state is dropped without sending the shape or flushing.
        if (button == 0 && (current != null || shapeDragging)) {
            if (canDraw()) {
                releaseCanvas();
            } else {
                current = null;
                shapeDragging = false;
            }
        }
    }

    @Override
    protected void func_73869_a(char character, int key) {
        // Escape goes to the base screen handling; every other key is handled below and does not
        // reach super.
        if (key == Keyboard.KEY_ESCAPE) {
            super.func_73869_a(character, key);
            return;
        }
        // Ctrl+Z is checked before text editing, so it never types a 'z' into a field.
        if (func_146271_m() && key == Keyboard.KEY_Z) {
            ClientGartic.hostUndo();
            return;
        }
        // Enter acts on the focused field: chat wins over guess, and the host starts a round from
        // Enter in any focused field whenever the start form exists.
        if (key == Keyboard.KEY_RETURN) {
            if (chatField != null && chatField.func_146206_l()) sendChat();
            else if (guessField != null && guessField.func_146206_l()) sendGuess();
            else if (ClientGartic.isHost && wordField != null && anyFocused()) startRound();
            return;
        }
        // Tab moves focus to the next field in screen order, wrapping from the last to the first;
        // all fields are unfocused first, so only one remains focused.
        if (key == Keyboard.KEY_TAB && fields.size() > 1) {
            List<GuiTextField> ordered = orderedFields();
            int at = 0;
            for (int i = 0; i < ordered.size(); i++) {
                if (ordered.get(i).func_146206_l()) at = i;
                ordered.get(i).func_146195_b(false);
            }
            ordered.get((at + 1) % ordered.size()).func_146195_b(true);
            return;
        }
        // A keystroke goes to the first focused field only.
        for (GuiTextField field : fields) {
            if (field.func_146206_l()) {
                field.func_146201_a(character, key);
                return;
            }
        }
    }

    private boolean anyFocused() {
        for (GuiTextField field : fields) if (field.func_146206_l()) return true;
        return false;
    }

    /**
     * A copy sorted by y and then by x, so Tab moves top to bottom and left to right, for example
     * from winners to seconds on the same row.
     */
    private List<GuiTextField> orderedFields() {
        List<GuiTextField> ordered = new ArrayList<GuiTextField>(fields);
        Collections.sort(ordered, new Comparator<GuiTextField>() {
            public int compare(GuiTextField a, GuiTextField b) {
                return a.field_146210_g != b.field_146210_g ? a.field_146210_g - b.field_146210_g
                        : a.field_146209_f - b.field_146209_f;
            }
        });
        return ordered;
    }

    /**
     * Each tick updates the fields' cursors, refreshes the button states, keeps spraying while the
     * button is held, flushes the host's queued points, and closes the window once the client is
     * no longer in a game.
     */
    @Override
    public void func_73876_c() {
        for (GuiTextField field : fields) field.func_146178_a();
        updateButtons();

        // Spray keeps spraying while the button is held.
        if (current != null && current.kind == 's' && canDraw() && Mouse.isButtonDown(0)) {
            // The spray repeats at the last point even without mouse movement, so holding still
            // keeps adding dots there.
            ClientGartic.hostPoints(current, sprayDots(lastX, lastY));
        }
        if (canDraw()) ClientGartic.flush();
        if (!ClientGartic.inGame) field_146297_k.func_147108_a(null);
    }

    /**
     * Stops key repeat and saves the form. A stroke in progress is dropped after flushing what was
     * already queued; an unfinished shape is not sent.
     */
    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
        saveForm();
        if (current != null || shapeDragging) {
            current = null;
            shapeDragging = false;
            ClientGartic.flush();
        }
    }

    /**
     * Returning false keeps the game running behind the window.
     */
    @Override
    public boolean func_73868_f() {
        return false;
    }

    // ---- Rendering ---------------------------------------------------------

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // One screen-wide shade; the panel sits on it like a sheet on a desk.
        func_73734_a(0, 0, field_146294_l, field_146295_m, GarticTheme.DIM_BACKDROP);
        // Drawn back to front: backdrop and panel, header with timer, hint, canvas, shape preview,
        // host toolbar, status line, right column, buttons, field boxes and fields, placeholders,
        // and last the tooltip so it covers everything else.
        GarticTheme.panel(panelX, panelY, panelW, panelH);

        // Header
        func_73734_a(panelX + 1, panelY + 1, panelX + panelW - 1,
                panelY + HEADER, GarticTheme.PANEL_HEADER_BG);
        func_73731_b(field_146289_q, "§lGartic §r§7· " + ClientGartic.roundLabel,
                panelX + 8, panelY + 6, GarticTheme.ACCENT);
        if (ClientGartic.roundActive) {
            int left = ClientGartic.secondsLeft();
            // 75 seconds left shows as "1:15"; the timer turns red at 10 seconds or fewer.
            String timer = String.format("%d:%02d", left / 60, left % 60);
            func_73731_b(field_146289_q, "§l" + timer,
                    panelX + panelW - 8 - field_146289_q.func_78256_a("§l" + timer),
                    panelY + 6, left <= 10 ? 0xFFE5484D : GarticTheme.ACCENT);
        }

        drawHint();
        drawCanvas();
        if (shapeDragging) drawShapePreview();
        if (ClientGartic.isHost) drawToolbar(mouseX, mouseY);

        // The status line sits 2 below the toolbar space, or directly under the canvas for
        // players, and is cut to the canvas width.
        int statusY = canvasY + canvasH + 4 + (ClientGartic.isHost ? TOOLBAR_H : 0) + 2;
        func_73731_b(field_146289_q,
                field_146289_q.func_78269_a(ClientGartic.status, canvasW),
                canvasX, statusY, ClientGartic.statusColor);

        drawRightColumn();
        Btn hovered = drawButtons(mouseX, mouseY);

        // Each box is drawn before its field so the text lands on top.
        for (GuiTextField field : fields) {
            drawFieldBox(field);
            field.func_146194_f();
        }
        // Placeholders only while the field is empty and unfocused.
        drawPlaceholder(guessField, "Seu palpite...");
        drawPlaceholder(chatField, ClientGartic.canChat() ? "Conversar..."
                : (ClientGartic.roundActive ? "Chat fechado: alguém acertou" : "Chat abre no próximo desenho"));

        if (hovered != null && !hovered.tip.isEmpty()) {
            List<String> tip = new ArrayList<String>();
            tip.add(hovered.tip);
            drawHoveringText(tip, mouseX, mouseY, field_146289_q);
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * The placeholder sits at the field's text position, cut to the field's width.
     */
    private void drawPlaceholder(GuiTextField field, String text) {
        if (field != null && field.func_146179_b().isEmpty() && !field.func_146206_l()) {
            func_73731_b(field_146289_q, field_146289_q.func_78269_a(text, field.field_146218_h),
                    field.field_146209_f, field.field_146210_g, GarticTheme.TEXT_MUTED);
        }
    }

    /**
     * Centres the hint above the canvas at 1.5 times size when that still fits the canvas width,
     * otherwise at normal size. A hint 150 wide on a 218-wide canvas would be 225 when scaled, so
     * it is drawn at 1x.
     */
    private void drawHint() {
        String hint = ClientGartic.hint;
        if (hint.isEmpty()) return;
        float scale = field_146289_q.func_78256_a(hint) * 1.5f <= canvasW ? 1.5f : 1f;
        GL11.glPushMatrix();
        GL11.glTranslatef(canvasX + canvasW / 2f,
                panelY + HEADER + PAD + 2, 0);
        GL11.glScalef(scale, scale, 1f);
        // After translating to the canvas centre, the text starts at minus half its width, so
        // scaling happens around the centre.
        func_73731_b(field_146289_q, hint, -field_146289_q.func_78256_a(hint) / 2, 0, GarticTheme.TEXT_BODY);
        GL11.glPopMatrix();
    }

    /**
     * On first use the texture is created and registered, and takeDirty is called only to clear
     * the change flag, since a full upload follows. Later frames upload only when takeDirty
     * reports a change.
     */
    private void drawCanvas() {
        if (texture == null) {
            texture = new DynamicTexture(Canvas.WIDTH, Canvas.HEIGHT);
            textureLocation = field_146297_k.func_110434_K().func_110578_a("eisengartic_canvas", texture);
            ClientGartic.canvas.takeDirty();
            upload();
        } else if (ClientGartic.canvas.takeDirty()) {
            upload();
        }
        GarticTheme.border(canvasX - 1, canvasY - 1, canvasW + 2, canvasH + 2, 0xFF3A4050);

        // The full-resolution image, stretched to the canvas area.
        GL11.glColor4f(1, 1, 1, 1);
        field_146297_k.func_110434_K().func_110577_a(textureLocation);
        Tessellator t = Tessellator.field_78398_a;
        // The quad covers the canvas rectangle with texture coordinates 0 to 1, so the whole image
        // is stretched to the scaled size.
        t.func_78382_b();
        t.func_78374_a(canvasX, canvasY + canvasH, field_73735_i, 0, 1);
        t.func_78374_a(canvasX + canvasW, canvasY + canvasH, field_73735_i, 1, 1);
        t.func_78374_a(canvasX + canvasW, canvasY, field_73735_i, 1, 0);
        t.func_78374_a(canvasX, canvasY, field_73735_i, 0, 0);
        t.func_78381_a();
    }

    /**
     * The pixel array is copied whole into the texture's buffer, so its length must not exceed
     * WIDTH x HEIGHT.
     */
    private static void upload() {
        int[] pixels = ClientGartic.canvas.getPixels();
        System.arraycopy(pixels, 0, texture.func_110565_c(), 0, pixels.length);
        texture.func_110564_a();
    }

    /** Draw the outline of the shape being dragged as a preview. */
    private void drawShapePreview() {
        // sx and sy are GUI pixels per image pixel.
        float sx = canvasW / (float) Canvas.WIDTH;
        float sy = canvasH / (float) Canvas.HEIGHT;
        List<int[]> points = shapePoints(tool, shapeX1, shapeY1, shapeX2, shapeY2);

        GL11.glDisable(GL11.GL_TEXTURE_2D);
        GL11.glEnable(GL11.GL_BLEND);
        // GL line widths are in window pixels, so the brush size is converted from image pixels by
        // sx and then from GUI to window pixels. Size 8 with sx 0.5 at a GUI scale of 2 gives a
        // width of 8.
        GL11.glLineWidth(Math.max(1f, size * sx * (field_146297_k.field_71443_c / (float) field_146294_l)));
        GL11.glColor4f(((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f,
                (color & 0xFF) / 255f, 0.8f);
        GL11.glBegin(GL11.GL_LINE_STRIP);
        // Adding 0.5 puts each vertex at the centre of its image pixel.
        for (int[] p : points) GL11.glVertex2f(canvasX + (p[0] + 0.5f) * sx, canvasY + (p[1] + 0.5f) * sy);
        GL11.glEnd();
        // Line width, colour and texturing are restored so later drawing is unaffected.
        GL11.glLineWidth(1f);
        GL11.glColor4f(1, 1, 1, 1);
        GL11.glEnable(GL11.GL_TEXTURE_2D);
    }

    /**
     * Swatches get a white border for the selected colour unless the eraser is active; a larger
     * current-colour box follows them, then the five size slots with a dot showing each width.
     */
    private void drawToolbar(int mouseX, int mouseY) {
        int colorsY = canvasY + canvasH + 4 + 24;
        int step = swatchStep();
        for (int i = 0; i < COLORS.length; i++) {
            int x = canvasX + i * step;
            func_73734_a(x, colorsY, x + step - 1, colorsY + 12, COLORS[i]);
            GarticTheme.border(x, colorsY, step - 1, 12,
                    COLORS[i] == color && !tool.equals("eraser") ? 0xFFFFFFFF : 0x88000000);
        }
        // The current colour, then the size selectors.
        int currentX = canvasX + COLORS.length * step + 4;
        func_73734_a(currentX, colorsY - 1, currentX + 14, colorsY + 13, color);
        GarticTheme.border(currentX, colorsY - 1, 14, 14, GarticTheme.ACCENT);

        for (int i = 0; i < SIZES.length; i++) {
            int x = sizeX(i);
            boolean hover = GarticTheme.inside(mouseX, mouseY, x, colorsY - 1, 14, 14);
            GarticTheme.slot(x, colorsY - 1, 14, 14, hover, SIZES[i] == size);
            // Dot radius per size: 2 gives 1, 4 gives 2, 8 gives 3, 14 gives 4, and 22 would give
            // 6 but is capped at 5.
            int r = Math.max(1, Math.min(5, SIZES[i] / 4 + 1));
            for (int dy = -r; dy <= r; dy++) {
                // Each row of the dot is a horizontal bar whose half-width comes from the circle
                // equation; a row with half-width 0 gets 1 pixel so the top and bottom still show.
                int half = (int) Math.round(Math.sqrt(r * r - dy * dy));
                func_73734_a(x + 7 - half, colorsY + 6 + dy, x + 7 + half + (half == 0 ? 1 : 0),
                        colorsY + 7 + dy, GarticTheme.TEXT_SOFT);
            }
        }
    }

    /**
     * Returns the last hovered button for the tooltip. Buttons labelled with "@" draw their icon
     * and are highlighted when their id equals the current tool, so clear and undo, which match no
     * tool id, are never highlighted.
     */
    private Btn drawButtons(int mouseX, int mouseY) {
        Btn hovered = null;
        for (Btn btn : buttons) {
            boolean hover = GarticTheme.inside(mouseX, mouseY, btn.x, btn.y, btn.w, btn.h);
            if (hover) hovered = btn;
            if (btn.label.startsWith("@")) {
                String id = btn.label.substring(1);
                GarticTheme.slot(btn.x, btn.y, btn.w, btn.h, hover, id.equals(tool));
                GL11.glColor4f(1, 1, 1, 1);
                GL11.glEnable(GL11.GL_BLEND);
                field_146297_k.func_110434_K().func_110577_a(
                        new ResourceLocation("eisengartic", "textures/gui/" + id + ".png"));
                func_146110_a(btn.x + 2, btn.y + 2, 0, 0, 16, 16, 16, 16);
            } else if (btn.id.equals("hand")) {
                drawHandToggle(btn, hover);
            } else if (btn.id.equals("chat")) {
                drawToggle(btn, hover, chatOn, "Chat livre neste desenho");
            } else {
                String label = btn.label;
                // The reveal button shows its usage, for example "(2/3)".
                if (btn.id.equals("reveal")) label += " (" + Math.min(revealsUsed, MAX_REVEALS) + "/" + MAX_REVEALS + ")";
                GarticTheme.slot(btn.x, btn.y, btn.w, btn.h, hover && btn.enabled, false);
                int fill = btn.enabled ? GarticTheme.TEXT_BODY : GarticTheme.TEXT_MUTED;
                // Labels are cut to the button width minus 4; disabled buttons use the muted
                // colour and show no hover.
                func_73732_a(field_146289_q, field_146289_q.func_78269_a(label, btn.w - 4),
                        btn.x + btn.w / 2, btn.y + (btn.h - 8) / 2, fill);
            }
        }
        return hovered;
    }

    private void drawToggle(Btn btn, boolean hover, boolean on, String text) {
        GarticTheme.slot(btn.x, btn.y, btn.w, btn.h, hover, on);
        func_73731_b(field_146289_q, (on ? "§a[x]" : "§7[ ]") + " §f" + text,
                btn.x + 4, btn.y + 4, GarticTheme.TEXT_BODY);
    }

    private void drawHandToggle(Btn btn, boolean hover) {
        drawToggle(btn, hover, useHand, "Dar o item da mão");
        // The held item is read every frame, so the icon follows whatever the player holds while
        // the window is open.
        ItemStack held = field_146297_k.field_71439_g != null ? field_146297_k.field_71439_g.func_70694_bm() : null;
        int iconX = btn.x + btn.w + 4;
        GarticTheme.slot(iconX, btn.y - 1, 18, 18, false, false);
        if (held != null) {
            // Item rendering needs lighting and the depth test; both are switched off afterwards
            // for the flat drawing that follows.
            GL11.glEnable(GL11.GL_LIGHTING);
            GL11.glEnable(GL11.GL_DEPTH_TEST);
            RenderHelper.func_74520_c();
            RenderItem render = RenderItem.getInstance();
            render.func_82406_b(field_146289_q, field_146297_k.func_110434_K(), held, iconX + 1, btn.y);
            render.func_77021_b(field_146289_q, field_146297_k.func_110434_K(), held, iconX + 1, btn.y);
            RenderHelper.func_74518_a();
            GL11.glDisable(GL11.GL_LIGHTING);
            GL11.glDisable(GL11.GL_DEPTH_TEST);
        }
    }

    /**
     * A 14-high box with 3 pixels of padding around the field, with the accent border when the
     * field is focused.
     */
    private void drawFieldBox(GuiTextField field) {
        int x = field.field_146209_f - 3, y = field.field_146210_g - 3;
        int w = field.field_146218_h + 6, h = 14;
        func_73734_a(x, y, x + w, y + h, GarticTheme.FIELD_BG);
        GarticTheme.border(x, y, w, h, field.func_146206_l() ? GarticTheme.ACCENT : 0xFF2A3342);
    }

    /**
     * Fills the column downward from rightY: prize or fun-mode note, player count, winners, then
     * by role: a host in a round gets live guesses and maybe chat, a host between rounds gets form
     * labels, and players get chat or their own guesses, all ending at feedBottom.
     */
    private void drawRightColumn() {
        int y = rightY;
        if (ClientGartic.funMode) {
            func_73731_b(field_146289_q, "Só diversão · sem prêmio", rightX, y, GarticTheme.TEXT_MUTED);
            y += 10;
        } else if (!ClientGartic.prize.isEmpty()) {
            // Word-wrapped to the column width.
            for (Object line : field_146289_q.func_78271_c("Prêmio (cada vencedor): " + ClientGartic.prize, RIGHT_W)) {
                func_73731_b(field_146289_q, (String) line, rightX, y, GarticTheme.GREEN);
                y += 10;
            }
        }
        int count = ClientGartic.playerCount;
        func_73731_b(field_146289_q, count == 1 ? "1 jogador na partida" : count + " jogadores na partida",
                rightX, y, GarticTheme.TEXT_MUTED);
        y += 14;

        func_73731_b(field_146289_q,
                "Vencedores (" + ClientGartic.winners.size() + "/" + ClientGartic.maxWinners + ")",
                rightX, y, GarticTheme.TEXT_BODY);
        y += 11;
        boolean hostLive = ClientGartic.isHost && ClientGartic.roundActive;
        // Players without chat and not hosting have only their own guesses below, so they get 6
        // winner rows; everyone else gets 3.
        int maxLines = (ClientGartic.isHost || ClientGartic.chatEnabled) ? 3 : 6;
        List<String> winners = ClientGartic.winners;
        if (winners.isEmpty()) {
            func_73731_b(field_146289_q, "Ninguém acertou ainda.", rightX, y, GarticTheme.TEXT_MUTED);
        }
        // With 5 winners and a limit of 3, the rows read "1.", "2." and "3. name +2".
        for (int i = 0; i < Math.min(winners.size(), maxLines); i++) {
            String text = (i + 1) + ". " + winners.get(i);
            if (i == maxLines - 1 && winners.size() > maxLines) {
                text += "  §7+" + (winners.size() - maxLines);
            }
            func_73731_b(field_146289_q, text, rightX, y + i * 10, GarticTheme.ACCENT);
        }
        // At least one row is reserved so the empty-list line has room, and the feed starts 6
        // below the last row.
        int top = y + Math.max(1, Math.min(winners.size(), maxLines)) * 10 + 6;

        if (hostLive) {
            List<String> lines = new ArrayList<String>();
            // Each attempt holds the name, the guess text, and "1" when it was correct.
            for (String[] attempt : ClientGartic.attempts) {
                lines.add("1".equals(attempt[2])
                        ? "§a" + attempt[0] + ": " + attempt[1] + " (acertou)"
                        : "§7" + attempt[0] + ": §f" + attempt[1]);
            }
            // With chat on, guesses take the upper half of the space below the winners and chat the lower half.
            if (ClientGartic.chatEnabled) {
                // The space is split at its midpoint with a 2-pixel margin on each side.
                int mid = (top + feedBottom) / 2;
                drawFeed("Palpites ao vivo", lines, "Os palpites aparecem aqui.", top, mid - 2);
                drawFeed("Chat", ClientGartic.chat, "Ninguém falou ainda.", mid + 2, feedBottom);
            } else {
                drawFeed("Palpites ao vivo", lines, "Os palpites aparecem aqui.", top, feedBottom);
            }
        } else if (ClientGartic.isHost) {
            drawFormLabels();
        } else if (ClientGartic.chatEnabled) {
            drawFeed("Chat", ClientGartic.chat, "Converse com os outros jogadores.", top, feedBottom);
        } else {
            drawFeed("Seus palpites", ClientGartic.guesses, "", top, feedBottom);
        }
    }

    /**
     * Draws the title, then a box starting 11 below it; if the box would be under 12 high, only
     * the title is drawn.
     */
    private void drawFeed(String title, List<String> lines, String empty, int top, int bottom) {
        func_73731_b(field_146289_q, title, rightX, top, GarticTheme.TEXT_BODY);
        int boxTop = top + 11;
        if (bottom - boxTop < 12) return; // the window is too small for a feed
        func_73734_a(rightX, boxTop, rightX + RIGHT_W, bottom, 0x40000000);
        if (lines.isEmpty()) {
            if (!empty.isEmpty()) {
                func_73731_b(field_146289_q, field_146289_q.func_78269_a(empty, RIGHT_W - 6),
                        rightX + 3, boxTop + 3, GarticTheme.TEXT_MUTED);
            }
            return;
        }
        // Show the newest wrapped lines, filling the box from the bottom up.
        int room = (bottom - boxTop - 3) / 10;
        // A box 63 high holds (63 - 3) / 10 = 6 lines.
        List<String> shown = new ArrayList<String>();
        // Walking messages newest first, and each message's wrapped lines last first, while
        // inserting at the front keeps reading order; the oldest message shown may be cut down to
        // its final lines.
        for (int i = lines.size() - 1; i >= 0 && shown.size() < room; i--) {
            List<String> wrapped = field_146289_q.func_78271_c(lines.get(i), RIGHT_W - 6);
            for (int k = wrapped.size() - 1; k >= 0 && shown.size() < room; k--) {
                shown.add(0, wrapped.get(k));
            }
        }
        // The lines are aligned to the bottom of the box.
        int y = bottom - 2 - shown.size() * 10;
        for (String line : shown) {
            func_73731_b(field_146289_q, line, rightX + 3, y + 1, GarticTheme.TEXT_SOFT);
            y += 10;
        }
    }

    /**
     * Each label is drawn 13 above its field's text position, inside the 28-pixel row layoutHost
     * gives each field; fields absent in fun mode are skipped by label.
     */
    private void drawFormLabels() {
        label(wordField, "Palavra");
        label(prizeField, "Prêmio (texto para os jogadores)");
        label(commandField, "Comandos (%Player%, separe com ;)");
        label(winnersField, "Vencedores");
        label(secondsField, "Tempo (s)");
    }

    private void label(GuiTextField field, String text) {
        if (field != null) {
            func_73731_b(field_146289_q, text, field.field_146209_f - 3, field.field_146210_g - 13, GarticTheme.TEXT_MUTED);
        }
    }
}

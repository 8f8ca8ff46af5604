/*
 * Lays out and runs a screen that lists open rooms on the left and a room-creation form on the
 * right. It talks to the server only through ClientGartic.sendRaw text commands and reads
 * ClientGartic.rooms for the list. Layout is computed from the screen size on each init, and click
 * handling and drawing build their button rectangles from the same fields and helpers, so the two
 * must change together. The form text is kept in static fields, saved on close and on re-init, so
 * it survives reopening. A tick counter asks for the list again at intervals and keeps the scroll
 * offset in range when the list shrinks.
 */
package com.welnoza.eisengartic.client;

import com.welnoza.eisengartic.util.Text;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.audio.PositionedSoundRecord;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

/**
 * Client-side fun room browser, with a compact room form on the side.
 */
public class GuiGarticRooms extends GuiScreen {
    /**
     * Pixel sizes shared by layout, hit testing and drawing; ROW_H also decides how many rooms
     * fit, as listH / ROW_H.
     */
    private static final int PAD = 8;
    private static final int HEADER = 20;
    private static final int FORM_W = 150;
    private static final int ROW_H = 24;
    private static final int FIELD_H = 14;
    /** Re-poll the room list every 60 ticks so the lobby stays live. */
    private static final int REFRESH_TICKS = 60;

    /** Persists across open/close so the form keeps what was typed. */
    private static String formName = "";
    private static String formPlayers = "";
    private static String formMinutes = "";
    private static String formPassword = "";

    /**
     * Layout rectangles, recomputed on every init; listH is what is left between the list top and
     * the join password field plus the bottom buttons.
     */
    private int panelX;
    private int panelY;
    private int panelW;
    private int panelH;
    private int listX;
    private int listY;
    private int listW;
    private int listH;
    private int formX;

    /**
     * scroll is the index of the first room shown; ticks counts ticks since init and drives the
     * refresh timer.
     */
    private int scroll;
    private int ticks;

    private GuiTextField nameField;
    private GuiTextField playersField;
    private GuiTextField minutesField;
    private GuiTextField passwordField;
    private GuiTextField joinPasswordField;
    /**
     * Every text field in tab order: name, players, minutes, password, join password; clicks,
     * keys, ticks and drawing are all passed along this list.
     */
    private final List<GuiTextField> fields = new ArrayList<GuiTextField>();

    @Override
    public void func_73866_w_() {
        Keyboard.enableRepeatEvents(true);
        // Runs before the fields are rebuilt: on a resize the old fields still hold edits and are
        // copied to the statics, while on first open nameField is null and the saved statics are
        // used as they are.
        saveForm();
        // For a 480x300 screen: the panel is 420x250 at (30,25), formX is 292, listX 38, listW
        // 246, listY 65 and listH 150, which gives 6 rows.
        this.panelW = Math.min(this.field_146294_l - 12, 420);
        this.panelH = Math.min(this.field_146295_m - 12, 250);
        this.panelX = (this.field_146294_l - this.panelW) / 2;
        this.panelY = (this.field_146295_m - this.panelH) / 2;
        this.formX = this.panelX + this.panelW - PAD - FORM_W;
        this.listX = this.panelX + PAD;
        this.listY = this.panelY + HEADER + PAD + 12;
        this.listW = this.formX - PAD - this.listX;
        this.listH = this.panelY + this.panelH - PAD - 16 - 6 - FIELD_H - 16 - this.listY;

        // Cleared because field() appends to the list and init runs again on every resize.
        this.fields.clear();
        int y = this.listY + 12;
        this.nameField = field(this.formX, y, FORM_W, 24, formName);
        y += 30;
        this.playersField = field(this.formX, y, 65, 2, formPlayers);
        this.minutesField = field(this.formX + 75, y, 75, 3, formMinutes);
        y += 30;
        this.passwordField = field(this.formX, y, FORM_W, 20, formPassword);
        // Password for joining locked rooms sits under the list.
        this.joinPasswordField = field(this.listX, this.listY + this.listH + 16, this.listW, 20, "");

        // The name field starts focused, and the list is requested right away instead of waiting
        // for the first refresh.
        this.nameField.func_146195_b(true);
        ClientGartic.sendRaw("fun_list");
    }

    /**
     * Places the text inset 3px inside its box with its own background turned off; the render loop
     * draws the box by undoing that inset, so both must agree.
     */
    private GuiTextField field(int x, int y, int w, int maxLen, String text) {
        GuiTextField f = new GuiTextField(this.field_146289_q, x + 3, y + 3, w - 6, FIELD_H - 4);
        f.func_146185_a(false);
        f.func_146203_f(maxLen);
        f.func_146180_a(text);
        this.fields.add(f);
        return f;
    }

    private void saveForm() {
        if (this.nameField != null) {
            formName = this.nameField.func_146179_b();
            formPlayers = this.playersField.func_146179_b();
            formMinutes = this.minutesField.func_146179_b();
            formPassword = this.passwordField.func_146179_b();
        }
    }

    /**
     * Top of the Create button: the password field's stored y minus the 3px inset gives its box
     * top, then the box height and an 8px gap are added.
     */
    private int createY() {
        return this.passwordField.field_146210_g - 3 + FIELD_H + 8;
    }

    /**
     * Top edge of the 16px Refresh and Close buttons, which sit PAD above the panel's bottom edge.
     */
    private int bottomY() {
        return this.panelY + this.panelH - PAD - 16;
    }

    /**
     * At least one row even when listH is smaller than ROW_H, so the row loops and scroll range
     * always allow one room.
     */
    private int visibleRows() {
        return Math.max(1, this.listH / ROW_H);
    }

    /**
     * Works from the saved statics, not the live fields. Minutes become seconds, so "30" gives
     * 1800, while an empty entry or one that parses to 0 or less leaves the duration slot empty.
     * Values are joined with '|' in the order name, players, duration, password.
     */
    private void create() {
        saveForm();
        String mins = Text.clean(formMinutes, 3);
        int seconds = mins.isEmpty() ? 0 : Text.parseInt(mins, 0) * 60;
        ClientGartic.sendRaw("fun_create|" + Text.clean(formName, 24) + "|"
                + Text.clean(formPlayers, 2) + "|" + (seconds > 0 ? String.valueOf(seconds) : "")
                + "|" + Text.clean(formPassword, 20));
    }

    /**
     * room[0] is sent as the room identifier, and room[6] equal to "1" marks a locked room. A
     * locked room with no password typed is not joined; instead the join password field gets the
     * focus and every other field loses it.
     */
    private void join(String[] room) {
        String password = Text.clean(this.joinPasswordField.func_146179_b(), 20);
        if ("1".equals(room[6]) && password.isEmpty()) {
            this.joinPasswordField.func_146195_b(true);
            for (GuiTextField f : this.fields) {
                f.func_146195_b(f == this.joinPasswordField);
            }
            return;
        }
        ClientGartic.sendRaw("fun_join|" + room[0] + "|" + password);
    }

    private void click() {
        this.field_146297_k.func_147118_V().func_147682_a(
                PositionedSoundRecord.func_147674_a(new ResourceLocation("gui.button.press"), 1.0F));
    }

    /**
     * Every field sees the click first, so focus follows the mouse; only the left button goes on
     * to the buttons. Join buttons are tested per visible row with the same rectangle drawList
     * draws, and a hit returns before the form buttons are checked.
     */
    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) {
        super.func_73864_a(mouseX, mouseY, button);
        for (GuiTextField f : this.fields) {
            f.func_146192_a(mouseX, mouseY, button);
        }
        if (button != 0) {
            return;
        }

        List<String[]> rooms = ClientGartic.rooms;
        for (int i = 0; i < visibleRows() && this.scroll + i < rooms.size(); i++) {
            int r = this.listY + i * ROW_H;
            if (GarticTheme.inside(mouseX, mouseY, this.listX + this.listW - 48, r + 4, 44, 16)) {
                click();
                join(rooms.get(this.scroll + i));
                return;
            }
        }

        if (GarticTheme.inside(mouseX, mouseY, this.formX, createY(), FORM_W, 16)) {
            click();
            create();
        } else if (GarticTheme.inside(mouseX, mouseY, this.formX, bottomY(), 70, 16)) {
            click();
            ClientGartic.sendRaw("fun_list");
        } else if (GarticTheme.inside(mouseX, mouseY, this.formX + FORM_W - 70, bottomY(), 70, 16)) {
            click();
            this.field_146297_k.func_147108_a(null);
        }
    }

    /**
     * Each wheel notch moves one row, clamped to 0..rooms.size()-visibleRows(); with 10 rooms and
     * 6 rows the range is 0..4.
     */
    @Override
    public void func_146274_d() {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            int max = Math.max(0, ClientGartic.rooms.size() - visibleRows());
            this.scroll = Math.max(0, Math.min(max, this.scroll + (wheel > 0 ? -1 : 1)));
        }
    }

    /**
     * Escape goes to the default handling. Enter joins only when the join password field is
     * focused and exactly one room is listed; otherwise it creates a room from the form.
     */
    @Override
    protected void func_73869_a(char c, int key) {
        if (key == Keyboard.KEY_ESCAPE) {
            super.func_73869_a(c, key);
            return;
        }
        if (key == Keyboard.KEY_RETURN) {
            if (this.joinPasswordField.func_146206_l()) {
                if (ClientGartic.rooms.size() == 1) {
                    join(ClientGartic.rooms.get(0));
                }
            } else {
                create();
            }
            return;
        }
        // Finds the last focused field, clears focus on all of them and focuses the next one,
        // wrapping from the join password field back to the name field; with nothing focused, at
        // stays 0 and focus goes to the players field.
        if (key == Keyboard.KEY_TAB) {
            int at = 0;
            for (int i = 0; i < this.fields.size(); i++) {
                if (this.fields.get(i).func_146206_l()) {
                    at = i;
                }
                this.fields.get(i).func_146195_b(false);
            }
            this.fields.get((at + 1) % this.fields.size()).func_146195_b(true);
            return;
        }
        // Any other key goes only to the first focused field.
        for (GuiTextField f : this.fields) {
            if (f.func_146206_l()) {
                f.func_146201_a(c, key);
                return;
            }
        }
    }

    /**
     * Ticks each field, sends fun_list again every 60 ticks, and pulls scroll back when a
     * refreshed list holds fewer rooms than before.
     */
    @Override
    public void func_73876_c() {
        for (GuiTextField f : this.fields) {
            f.func_146178_a();
        }
        if (++this.ticks % REFRESH_TICKS == 0) {
            ClientGartic.sendRaw("fun_list");
        }
        int max = Math.max(0, ClientGartic.rooms.size() - visibleRows());
        this.scroll = Math.min(this.scroll, max);
    }

    /**
     * Stores the form text for the next screen and turns off the key repeat that init turned on.
     */
    @Override
    public void func_146281_b() {
        Keyboard.enableRepeatEvents(false);
        saveForm();
    }

    /**
     * Returning false keeps the game running behind this screen.
     */
    @Override
    public boolean func_73868_f() {
        return false;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, GarticTheme.DIM_BACKDROP);
        GarticTheme.panel(this.panelX, this.panelY, this.panelW, this.panelH);
        func_73734_a(this.panelX + 1, this.panelY + 1, this.panelX + this.panelW - 1, this.panelY + HEADER,
                GarticTheme.PANEL_HEADER_BG);

        func_73731_b(this.field_146289_q, "\u00a7lGartic \u00a7r\u00a77\u00b7 Salas para jogar com amigos (sem pr\u00eamio)",
                this.panelX + PAD, this.panelY + 6, GarticTheme.ACCENT);

        drawList(mouseX, mouseY);
        drawForm(mouseX, mouseY);

        // Each box is rebuilt from the field's inset position, and the border takes the accent
        // colour on the focused field.
        for (GuiTextField f : this.fields) {
            int fx = f.field_146209_f - 3;
            int fy = f.field_146210_g - 3;
            int fw = f.field_146218_h + 6;
            func_73734_a(fx, fy, fx + fw, fy + FIELD_H, GarticTheme.FIELD_BG);
            GarticTheme.border(fx, fy, fw, FIELD_H, f.func_146206_l() ? GarticTheme.ACCENT : 0xFF2A3342);
            f.func_146194_f();
        }
        // The name hint uses the player's name when there is a player, or just the prefix when
        // there is none.
        placeholder(this.nameField, "Sala de " + (this.field_146297_k.field_71439_g != null
                ? this.field_146297_k.field_71439_g.func_70005_c_() : ""));
        placeholder(this.playersField, "8");
        placeholder(this.minutesField, "30");
        placeholder(this.passwordField, "sem senha");
        placeholder(this.joinPasswordField, "Senha (s\u00f3 para salas com cadeado)");

        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Drawn only over an empty, unfocused field, and trimmed to the field width.
     */
    private void placeholder(GuiTextField f, String text) {
        if (f.func_146179_b().isEmpty() && !f.func_146206_l()) {
            func_73731_b(this.field_146289_q, this.field_146289_q.func_78269_a(text, f.field_146218_h),
                    f.field_146209_f, f.field_146210_g, GarticTheme.TEXT_MUTED);
        }
    }

    private void drawList(int mouseX, int mouseY) {
        List<String[]> rooms = ClientGartic.rooms;
        func_73731_b(this.field_146289_q, "Salas abertas (" + rooms.size() + ")", this.listX, this.listY - 12,
                GarticTheme.TEXT_BODY);
        func_73734_a(this.listX, this.listY, this.listX + this.listW, this.listY + this.listH, 0x40000000);

        if (rooms.isEmpty()) {
            func_73731_b(this.field_146289_q, "Nenhuma sala aberta.", this.listX + 6, this.listY + 6,
                    GarticTheme.TEXT_MUTED);
            func_73731_b(this.field_146289_q, "Crie uma no formul\u00e1rio ao lado.", this.listX + 6, this.listY + 18,
                    GarticTheme.TEXT_MUTED);
        }

        for (int i = 0; i < visibleRows() && this.scroll + i < rooms.size(); i++) {
            String[] room = rooms.get(this.scroll + i);
            int r = this.listY + i * ROW_H;
            boolean hover = GarticTheme.inside(mouseX, mouseY, this.listX, r, this.listW, ROW_H);
            if (hover) {
                func_73734_a(this.listX, r, this.listX + this.listW, r + ROW_H, 0x30FFFFFF);
            }
            // Columns read here: 1 title, 2 extra info text, 3 current players, 4 capacity, 5
            // duration in seconds, 6 lock flag; the room counts as full when current >= capacity.
            boolean locked = "1".equals(room[6]);
            boolean full = Text.parseInt(room[3], 0) >= Text.parseInt(room[4], 0);
            String title = (locked ? "\u00a76[senha] \u00a7f" : "\u00a7f") + room[1];
            func_73731_b(this.field_146289_q, this.field_146289_q.func_78269_a(title, this.listW - 58),
                    this.listX + 4, r + 3, GarticTheme.TEXT_BODY);
            // Seconds are rounded up to whole minutes: 125 gives (125+59)/60 = 3.
            int minutes = (Text.parseInt(room[5], 0) + 59) / 60;
            String info = "\u00a77" + room[2] + " \u00b7 " + (full ? "\u00a7c" : "\u00a7a") + room[3] + "/"
                    + room[4] + "\u00a77 \u00b7 " + minutes + " min";
            func_73731_b(this.field_146289_q, this.field_146289_q.func_78269_a(info, this.listW - 58),
                    this.listX + 4, r + 13, GarticTheme.TEXT_MUTED);
            // The Join button sits at the right end of the row; mouse clicks test the same 44x16
            // rectangle, and a full room only greys the label, so it still takes clicks.
            int bx = this.listX + this.listW - 48;
            boolean h = GarticTheme.inside(mouseX, mouseY, bx, r + 4, 44, 16);
            GarticTheme.slot(bx, r + 4, 44, 16, h, false);
            func_73732_a(this.field_146289_q, "Entrar", bx + 22, r + 8,
                    full ? GarticTheme.TEXT_MUTED : GarticTheme.TEXT_BODY);
        }

        // The range is 1-based: with scroll 2 and 6 rows out of 10 rooms it shows 3-8.
        if (rooms.size() > visibleRows()) {
            func_73731_b(this.field_146289_q, "\u00a77role para ver mais ("
                    + (this.scroll + 1) + "-" + Math.min(rooms.size(), this.scroll + visibleRows()) + ")",
                    this.listX + 4, this.listY + this.listH + 2, GarticTheme.TEXT_MUTED);
        }
    }

    private void drawForm(int mouseX, int mouseY) {
        func_73731_b(this.field_146289_q, "Criar sala", this.formX, this.listY - 12, GarticTheme.TEXT_BODY);

        label(this.nameField, "Nome");
        label(this.playersField, "Jogadores");
        label(this.minutesField, "Dura\u00e7\u00e3o (min)");
        label(this.passwordField, "Senha (opcional)");

        int cy = createY();
        GarticTheme.slot(this.formX, cy, FORM_W, 16,
                GarticTheme.inside(mouseX, mouseY, this.formX, cy, FORM_W, 16), false);
        func_73732_a(this.field_146289_q, "\u00a7lCriar sala", this.formX + FORM_W / 2, cy + 4, GarticTheme.TEXT_BODY);

        // Help text lines step down 10px from the Create button and stop once a line would come
        // within 12px of the bottom buttons, so on short panels the text is cut off.
        int ty = cy;
        for (Object lineObj : this.field_146289_q.func_78271_c(
                "Voc\u00ea desenha, os outros adivinham. A sala fecha quando voc\u00ea sai,"
                        + " no fim da dura\u00e7\u00e3o ou se ficar vazia.", FORM_W)) {
            ty += 10;
            if (ty + 12 > bottomY() - 12) {
                break;
            }
            func_73731_b(this.field_146289_q, (String) lineObj, this.formX, ty + 12, GarticTheme.TEXT_MUTED);
        }

        int by = bottomY();
        GarticTheme.slot(this.formX, by, 70, 16,
                GarticTheme.inside(mouseX, mouseY, this.formX, by, 70, 16), false);
        func_73732_a(this.field_146289_q, "Atualizar", this.formX + 35, by + 4, GarticTheme.TEXT_BODY);
        GarticTheme.slot(this.formX + FORM_W - 70, by, 70, 16,
                GarticTheme.inside(mouseX, mouseY, this.formX + FORM_W - 70, by, 70, 16), false);
        func_73732_a(this.field_146289_q, "Fechar", this.formX + FORM_W - 35, by + 4, GarticTheme.TEXT_BODY);
    }

    /**
     * The label sits 10px above the field box, because the box top is y-3 and the label is drawn
     * at y-13.
     */
    private void label(GuiTextField f, String text) {
        func_73731_b(this.field_146289_q, text, f.field_146209_f - 3, f.field_146210_g - 13, GarticTheme.TEXT_MUTED);
    }
}

/*
 * Runs the client alongside the server. It resets the client's static state before each test and
 * forwards the recorded packets to ClientGartic.handle by hand. It then works the screens through
 * private fields and methods reached by reflection. The first two tests check the server lock and
 * the packet-to-state mapping. The others check the host window, the player window and the room
 * browser, comparing the lines the client sent in server.output() with what the other players
 * receive.
 */
package com.welnoza.eisengartic.client;

import static java.util.Collections.frequency;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.welnoza.eisengartic.GameHost;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiTextField;

import org.junit.Before;
import org.junit.Test;
import org.lwjgl.input.Keyboard;

/**
 * Alice's client runs here, on a server ServerLock does not allow: it drops the game packets, so
 * the tests hand what alice received to ClientGartic.handle and work the screens it opens.
 */
public class ClientWindowsTest extends GameHost {

    @Override
    protected String client() {
        return "alice";
    }

    @Before
    public void players() throws Exception {
        // Alice joins at level 2 and bob at level 0. The host-side tests below rely on alice being
        // able to open a match.
        server.login("alice", 2);
        server.login("bob", 0);
        // ClientGartic holds its state in static fields that outlive a test. The E packet, which
        // the state test shows clears inGame, is handed first so each test starts from a closed
        // game.
        ClientGartic.handle("E");
    }

    private static Object screen() {
        // The screen currently open on the client, read through these names as given. The tests
        // treat null as no window open.
        return Minecraft.func_71410_x().field_71462_r;
    }

    /** Hands alice's client what she received since the last forget. */
    private void handAlicesPackets() {
        // The copy is taken before forget, so the next call hands over only what arrives after
        // this one.
        List<String> received = new ArrayList<String>(packets("alice"));
        server.forget();
        for (String packet : received) ClientGartic.handle(packet);
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so the field must be declared there
     * and not in a superclass.
     */
    private static Object get(Object target, String name) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }

    /**
     * Takes the first declared method with that name, whatever its parameters, and casts the
     * result to Integer. It therefore suits only int-returning methods without overloads.
     * Inherited methods are not searched.
     */
    private static int call(Object target, String name, Object... args) throws Exception {
        for (Method method : target.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                return (Integer) method.invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static int at(Object target, String name) throws Exception {
        return (Integer) get(target, name);
    }

    /**
     * The label must match exactly, § format codes included. The point given to func_73864_a lies
     * one pixel inside the button's top-left corner, with button 0.
     */
    private static void click(GuiGartic gui, String label) throws Exception {
        for (Object button : (List<?>) get(gui, "buttons")) {
            if (label.equals(get(button, "label"))) {
                gui.func_73864_a(at(button, "x") + 1, at(button, "y") + 1, 0);
                return;
            }
        }
        fail("no button " + label);
    }

    /**
     * Passing the field's position to func_73864_a selects it first, so the characters that follow
     * go into that field and no other. Each character is sent with key code 0.
     */
    private static void type(GuiGartic gui, String fieldName, String text) throws Exception {
        GuiTextField field = (GuiTextField) get(gui, fieldName);
        gui.func_73864_a(field.field_146209_f, field.field_146210_g, 0);
        for (char c : text.toCharArray()) gui.func_73869_a(c, 0);
    }

    /**
     * This is the same routine for the room browser, whose class is a separate type from
     * GuiGartic.
     */
    private static void type(GuiGarticRooms gui, String fieldName, String text) throws Exception {
        GuiTextField field = (GuiTextField) get(gui, fieldName);
        gui.func_73864_a(field.field_146209_f, field.field_146210_g, 0);
        for (char c : text.toCharArray()) gui.func_73869_a(c, 0);
    }

    /**
     * server.output() records each line the client sent as "alice -> " followed by the text.
     */
    private void assertSent(String text) {
        assertTrue(text, server.output().contains("alice -> " + text));
    }

    @Test
    public void serverLockDropsGamePacketsAndWarnsOncePerConnection() throws Exception {
        String warning = "[Gartic] O EisenGartic não está liberado neste servidor.";
        // Because the lock drops the game packets, no window opens and the client never enters the
        // game. Only the chat warning arrives, and a second try in the same connection does not
        // repeat it.
        server.command("alice", "/gartic");
        server.tick();
        assertNull(screen());
        assertFalse(ClientGartic.inGame);
        assertEquals(warning, lastChat("alice"));
        server.command("alice", "/gartic");
        server.tick();
        assertEquals(1, frequency(server.chat("alice"), warning));

        // The packet the lock dropped is handed over manually, which opens the window. The
        // console's encerrar then closes it.
        ClientGartic.handle(packets("alice").get(0));
        assertTrue(screen() instanceof GuiGartic);
        server.command("console", "/gartic encerrar");
        server.tick();
        assertNull(screen());

        // After alice logs out and back in, her window is closed. The warning count reaching 2
        // shows that the once-only rule resets with each new connection.
        ClientGartic.handle("J|alice|1|0|||1|1");
        server.logout("alice");
        server.login("alice", 2);
        server.tick();
        assertNull(screen());
        server.command("alice", "/gartic");
        server.tick();
        assertEquals(2, frequency(server.chat("alice"), warning));
    }

    @Test
    public void packetsChangeTheClientState() throws Exception {
        ClientGartic.handle("I|bob|45");
        assertEquals("bob", ClientGartic.inviteFrom);
        ClientGartic.handle("X");
        assertNull(ClientGartic.inviteFrom);

        ClientGartic.handle("J|bob|0|0|||0|1");
        assertTrue(screen() instanceof GuiGartic);
        assertEquals("Espere o op começar o desenho.", ClientGartic.status);
        ClientGartic.handle("P|2");
        // From 60 seconds, secondsLeft stays above 55 right after R. The hint and the prize text
        // are kept exactly as sent.
        ClientGartic.handle("R|1|_ _ _ _|60|16x Diamante|3|1");
        assertTrue(ClientGartic.roundActive && ClientGartic.canChat());
        assertEquals("_ _ _ _", ClientGartic.hint);
        assertEquals("16x Diamante", ClientGartic.prize);
        assertTrue(ClientGartic.secondsLeft() > 55);
        ClientGartic.handle("N|g _ _ _");
        assertEquals("g _ _ _", ClientGartic.hint);
        // S draws stroke 7 and U with the same id removes it, so the pixel returns to the
        // background colour.
        ClientGartic.handle("S|7|#FF0000|4|p|10,10");
        assertEquals(0xFFFF0000, ClientGartic.canvas.getPixel(10, 10));
        ClientGartic.handle("U|7");
        assertEquals(Canvas.BACKGROUND, ClientGartic.canvas.getPixel(10, 10));
        ClientGartic.handle("G|cachorro");
        ClientGartic.handle("C|carol|oi");
        assertEquals("cachorro", ClientGartic.guesses.get(0));
        assertEquals(2, ClientGartic.chat.size());

        // After H the client can no longer chat. T then replaces the time left with 30 and sets
        // the status line.
        ClientGartic.handle("H|carol|1");
        assertFalse(ClientGartic.canChat());
        ClientGartic.handle("T|30");
        assertEquals("Alguém acertou! Faltam 30 segundos.", ClientGartic.status);
        assertTrue(ClientGartic.secondsLeft() <= 30);
        ClientGartic.handle("F|gato|carol");
        assertFalse(ClientGartic.roundActive);
        assertEquals("A palavra era: gato", ClientGartic.hint);
        assertEquals("Fim do desenho. Espere o próximo.", ClientGartic.status);

        // The list carries one well-formed entry and one malformed one, so only one room is kept
        // and the room browser opens.
        ClientGartic.handle("FL|r1,Sala,bob,1,8,600,0;quebrada|1");
        assertTrue(screen() instanceof GuiGarticRooms);
        assertEquals(1, ClientGartic.rooms.size());
        ClientGartic.handle("J|bob|0|1|r1|Sala|0|1");
        assertEquals("Sala Sala", ClientGartic.roundLabel);
        // In a room, E returns to the room browser instead of closing everything.
        ClientGartic.handle("E");
        assertTrue(screen() instanceof GuiGarticRooms);
        assertFalse(ClientGartic.inGame);
    }

    @Test
    public void theHostsWindowStartsARoundAndDrawsWithItsTools() throws Exception {
        // The 854x480 display gives a 427x240 GUI: the canvas is scaled down, and its tool row still
        // has room for the undo and clear buttons, its colour row for the size boxes.
        server.command("alice", "/gartic");
        // Bob joining before the packets are handed over makes the host's window open with a
        // player present.
        server.command("bob", "/garticentrar");
        handAlicesPackets();
        GuiGartic gui = (GuiGartic) screen();
        type(gui, "wordField", "gato");
        click(gui, "§lComeçar desenho");
        server.tick();
        // The round form goes out with the typed word and the other fields left empty or at their
        // defaults. Bob's R shows 120 seconds and "sem prêmio".
        assertSent("round|gato|||0|||1");
        assertEquals("R|1|_ _ _ _|120|sem prêmio|3|1", lastPacket("bob"));
        handAlicesPackets();
        assertTrue(ClientGartic.roundActive);

        // The colour row used below lies 28 pixels under the canvas bottom. The +1 offsets keep
        // clicks inside the canvas corner.
        int colorsY = at(gui, "canvasY") + at(gui, "canvasH") + 28;
        int canvasX = at(gui, "canvasX") + 1;
        int canvasY = at(gui, "canvasY") + 1;
        // The spray at the canvas corner scatters dots past the edge; every stroke still reaches bob.
        click(gui, "@spray");
        // Forget here lets bob's packet count be compared with exactly the spray lines sent after
        // it.
        server.forget();
        for (int i = 0; i < 10; i++) {
            gui.func_73864_a(canvasX, canvasY, 0);
            gui.func_146286_b(canvasX, canvasY, 0);
        }
        server.tick();
        int sprays = 0;
        for (String line : server.output()) if (line.matches("alice -> s\\|.*\\|s\\|.*")) sprays++;
        assertTrue(sprays > 0);
        assertEquals(sprays, packets("bob").size());
        // A fill while the pen's points are still buffered goes out after them.
        click(gui, "@pen");
        // sizeX(0) gives the first size box, and swatchStep times 4 gives the fifth colour swatch.
        gui.func_73864_a(call(gui, "sizeX", 0) + 1, colorsY, 0);
        gui.func_73864_a(canvasX, canvasY, 0);
        click(gui, "@bucket");
        gui.func_73864_a(at(gui, "canvasX") + 4 * call(gui, "swatchStep") + 1, colorsY + 1, 0);
        gui.func_73864_a(canvasX, canvasY, 0);
        gui.func_146286_b(canvasX, canvasY, 0);
        click(gui, "@undo");
        click(gui, "@clear");
        click(gui, "Revelar letra");
        click(gui, "Pular desenho");
        // Alice's earlier spray packets are forgotten, so after this tick bob's list holds just
        // the six expected packets, in the order the buttons were used.
        server.forget();
        server.tick();
        String[] expected = { "S\\|\\d+\\|#1E1E1E\\|2\\|p\\|0,359", "B\\|\\d+\\|#E5484D\\|0,359", "U\\|\\d+", "K",
            "N\\|.*", "F\\|gato\\|" };
        assertEquals(expected.length, packets("bob").size());
        for (int i = 0; i < expected.length; i++) {
            assertTrue(packets("bob").get(i), packets("bob").get(i).matches(expected[i]));
        }

        click(gui, "Encerrar partida");
        server.tick();
        assertEquals("E", lastPacket("bob"));
        // A fresh J reopens a host window, so its close button can be clicked.
        ClientGartic.handle("J|alice|1|0|||1|1");
        click((GuiGartic) screen(), "Fechar janela");
        assertNull(screen());
    }

    @Test
    public void thePlayersWindowSendsGuessChatAndLeave() throws Exception {
        // Hal hosts at level 2, so alice takes the player's window.
        server.login("hal", 2);
        server.command("hal", "/gartic");
        server.command("alice", "/garticentrar");
        send("hal", "round|gato|||0|3|60|1");
        handAlicesPackets();
        GuiGartic gui = (GuiGartic) screen();
        type(gui, "chatField", "oi");
        // The return key submits the field it was typed into. Chat and guess go out separately,
        // and hal sees the chat line and alice's hit.
        gui.func_73869_a('\r', Keyboard.KEY_RETURN);
        type(gui, "guessField", "gato");
        gui.func_73869_a('\r', Keyboard.KEY_RETURN);
        server.tick();
        assertTrue(packets("hal").contains("C|alice|oi"));
        assertTrue(packets("hal").contains("H|alice|1"));

        click(gui, "Sair da partida");
        assertSent("leave");
        assertNull(screen());
    }

    @Test
    public void theRoomBrowserListsCreatesAndJoinsRooms() throws Exception {
        send("bob", "fun_create|Trancada|4||chave");
        server.command("alice", "/garticfun");
        handAlicesPackets();
        GuiGarticRooms gui = (GuiGarticRooms) screen();
        // Sixty calls of func_73876_c lead to exactly one more fun_list, beyond the one sent when
        // the browser opened.
        for (int i = 0; i < 60; i++) gui.func_73876_c();
        assertEquals(2, frequency(server.output(), "alice -> fun_list"));

        type(gui, "nameField", "Minha");
        type(gui, "playersField", "5");
        type(gui, "minutesField", "5");
        // The 5 typed into minutesField goes out as 300, with an empty password last.
        gui.func_73864_a(at(gui, "formX") + 1, call(gui, "createY") + 1, 0);
        assertSent("fun_create|Minha|5|300|");

        // The join button sits 47 pixels in from the list's right edge on the first row, where
        // bob's locked room r1 is listed.
        int entrarX = at(gui, "listX") + at(gui, "listW") - 47;
        int entrarY = at(gui, "listY") + 5;
        gui.func_73864_a(entrarX, entrarY, 0);
        // The first click on the locked room sends nothing. The characters typed next become the
        // password, and the second click sends them with the join.
        assertFalse(server.output().toString().contains("fun_join"));
        for (char c : "chave".toCharArray()) gui.func_73869_a(c, 0);
        gui.func_73864_a(entrarX, entrarY, 0);
        assertSent("fun_join|r1|chave");

        // In the bottom row, the first button sends another fun_list and the one 80 pixels to the
        // right closes the screen.
        gui.func_73864_a(at(gui, "formX") + 1, call(gui, "bottomY") + 1, 0);
        assertEquals(3, frequency(server.output(), "alice -> fun_list"));
        gui.func_73864_a(at(gui, "formX") + 81, call(gui, "bottomY") + 1, 0);
        assertNull(screen());
    }
}

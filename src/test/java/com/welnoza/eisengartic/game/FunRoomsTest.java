/*
 * Checks the player rooms of /garticfun, driven by fun_create, fun_join, fun_list and fun-prefixed
 * game packets sent through GameHost.send. The first test takes one room from creation through the
 * join errors, a round and a hit, to its closing when the owner leaves. The second test checks
 * creation limits from config and that rooms and the official match exclude each other in both
 * directions.
 */
package com.welnoza.eisengartic.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisengartic.GameHost;

import org.junit.Before;
import org.junit.Test;

public class FunRoomsTest extends GameHost {

    @Before
    public void players() throws Exception {
        // Alice joins at level 4 and the others at 0. The default FunHostLevel of 0 lets anyone
        // create a room.
        server.login("alice", 4);
        server.login("bob", 0);
        server.login("carol", 0);
        server.login("dave", 0);
    }

    @Test
    public void playersCreateJoinPlayAndLeaveRooms() {
        server.command("bob", "/garticfun");
        assertEquals(asList("FL||1"), packets("bob"));
        // Commas and semicolons in the name become spaces, so "Sala,Bob;x" is listed as "Sala Bob
        // x". The listing shows the room as holding 2 and allows 299 or 300 in its time field.
        send("bob", "fun_create|Sala,Bob;x|1|10|segredo");
        assertEquals(asList("FL||1", "J|bob|1|1|r1|Sala Bob x|1|1", "P|0"), packets("bob"));
        send("carol", "fun_list");
        assertTrue(lastPacket("carol"), lastPacket("carol").matches("FL\\|r1,Sala Bob x,bob,1,2,(299|300),1\\|0"));

        send("bob", "fun_create|Outra|||");
        assertEquals("[Gartic] Você já está em uma sala. Saia dela antes de criar outra.", lastChat("bob"));
        send("carol", "fun_join|r1|errada");
        assertEquals("[Gartic] Senha incorreta.", lastChat("carol"));
        send("carol", "fun_join|r1|segredo");
        assertEquals("P|1", lastPacket("carol"));
        send("dave", "fun_join|r1|segredo");
        // R1 already holds bob and carol, which matches the 2 in its listing, so dave is refused.
        assertEquals("[Gartic] A sala \"Sala Bob x\" está cheia.", lastChat("dave"));
        send("dave", "fun_join|r9|");
        assertEquals("[Gartic] Essa sala não existe mais.", lastChat("dave"));
        // Dave now owns r2, so he cannot join r1 either, even with the right password.
        send("dave", "fun_create|Dave|||");
        send("dave", "fun_join|r1|segredo");
        assertEquals("[Gartic] Você já está em outra sala. Saia dela primeiro (/garticfun sair).", lastChat("dave"));

        // Game packets inside a room are prefixed with fun and the room id. Carol's R shows 120
        // seconds and an empty prize field.
        send("bob", "fun|r1|round|sol||||||1");
        assertEquals("R|1|_ _ _|120||3|1", lastPacket("carol"));
        // The guess matches the word "sol" even though it is capitalised.
        send("carol", "fun|r1|guess|Sol");
        assertTrue(packets("bob").contains("H|carol|1"));
        assertEquals("[Gartic] Você acertou!", lastChat("carol"));
        server.command("console", "/garticfun status");
        assertEquals("[Gartic] 2 sala(s) aberta(s).", lastChat("console"));

        server.command("carol", "/garticfun sair");
        assertEquals("E", lastPacket("carol"));
        assertEquals("[Gartic] Você saiu da sala.", lastChat("carol"));
        server.command("carol", "/garticfun sair");
        assertEquals("[Gartic] Você não está em nenhuma sala.", lastChat("carol"));
        send("carol", "fun_join|r1|segredo");
        // The owner leaving closes r1, and carol, who rejoined, is told so. Only dave's r2 is
        // still listed afterwards.
        server.command("bob", "/garticfun sair");
        assertEquals("E", lastPacket("bob"));
        assertEquals("[Gartic] A sala \"Sala Bob x\" foi fechada.", lastChat("carol"));
        send("carol", "fun_list");
        assertTrue(lastPacket("carol").startsWith("FL|r2,Dave,dave,1,8,"));
        assertFalse(lastPacket("carol").contains("r1"));
    }

    @Test
    public void roomsAreRefusedByLevelLimitAndTheOfficialMatchBothWays() throws Exception {
        // FunHostLevel 1 shuts out bob at level 0, and MaxFunRooms 1 lets erin's room through but
        // refuses fred's.
        editConfig("FunHostLevel: 0", "FunHostLevel: 1", "MaxFunRooms: 10", "MaxFunRooms: 1");
        server.command("console", "/gartic reload");
        server.login("erin", 1);
        server.login("fred", 1);

        send("bob", "fun_create|X|||");
        assertEquals("[Gartic] Você não tem permissão para criar salas.", lastChat("bob"));
        server.command("alice", "/gartic");
        send("alice", "fun_create|X|||");
        assertEquals("[Gartic] Saia da partida oficial (/gartic sair) antes de criar uma sala.", lastChat("alice"));
        send("erin", "fun_create|Erin|||");
        send("fred", "fun_create|Fred|||");
        assertEquals("[Gartic] Já há salas demais abertas. Tente mais tarde.", lastChat("fred"));

        server.command("carol", "/garticentrar");
        send("carol", "fun_join|r1|");
        assertEquals("[Gartic] Saia da partida oficial (/gartic sair) antes de entrar numa sala.", lastChat("carol"));
        server.command("carol", "/garticfun");
        assertEquals("[Gartic] Você está na partida oficial. Saia dela antes (/gartic sair).", lastChat("carol"));

        send("dave", "fun_join|r1|");
        // The J from joining r1 is followed by one more packet, so it is the second-to-last one.
        assertEquals("J|erin|0|1|r1|Erin|0|1", packets("dave").get(packets("dave").size() - 2));
        server.command("dave", "/gartic");
        assertEquals("[Gartic] Você está numa sala do /garticfun. Saia dela antes (/garticfun sair).", lastChat("dave"));
        server.command("dave", "/garticentrar");
        assertEquals("[Gartic] Você está numa sala do /garticfun. Saia dela antes (/garticfun sair).", lastChat("dave"));
    }
}

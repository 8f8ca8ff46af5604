/*
 * Checks the official match on the server side, using packets and chat recorded per player. An op
 * opens the match and everyone else is invited. Players join, the host starts rounds and relays
 * drawing, and guesses win prizes until the winners limit or the clock ends the round. The tests
 * also cover leaving, closing and server stop. Most tests open the match through
 * openWithBobAndCarol and forget first, so their assertions see only what follows.
 */
package com.welnoza.eisengartic.game;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisengartic.GameHost;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;

import org.junit.Before;
import org.junit.Test;

public class OfficialMatchTest extends GameHost {

    /**
     * Alice logs in at level 4 and is the host in these tests. Bob and carol at level 0 are
     * players.
     */
    @Before
    public void players() throws Exception {
        server.login("alice", 4);
        server.login("bob", 0);
        server.login("carol", 0);
    }

    /**
     * The forget at the end drops the opening, invite and count packets, so each test starts with
     * empty packet lists.
     */
    private void openWithBobAndCarol() {
        server.command("alice", "/gartic");
        server.command("bob", "/garticentrar");
        server.command("carol", "/garticentrar");
        server.forget();
    }

    @Test
    public void anOpOpensTheMatchAndEveryoneElseIsInvited() throws Exception {
        server.command("alice", "/gartic");
        assertEquals(asList("J|alice|1|0|||1|1", "P|0"), packets("alice"));
        assertEquals(asList("I|alice|45"), packets("bob"));
        assertEquals(asList("[Gartic] alice abriu uma partida de Gartic! [Entrar]"), server.chat("bob"));
        assertEquals("I|alice|45", lastPacket("carol"));

        server.login("dave", 0);
        assertEquals(asList("I|alice|45"), packets("dave"));
        assertEquals("[Gartic] alice abriu uma partida de Gartic! [Entrar]", lastChat("dave"));
    }

    @Test
    public void playersJoinEachWayAndALateJoinerGetsTheRoundReplayed() throws Exception {
        server.command("bob", "/garticentrar");
        assertEquals("[Gartic] Nenhuma partida de Gartic aberta agora.", lastChat("bob"));

        server.command("alice", "/gartic");
        // Both a plain /gartic from a non-host and /gartic entrar join the match. Each join sends
        // the host a new player count.
        server.command("bob", "/gartic");
        server.command("carol", "/gartic entrar");
        assertEquals(asList("I|alice|45", "J|alice|0|0|||0|1", "P|1", "P|2"), packets("bob"));
        assertEquals("P|2", lastPacket("alice"));

        send("alice", "round|gato|||0|3|60|1");
        send("alice", "s|1|#FF0000|8|p|10,10;20,20");
        send("bob", "guess|gato");
        server.login("dave", 0);
        server.command("dave", "/garticentrar");
        // The late joiner gets the round replayed: the R with the time left, now 29 after bob's
        // hit cut the clock, then the stroke so far, bob's hit and finally the new count.
        assertEquals(asList("I|alice|45", "J|alice|0|0|||0|1", "R|1|_ _ _ _|29|sem prêmio|3|1",
                "S|1|#FF0000|8|p|10,10;20,20", "H|bob|1", "P|3"), packets("dave"));
    }

    @Test
    public void theHostsRoundStartsOnlyWhenItsFormPassesTheChecks() throws Exception {
        server.login("dan", 2);
        server.command("dan", "/gartic");
        server.command("bob", "/garticentrar");
        server.forget();
        // None of these four forms starts a round: a word with no letters, commands longer than
        // 300 characters, commands from a level-2 host, and an item prize with an empty hand. Bob
        // receives nothing.
        send("dan", "round|!?|||0|3|60|0");
        assertEquals("M|Escreva a palavra do desenho.", lastPacket("dan"));
        send("dan", "round|gato||" + new String(new char[301]).replace('\0', 'x') + "|0|3|60|0");
        assertEquals("M|Comandos longos demais.", lastPacket("dan"));
        send("dan", "round|gato||say oi|0|3|60|0");
        assertEquals("M|Você não tem permissão para prêmio por comando (use o item da mão).", lastPacket("dan"));
        send("dan", "round|gato|||1|3|60|0");
        assertEquals("M|Você não está segurando nenhum item.", lastPacket("dan"));
        assertTrue(packets("bob").isEmpty());

        server.hold("dan", "Diamante", 16);
        // Asking 99 winners and 999 seconds gives 50 and 600. The host alone gets the word back in
        // a W packet.
        send("dan", "round|gato|||1|99|999|0");
        assertEquals(asList("R|1|_ _ _ _|600|16x Diamante|50|0"), packets("bob"));
        assertEquals("W|gato", lastPacket("dan"));
    }

    @Test
    public void drawingIsRelayedToThePlayersOnly() {
        openWithBobAndCarol();
        // This stroke comes before the round starts and is forgotten. Only what follows counts.
        send("alice", "s|1|#FF0000|8|p|1,1");
        send("alice", "round|gato|||0|3|60|0");
        server.forget();
        // Carol gets the valid stroke as S, the fill as B, then the undo and the clear. A colour
        // name, size 41 and a stroke from a player are all dropped, and the host gets nothing
        // echoed.
        send("alice", "s|1|#FF0000|8|p|10,10;20,20");
        send("alice", "f|2|#00FF00|100,100");
        send("alice", "s|3|red|8|p|1,1");
        send("alice", "s|4|#FF0000|41|p|1,1");
        send("bob", "s|5|#FF0000|8|p|1,1");
        send("alice", "undo|1");
        send("alice", "clear");
        assertEquals(asList("S|1|#FF0000|8|p|10,10;20,20", "B|2|#00FF00|100,100", "U|1", "K"), packets("carol"));
        assertTrue(packets("alice").isEmpty());
    }

    @Test
    public void aRightGuessWinsThePrizeAndTheWinnersLimitEndsTheRound() {
        openWithBobAndCarol();
        server.hold("alice", "Diamante", 16);
        // The round's command uses %player%, which becomes the winner's name when the console runs
        // it. The item prize takes the 16 Diamante alice holds, and the limit is 2 winners.
        send("alice", "round|Avião||say oi %player%|1|2|120|0");
        server.forget();

        // A wrong guess is shown back to the guesser as G and to the host as A ending in 0.
        send("bob", "guess|aviam");
        assertEquals(asList("G|aviam"), packets("bob"));
        assertEquals(asList("A|bob|aviam|0"), packets("alice"));

        // "A VIAO" matches "Avião", so case, spaces and the accent are ignored. The first hit
        // sends the host H and T|30, gives bob the item and runs the command. With bukkit() false,
        // no Bukkit line appears.
        send("bob", "guess|A VIAO");
        assertEquals(asList("A|bob|aviam|0", "A|bob|A VIAO|1", "H|bob|1", "T|30"), packets("alice"));
        assertEquals("T|30", lastPacket("carol"));
        assertEquals(16, server.player("bob").field_71071_by.slots.get(0).field_77994_a);
        assertEquals("[Gartic] Você acertou e ganhou: 16x Diamante!", lastChat("bob"));
        assertTrue(server.output().contains("console runs /say oi bob"));
        assertFalse(server.output().toString().contains("Bukkit"));

        send("bob", "guess|aviao");
        assertEquals("M|Você já acertou este desenho.", lastPacket("bob"));
        send("alice", "guess|aviao");
        assertEquals("M|Você não está na partida.", lastPacket("alice"));

        EntityPlayerMP carol = server.player("carol");
        // The loop has no body; it adds stacks until func_70441_a returns false, so carol's
        // inventory is full.
        while (carol.field_71071_by.func_70441_a(new ItemStack("Terra", 64))) {
        }
        // A guess split across a pipe still counts as right. With no room in carol's inventory,
        // the prize is dropped, and this second winner reaches the limit, so F lists both winners.
        send("carol", "guess|avi|ão");
        assertTrue(server.output().contains("carol drops 16x Diamante"));
        assertEquals("F|Avião|bob,carol", lastPacket("bob"));
        assertEquals("F|Avião|bob,carol", lastPacket("alice"));
    }

    @Test
    public void chatIsClosedForPlayersAfterAHitAndWhenSwitchedOff() {
        openWithBobAndCarol();
        send("alice", "round|gato|||0|3|60|1");
        server.forget();
        send("bob", "chat|oi|gente");
        // The pipe inside the chat text is removed and the parts are joined.
        assertEquals(asList("C|bob|oigente"), packets("carol"));
        send("carol", "guess|gato");
        send("bob", "chat|e agora");
        assertEquals("M|Alguém já acertou: o chat volta no próximo desenho.", lastPacket("bob"));
        // After a hit, players' chat is closed but the host's chat still goes through.
        send("alice", "chat|parabéns");
        assertEquals("C|alice|parabéns", lastPacket("bob"));

        // The last round field set to 0 turns chat off for players.
        send("alice", "round|casa|||0|3|60|0");
        send("bob", "chat|oi");
        assertEquals("M|O chat está desligado agora.", lastPacket("bob"));
    }

    @Test
    public void revealShowsLettersInPlaceUpToItsLimitAndRoundsEndBySkipOrClock() {
        openWithBobAndCarol();
        send("alice", "round|gato|||0|3|30|0");
        server.forget();
        // Four reveals on "gato" show three letters, each in its place. Bob gets exactly three N
        // packets, and the host's fourth reveal is refused.
        for (int i = 0; i < 4; i++) send("alice", "reveal");
        String[] hint = lastPacket("bob").substring(2).split(" ");
        int shown = 0;
        for (int i = 0; i < 4; i++) {
            if (!hint[i].equals("_")) {
                assertEquals(String.valueOf("gato".charAt(i)), hint[i]);
                shown++;
            }
        }
        assertEquals(3, shown);
        assertEquals(3, packets("bob").size());
        assertTrue(packets("alice").get(2).startsWith("M|Dica 3/3: "));
        assertEquals("M|Não há mais letras para revelar.", lastPacket("alice"));

        // Skip ends the round with an F whose winners field is empty.
        send("alice", "skip");
        assertEquals("F|gato|", lastPacket("bob"));

        send("alice", "round|casa|||0|3|30|0");
        send("bob", "guess|casa");
        send("alice", "reveal");
        assertEquals("M|Alguém já acertou: não dá mais para dar dica.", lastPacket("alice"));
        // 600 ticks are enough for the 30-second round, already cut short by bob's hit, to end by
        // its clock.
        for (int i = 0; i < 600; i++) server.tick();
        assertEquals("F|casa|bob", lastPacket("carol"));
    }

    @Test
    public void playersLeaveAndTheMatchClosesEachWay() throws Exception {
        openWithBobAndCarol();
        server.login("dave", 0);
        server.command("bob", "/gartic sair");
        assertEquals("E", lastPacket("bob"));
        assertEquals("[Gartic] Você saiu da partida.", lastChat("bob"));
        // The leave packet works like /gartic sair, and each departure sends the host a new count.
        send("carol", "leave");
        assertEquals(asList("P|1", "P|0"), packets("alice"));

        server.command("bob", "/gartic");
        server.command("console", "/gartic status");
        assertEquals("[Gartic] Partida de alice: 1 jogador(es), desenho 0.", lastChat("console"));
        server.command("carol", "/gartic xyz");
        assertEquals("[Gartic] /gartic [sair | encerrar | status | reload]", lastChat("carol"));
        server.command("console", "/gartic sair");
        assertEquals("[Gartic] Use no jogo. Pelo console: /gartic encerrar | status | reload", lastChat("console"));
        server.command("console", "/garticentrar");
        assertEquals("[Gartic] Use no jogo.", lastChat("console"));
        server.command("bob", "/gartic encerrar");
        assertEquals("[Gartic] Sem permissão.", lastChat("bob"));

        // A host close sends E to the match's players and X to players outside it.
        send("alice", "close");
        assertEquals(asList("E", "E", "X", "X"),
                asList(lastPacket("alice"), lastPacket("bob"), lastPacket("carol"), lastPacket("dave")));

        server.command("alice", "/gartic");
        server.command("bob", "/garticentrar");
        // A player logging out only lowers the count, while a host logging out below ends the
        // match for all: E to carol, X to dave.
        server.logout("bob");
        assertEquals("P|0", lastPacket("alice"));
        server.command("console", "/gartic encerrar");
        assertEquals("[Gartic] Partida encerrada.", lastChat("console"));
        assertEquals("E", lastPacket("alice"));

        server.command("alice", "/gartic");
        server.command("carol", "/garticentrar");
        server.logout("alice");
        assertEquals("E", lastPacket("carol"));
        assertEquals("X", lastPacket("dave"));
    }

    @Test
    public void aServerStopResetsTheMatchAndClosesTheRooms() throws Exception {
        openWithBobAndCarol();
        server.login("dave", 0);
        send("dave", "fun_create|Sala|4||");
        // Stopping the server ends dave's room with an E and leaves neither a match nor any room
        // for the status commands to report.
        server.stop();
        assertEquals("E", lastPacket("dave"));
        server.command("console", "/gartic status");
        assertEquals("[Gartic] Nenhuma partida aberta.", lastChat("console"));
        server.command("console", "/garticfun status");
        assertEquals("[Gartic] Nenhuma sala aberta.", lastChat("console"));
    }
}

/*
 * Checks that the first start writes config.yml and that a console reload applies edits made with
 * editConfig. It also checks how quoted values, a level change and bad numbers behave once
 * reloaded.
 */
package com.welnoza.eisengartic.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisengartic.GameHost;

import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class MainConfigTest extends GameHost {

    @Test
    public void theFirstStartWritesConfigAndReloadTakesAnEdit() throws Exception {
        assertTrue(FileUtils.readFileToString(configFile(), Charset.forName("UTF-8")).contains("HostLevel: 2\n"));
        server.login("alice", 2);
        server.login("bob", 0);
        server.command("bob", "/gartic reload");
        assertEquals("[Gartic] Sem permissão.", lastChat("bob"));

        // With HostLevel raised to 3, alice at level 2 can no longer open a match, so her /gartic
        // only reports that none is open.
        editConfig("HostLevel: 2", "HostLevel: 3");
        server.command("console", "/gartic reload");
        assertEquals("[Gartic] config.yml recarregado.", lastChat("console"));
        server.command("alice", "/gartic");
        assertEquals("[Gartic] Nenhuma partida de Gartic aberta agora.", lastChat("alice"));
    }

    @Test
    public void reloadReadsQuotedValuesAndKeepsTheLastGoodNumber() throws Exception {
        // The prefix becomes single-quoted with a doubled quote, AllowChat becomes a double-quoted
        // false, MaxWinners becomes a word that cannot parse, and MinSeconds drops to 1.
        editConfig("Prefix: '&8[&eGartic&8] &7'", "Prefix: '&a[It''s] '", "AllowChat: true", "AllowChat: \"false\"",
                "MaxWinners: 50", "MaxWinners: muitos", "MinSeconds: 30", "MinSeconds: 1");
        server.command("console", "/gartic reload");
        assertEquals("[It's] config.yml recarregado.", lastChat("console"));

        server.login("alice", 2);
        server.command("alice", "/gartic");
        // The J packet differs from the default one only in its last field, which follows
        // AllowChat.
        assertEquals("J|alice|1|0|||1|0", packets("alice").get(0));
        send("alice", "round|gato||||99|5|1");
        // The round asks for 99 winners and 5 seconds. The packet carries 50, the value MaxWinners
        // held before its unparseable edit, and a time of 10.
        assertEquals("R|1|_ _ _ _|10|sem prêmio|50|0", packets("alice").get(2));
    }
}

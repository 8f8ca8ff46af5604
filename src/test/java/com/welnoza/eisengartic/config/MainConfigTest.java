package com.welnoza.eisengartic.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisengartic.GameHost;

import java.io.File;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.junit.Test;

public class MainConfigTest extends GameHost {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Test
    public void theFirstStartWritesConfigAndReloadTakesAnEdit() throws Exception {
        File config = new File(folder.getRoot(), "config/eisengartic/config.yml");
        String text = FileUtils.readFileToString(config, UTF_8);
        assertTrue(text.contains("HostLevel: 2\n"));
        server.login("alice", 2);
        server.login("bob", 0);
        server.command("bob", "/gartic reload");
        assertEquals("[Gartic] Sem permissão.", lastChat("bob"));

        FileUtils.writeStringToFile(config, text.replace("HostLevel: 2", "HostLevel: 3"), UTF_8);
        server.command("console", "/gartic reload");
        assertEquals("[Gartic] config.yml recarregado.", lastChat("console"));
        server.command("alice", "/gartic");
        assertEquals("[Gartic] Nenhuma partida de Gartic aberta agora.", lastChat("alice"));
    }

    @Test
    public void reloadReadsQuotedValuesAndKeepsTheLastGoodNumber() throws Exception {
        File config = new File(folder.getRoot(), "config/eisengartic/config.yml");
        String text = FileUtils.readFileToString(config, UTF_8);
        FileUtils.writeStringToFile(config, text.replace("Prefix: '&8[&eGartic&8] &7'", "Prefix: '&a[It''s] '")
                .replace("AllowChat: true", "AllowChat: \"false\"")
                .replace("MaxWinners: 50", "MaxWinners: muitos")
                .replace("MinSeconds: 30", "MinSeconds: 1"), UTF_8);
        server.command("console", "/gartic reload");
        assertEquals("[It's] config.yml recarregado.", lastChat("console"));

        server.login("alice", 2);
        server.command("alice", "/gartic");
        assertEquals("J|alice|1|0|||1|0", packets("alice").get(0));
        send("alice", "round|gato||||99|5|1");
        assertEquals("R|1|_ _ _ _|10|sem prêmio|50|0", packets("alice").get(2));
    }
}

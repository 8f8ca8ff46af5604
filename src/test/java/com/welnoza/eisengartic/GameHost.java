package com.welnoza.eisengartic;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import launcher.ForgeServer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/** Starts the stand-in Forge server with the mod in a fresh folder for each test. */
public abstract class GameHost {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected ForgeServer server;

    /** The player whose client runs here, or null. */
    protected String client() {
        return null;
    }

    protected boolean bukkit() {
        return false;
    }

    @Before
    public void startServer() throws Exception {
        server = new ForgeServer(folder.getRoot(), client(), bukkit());
        server.start();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    protected File configFile() {
        return new File(folder.getRoot(), "config/eisengartic/config.yml");
    }

    /** Replaces, in config.yml, each text given with the one after it. */
    protected void editConfig(String... pairs) throws IOException {
        String text = FileUtils.readFileToString(configFile(), Charset.forName("UTF-8"));
        for (int i = 0; i < pairs.length; i += 2) text = text.replace(pairs[i], pairs[i + 1]);
        FileUtils.writeStringToFile(configFile(), text, Charset.forName("UTF-8"));
    }

    /** That player's client sends the text, and the server's next tick handles it. */
    protected void send(String name, String text) {
        server.packet(name, text);
        server.tick();
    }

    protected List<String> packets(String name) {
        return server.packets(name);
    }

    protected String lastPacket(String name) {
        List<String> packets = server.packets(name);
        return packets.isEmpty() ? "" : packets.get(packets.size() - 1);
    }

    protected String lastChat(String name) {
        List<String> chat = server.chat(name);
        return chat.isEmpty() ? "" : chat.get(chat.size() - 1);
    }
}

/*
 * Holds the mod's settings, read from config.yml: match timing, invites, chat, join permission,
 * prize levels and /garticfun room limits. The constructor sets built-in defaults. load writes the
 * DEFAULT text when the file is missing, parses it with YamlSection and replaces each field,
 * falling back to the field's current value when a key is absent. Numeric settings are bounded as
 * they are read, with each maximum fixed before the default is clamped between minimum and
 * maximum. /gartic reload calls load again, and other code reads the results through the getters.
 */
package com.welnoza.eisengartic.config;

import com.welnoza.eisengartic.util.ColorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/** config.yml — tempos do desenho, convite, permissão de entrada e prêmios. */
public class MainConfig {

    private static final Logger LOGGER = LogManager.getLogger("EisenGartic");

    /**
     * Written verbatim to a new config.yml; its values match those the constructor assigns, so a
     * fresh file and an absent key lead to the same settings on first load.
     */
    private static final String DEFAULT =
            "# Prefixo das mensagens no chat.\n"
                    + "Prefix: '&8[&eGartic&8] &7'\n"
                    + "\n"
                    + "# Nivel de op para abrir partidas e desenhar (2 = op comum).\n"
                    + "HostLevel: 2\n"
                    + "# Nivel de op para usar premio por COMANDO (roda no console: pode ser qualquer comando).\n"
                    + "# 4 = so o dono do servidor. Premio por item da mao so exige HostLevel.\n"
                    + "CommandPrizeLevel: 4\n"
                    + "# Permissao (servidor hibrido com Bukkit) para jogadores comuns usarem /garticentrar.\n"
                    + "# Vazio = qualquer jogador. Em Forge puro nao ha permissoes, entao todos podem.\n"
                    + "JoinPermission: 'eisengartic.entrar'\n"
                    + "\n"
                    + "# Tempo de cada desenho, em segundos (o op escolhe entre o minimo e o maximo).\n"
                    + "DefaultSeconds: 120\n"
                    + "MinSeconds: 30\n"
                    + "MaxSeconds: 600\n"
                    + "# Depois do primeiro acerto, o tempo restante cai para isto (se faltava mais).\n"
                    + "FirstHitSeconds: 30\n"
                    + "\n"
                    + "DefaultWinners: 3\n"
                    + "MaxWinners: 50\n"
                    + "\n"
                    + "# Convite na tela (faixa) e no chat quando o op abre uma partida.\n"
                    + "InviteSeconds: 45\n"
                    + "\n"
                    + "# Chat livre dentro da janela do Gartic (o host liga/desliga por desenho).\n"
                    + "# Jogadores so falam ate alguem acertar; host e ops (HostLevel) falam sempre.\n"
                    + "AllowChat: true\n"
                    + "\n"
                    + "# /garticfun: salas de jogadores, sem premio.\n"
                    + "# Nivel para criar sala (0 = qualquer jogador).\n"
                    + "FunHostLevel: 0\n"
                    + "MaxFunRooms: 10\n"
                    + "# Jogadores por sala (inclui quem criou).\n"
                    + "FunDefaultPlayers: 8\n"
                    + "FunMaxPlayers: 20\n"
                    + "# Duracao da sala em segundos: ela fecha sozinha ao fim.\n"
                    + "FunDefaultSeconds: 1800\n"
                    + "FunMinSeconds: 300\n"
                    + "FunMaxSeconds: 7200\n"
                    + "# Sala so com quem criou e sem desenho rolando fecha depois deste tempo (segundos).\n"
                    + "FunEmptySeconds: 300\n";

    private final File file;
    private String prefix;
    private int hostLevel;
    private int commandPrizeLevel;
    private String joinPermission;
    private int defaultSeconds;
    private int minSeconds;
    private int maxSeconds;
    private int firstHitSeconds;
    private int defaultWinners;
    private int maxWinners;
    private int inviteSeconds;
    private boolean allowChat;
    private int funHostLevel;
    private int maxFunRooms;
    private int funDefaultPlayers;
    private int funMaxPlayers;
    private int funDefaultSeconds;
    private int funMinSeconds;
    private int funMaxSeconds;
    private int funEmptySeconds;

    /**
     * Only the file path is stored here; nothing is read until load is called, so until then the
     * getters return these defaults.
     */
    public MainConfig(File file) {
        this.prefix = "&8[&eGartic&8] &7";
        this.hostLevel = 2;
        this.commandPrizeLevel = 4;
        this.joinPermission = "eisengartic.entrar";
        this.defaultSeconds = 120;
        this.minSeconds = 30;
        this.maxSeconds = 600;
        this.firstHitSeconds = 30;
        this.defaultWinners = 3;
        this.maxWinners = 50;
        this.inviteSeconds = 45;
        this.allowChat = true;
        this.funHostLevel = 0;
        this.maxFunRooms = 10;
        this.funDefaultPlayers = 8;
        this.funMaxPlayers = 20;
        this.funDefaultSeconds = 1800;
        this.funMinSeconds = 300;
        this.funMaxSeconds = 7200;
        this.funEmptySeconds = 300;
        this.file = file;
    }

    public void load() {
        try {
            // On first run the folder and file are created with DEFAULT, so the read that follows
            // finds a file to parse.
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                Writer w = new OutputStreamWriter(new FileOutputStream(file), Charset.forName("UTF-8"));
                try {
                    w.write(DEFAULT);
                } finally {
                    w.close();
                }
            }
            // Each lookup below receives the field's current value as its fallback, so on a reload
            // a key removed from the file keeps its previously loaded value rather than returning
            // to the built-in default.
            YamlSection config = YamlSection.root(FileUtils.readFileToString(file, Charset.forName("UTF-8")));
            prefix = config.getString("Prefix", prefix);
            hostLevel = config.getInt("HostLevel", hostLevel);
            commandPrizeLevel = config.getInt("CommandPrizeLevel", commandPrizeLevel);
            // Trimmed so that surrounding spaces in the YAML value don't become part of the
            // permission name.
            joinPermission = config.getString("JoinPermission", joinPermission).trim();

            // tempo do desenho: mínimo/máximo primeiro, o padrão encaixado dentro deles
            minSeconds = Math.max(10, config.getInt("MinSeconds", minSeconds));
            // The maximum is raised to at least the minimum, so clamp never gets a min above its
            // max; e.g. MinSeconds 50 and MaxSeconds 40 give 50 and 50, and DefaultSeconds 120
            // then clamps to 50.
            maxSeconds = Math.max(minSeconds, config.getInt("MaxSeconds", maxSeconds));
            defaultSeconds = clamp(config.getInt("DefaultSeconds", defaultSeconds), minSeconds, maxSeconds);
            // Only a floor of 5 applies; nothing caps this value against the drawing time.
            firstHitSeconds = Math.max(5, config.getInt("FirstHitSeconds", firstHitSeconds));

            // ganhadores
            maxWinners = Math.max(1, config.getInt("MaxWinners", maxWinners));
            // Clamped between 1 and MaxWinners, e.g. DefaultWinners 80 with MaxWinners 50 becomes
            // 50.
            defaultWinners = clamp(config.getInt("DefaultWinners", defaultWinners), 1, maxWinners);

            inviteSeconds = Math.max(5, config.getInt("InviteSeconds", inviteSeconds));
            allowChat = config.getBoolean("AllowChat", allowChat);

            // /garticfun: min/max sempre antes do padrão encaixado neles
            funHostLevel = Math.max(0, config.getInt("FunHostLevel", funHostLevel));
            maxFunRooms = Math.max(1, config.getInt("MaxFunRooms", maxFunRooms));
            funMaxPlayers = Math.max(2, config.getInt("FunMaxPlayers", funMaxPlayers));
            // A room allows at least 2 players; e.g. FunMaxPlayers 1 becomes 2, and
            // FunDefaultPlayers 8 then clamps to 2.
            funDefaultPlayers = clamp(config.getInt("FunDefaultPlayers", funDefaultPlayers), 2, funMaxPlayers);
            funMinSeconds = Math.max(60, config.getInt("FunMinSeconds", funMinSeconds));
            funMaxSeconds = Math.max(funMinSeconds, config.getInt("FunMaxSeconds", funMaxSeconds));
            // Same order as the drawing time, with a floor of 60 on the minimum: e.g.
            // FunMinSeconds 10, FunMaxSeconds 7200 and FunDefaultSeconds 30 end as 60, 7200 and
            // 60.
            funDefaultSeconds = clamp(config.getInt("FunDefaultSeconds", funDefaultSeconds), funMinSeconds, funMaxSeconds);
            funEmptySeconds = Math.max(30, config.getInt("FunEmptySeconds", funEmptySeconds));
        } catch (IOException e) {
            // Creating and reading the file both happen before any field is assigned, so if either
            // throws, the settings keep their earlier values.
            LOGGER.warn("EisenGartic: failed to load config.yml, using defaults", e);
        }
    }

    /**
     * The lower bound wins when min exceeds max: clamp(700, 30, 600) is 600, clamp(5, 30, 600) is
     * 30, and clamp(9, 10, 5) is 10.
     */
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public String getPrefix() {
        // Colour codes are translated on every call; the stored value keeps the raw & form.
        return ColorUtil.colorize(prefix);
    }

    public int getHostLevel() {
        // HostLevel and CommandPrizeLevel are returned as read, with no floor, unlike
        // FunHostLevel, which is raised to at least 0.
        return hostLevel;
    }

    public int getCommandPrizeLevel() {
        return commandPrizeLevel;
    }

    public String getJoinPermission() {
        // May be empty after trimming if the key's value is blank.
        return joinPermission;
    }

    public int getDefaultSeconds() {
        return defaultSeconds;
    }

    public int getMinSeconds() {
        return minSeconds;
    }

    public int getMaxSeconds() {
        return maxSeconds;
    }

    public int getFirstHitSeconds() {
        return firstHitSeconds;
    }

    public int getDefaultWinners() {
        return defaultWinners;
    }

    public int getMaxWinners() {
        return maxWinners;
    }

    public int getInviteSeconds() {
        return inviteSeconds;
    }

    public boolean isAllowChat() {
        return allowChat;
    }

    public int getFunHostLevel() {
        return funHostLevel;
    }

    public int getMaxFunRooms() {
        return maxFunRooms;
    }

    public int getFunDefaultPlayers() {
        return funDefaultPlayers;
    }

    public int getFunMaxPlayers() {
        return funMaxPlayers;
    }

    public int getFunDefaultSeconds() {
        return funDefaultSeconds;
    }

    public int getFunMinSeconds() {
        return funMinSeconds;
    }

    public int getFunMaxSeconds() {
        return funMaxSeconds;
    }

    public int getFunEmptySeconds() {
        return funEmptySeconds;
    }
}

/*
 * Forge entry point that wires the mod's lifecycle: preInit creates the config subdirectory and
 * registers network messages before the proxy's own preInit, and init registers a ServerEvents
 * listener on the FML bus. Each server start loads config.yml from that directory and registers
 * the three gartic commands. Stopping the server resets the game and closes all rooms.
 */
package com.welnoza.eisengartic;

import com.welnoza.eisengartic.command.CommandGartic;
import com.welnoza.eisengartic.command.CommandGarticFun;
import com.welnoza.eisengartic.command.CommandGarticJoin;
import com.welnoza.eisengartic.config.MainConfig;
import com.welnoza.eisengartic.game.GarticGame;
import com.welnoza.eisengartic.game.RoomManager;
import com.welnoza.eisengartic.game.ServerEvents;
import com.welnoza.eisengartic.network.PacketHandler;
import com.welnoza.eisengartic.proxy.CommonProxy;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.network.NetworkCheckHandler;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.util.Map;

@Mod(modid = EisenGarticMod.MODID, name = EisenGarticMod.NAME, version = EisenGarticMod.VERSION)
public class EisenGarticMod {

    public static final String MODID = "eisengartic";
    public static final String NAME = "EisenGartic";
    public static final String VERSION = "1.0.0";

    @Mod.Instance(MODID)
    public static EisenGarticMod instance;

    @SidedProxy(clientSide = "com.welnoza.eisengartic.proxy.ClientProxy",
            serverSide = "com.welnoza.eisengartic.proxy.CommonProxy")
    public static CommonProxy proxy;

    private File configDir;
    private MainConfig mainConfig;
    private final GarticGame game = new GarticGame();
    private final RoomManager rooms = new RoomManager();

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) {
        // The directory is created here because serverStarting later builds config.yml inside it;
        // FML runs preInit before any server starts.
        configDir = new File(event.getModConfigurationDirectory(), MODID);
        configDir.mkdirs();
        // Messages are registered before proxy.preInit, so any side-specific setup there can
        // already rely on them.
        PacketHandler.registerMessages();
        proxy.preInit();
    }

    @Mod.EventHandler
    public void init(FMLInitializationEvent event) {
        proxy.init();
        FMLCommonHandler.instance().bus().register(new ServerEvents());
    }

    @Mod.EventHandler
    public void serverStarting(FMLServerStartingEvent event) {
        // A new MainConfig is built and loaded on every server start, so edits to config.yml apply
        // the next time a server starts.
        mainConfig = new MainConfig(new File(configDir, "config.yml"));
        mainConfig.load();
        event.registerServerCommand(new CommandGartic());
        event.registerServerCommand(new CommandGarticFun());
        event.registerServerCommand(new CommandGarticJoin());
    }

    @Mod.EventHandler
    public void serverStopping(FMLServerStoppingEvent event) {
        // The game and rooms are final and reused across server runs in the same process, so their
        // state is cleared here instead of replacing them.
        game.reset();
        rooms.closeAll();
    }

    /** Mod opcional: nunca bloqueia a conexao. */
    @NetworkCheckHandler
    public boolean checkModList(Map<String, String> modList, Side side) {
        return true;
    }

    /**
     * Returns null until the first serverStarting has run.
     */
    public MainConfig getMainConfig() {
        return mainConfig;
    }

    public GarticGame getGame() {
        return game;
    }

    public RoomManager getRooms() {
        return rooms;
    }
}

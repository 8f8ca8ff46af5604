// Stand-in for a Forge server: loads the mod as Forge does, ticks 20 times a second and reads a console from standard input.
package launcher;

import com.welnoza.eisengartic.EisenGarticMod;
import com.welnoza.eisengartic.network.MessageToClient;
import com.welnoza.eisengartic.network.MessageToServer;
import com.welnoza.eisengartic.network.PacketHandler;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.event.FMLServerStartingEvent;
import cpw.mods.fml.common.event.FMLServerStoppingEvent;
import cpw.mods.fml.common.gameevent.PlayerEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkCheckHandler;
import cpw.mods.fml.common.network.simpleimpl.IMessage;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.command.ICommandSender;
import net.minecraft.command.ServerCommandManager;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IChatComponent;
import net.minecraftforge.common.MinecraftForge;

import org.bukkit.Bukkit;

public class ForgeServer extends net.minecraft.server.MinecraftServer implements SimpleNetworkWrapper.Connections {

    private static final String END = "\u0000end";

    private final File runDir;
    private final String clientName;
    private final boolean bukkit;
    private final EisenGarticMod mod = new EisenGarticMod();
    private EntityPlayerMP clientPlayer;
    private EntityPlayerMP sending;
    private final List<String> output = new ArrayList<String>();
    private final Map<String, List<String>> packets = new HashMap<String, List<String>>();
    private final Map<String, List<String>> chat = new HashMap<String, List<String>>();

    /**
     * clientName: the player whose client runs on this machine, or null for a server alone;
     * bukkit: runs as a Bukkit hybrid.
     */
    public ForgeServer(File runDir, String clientName, boolean bukkit) {
        super(new Console());
        this.runDir = runDir;
        this.clientName = clientName;
        this.bukkit = bukkit;
    }

    /** Prints each line the console runs, as a server log does. */
    private static class Console extends ServerCommandManager {
        @Override
        public void func_71556_a(ICommandSender sender, String line) {
            if (sender instanceof ForgeServer) {
                ((ForgeServer) sender).print("console runs /" + line.replaceFirst("^/", ""));
            }
            super.func_71556_a(sender, line);
        }
    }

    /** A player on this server; what it receives is printed. */
    private class Player extends EntityPlayerMP {
        Player(String name, int opLevel) {
            super(name, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(Charset.forName("UTF-8"))), opLevel);
        }

        public void func_145747_a(IChatComponent message) {
            received(chat, func_70005_c_(), func_70005_c_() + " chat: ", message.fullText());
        }

        public void func_71019_a(ItemStack stack, boolean dropAround) {
            print(func_70005_c_() + " drops " + stack.field_77994_a + "x " + stack.func_82833_r());
        }
    }

    // ---- the host's part ----

    /** Loads the mod as Forge does: instance, proxy, then preInit, init and serverStarting. */
    public void start() throws Exception {
        FMLCommonHandler.instance().bus().clear();
        MinecraftForge.EVENT_BUS.clear();
        SimpleNetworkWrapper.connections = this;
        Bukkit.setServer(bukkit ? new org.bukkit.Server() : null);
        if (clientName != null) new Minecraft(null, new ServerData("localhost:25565"));
        for (Field field : EisenGarticMod.class.getFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (field.isAnnotationPresent(Mod.Instance.class)) field.set(null, mod);
            if (proxy != null) {
                field.set(null, Class.forName(clientName != null ? proxy.clientSide() : proxy.serverSide()).newInstance());
            }
        }
        fire(new FMLPreInitializationEvent(new File(runDir, "config")));
        fire(new FMLInitializationEvent());
        fire(new FMLServerStartingEvent(this));
    }

    public void stop() throws Exception {
        fire(new FMLServerStoppingEvent());
        if (clientName != null) FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
    }

    /** One tick of the server loop, and of the client when there is one. */
    public void tick() {
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        FMLCommonHandler.instance().bus().post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        if (clientName != null) {
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** A player logs in, unless the mod's network check refuses it. */
    public EntityPlayerMP login(String name, int opLevel) throws Exception {
        for (Method method : EisenGarticMod.class.getMethods()) {
            if (method.isAnnotationPresent(NetworkCheckHandler.class)
                    && !(Boolean) method.invoke(mod, new HashMap<String, String>(), Side.CLIENT)) {
                print(name + " refused");
                return null;
            }
        }
        EntityPlayerMP player = new Player(name, opLevel);
        func_71203_ab().field_72404_b.add(player);
        if (name.equals(clientName)) {
            clientPlayer = player;
            Minecraft.func_71410_x().field_71439_g = player;
        }
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void logout(String name) {
        EntityPlayerMP player = player(name);
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedOutEvent(player));
        func_71203_ab().field_72404_b.remove(player);
        if (player == clientPlayer) FMLCommonHandler.instance().bus().post(new FMLNetworkEvent.ClientDisconnectionFromServerEvent());
    }

    public void hold(String name, String item, int count) {
        player(name).held = new ItemStack(item, count);
    }

    /** Runs a command as that player, or as the console for "console". */
    public void command(String name, String line) {
        func_71187_D().func_71556_a("console".equals(name) ? this : player(name), line);
    }

    /** That player's client sends the text to the server. */
    public void packet(String name, String text) {
        sending = player(name);
        PacketHandler.INSTANCE.sendToServer(new MessageToServer(text));
        sending = null;
    }

    public EntityPlayerMP player(String name) {
        for (EntityPlayerMP player : func_71203_ab().field_72404_b) {
            if (player.func_70005_c_().equals(name)) return player;
        }
        throw new IllegalArgumentException("not online: " + name);
    }

    // ---- what was received ----

    /** Packets that player received, in order. */
    public List<String> packets(String name) {
        return list(packets, name);
    }

    /** Chat lines that player (or "console") received, formatting codes stripped. */
    public List<String> chat(String name) {
        return list(chat, name);
    }

    /** Every line printed so far. */
    public List<String> output() {
        return output;
    }

    /** Forgets what was received so far. */
    public void forget() {
        packets.clear();
        chat.clear();
        output.clear();
    }

    private static List<String> list(Map<String, List<String>> map, String name) {
        if (!map.containsKey(name)) map.put(name, new ArrayList<String>());
        return map.get(name);
    }

    private void received(Map<String, List<String>> map, String name, String shown, String text) {
        text = text.replaceAll("\u00a7.", "");
        list(map, name).add(text);
        print(shown + text);
    }

    private void print(String line) {
        output.add(line);
        System.out.println(line);
    }

    public void func_145747_a(IChatComponent message) {
        received(chat, "console", "console: ", message.fullText());
    }

    public boolean toClient(EntityPlayerMP player, IMessage message) {
        received(packets, player.func_70005_c_(), player.func_70005_c_() + " <- ", ((MessageToClient) message).text);
        return player == clientPlayer;
    }

    public EntityPlayerMP fromClient(IMessage message) {
        EntityPlayerMP sender = sending != null ? sending : clientPlayer;
        print(sender.func_70005_c_() + " -> " + ((MessageToServer) message).text);
        return sender;
    }

    private void fire(Object event) throws Exception {
        for (Method method : EisenGarticMod.class.getMethods()) {
            if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                method.invoke(mod, event);
            }
        }
    }

    // ---- the console ----

    /** Runs one console line; gives how many ticks to pass before reading the next one. */
    public int console(String line) throws Exception {
        String[] words = line.trim().split(" +", 3);
        String rest = words.length > 2 ? words[2] : "";
        if (words[0].isEmpty() || words[0].startsWith("#")) return 0;
        if (words[0].equals("wait") && words.length > 1) return (int) (Double.parseDouble(words[1]) * 20);
        if (words.length > 1 && words[1].startsWith("/")) {
            command(words[0], line.trim().substring(words[0].length()).trim());
        } else if (words.length > 2 && words[1].equals(">")) {
            packet(words[0], rest);
        } else if (words.length > 1 && words[1].equals("joins")) {
            login(words[0], rest.isEmpty() ? 0 : Integer.parseInt(rest.trim()));
        } else if (words.length > 1 && words[1].equals("leaves")) {
            logout(words[0]);
        } else if (words.length > 2 && words[1].equals("holds")) {
            String[] item = rest.trim().split(" +");
            hold(words[0], item[0], item.length > 1 ? Integer.parseInt(item[1]) : 1);
        } else {
            print("? <name> joins [oplevel] | <name> leaves | <name> holds <item> <count> | <name> /<command>"
                    + " | console /<command> | <name> > <text> | wait <seconds> | stop");
        }
        return 0;
    }

    /** ForgeServer [--client name] [--bukkit] [--run folder]: a server in ./run with a console on standard input. */
    public static void main(String[] args) throws Exception {
        String client = null;
        boolean bukkit = false;
        File run = new File("run");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--bukkit")) bukkit = true;
            else if (args[i].equals("--client") && i + 1 < args.length) client = args[++i];
            else if (args[i].equals("--run") && i + 1 < args.length) run = new File(args[++i]);
        }
        ForgeServer server = new ForgeServer(run, client, bukkit);
        server.start();
        final LinkedBlockingQueue<String> lines = new LinkedBlockingQueue<String>();
        Thread reader = new Thread() {
            public void run() {
                try {
                    BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
                    for (String line = in.readLine(); line != null; line = in.readLine()) lines.put(line);
                    lines.put(END);
                } catch (Exception e) {
                    lines.add(END);
                }
            }
        };
        reader.setDaemon(true);
        reader.start();
        int waiting = 0;
        for (long next = System.currentTimeMillis(); ; next += 50) {
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
            server.tick();
            String line = waiting > 0 ? null : lines.poll();
            waiting = Math.max(0, waiting - 1);
            if (line == null) continue;
            if (line.equals(END) || line.trim().equals("stop")) break;
            try {
                waiting = server.console(line);
            } catch (Exception e) {
                server.print("error: " + e);
            }
        }
        server.tick();
        server.stop();
        System.exit(0);
    }
}

package com.welnoza.eisengartic.client;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.common.network.FMLNetworkEvent;

import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.util.ChatComponentText;
import net.minecraftforge.client.event.RenderGameOverlayEvent;

/**
 * Eventos client-side:
 *  - consome a fila de mensagens de rede na thread do cliente e entrega cada
 *    linha ao ClientGartic (descartando-as se o servidor nao esta liberado);
 *  - quando a conexao cai, enfileira um "E" para o ClientGartic.handle()
 *    encerrar a partida;
 *  - faixa de convite sobre a HUD.
 */
public class ClientEvents {

    /**
     * enqueue can be called from any thread, but the queue is drained only here on the client
     * tick.
     */
    private static final ConcurrentLinkedQueue<String> QUEUE = new ConcurrentLinkedQueue<String>();
    /**
     * The notice is shown at most once per connection, and onDisconnect clears it.
     */
    private static boolean warned;

    public static void enqueue(String line) {
        QUEUE.add(line);
    }

    @SubscribeEvent
    public void onClientTick(TickEvent.ClientTickEvent event) {
        // Draining only in the START phase processes the queue once per tick.
        if (event.phase != TickEvent.Phase.START) {
            return;
        }
        String line;
        while ((line = QUEUE.poll()) != null) {
            // "E" (disconnect) passa sempre — sem ele o estado do jogo travaria.
            if (line.equals("E") || ServerLock.allowed()) {
                ClientGartic.handle(line);
            } else if (!warned && (line.startsWith("J|") || line.startsWith("FL|"))) {
                warned = true;
                Minecraft mc = Minecraft.func_71410_x();
                // If there is no player yet, the notice is skipped, but warned stays set.
                if (mc.field_71439_g != null) {
                    mc.field_71439_g.func_145747_a(new ChatComponentText(
                            "\u00a78[\u00a7eGartic\u00a78] \u00a7cO EisenGartic n\u00e3o est\u00e1 liberado neste servidor."));
                }
            }
        }
    }

    @SubscribeEvent
    public void onDisconnect(FMLNetworkEvent.ClientDisconnectionFromServerEvent event) {
        // Lines left over from the old server are dropped before "E", so they never reach
        // ClientGartic after the disconnect.
        QUEUE.clear();
        enqueue("E"); // garante que a partida encerra mesmo se o servidor sumiu
        warned = false;
    }

    @SubscribeEvent
    public void onOverlay(RenderGameOverlayEvent.Post event) {
        if (event.type != RenderGameOverlayEvent.ElementType.ALL) {
            return;
        }
        String from = ClientGartic.inviteFrom;
        // The banner is hidden when there is no invite, a game is already running, or the invite
        // has expired.
        if (from == null || ClientGartic.inGame || System.currentTimeMillis() > ClientGartic.inviteUntil) {
            return;
        }
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71462_r != null) {
            return; // ja tem outra tela aberta
        }
        FontRenderer font = mc.field_71466_p;
        ScaledResolution res = new ScaledResolution(mc, mc.field_71443_c, mc.field_71440_d);
        String line1 = "\u00a7e" + from + "\u00a7f abriu uma partida de \u00a7lGartic\u00a7r\u00a7f!";
        String line2 = "\u00a77Digite \u00a7a/gartic\u00a77 ou clique em \u00a7a[Entrar]\u00a77 no chat";
        // The banner is the wider of the two lines plus 10 px on each side, centered in scaled GUI
        // width.
        int width = Math.max(font.func_78256_a(line1), font.func_78256_a(line2)) + 20;
        int x = (res.func_78326_a() - width) / 2;
        int y = 6;
        // The box is 28 px tall, with text rows at offsets 5 and 16.
        Gui.func_73734_a(x, y, x + width, y + 28, GarticTheme.PANEL_BG);
        GarticTheme.border(x, y, width, 28, GarticTheme.ACCENT);
        font.func_78261_a(line1, x + (width - font.func_78256_a(line1)) / 2, y + 5, 0xFFFFFF);
        font.func_78261_a(line2, x + (width - font.func_78256_a(line2)) / 2, y + 16, 0xFFFFFF);
    }
}

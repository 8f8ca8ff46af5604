/*
 * Handles /garticfun (alias egarticfun), the player-run rooms kept by RoomManager. Status, which
 * only reports how many rooms exist, works from the console; leaving and opening need a player.
 * The bare command opens a room through openFor, but only after checking that the player is
 * neither the host nor a participant of the official /gartic match, mirroring the check /gartic
 * makes against rooms.
 */
package com.welnoza.eisengartic.command;

import com.welnoza.eisengartic.EisenGarticMod;
import com.welnoza.eisengartic.game.GarticGame;
import com.welnoza.eisengartic.game.RoomManager;
import com.welnoza.eisengartic.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

public class CommandGarticFun extends CommandBase {

    @Override
    public String func_71517_b() {
        return "garticfun";
    }

    @Override
    public List func_71514_a() {
        List aliases = new ArrayList();
        aliases.add("egarticfun");
        return aliases;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/garticfun [sair | status]";
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        RoomManager rooms = EisenGarticMod.instance.getRooms();
        String sub = args.length > 0 ? args[0].toLowerCase() : "";

        if (sub.equals("status")) {
            int n = rooms.size();
            // Zero rooms gets its own message; e.g. 3 rooms prints "3 sala(s) aberta(s).".
            reply(sender, n == 0 ? "Nenhuma sala aberta." : n + " sala(s) aberta(s).");
            return;
        }

        if (!(sender instanceof EntityPlayerMP)) {
            reply(sender, "Use no jogo. Pelo console: /garticfun status");
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;

        if (sub.equals("sair") || sub.equals("leave")) {
            // leave reports whether the player was in a room, and that result chooses between the
            // two replies.
            reply(sender, rooms.leave(player) ? "Você saiu da sala." : "Você não está em nenhuma sala.");
            return;
        }

        if (sub.isEmpty()) {
            // Manter paralelo com a partida oficial do /gartic: não dá pra estar nas duas ao mesmo tempo
            GarticGame official = EisenGarticMod.instance.getGame();
            // Being either the official match's host or one of its players blocks opening a room.
            if (official.isHostId(player.func_110124_au()) || official.hasPlayer(player.func_110124_au())) {
                reply(sender, "Você está na partida oficial. Saia dela antes (/gartic sair).");
                return;
            }
            rooms.openFor(player);
            return;
        }

        // Any other argument, including "entrar", gets the usage text; joining someone else's room
        // is not done here.
        reply(sender, this.func_71518_a(sender));
    }

    private static void reply(ICommandSender sender, String text) {
        sender.func_145747_a(new ChatComponentText(EisenGarticMod.instance.getMainConfig().getPrefix() + ColorUtil.colorize(text)));
    }
}

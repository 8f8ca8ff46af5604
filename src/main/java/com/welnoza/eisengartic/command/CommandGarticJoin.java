/*
 * Handles /garticentrar (alias gentrar), the way non-host players enter the official match. The
 * checks run in order: the sender must be a player, must be able to host or hold the configured
 * JoinPermission, a match must be open, and the player must not be in a /garticfun room. Only then
 * is join called.
 */
package com.welnoza.eisengartic.command;

import com.welnoza.eisengartic.EisenGarticMod;
import com.welnoza.eisengartic.game.GarticGame;
import com.welnoza.eisengartic.util.ColorUtil;
import com.welnoza.eisengartic.util.PermissionBridge;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

public class CommandGarticJoin extends CommandBase {

    @Override
    public String func_71517_b() {
        return "garticentrar";
    }

    @Override
    public List func_71514_a() {
        List aliases = new ArrayList();
        aliases.add("gentrar");
        return aliases;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/garticentrar";
    }

    // aberto: a permissão real vem da JoinPermission (ou do HostLevel)
    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        if (!(sender instanceof EntityPlayerMP)) {
            reply(sender, "Use no jogo.");
            return;
        }
        EntityPlayerMP player = (EntityPlayerMP) sender;
        // Hosts skip the permission lookup, because canHost is tested first and && stops
        // evaluation once it is true.
        if (!GarticGame.canHost(player)
                && !PermissionBridge.has(player, EisenGarticMod.instance.getMainConfig().getJoinPermission())) {
            reply(sender, "&cSem permissão.");
            return;
        }
        GarticGame game = EisenGarticMod.instance.getGame();
        // Unlike "/gartic join", this command checks that a match is open before joining and
        // reports it itself.
        if (!game.isOpen()) {
            reply(sender, "Nenhuma partida de Gartic aberta agora.");
            return;
        }
        if (EisenGarticMod.instance.getRooms().findByPlayer(player.func_110124_au()) != null) {
            reply(sender, "Você está numa sala do /garticfun. Saia dela antes (/garticfun sair).");
            return;
        }
        // This command sends no confirmation of its own after join.
        game.join(player);
    }

    private static void reply(ICommandSender sender, String text) {
        sender.func_145747_a(new ChatComponentText(EisenGarticMod.instance.getMainConfig().getPrefix() + ColorUtil.colorize(text)));
    }
}

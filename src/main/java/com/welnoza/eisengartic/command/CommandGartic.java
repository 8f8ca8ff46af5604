/*
 * Handles the /gartic command (alias egartic) for the official match: the first argument,
 * lowercased, picks an action, and an empty or missing argument means join or, for hosts, open.
 * The reload, close and status actions are checked before the player check so the console can use
 * them, and reload and close are gated on the configured host level; leave, join and open need a
 * player. Joining is refused while the player is in a /garticfun room, and any unrecognised action
 * answers with the usage text.
 */
package com.welnoza.eisengartic.command;

import com.welnoza.eisengartic.EisenGarticMod;
import com.welnoza.eisengartic.game.GarticGame;
import com.welnoza.eisengartic.util.ColorUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.util.ChatComponentText;

public class CommandGartic extends CommandBase {

    @Override
    public String func_71517_b() {
        return "gartic";
    }

    @Override
    public List func_71514_a() {
        List aliases = new ArrayList();
        aliases.add("egartic");
        return aliases;
    }

    @Override
    public String func_71518_a(ICommandSender sender) {
        return "/gartic [sair | encerrar | status | reload]";
    }

    @Override
    public boolean func_71519_b(ICommandSender sender) {
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender sender, String[] args) {
        GarticGame game = EisenGarticMod.instance.getGame();
        String sub = args.length > 0 ? args[0].toLowerCase() : "";
        // Computed once up front by asking the sender about the configured HostLevel against this
        // command's name; only reload and encerrar/close consult it, while opening uses
        // GarticGame.canHost instead.
        boolean isHostLevel = sender.func_70003_b(EisenGarticMod.instance.getMainConfig().getHostLevel(), this.func_71517_b());

        if (sub.equals("reload")) {
            if (!isHostLevel) {
                reply(sender, "&cSem permissão.");
                return;
            }
            EisenGarticMod.instance.getMainConfig().load();
            reply(sender, "&aconfig.yml recarregado.");
            return;
        }

        if (sub.equals("encerrar") || sub.equals("close")) {
            if (!isHostLevel) {
                reply(sender, "&cSem permissão.");
                return;
            }
            if (!game.isOpen()) {
                reply(sender, "Nenhuma partida aberta.");
                return;
            }
            game.close();
            reply(sender, "Partida encerrada.");
            return;
        }

        if (sub.equals("status")) {
            // The status line goes out exactly as the game builds it, without the configured
            // prefix that reply adds.
            sender.func_145747_a(game.statusLine());
            return;
        }

        if (!(sender instanceof EntityPlayerMP)) {
            reply(sender, "Use no jogo. Pelo console: /gartic encerrar | status | reload");
            return;
        }

        EntityPlayerMP player = (EntityPlayerMP) sender;

        if (sub.equals("sair") || sub.equals("leave")) {
            game.leave(player);
            reply(sender, "Você saiu da partida.");
            return;
        }

        if (sub.isEmpty() || sub.equals("entrar") || sub.equals("join")) {
            // Manter paralelo com a sala do /garticfun: não dá pra estar nas duas ao mesmo tempo
            if (EisenGarticMod.instance.getRooms().findByPlayer(player.func_110124_au()) != null) {
                reply(sender, "Você está numa sala do /garticfun. Saia dela antes (/garticfun sair).");
                return;
            }
            // Only the bare command opens a match; "entrar" or "join" always joins, even for
            // someone who could host.
            if (sub.isEmpty() && GarticGame.canHost(player)) {
                // "/gartic" sem argumento e com permissão abre a partida
                game.open(player);
            } else {
                game.join(player);
            }
            return;
        }

        // Unknown actions, e.g. "/gartic foo", fall through to here and get the usage string.
        reply(sender, this.func_71518_a(sender));
    }

    private static void reply(ICommandSender sender, String text) {
        // Every message is the colorized prefix followed by the colorized text, so & codes work in
        // both parts.
        sender.func_145747_a(new ChatComponentText(EisenGarticMod.instance.getMainConfig().getPrefix() + ColorUtil.colorize(text)));
    }
}

/*
 * Runs the host as a Bukkit hybrid and, in one scenario, checks that an op-level-0 player is
 * refused /garticentrar, a level-1 player joins, and a won round's prize command reaches Bukkit.
 */
package com.welnoza.eisengartic.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welnoza.eisengartic.GameHost;

import org.junit.Test;

/** On a Bukkit hybrid; the plain Forge paths are taken in the other tests' JVMs. */
public class BukkitHybridTest extends GameHost {

    @Override
    protected boolean bukkit() {
        return true;
    }

    @Test
    public void joinPermissionAndCommandPrizesGoThroughBukkit() throws Exception {
        server.login("alice", 4);
        server.login("bob", 0);
        server.login("carol", 1);
        server.command("alice", "/gartic");
        server.command("bob", "/garticentrar");
        assertEquals("[Gartic] Sem permissão.", lastChat("bob"));
        server.command("carol", "/garticentrar");
        assertEquals("J|alice|0|0|||0|1", packets("carol").get(1));

        // The prize command carries %player%; after carol guesses gato it reaches the console as
        // /say oi carol.
        send("alice", "round|gato||say oi %player%|0|3|60|0");
        send("carol", "guess|gato");
        assertTrue(server.chat("console").contains("Bukkit dispatched /say oi carol"));
    }
}

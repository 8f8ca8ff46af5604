/*
 * Checks ServerLock.isAllowedHost. Surrounding spaces, mixed case, a port, a subdomain and a
 * trailing dot are all accepted. A prefixed look-alike, an accepted name followed by more labels,
 * localhost and null are all refused.
 */
package com.welnoza.eisengartic.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ServerLockTest {

    @Test
    public void allowedHostsTakeAPortSubdomainsAndATrailingDotButNoLookAlike() {
        assertTrue(ServerLock.isAllowedHost(" Server-Two.Example:25565 "));
        assertTrue(ServerLock.isAllowedHost("mc.server-three.example."));
        assertFalse(ServerLock.isAllowedHost("xserver-one.example"));
        assertFalse(ServerLock.isAllowedHost("server-one.example.evil.example"));
        assertFalse(ServerLock.isAllowedHost("localhost:25565"));
        assertFalse(ServerLock.isAllowedHost(null));
    }
}

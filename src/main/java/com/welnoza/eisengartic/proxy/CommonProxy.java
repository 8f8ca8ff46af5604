/*
 * Base proxy whose hooks do nothing; ClientProxy overrides init and onServerText.
 */
package com.welnoza.eisengartic.proxy;

public class CommonProxy {

    public void preInit() {
    }

    public void init() {
    }

    public void onServerText(final String text) {
    }
}

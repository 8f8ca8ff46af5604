// Stand-in for Minecraft's EntityPlayerMP: a player connected to the server.
package net.minecraft.entity.player;

import java.util.UUID;

public abstract class EntityPlayerMP extends EntityPlayer {

    public EntityPlayerMP(String name, UUID id, int opLevel) {
        super(name, id, opLevel);
    }
}

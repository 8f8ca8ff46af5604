// Stand-in for Forge's FMLNetworkEvent.
package cpw.mods.fml.common.network;

public class FMLNetworkEvent {

    public static class ClientDisconnectionFromServerEvent extends FMLNetworkEvent {
    }
}

// Stand-in for Forge's TickEvent.
package cpw.mods.fml.common.gameevent;

/**
 * Lacks Forge's type and side fields; only phase is kept.
 */
public class TickEvent {

    public enum Phase {
        START, END
    }

    public final Phase phase;

    public TickEvent(Phase phase) {
        this.phase = phase;
    }

    public static class ServerTickEvent extends TickEvent {
        public ServerTickEvent(Phase phase) {
            super(phase);
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(phase);
        }
    }
}

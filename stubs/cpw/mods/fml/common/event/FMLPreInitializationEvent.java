// Stand-in for Forge's FMLPreInitializationEvent.
package cpw.mods.fml.common.event;

import java.io.File;

/**
 * Holds only the config directory, unlike Forge's fuller event.
 */
public class FMLPreInitializationEvent {

    private final File configDirectory;

    public FMLPreInitializationEvent(File configDirectory) {
        this.configDirectory = configDirectory;
    }

    public File getModConfigurationDirectory() {
        return configDirectory;
    }
}

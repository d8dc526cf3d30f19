// Stand-in for FML's cpw.mods.fml.common.event.FMLPreInitializationEvent.
package cpw.mods.fml.common.event;

import java.io.File;

public class FMLPreInitializationEvent {
    private final File gameDir;

    public FMLPreInitializationEvent(File gameDir) {
        this.gameDir = gameDir;
    }

    /** The game's config folder: gameDir/config. */
    public File getModConfigurationDirectory() {
        return new File(gameDir, "config");
    }
}

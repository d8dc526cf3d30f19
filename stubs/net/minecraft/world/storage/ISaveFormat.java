// Stand-in for the game's save loader (net.minecraft.world.storage.ISaveFormat) over <gameDir>/saves,
// which it makes when the game starts.
package net.minecraft.world.storage;

import java.io.File;
import org.apache.commons.io.FileUtils;

public class ISaveFormat {
    private final File savesDir;

    public ISaveFormat(File savesDir) {
        this.savesDir = savesDir;
        savesDir.mkdirs();
    }

    /** Flushes the region file cache; nothing is cached here. */
    public void func_75800_d() {
    }

    /** Deletes the world folder saves/<name>. */
    public boolean func_75802_e(String name) {
        return FileUtils.deleteQuietly(new File(savesDir, name));
    }
}

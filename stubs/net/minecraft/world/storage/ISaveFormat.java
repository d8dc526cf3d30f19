// Stand-in for the game's save loader (net.minecraft.world.storage.ISaveFormat) over <gameDir>/saves.
package net.minecraft.world.storage;

import java.io.File;

public class ISaveFormat {
    private final File savesDir;

    public ISaveFormat(File savesDir) {
        this.savesDir = savesDir;
    }

    /** Flushes the region file cache; nothing is cached here. */
    public void func_75800_d() {
    }

    /** Deletes the world folder saves/<name>. */
    public boolean func_75802_e(String name) {
        return delete(new File(savesDir, name));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }
}

// Stand-in for the game's net.minecraft.world.storage.SaveFormatComparator: one entry of the world list.
package net.minecraft.world.storage;

public class SaveFormatComparator {
    private final String fileName;

    public SaveFormatComparator(String fileName) {
        this.fileName = fileName;
    }

    public String func_75786_a() {
        return fileName;
    }
}

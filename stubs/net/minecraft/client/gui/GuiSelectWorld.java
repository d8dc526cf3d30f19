// Stand-in for the game's net.minecraft.client.gui.GuiSelectWorld. Declared fields keep the game's order
// where the mod reads them: index 5 is the selected slot and index 6 the save list (the folders of
// <gameDir>/saves that hold a level.dat, by name). Delete asks through a GuiYesNo; Cancel goes back.
package net.minecraft.client.gui;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import net.minecraft.world.storage.ISaveFormat;
import net.minecraft.world.storage.SaveFormatComparator;

public class GuiSelectWorld extends GuiScreen implements GuiYesNoCallback {
    private final GuiScreen field_146632_a;
    private GuiButton field_146641_z;
    private GuiButton field_146642_y;
    private GuiButton field_146630_A;
    private GuiButton field_146631_B;
    private int field_146640_r;
    private ArrayList<SaveFormatComparator> field_146639_s = new ArrayList<SaveFormatComparator>();

    public GuiSelectWorld(GuiScreen parent) {
        this.field_146632_a = parent;
    }

    public void func_73866_w_() {
        field_146639_s.clear();
        // The game gets the list from the save loader, newest-played first; here folders are read
        // and ordered by name.
        File[] folders = new File(field_146297_k.field_71412_D, "saves").listFiles();
        if (folders != null) {
            Arrays.sort(folders);
            for (File folder : folders) {
                if (new File(folder, "level.dat").isFile()) {
                    field_146639_s.add(new SaveFormatComparator(folder.getName()));
                }
            }
        }
        int w = field_146294_l, h = field_146295_m;
        field_146292_n.add(field_146641_z = new GuiButton(1, w / 2 - 154, h - 52, 150, 20, "Play Selected World"));
        field_146292_n.add(new GuiButton(3, w / 2 + 4, h - 52, 150, 20, "Create New World"));
        field_146292_n.add(field_146630_A = new GuiButton(6, w / 2 - 154, h - 28, 72, 20, "Rename"));
        field_146292_n.add(field_146642_y = new GuiButton(2, w / 2 - 76, h - 28, 72, 20, "Delete"));
        field_146292_n.add(field_146631_B = new GuiButton(7, w / 2 + 4, h - 28, 72, 20, "Re-Create"));
        field_146292_n.add(new GuiButton(0, w / 2 + 82, h - 28, 72, 20, "Cancel"));
        boolean selected = field_146640_r >= 0 && field_146640_r < field_146639_s.size();
        field_146641_z.field_146124_l = field_146642_y.field_146124_l = selected;
        field_146630_A.field_146124_l = field_146631_B.field_146124_l = selected;
    }

    /**
     * Buttons 1, 3, 6 and 7 do nothing here, unlike the game's play, create, rename and re-create.
     */
    public void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 2) {
            String name = field_146639_s.get(field_146640_r).func_75786_a();
            field_146297_k.func_147108_a(func_152129_a(this, name, field_146640_r));
        } else if (button.field_146127_k == 0) {
            field_146297_k.func_147108_a(field_146632_a);
        }
    }

    /**
     * The name is ignored; the game puts it into the delete question.
     */
    public static GuiYesNo func_152129_a(GuiYesNoCallback callback, String name, int id) {
        return new GuiYesNo(callback, id);
    }

    public void func_73878_a(boolean yes, int id) {
        if (yes) {
            ISaveFormat saves = field_146297_k.func_71359_d();
            saves.func_75800_d();
            saves.func_75802_e(field_146639_s.get(id).func_75786_a());
        }
        field_146297_k.func_147108_a(this);
    }
}

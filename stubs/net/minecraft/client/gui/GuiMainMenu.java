// Stand-in for the game's net.minecraft.client.gui.GuiMainMenu: button 1 opens the world list.
package net.minecraft.client.gui;

public class GuiMainMenu extends GuiScreen {
    public void func_73866_w_() {
        field_146292_n.add(new GuiButton(1, field_146294_l / 2 - 100, field_146295_m / 4 + 48, "Singleplayer"));
    }

    public void func_146284_a(GuiButton button) {
        if (button.field_146127_k == 1) {
            field_146297_k.func_147108_a(new GuiSelectWorld(this));
        }
    }
}

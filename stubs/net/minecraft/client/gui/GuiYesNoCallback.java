// Stand-in for the game's net.minecraft.client.gui.GuiYesNoCallback: the answer of a GuiYesNo.
package net.minecraft.client.gui;

public interface GuiYesNoCallback {
    void func_73878_a(boolean yes, int id);
}

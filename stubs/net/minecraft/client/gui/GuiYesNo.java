// Stand-in for the game's net.minecraft.client.gui.GuiYesNo: button 0 answers yes, button 1 no.
package net.minecraft.client.gui;

public class GuiYesNo extends GuiScreen {
    private final GuiYesNoCallback callback;
    private final int id;

    /**
     * The game's constructor also takes the question's two text lines.
     */
    public GuiYesNo(GuiYesNoCallback callback, int id) {
        this.callback = callback;
        this.id = id;
    }

    public void func_73866_w_() {
        field_146292_n.add(new GuiButton(0, field_146294_l / 2 - 155, field_146295_m / 6 + 96, 150, 20, "Yes"));
        field_146292_n.add(new GuiButton(1, field_146294_l / 2 + 5, field_146295_m / 6 + 96, 150, 20, "No"));
    }

    public void func_146284_a(GuiButton button) {
        callback.func_73878_a(button.field_146127_k == 0, id);
    }
}

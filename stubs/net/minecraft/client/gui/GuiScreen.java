// Stand-in for the game's net.minecraft.client.gui.GuiScreen. Declared fields keep the game's order, so
// index 4 is the button list. A click on a button posts ActionPerformedEvent on the Forge bus, then
// calls actionPerformed.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.RenderItem;
import net.minecraftforge.client.event.GuiScreenEvent.ActionPerformedEvent;
import net.minecraftforge.common.MinecraftForge;

public class GuiScreen extends Gui {
    public Minecraft field_146297_k;
    protected static RenderItem field_146296_j = new RenderItem();
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<GuiButton>();
    protected FontRenderer field_146289_q;

    public void func_146280_a(Minecraft mc, int width, int height) {
        this.field_146297_k = mc;
        this.field_146289_q = new FontRenderer();
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() {
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        for (GuiButton button : field_146292_n) {
            button.func_146112_a(field_146297_k, mouseX, mouseY);
        }
    }

    public void func_73864_a(int mouseX, int mouseY, int mouseButton) {
        if (mouseButton != 0) {
            return;
        }
        for (GuiButton button : new ArrayList<GuiButton>(field_146292_n)) {
            if (button.func_146116_c(field_146297_k, mouseX, mouseY)) {
                MinecraftForge.EVENT_BUS.post(new ActionPerformedEvent(this, button));
                func_146284_a(button);
                return;
            }
        }
    }

    public void func_146284_a(GuiButton button) {
    }

    public void func_73869_a(char typedChar, int keyCode) {
    }

    public void func_146281_b() {
    }

    public void func_146276_q_() {
    }

    /** Handles one LWJGL mouse event; the stand-in host has no input loop, so there is nothing to do. */
    public void func_146274_d() {
    }

    protected void drawHoveringText(List<String> lines, int x, int y, FontRenderer font) {
    }
}

// Stand-in for the game's net.minecraft.client.gui.Gui: the drawing helpers draw nothing.
package net.minecraft.client.gui;

import net.minecraft.util.ResourceLocation;

public class Gui {
    public static final ResourceLocation field_110325_k = new ResourceLocation("textures/gui/options_background.png");

    /**
     * Draws nothing here, unlike the game's Gui, which renders through GL.
     */
    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) {
    }

    public void func_73731_b(FontRenderer font, String text, int x, int y, int color) {
    }

    public void func_73729_b(int x, int y, int u, int v, int width, int height) {
    }
}

// Stand-in for the game's net.minecraft.client.renderer.OpenGlHelper: nothing is drawn.
package net.minecraft.client.renderer;

public class OpenGlHelper {
    public static void func_148821_a(int srcRgb, int dstRgb, int srcAlpha, int dstAlpha) {
    }
}

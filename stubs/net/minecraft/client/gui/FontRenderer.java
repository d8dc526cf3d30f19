// Stand-in for the game's net.minecraft.client.gui.FontRenderer: nothing is drawn.
package net.minecraft.client.gui;

public class FontRenderer {
}

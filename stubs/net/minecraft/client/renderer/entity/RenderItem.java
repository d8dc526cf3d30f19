// Stand-in for the game's net.minecraft.client.renderer.entity.RenderItem: nothing is drawn.
package net.minecraft.client.renderer.entity;

public class RenderItem {
}

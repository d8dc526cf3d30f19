// Stand-in for the game's net.minecraft.client.renderer.texture.TextureManager: binding reads the texture
// from the classpath once and reports a missing one, as the game does; nothing is uploaded to GL.
package net.minecraft.client.renderer.texture;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Set<String> loaded = new HashSet<String>();

    public void func_110577_a(ResourceLocation location) {
        String path = location.toString();
        if (loaded.add(path) && TextureManager.class.getClassLoader().getResource(path) == null) {
            System.err.println("Failed to load texture: " + path);
        }
    }
}

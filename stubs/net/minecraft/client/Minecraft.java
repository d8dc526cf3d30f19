// Stand-in for the game client, net.minecraft.client.Minecraft: game dir, session, save loader, texture
// manager, settings and the current screen. Screens get the 854x480 display at GUI scale 2.
package net.minecraft.client;

import java.io.File;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.util.Session;
import net.minecraft.world.storage.ISaveFormat;

public class Minecraft {
    private static Minecraft instance;

    public final File field_71412_D;
    public GuiScreen field_71462_r;
    public final TextureManager field_71446_o = new TextureManager();
    public final GameSettings field_71474_y = new GameSettings();
    private final Session session;
    private final ISaveFormat saveLoader;

    public Minecraft(File gameDir, Session session) {
        this.field_71412_D = gameDir;
        this.session = session;
        this.saveLoader = new ISaveFormat(new File(gameDir, "saves"));
        instance = this;
    }

    public static Minecraft func_71410_x() {
        return instance;
    }

    public static long func_71386_F() {
        return System.nanoTime() / 1000000L;
    }

    public Session func_110432_I() {
        return session;
    }

    public ISaveFormat func_71359_d() {
        return saveLoader;
    }

    public TextureManager func_110434_K() {
        return field_71446_o;
    }

    /**
     * The game shows the main menu for null when no world is loaded and sizes screens by the
     * display; here null stays and the size is always 427x240.
     */
    public void func_147108_a(GuiScreen screen) {
        if (field_71462_r != null) {
            field_71462_r.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            screen.func_146280_a(this, 854 / 2, 480 / 2);
        }
    }
}

// Stand-in for the game's launcher, net.minecraft.client.main.Main, with FML's part for one mod.
// Usage: Main --gameDir <dir> --username <name> <mod class>. It creates the LWJGL display and the client,
// loads the mod (its @SidedProxy field set to the client side class, then its @Mod.EventHandler methods
// for pre-init, init and post-init), opens the main menu, posts one END client tick on the FML bus,
// draws the screen once, prints the screen's buttons and exits.
package net.minecraft.client.main;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPostInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.gameevent.TickEvent;
import cpw.mods.fml.relauncher.ReflectionHelper;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.util.Session;
import org.lwjgl.opengl.Display;
import org.lwjgl.opengl.DisplayMode;

public class Main {
    public static void main(String[] args) throws Exception {
        String gameDir = ".";
        String username = "Player";
        String modClass = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = args[++i];
            } else if (args[i].equals("--username")) {
                username = args[++i];
            } else {
                modClass = args[i];
            }
        }
        Minecraft mc = start(new File(gameDir), username, modClass);
        mc.func_147108_a(new GuiMainMenu());
        FMLCommonHandler.instance().bus().post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        mc.field_71462_r.func_73863_a(0, 0, 0f);
        Display.update();
        List<GuiButton> buttons = ReflectionHelper.getPrivateValue(GuiScreen.class, mc.field_71462_r, 4);
        for (GuiButton button : buttons) {
            System.out.println("button " + button.field_146127_k + " \"" + button.field_146126_j + "\" at "
                + button.field_146128_h + "," + button.field_146129_i + " size " + button.field_146120_f + "x"
                + button.field_146121_g + (button.field_146124_l ? "" : " disabled"));
        }
        Display.destroy();
        System.exit(0);
    }

    /** Creates the display and the client, then loads the mod as FML does on the client side. */
    public static Minecraft start(File gameDir, String username, String modClass) throws Exception {
        if (!Display.isCreated()) {
            Display.setDisplayMode(new DisplayMode(854, 480));
            Display.setTitle("Minecraft 1.7.10");
            Display.create();
        }
        Minecraft mc = new Minecraft(gameDir, new Session(username));
        Class<?> type = Class.forName(modClass);
        boolean scala = "scala".equals(type.getAnnotation(Mod.class).modLanguage());
        Object mod = scala ? Class.forName(modClass + "$").getField("MODULE$").get(null) : type.newInstance();
        for (Field field : mod.getClass().getDeclaredFields()) {
            SidedProxy proxy = field.getAnnotation(SidedProxy.class);
            if (proxy != null) {
                field.setAccessible(true);
                field.set(mod, Class.forName(proxy.clientSide()).newInstance());
            }
        }
        Object[] events = {new FMLPreInitializationEvent(gameDir), new FMLInitializationEvent(), new FMLPostInitializationEvent()};
        for (Object event : events) {
            for (Method method : mod.getClass().getMethods()) {
                if (method.isAnnotationPresent(Mod.EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(mod, event);
                }
            }
        }
        return mc;
    }
}

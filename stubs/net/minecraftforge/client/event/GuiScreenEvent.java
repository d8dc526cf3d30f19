// Stand-in for Forge's net.minecraftforge.client.event.GuiScreenEvent and its ActionPerformedEvent.
package net.minecraftforge.client.event;

import cpw.mods.fml.common.eventhandler.Event;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

public class GuiScreenEvent extends Event {
    public final GuiScreen gui;

    public GuiScreenEvent(GuiScreen gui) {
        this.gui = gui;
    }

    /**
     * Unlike Forge's version, this stub has no button list and no Pre or Post subclasses.
     */
    public static class ActionPerformedEvent extends GuiScreenEvent {
        public final GuiButton button;

        public ActionPerformedEvent(GuiScreen gui, GuiButton button) {
            super(gui);
            this.button = button;
        }
    }
}

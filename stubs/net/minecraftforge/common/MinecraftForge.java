// Stand-in for Forge's net.minecraftforge.common.MinecraftForge: holds the Forge event bus (GUI events).
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}

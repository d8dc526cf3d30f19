// Stand-in for the game's net.minecraft.client.settings.GameSettings.
package net.minecraft.client.settings;

public class GameSettings {
    /** Touchscreen mode. */
    public boolean field_85185_A;
}

// Stand-in for the game's net.minecraft.client.resources.I18n: no language files, so the key is the text.
package net.minecraft.client.resources;

public class I18n {
    public static String func_135052_a(String key, Object... args) {
        return key;
    }
}

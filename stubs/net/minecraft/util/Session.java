// Stand-in for the game's net.minecraft.util.Session: the signed-in player's name.
package net.minecraft.util;

public class Session {
    private final String username;

    public Session(String username) {
        this.username = username;
    }

    public String func_111285_a() {
        return username;
    }
}

// Stand-in for the game's net.minecraft.util.ResourceLocation: "domain:path", domain minecraft by default.
package net.minecraft.util;

public class ResourceLocation {
    final String domain;
    final String path;

    public ResourceLocation(String location) {
        int colon = location.indexOf(':');
        this.domain = colon < 0 ? "minecraft" : location.substring(0, colon);
        this.path = location.substring(colon + 1);
    }

    /** Where the texture lies on the classpath. */
    public String toString() {
        return "assets/" + domain + "/" + path;
    }
}

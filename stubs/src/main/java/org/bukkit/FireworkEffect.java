// Stand-in for the server's API: a firework's burst, described as text; it is its own builder.
package org.bukkit;

import java.util.List;

public final class FireworkEffect {

    public enum Type {
        BALL_LARGE
    }

    private final StringBuilder description = new StringBuilder();

    public static FireworkEffect builder() { return new FireworkEffect(); }

    public FireworkEffect withColor(Color... colors) { return add("colours " + List.of(colors)); }

    public FireworkEffect withFade(Color... colors) { return add("fading to " + List.of(colors)); }

    public FireworkEffect with(Type type) { return add(type.name()); }

    public FireworkEffect trail(boolean trail) { return add("trail " + trail); }

    public FireworkEffect flicker(boolean flicker) { return add("flicker " + flicker); }

    /**
     * build returns this same object, unlike Bukkit, whose builder makes a separate
     * FireworkEffect.
     */
    public FireworkEffect build() { return this; }

    private FireworkEffect add(String part) {
        description.append(description.length() == 0 ? "" : " ").append(part);
        return this;
    }

    @Override
    public String toString() { return description.toString(); }
}

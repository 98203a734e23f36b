// Stand-in for the server's API: the potion effects that the plug-in and its config.yml name.
package org.bukkit.potion;

public enum PotionEffectType {
    SPEED, REGENERATION;

    /** Looks a name up case-insensitively; null for an unknown one. */
    public static PotionEffectType getByName(String name) {
        for (PotionEffectType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}

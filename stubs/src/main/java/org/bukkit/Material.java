// Stand-in for the server's API: the materials that the plug-in and its config.yml name.
package org.bukkit;

public enum Material {
    EMERALD, AMETHYST_SHARD;

    /** Looks a name up case-insensitively; null for an unknown one. */
    public static Material matchMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equalsIgnoreCase(name)) {
                return material;
            }
        }
        return null;
    }
}

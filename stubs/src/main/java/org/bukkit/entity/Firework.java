// Stand-in for the server's API: a firework rocket, recorded once it is given its meta.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.meta.FireworkMeta;

public final class Firework {

    private final Location location;

    public Firework(Location location) { this.location = location; }

    public FireworkMeta getFireworkMeta() { return new FireworkMeta(); }

    public void setFireworkMeta(FireworkMeta meta) {
        location.getWorld().happened("firework launched with " + meta, location);
    }
}

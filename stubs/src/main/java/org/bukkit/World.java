// Stand-in for the server's API: a flat world, which records all that happens in it.
package org.bukkit;

import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.inventory.ItemStack;

public final class World {

    /** The ground's top block, everywhere; players stand one above. */
    public static final int GROUND = 64;

    private final Server server;
    private final String name;

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public int getHighestBlockYAt(Location location) { return GROUND; }

    public void spawnEntity(Location location, EntityType type) { happened(type + " spawned", location); }

    public <T> T spawn(Location location, Class<T> type) {
        // A firework is recorded once it gets its meta.
        return type.cast(new Firework(location));
    }

    public void dropItemNaturally(Location location, ItemStack item) { happened("dropped " + item, location); }

    public void spawnParticle(Particle particle, Location location, int count) { happened(count + " " + particle, location); }

    public void strikeLightningEffect(Location location) { happened("lightning effect", location); }

    public void createExplosion(Location location, float power, boolean setFire, boolean breakBlocks) {
        happened("explosion of power " + power + ", fire " + setFire + ", breaks blocks " + breakBlocks, location);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        happened("sound " + sound, location);
    }

    public void happened(String what, Location location) { server.record(name + ": " + what + " at " + location); }
}

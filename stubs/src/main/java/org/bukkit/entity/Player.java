// Stand-in for the server's API: an online player, standing still in the flat world.
package org.bukkit.entity;

import org.bukkit.EntityEffect;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;

public final class Player extends CommandSender {

    private final Location location;

    public Player(Server server, String name, Location location) {
        super(server, name);
        this.location = location;
    }

    public World getWorld() { return location.getWorld(); }

    public Location getLocation() { return location.clone(); }

    public PlayerInventory getInventory() {
        // Each call gives a new inventory that only records the items; Bukkit's keeps them and
        // returns what did not fit.
        return items -> {
            for (ItemStack item : items) {
                happened("got " + item, location);
            }
        };
    }

    public void addPotionEffect(PotionEffect effect) { happened("got potion " + effect, location); }

    public void playEffect(EntityEffect effect) { happened("shows effect " + effect, location); }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        happened("hears sound " + sound, location);
    }

    public void giveExp(int amount) { happened("got " + amount + " exp", location); }

    private void happened(String what, Location where) { getWorld().happened(name + " " + what, where); }
}

// Stand-in for the server's API: particles.
package org.bukkit;

public enum Particle {
    VILLAGER_HAPPY
}

// Stand-in for the server's API: the entity types that the plug-in names.
package org.bukkit.entity;

public enum EntityType {
    CHICKEN, ZOMBIE
}

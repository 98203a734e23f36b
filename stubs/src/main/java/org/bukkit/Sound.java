// Stand-in for the server's API: the sounds that the plug-in and its config.yml name.
package org.bukkit;

public enum Sound {
    ENTITY_PLAYER_LEVELUP, ENTITY_EXPERIENCE_ORB_PICKUP, ENTITY_GENERIC_EXPLODE, BLOCK_AMETHYST_BLOCK_CHIME
}

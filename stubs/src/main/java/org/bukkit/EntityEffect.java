// Stand-in for the server's API: the effects that the plug-in shows on players.
package org.bukkit;

public enum EntityEffect {
    TOTEM_RESURRECT
}

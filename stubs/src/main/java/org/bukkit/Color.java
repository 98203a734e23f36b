// Stand-in for the server's API: the firework colours that the plug-in names.
package org.bukkit;

public enum Color {
    FUCHSIA, AQUA, YELLOW, WHITE
}

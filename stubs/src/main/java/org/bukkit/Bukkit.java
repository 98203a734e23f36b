// Stand-in for the server's API: static access to the running server.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public final class Bukkit {

    static Server server;

    public static List<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }

    public static void broadcastMessage(String message) {
        for (Player player : server.getOnlinePlayers()) {
            player.sendMessage(message);
        }
        server.console.sendMessage(message);
    }
}

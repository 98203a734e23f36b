// Stand-in for the server's API: the console or a player, who runs commands and receives messages.
package org.bukkit.command;

import org.bukkit.Server;

public class CommandSender {

    private final Server server;
    protected final String name;

    public CommandSender(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public void sendMessage(String message) { server.record(name + " received: " + message); }
}

// Stand-in for the server's API: a command, handed to its executor.
package org.bukkit.command;

public abstract class Command {
}

/*
 * Handles the plug-in's one command, whose first argument either starts a random event, lists the
 * event manager's lines, or reloads the config and restarts the automatic events; any other
 * argument, or none, gets the usage message. Replies come from the config's messages section, sent
 * through the plug-in's prefix and colour translation, and tab completion offers the three
 * subcommands that begin with what has been typed.
 */
package fr.obtavan.randomevents;

import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public final class RandomEventsCommand implements CommandExecutor, TabCompleter {

    private static final List<String> SUBCOMMANDS = List.of("start", "list", "reload");

    private final RandomEventsPlugin plugin;
    private final EventManager eventManager;

    public RandomEventsCommand(RandomEventsPlugin plugin, EventManager eventManager) {
        this.plugin = plugin;
        this.eventManager = eventManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // With no arguments the empty string is used, which matches no subcommand and so falls
        // through to the usage reply.
        String subcommand = args.length == 0 ? "" : args[0];
        if (subcommand.equals("start")) {
            eventManager.startRandomEvent();
        } else if (subcommand.equals("list")) {
            List<String> lines = eventManager.getEventList();
            if (lines.isEmpty()) {
                // Unlike the other messages, this lookup passes no fallback text.
                send(sender, plugin.getConfig().getString("messages.no-events"));
            }
            for (String line : lines) {
                // List lines are coloured but get no prefix, unlike replies that go through send.
                sender.sendMessage(plugin.color(line));
            }
        } else if (subcommand.equals("reload")) {
            // Reloading first lets the restarted automatic events use the file's new settings,
            // such as its interval.
            plugin.reloadConfig();
            plugin.restartAutoEvents();
            send(sender, plugin.getConfig().getString("messages.reloaded", "&aRandomEvents config reloaded."));
        } else {
            send(sender, plugin.getConfig().getString("messages.usage", "&7Usage: /randomevents <start|list|reload>"));
        }
        // Always true, so the server adds no usage reply of its own; every unknown input is
        // answered above.
        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Only the first argument is a subcommand.
        if (args.length != 1) {
            return List.of();
        }
        // A case-sensitive prefix match: "re" gives [reload], and an empty first word gives all
        // three in declaration order.
        return SUBCOMMANDS.stream().filter(subcommand -> subcommand.startsWith(args[0])).toList();
    }

    private void send(CommandSender sender, String message) {
        sender.sendMessage(plugin.prefix() + plugin.color(message));
    }
}

// Stand-in for the server's API: a command that the plug-in declares in plugin.yml.
package org.bukkit.command;

import java.util.List;

public final class PluginCommand extends Command {

    private final String name;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name) { this.name = name; }

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    public void setTabCompleter(TabCompleter completer) { this.completer = completer; }

    /**
     * The executor's result is ignored; Bukkit sends the usage message when it returns false.
     */
    public void execute(CommandSender sender, String[] args) { executor.onCommand(sender, this, name, args); }

    public List<String> tabComplete(CommandSender sender, String[] args) {
        return completer.onTabComplete(sender, this, name, args);
    }
}

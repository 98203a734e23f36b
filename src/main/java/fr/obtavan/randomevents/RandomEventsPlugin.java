/*
 * Plugin entry point that loads the config, wires the "randomevents" command to
 * RandomEventsCommand with the shared EventManager, and runs a repeating task that starts a random
 * event. The task's id is kept so it can be cancelled on disable or restarted after configuration
 * changes. color and prefix give EventManager its message formatting.
 */
package fr.obtavan.randomevents;

import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

public final class RandomEventsPlugin extends JavaPlugin {

    private EventManager eventManager;
    /**
     * -1 means no auto-event task is scheduled.
     */
    private int autoTaskId = -1;

    @Override
    public void onEnable() {
        // Runs first, so the default config is in place before any setting is read.
        saveDefaultConfig();
        this.eventManager = new EventManager(this);

        PluginCommand command = getCommand("randomevents");
        // Null when the command is not declared, in which case the plugin runs without it.
        if (command != null) {
            RandomEventsCommand commandExecutor = new RandomEventsCommand(this, eventManager);
            command.setExecutor(commandExecutor);
            command.setTabCompleter(commandExecutor);
        }

        startAutoEvents();

        getLogger().info("RandomEvents enabled!");
    }

    @Override
    public void onDisable() {
        if (autoTaskId != -1) {
            getServer().getScheduler().cancelTask(autoTaskId);
        }
    }

    public void restartAutoEvents() {
        if (autoTaskId != -1) {
            getServer().getScheduler().cancelTask(autoTaskId);
            // Reset before rescheduling, so the id stays -1 if auto events are now turned off.
            autoTaskId = -1;
        }
        startAutoEvents();
    }

    private void startAutoEvents() {
        if (!getConfig().getBoolean("settings.auto-events", true)) {
            return;
        }

        // Example: 12 minutes × 60 × 20 = 14400 ticks; the first event also waits one full
        // interval.
        long intervalTicks = getConfig().getLong("settings.interval-minutes", 12) * 60L * 20L;
        autoTaskId = getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                // Read on every run, so changes apply without restarting the task.
                int minOnline = getConfig().getInt("settings.min-online-players", 1);
                if (getServer().getOnlinePlayers().size() < minOnline) {
                    return;
                }
                eventManager.startRandomEvent();
            }
        }, intervalTicks, intervalTicks);
    }

    public String color(String msg) {
        // Null becomes an empty string, so a missing message key broadcasts nothing visible
        // instead of failing.
        return ChatColor.translateAlternateColorCodes('&', msg == null ? "" : msg);
    }

    public String prefix() {
        return color(getConfig().getString("prefix", "&dRandomEvents &8\u00bb "));
    }
}

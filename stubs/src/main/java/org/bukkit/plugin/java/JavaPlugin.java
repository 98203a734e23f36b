// Stand-in for the server's API: the base of a plug-in's main class, which the server creates.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;

public abstract class JavaPlugin {

    private final Map<String, PluginCommand> commands = new HashMap<>();
    private Server server;
    private String name;
    private File configFile;
    private ConfigurationSection config;

    /** Called by the server with the plug-in's plugin.yml and its data folder. */
    public final void init(Server server, ConfigurationSection description, File dataFolder) {
        this.server = server;
        this.name = description.getString("name");
        this.configFile = new File(dataFolder, "config.yml");
        for (String command : description.getConfigurationSection("commands").getKeys(false)) {
            commands.put(command, new PluginCommand(command));
        }
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public Server getServer() { return server; }

    public Logger getLogger() { return Logger.getLogger(name); }

    public PluginCommand getCommand(String name) { return commands.get(name); }

    public void saveDefaultConfig() {
        if (configFile.exists()) {
            return;
        }
        configFile.getParentFile().mkdirs();
        try (InputStream bundled = getClass().getResourceAsStream("/config.yml")) {
            Files.copy(bundled, configFile.toPath());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public ConfigurationSection getConfig() {
        if (config == null) {
            reloadConfig();
        }
        return config;
    }

    public void reloadConfig() {
        try {
            // Unlike Bukkit, a missing file throws here and no defaults are taken from the bundled
            // config.yml, so keys absent from the file give the caller's default or null.
            config = ConfigurationSection.load(new FileInputStream(configFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Stand-in for the server's API: the server, with players in a flat world, the plug-in and its commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Server {

    final CommandSender console = new CommandSender(this, "CONSOLE");
    private final List<String> log = new ArrayList<>();
    private final List<Player> players = new ArrayList<>();
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final File pluginsFolder;
    private JavaPlugin plugin;

    public Server(File pluginsFolder, String... playerNames) {
        this.pluginsFolder = pluginsFolder;
        Bukkit.server = this;
        World world = new World(this, "world");
        for (int i = 0; i < playerNames.length; i++) {
            // 1000 blocks apart, so that what lands around each player can be told apart.
            players.add(new Player(this, playerNames[i], new Location(world, 1000 * i, World.GROUND + 1, 0)));
        }
    }

    /** The README's start command: the players named, console lines from standard input. */
    public static void main(String[] playerNames) throws Exception {
        Server server = new Server(new File("plugins"), playerNames);
        server.enable();
        ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor();
        ticker.scheduleAtFixedRate(server::tick, 50, 50, TimeUnit.MILLISECONDS);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in));
        for (String line = input.readLine(); line != null && !line.equals("stop"); line = input.readLine()) {
            server.dispatch(line);
        }
        server.disable();
        ticker.shutdownNow();
    }

    /** Creates the main class that plugin.yml names, as a server does, and enables it. */
    public void enable() throws ReflectiveOperationException {
        ConfigurationSection description = ConfigurationSection.load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(description.getString("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(pluginsFolder, description.getString("name")));
        plugin.onEnable();
    }

    public synchronized void disable() {
        plugin.onDisable();
        record("Disabled " + plugin.getClass().getSimpleName());
    }

    public synchronized void tick() { scheduler.tick(); }

    /** Runs a line as a command from the console, or records its completions when it ends in a Tab. */
    public synchronized void dispatch(String line) {
        boolean complete = line.endsWith("\t");
        String[] words = (complete ? line.substring(0, line.length() - 1) : line.trim()).split(" +", -1);
        String[] args = Arrays.copyOfRange(words, 1, words.length);
        PluginCommand command = plugin.getCommand(words[0]);
        if (command == null) {
            record("Unknown command: " + words[0]);
        } else if (complete) {
            record("Tab completions: " + command.tabComplete(console, args));
        } else {
            command.execute(console, args);
        }
    }

    public BukkitScheduler getScheduler() { return scheduler; }

    public List<Player> getOnlinePlayers() { return players; }

    /** All that was said and done, one line each. */
    public List<String> getLog() { return log; }

    public void record(String line) {
        System.out.println(line);
        log.add(line);
    }
}

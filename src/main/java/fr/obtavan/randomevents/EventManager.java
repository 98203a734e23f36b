/*
 * Picks and runs one configured random event for every online player. startRandomEvent collects
 * the enabled entries under "events", turns each rarity into a weight from the "rarities" section,
 * draws one entry by weighted roll and hands its id to runEvent. runEvent announces the event and
 * dispatches on its "type" key to one effect method, falling back to a sound and totem effect for
 * unknown types. Each effect method reads its own settings under the event's path and applies them
 * per player, around that player's location. getEventList reads the same enabled entries to build
 * colour-coded listing lines.
 */
package fr.obtavan.randomevents;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.EntityEffect;
import org.bukkit.FireworkEffect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Firework;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.FireworkMeta;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public final class EventManager {

    /**
     * Source of configuration, prefix and colour translation for every event.
     */
    private final RandomEventsPlugin plugin;
    /**
     * Shared by every random offset and the weighted pick, so one instance serves all events.
     */
    private final Random random;

    public EventManager(RandomEventsPlugin plugin) {
        this.plugin = plugin;
        this.random = new Random();
    }

    /**
     * Broadcasts the "no events" message and does nothing else when the section is missing or
     * every entry is disabled.
     */
    public void startRandomEvent() {
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("events");
        if (section == null) {
            Bukkit.broadcastMessage(plugin.prefix() + plugin.color(plugin.getConfig().getString("messages.no-events")));
            return;
        }

        List<EventEntry> entries = new ArrayList<>();
        for (String id : section.getKeys(false)) {
            String path = "events." + id + ".";
            // Entries without an "enabled" key count as enabled.
            if (!plugin.getConfig().getBoolean(path + "enabled", true)) {
                continue;
            }

            // Uppercased so "rare" and "RARE" look up the same weight; a rarity missing from
            // "rarities" weighs 1.
            String rarity = plugin.getConfig().getString(path + "rarity", "COMMON").toUpperCase(Locale.ROOT);
            int weight = plugin.getConfig().getInt("rarities." + rarity, 1);
            entries.add(new EventEntry(id, weight));
        }

        if (entries.isEmpty()) {
            Bukkit.broadcastMessage(plugin.prefix() + plugin.color(plugin.getConfig().getString("messages.no-events")));
            return;
        }

        runEvent(pickWeighted(entries));
    }

    // Rolls in [1, total weight] and returns the entry whose cumulative weight reaches the roll.
    private String pickWeighted(List<EventEntry> entries) {
        // Weights below 1 are raised to 1 here and in the loop below, so zero or negative weights
        // still leave a small chance and the bound passed to nextInt stays positive.
        int totalWeight = 0;
        for (EventEntry entry : entries) {
            totalWeight += Math.max(1, entry.getWeight());
        }

        int roll = random.nextInt(totalWeight) + 1;
        // Example: weights 5, 3 and 0 sum to 5 + 3 + 1 = 9; a roll of 7 passes 5, then reaches 8
        // and returns the second id.
        int current = 0;

        for (EventEntry entry : entries) {
            current += Math.max(1, entry.getWeight());
            if (roll <= current) {
                return entry.getId();
            }
        }

        // The loop above returns before reaching this line, because the roll never exceeds the sum
        // it was drawn against.
        return entries.get(0).getId();
    }

    private void runEvent(String eventId) {
        String path = "events." + eventId + ".";
        String name = plugin.getConfig().getString(path + "name", eventId);
        // Shown as written in the message, while startRandomEvent uppercases it for the weight
        // lookup.
        String rarity = plugin.getConfig().getString(path + "rarity", "COMMON");
        // Uppercased so type names match the comparisons below regardless of case.
        String type = plugin.getConfig().getString(path + "type", "SOUND_AND_EFFECT").toUpperCase(Locale.ROOT);

        // The announcement goes out before the effect runs.
        if (plugin.getConfig().getBoolean("settings.broadcast-selected-event", true)) {
            String msg = plugin.getConfig().getString("messages.event-started", "&dEvent Started: &f{name} &7({rarity})");
            msg = msg.replace("{name}", name).replace("{rarity}", rarity);
            Bukkit.broadcastMessage(plugin.prefix() + plugin.color(msg));
        }

        // Any type not matched below, including a misspelt one, runs soundAndEffect.
        if (type.equals("CHICKEN_RAIN")) chickenRain(path);
        else if (type.equals("POTION_ALL")) potionAll(path);
        else if (type.equals("GIVE_ALL")) giveAll(path);
        else if (type.equals("XP_ALL")) xpAll(path);
        else if (type.equals("SPAWN_NEAR_PLAYERS")) spawnNearPlayers(path);
        else if (type.equals("ITEM_RAIN")) itemRain(path);
        else if (type.equals("LIGHTNING_SHOW")) lightningShow(path);
        else if (type.equals("FIREWORK_SHOW")) fireworkShow(path);
        else if (type.equals("SAFE_EXPLOSIONS")) safeExplosions(path);
        else if (type.equals("STARFALL")) starfall(path);
        else soundAndEffect(path);
    }

    private void chickenRain(String path) {
        // This is the count for each player, so the total is amount times the number of online
        // players.
        int amount = plugin.getConfig().getInt(path + "amount", 12);
        for (Player player : Bukkit.getOnlinePlayers()) {
            World world = player.getWorld();
            for (int i = 0; i < amount; i++) {
                // Example: radius 7 gives x and z offsets from -7 to 7, and heights 12 to 20 give
                // y offsets from 12 to 20 above the player.
                Location loc = randomLocationAround(player, 7, 12, 20);
                world.spawnEntity(loc, EntityType.CHICKEN);
            }
        }
    }

    private void potionAll(String path) {
        // An unknown potion name gives null from getByName, and the event then uses speed.
        PotionEffectType effectType = PotionEffectType.getByName(plugin.getConfig().getString(path + "potion", "SPEED"));
        if (effectType == null) {
            effectType = PotionEffectType.SPEED;
        }

        // Duration comes from the global setting rather than the event's path; 60 seconds becomes
        // 1200 ticks at 20 ticks per second.
        int seconds = plugin.getConfig().getInt("settings.event-duration-seconds", 60);
        int ticks = seconds * 20;
        // Amplifier 0 is effect level I.
        int amplifier = plugin.getConfig().getInt(path + "amplifier", 0);

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.addPotionEffect(new PotionEffect(effectType, ticks, amplifier));
            player.getWorld().spawnParticle(Particle.VILLAGER_HAPPY, player.getLocation().add(0, 1, 0), 10);
        }
    }

    private void giveAll(String path) {
        // An unknown material name gives null from matchMaterial, and emeralds are given instead.
        Material material = Material.matchMaterial(plugin.getConfig().getString(path + "material", "EMERALD"));
        if (material == null) {
            material = Material.EMERALD;
        }
        int amount = plugin.getConfig().getInt(path + "amount", 1);

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.getInventory().addItem(new ItemStack(material, amount));
            player.playSound(player.getLocation(), Sound.ENTITY_PLAYER_LEVELUP, 1f, 1.2f);
        }
    }

    private void xpAll(String path) {
        int amount = plugin.getConfig().getInt(path + "amount", 25);
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.giveExp(amount);
            player.playSound(player.getLocation(), Sound.ENTITY_EXPERIENCE_ORB_PICKUP, 1f, 1.4f);
        }
    }

    private void spawnNearPlayers(String path) {
        EntityType type;
        try {
            // valueOf throws for a name that is not an entity type, and the catch falls back to
            // zombies.
            type = EntityType.valueOf(plugin.getConfig().getString(path + "entity", "ZOMBIE").toUpperCase(Locale.ROOT));
        } catch (Exception ex) {
            type = EntityType.ZOMBIE;
        }

        int amount = plugin.getConfig().getInt(path + "amount", 3);

        for (Player player : Bukkit.getOnlinePlayers()) {
            World world = player.getWorld();
            for (int i = 0; i < amount; i++) {
                // nextInt(17) - 8 gives offsets from -8 to 8 blocks on x and z.
                Location loc = player.getLocation().clone().add(random.nextInt(17) - 8, 0, random.nextInt(17) - 8);
                // Placed one block above the highest block, so mobs stand on the surface rather
                // than inside terrain.
                loc.setY(world.getHighestBlockYAt(loc) + 1);
                world.spawnEntity(loc, type);
            }
        }
    }

    private void itemRain(String path) {
        Material material = Material.matchMaterial(plugin.getConfig().getString(path + "material", "EMERALD"));
        if (material == null) {
            material = Material.EMERALD;
        }

        int amount = plugin.getConfig().getInt(path + "amount", 10);

        for (Player player : Bukkit.getOnlinePlayers()) {
            World world = player.getWorld();
            for (int i = 0; i < amount; i++) {
                Location loc = randomLocationAround(player, 9, 10, 18);
                world.dropItemNaturally(loc, new ItemStack(material, 1));
            }
        }
    }

    private void lightningShow(String path) {
        int amount = plugin.getConfig().getInt(path + "amount", 8);

        for (Player player : Bukkit.getOnlinePlayers()) {
            World world = player.getWorld();
            for (int i = 0; i < amount; i++) {
                // Offsets from -15 to 15 blocks; y is the highest block itself, so strikes land on
                // the surface.
                Location loc = player.getLocation().clone().add(random.nextInt(31) - 15, 0, random.nextInt(31) - 15);
                loc.setY(world.getHighestBlockYAt(loc));
                // strikeLightningEffect shows lightning without damaging or igniting anything.
                world.strikeLightningEffect(loc);
            }
        }
    }

    private void fireworkShow(String path) {
        int amount = plugin.getConfig().getInt(path + "amount", 10);

        for (Player player : Bukkit.getOnlinePlayers()) {
            World world = player.getWorld();
            for (int i = 0; i < amount; i++) {
                // Launched 2 to 6 blocks above the player, within 10 blocks horizontally.
                Location loc = player.getLocation().clone().add(random.nextInt(21) - 10, 2 + random.nextInt(5), random.nextInt(21) - 10);
                Firework firework = world.spawn(loc, Firework.class);
                FireworkMeta meta = firework.getFireworkMeta();
                FireworkEffect effect = FireworkEffect.builder()
                        .withColor(Color.FUCHSIA, Color.AQUA, Color.YELLOW)
                        .withFade(Color.WHITE)
                        .with(FireworkEffect.Type.BALL_LARGE)
                        .trail(true)
                        .flicker(true)
                        .build();
                meta.addEffect(effect);
                meta.setPower(1);
                // The edited meta is applied back to the firework, so the effect and power take
                // hold.
                firework.setFireworkMeta(meta);
            }
        }
    }

    private void safeExplosions(String path) {
        int amount = plugin.getConfig().getInt(path + "amount", 6);

        for (Player player : Bukkit.getOnlinePlayers()) {
            World world = player.getWorld();
            for (int i = 0; i < amount; i++) {
                Location loc = player.getLocation().clone().add(random.nextInt(27) - 13, 0, random.nextInt(27) - 13);
                loc.setY(world.getHighestBlockYAt(loc) + 1);
                // Power 0 with fire and block breaking both off produces only the visual and sound
                // of an explosion.
                world.createExplosion(loc, 0f, false, false);
                world.playSound(loc, Sound.ENTITY_GENERIC_EXPLODE, 0.8f, 1.3f);
            }
        }
    }

    private void starfall(String path) {
        int amount = plugin.getConfig().getInt(path + "amount", 10);
        // Given once per player, no matter how many strikes follow.
        int xp = plugin.getConfig().getInt(path + "xp", 40);

        for (Player player : Bukkit.getOnlinePlayers()) {
            World world = player.getWorld();
            player.giveExp(xp);
            player.playSound(player.getLocation(), Sound.BLOCK_AMETHYST_BLOCK_CHIME, 1f, 1.3f);

            for (int i = 0; i < amount; i++) {
                Location loc = randomLocationAround(player, 11, 12, 22);
                // Rolls 0 to 99: 0 to 19 drops an amethyst shard (20%), 20 to 99 shows lightning
                // (80%).
                int roll = random.nextInt(100);
                if (roll < 20) {
                    world.dropItemNaturally(loc, new ItemStack(Material.AMETHYST_SHARD, 1));
                } else {
                    world.strikeLightningEffect(loc);
                }
            }
        }
    }

    private void soundAndEffect(String path) {
        Sound sound;
        try {
            // valueOf throws for an unknown sound name, and the catch falls back to the level-up
            // sound.
            sound = Sound.valueOf(plugin.getConfig().getString(path + "sound", "ENTITY_PLAYER_LEVELUP").toUpperCase(Locale.ROOT));
        } catch (Exception ex) {
            sound = Sound.ENTITY_PLAYER_LEVELUP;
        }

        for (Player player : Bukkit.getOnlinePlayers()) {
            player.playSound(player.getLocation(), sound, 1f, 1f);
            // Plays the totem resurrection animation on each player.
            player.playEffect(EntityEffect.TOTEM_RESURRECT);
        }
    }

    /**
     * The x and z offsets lie in [-radius, radius] and y lies in [minHeight, maxHeight]; the
     * Math.max keeps the nextInt bound positive when maxHeight is below minHeight, so y is then
     * exactly minHeight.
     */
    private Location randomLocationAround(Player player, int radius, int minHeight, int maxHeight) {
        return player.getLocation().clone().add(random.nextInt(radius * 2 + 1) - radius, minHeight + random.nextInt(Math.max(1, maxHeight - minHeight + 1)), random.nextInt(radius * 2 + 1) - radius);
    }

    /**
     * The lines keep their "&" codes untranslated. Without an "events" section the list is empty,
     * without even a header; with only disabled entries it holds just the header.
     */
    public List<String> getEventList() {
        List<String> lines = new ArrayList<>();
        ConfigurationSection section = plugin.getConfig().getConfigurationSection("events");
        if (section == null) {
            return lines;
        }

        lines.add("&dEnabled RandomEvents:");
        for (String id : section.getKeys(false)) {
            String path = "events." + id + ".";
            if (!plugin.getConfig().getBoolean(path + "enabled", true)) {
                continue;
            }
            String name = plugin.getConfig().getString(path + "name", id);
            String rarity = plugin.getConfig().getString(path + "rarity", "COMMON");
            lines.add("&8- " + name + " &7(" + rarity + ")");
        }

        return lines;
    }

    /**
     * Pairs an event id with its rarity weight as read; pickWeighted raises it to at least 1.
     */
    private static final class EventEntry {
        private final String id;
        private final int weight;

        private EventEntry(String id, int weight) {
            this.id = id;
            this.weight = weight;
        }

        private String getId() {
            return id;
        }

        private int getWeight() {
            return weight;
        }
    }
}

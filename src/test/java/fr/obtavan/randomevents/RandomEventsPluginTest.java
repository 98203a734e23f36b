/*
 * Runs the plug-in on the stub server and checks what the server's log records. Each call to
 * enable writes config.yml into a temporary plugins folder, unless given null, then builds a new
 * server with an empty log and enables the plug-in, so assertions only see what followed the last
 * enable. Tests dispatch console commands and advance ticks by hand; 1200 ticks pass for each
 * minute of interval.
 */
package fr.obtavan.randomevents;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

final class RandomEventsPluginTest {

    // The only event, so every pick is certain; each run gives each player 5 exp.
    private static final String XP_EVENT = "events:\n  bonus:\n    name: '&eBonus'\n    rarity: common\n    type: XP_ALL\n    amount: 5\n";
    /**
     * What the console receives for the custom no-events message '&cNone' under the prefix used
     * when the config sets none.
     */
    private static final String NONE = "CONSOLE received: §dRandomEvents §8» §cNone";

    /**
     * JUnit gives each test its own empty folder as the server's plugins folder; the plug-in's
     * data folder is RandomEvents inside it.
     */
    @TempDir
    Path plugins;
    private Server server;

    /** Writes config.yml, unless it is null, then enables the plug-in with the players online. */
    private void enable(String config, String... players) throws Exception {
        Path file = plugins.resolve("RandomEvents/config.yml");
        // With null nothing is written, so an earlier file stays, or in a fresh folder the plug-in
        // saves its bundled default.
        if (config != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        // Alice and Bob by default; the Server constructor makes itself the one Bukkit's static
        // calls reach, so the newest server takes over.
        server = new Server(plugins.toFile(), players.length == 0 ? new String[] {"Alice", "Bob"} : players);
        server.enable();
    }

    private void start(String type, String... keys) throws Exception {
        // Every key goes on its own line under event e, e.g. start("XP_ALL", "amount: 9") writes
        // type: XP_ALL and amount: 9 beneath e, with events lasting 3 seconds.
        enable("settings:\n  event-duration-seconds: 3\nevents:\n  e:\n    type: " + type + "\n    " + String.join("\n    ", keys) + "\n");
        server.dispatch("randomevents start");
    }

    private void ticks(int count) {
        for (int i = 0; i < count; i++) {
            server.tick();
        }
    }

    private List<String> lines(String regex) {
        // asPredicate uses find, so the regex may match anywhere in a line.
        return server.getLog().stream().filter(Pattern.compile(regex).asPredicate()).toList();
    }

    /** Alice stands at x 0 and Bob at x 1000, so what lands around each is told apart by its x. */
    private void around(String regex, int count) {
        // -?\d?\d\.0 takes whole x values from -99 to 99 near Alice, and (9|10)\d\d\.0 takes 900
        // to 1099 near Bob; each side must show exactly count lines.
        assertEquals(count, lines("(" + regex + ").* at \\(-?\\d?\\d\\.0,").size(), regex);
        assertEquals(count, lines("(" + regex + ").* at \\((9|10)\\d\\d\\.0,").size(), regex);
    }

    @Test
    void enableWritesTheBundledConfigOnlyWhenNoneIsThere() throws Exception {
        // With no file in the fresh folder, enabling copies the bundled config.yml as it is; a
        // file written beforehand is later kept unchanged.
        enable(null);
        Path file = plugins.resolve("RandomEvents/config.yml");
        assertEquals(new String(getClass().getResourceAsStream("/config.yml").readAllBytes()), Files.readString(file));
        String config = "settings:\n  auto-events: false\n  interval-minutes: 1\n" + XP_EVENT;
        enable(config);
        assertEquals(config, Files.readString(file));
        // auto-events is false, so a full one-minute interval passes without a run and both exp
        // lines come from the manual start, one per player.
        ticks(1200);
        server.dispatch("randomevents start");
        assertEquals(2, lines("got 5 exp").size());
    }

    @Test
    void automaticEventsRunEveryIntervalWithEnoughPlayersOnline() throws Exception {
        String config = "settings:\n  interval-minutes: 1\n  min-online-players: 2\n" + XP_EVENT;
        enable(config);
        // The first run lands on tick 1200, not before; by tick 2400 two runs for two players give
        // 4 lines.
        ticks(1199);
        assertEquals(0, lines("got 5 exp").size());
        ticks(1201);
        assertEquals(4, lines("got 5 exp").size());
        // One player is below min-online-players 2, so no run happens during a full interval.
        enable(config, "Alice");
        ticks(1200);
        assertEquals(0, lines("got 5 exp").size());
    }

    @Test
    void disableCancelsTheAutomaticEvents() throws Exception {
        enable("settings:\n  interval-minutes: 1\n" + XP_EVENT);
        server.disable();
        // After disable no task is left to run, so a full interval passes without one.
        ticks(1200);
        assertEquals(0, lines("got 5 exp").size());
    }

    @Test
    void startBroadcastsTheEventRunsNoDisabledOneAndSaysWhenNoneIsEnabled() throws Exception {
        enable("prefix: '&7[RE] '\nrarities:\n  COMMON: 0\n" + XP_EVENT);
        server.dispatch("randomevents start");
        // Though COMMON has weight 0, the only event still runs; its broadcast reaches Alice, Bob
        // and the console, 3 lines, with the custom prefix's colour code translated.
        assertEquals(3, lines("received: §7\\[RE\\] §dEvent Started: §f§eBonus §7\\(common\\)$").size());
        assertEquals(2, lines("got 5 exp").size());
        String none = "messages:\n  no-events: '&cNone'\n";
        // Were the disabled event picked, its weight would make it certain.
        enable(none + "settings:\n  broadcast-selected-event: false\nrarities:\n  EPIC: 1000000\n" + XP_EVENT
                + "  spare:\n    enabled: false\n    rarity: EPIC\n    type: GIVE_ALL\n");
        server.dispatch("randomevents start");
        // broadcast-selected-event false hides the Started line, and no EMERALD line shows the
        // disabled GIVE_ALL event did not run.
        assertEquals(List.of(), lines("Started|EMERALD"));
        assertEquals(2, lines("got 5 exp").size());
        // Neither config enables an event, one having no events section and one only a disabled
        // event, so the console gets only the no-events reply.
        for (String config : List.of(none, none + "events:\n  spare:\n    enabled: false\n")) {
            enable(config);
            server.dispatch("randomevents start");
            assertEquals(List.of(NONE), lines("CONSOLE"));
        }
    }

    @Test
    void eachEventTypeActsAroundEveryPlayer() throws Exception {
        start("CHICKEN_RAIN", "amount: 3");
        around("CHICKEN spawned", 3);
        start("POTION_ALL", "potion: regeneration", "amplifier: 2");
        // event-duration-seconds 3 becomes a potion duration of 60 ticks, and each player also
        // gets a burst of 10 particles.
        around("potion .*REGENERATION, duration=60, amplifier=2", 1);
        around("10 VILLAGER_HAPPY", 1);
        start("GIVE_ALL", "material: amethyst_shard", "amount: 4");
        around("got .*AMETHYST_SHARD, amount=4", 1);
        start("XP_ALL", "amount: 9");
        around("got 9 exp", 1);
        start("SPAWN_NEAR_PLAYERS", "entity: chicken", "amount: 2");
        around("CHICKEN spawned", 2);
        start("ITEM_RAIN", "material: amethyst_shard", "amount: 2");
        // Each dropped item is a single shard, so amount 2 gives two drops near each player.
        around("dropped .*AMETHYST_SHARD, amount=1", 2);
        start("LIGHTNING_SHOW", "amount: 2");
        around("lightning effect", 2);
        start("FIREWORK_SHOW", "amount: 2");
        // The dots match the list brackets in the logged text, e.g. colours [FUCHSIA, AQUA,
        // YELLOW] fading to [WHITE] BALL_LARGE trail true flicker true], power 1.
        around("FUCHSIA, AQUA, YELLOW. fading to .WHITE. BALL_LARGE trail true flicker true., power 1", 2);
        start("SAFE_EXPLOSIONS", "amount: 2");
        around("explosion of power 0.0, fire false, breaks blocks false", 2);
        start("STARFALL", "amount: 3", "xp: 7");
        // Three lines near each player match either a lightning effect or a dropped shard, and the
        // xp key gives 7 exp once to each.
        around("lightning effect|dropped .*AMETHYST_SHARD, amount=1", 3);
        around("got 7 exp", 1);
        start("SOUND_AND_EFFECT", "sound: block_amethyst_block_chime");
        around("hears sound BLOCK_AMETHYST_BLOCK_CHIME", 1);
        // An unknown type still acts: each player shows the totem effect.
        start("NOPE");
        around("shows effect TOTEM_RESURRECT", 1);
    }

    @Test
    void namesTheServerDoesNotKnowFallBack() throws Exception {
        // Each unknown name falls back: the potion to SPEED, the material to EMERALD, the entity
        // to ZOMBIE and the sound to ENTITY_PLAYER_LEVELUP.
        start("POTION_ALL", "potion: nope");
        around("potion .*SPEED", 1);
        start("GIVE_ALL", "material: nope");
        around("got .*EMERALD", 1);
        start("SPAWN_NEAR_PLAYERS", "entity: nope", "amount: 1");
        around("ZOMBIE spawned", 1);
        start("SOUND_AND_EFFECT", "sound: nope");
        around("hears sound ENTITY_PLAYER_LEVELUP", 1);
    }

    @Test
    void listShowsTheEnabledEvents() throws Exception {
        enable(XP_EVENT + "  spare:\n    enabled: false\n");
        server.dispatch("randomevents list");
        // A heading and one line per enabled event, coloured but not prefixed; the disabled spare
        // is left out.
        assertEquals(List.of("CONSOLE received: §dEnabled RandomEvents:", "CONSOLE received: §8- §eBonus §7(common)"), server.getLog());
        enable("messages:\n  no-events: '&cNone'\n");
        server.dispatch("randomevents list");
        // With no events only the prefixed no-events reply is sent, with no heading.
        assertEquals(List.of(NONE), server.getLog());
    }

    @Test
    void reloadAppliesTheChangedConfigWithOneTask() throws Exception {
        enable("settings:\n  interval-minutes: 2\n" + XP_EVENT);
        // The file changes after enable, so only the reload makes the plug-in see interval 1.
        Files.writeString(plugins.resolve("RandomEvents/config.yml"), "settings:\n  interval-minutes: 1\n" + XP_EVENT);
        server.dispatch("randomevents reload");
        // Two runs of the new task; the old one would have added a third at tick 2400.
        ticks(2400);
        assertEquals(4, lines("got 5 exp").size());
        // The reply uses the fallback reloaded text, since the config has no messages section.
        assertEquals(1, lines("config reloaded").size());
    }

    @Test
    void tabCompletesTheSubcommandsAndUsageAnswersTheRest() throws Exception {
        enable(XP_EVENT);
        // A trailing tab asks for completions: "randomevents \t" has one empty argument and gets
        // all three, "start \t" has a second argument and gets none, and the last two run with no
        // subcommand or an unknown one.
        for (String line : List.of("randomevents \t", "randomevents re\t", "randomevents start \t", "randomevents", "randomevents nope")) {
            server.dispatch(line);
        }
        String usage = "CONSOLE received: §dRandomEvents §8» §7Usage: /randomevents <start|list|reload>";
        assertEquals(List.of("Tab completions: [start, list, reload]", "Tab completions: [reload]", "Tab completions: []", usage, usage),
                server.getLog());
    }
}

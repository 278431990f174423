/*
 * Drives the plugin through the stub Server. Each test starts a fresh server on a temporary folder
 * and captures everything printed to standard out. play() feeds console lines, runs the given
 * number of ticks, and then returns and clears the captured text. The assertions compare that text
 * with the "[name] line" output the stubs print for messages, titles, sounds and teleports.
 */
package com.aldano;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

class AldaNoTest {

    @TempDir File dir;
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void start() throws Exception {
        // Standard out is redirected before the server is built, so every console and player line
        // from the test lands in out.
        System.setOut(new PrintStream(out, true, "UTF-8"));
        server = new Server(dir);
    }

    private String play(int ticks, String... lines) throws Exception {
        for (String line : lines) server.handle(line);
        for (int i = 0; i < ticks; i++) server.tick();
        String printed = out.toString("UTF-8");
        // The reset makes each call return only what its own lines and ticks printed.
        out.reset();
        return printed;
    }

    @Test
    void enablesFromPluginYmlAndStopCancelsWarmups() throws Exception {
        assertTrue(new File(dir, "plugins/AldaNo/config.yml").exists());
        play(20, "join op aldano.setspawn", "op /setspawn", "op /spawn");
        // After 20 ticks the warmup is still pending, so no teleport within the next 200 ticks
        // shows that stop cancelled it.
        assertFalse(play(200, "stop").contains("teleported"));
    }

    @Test
    void spawnIsKeptAcrossRestartsAndReachedAfterTheCountdown() throws Exception {
        Location place = new Location(server.getWorld("world"), 10.5, 70, -3.25, 90, 45);
        server.join("op", "aldano.setspawn").teleport(place);
        assertTrue(play(0, "op /setspawn").contains("§aSpawn has been set!"));
        // A second Server on the same folder reads the config.yml that setspawn saved, so this
        // checks that the spawn survives a restart.
        server = new Server(dir);
        Player bob = server.join("bob");
        // 101 ticks are enough for the 5-second countdown announced in the first message to
        // finish.
        String shown = play(101, "bob /spawn");
        // Equality holds because the Location record compares world, coordinates, yaw and pitch.
        assertEquals(place, bob.getLocation());
        assertTrue(shown.startsWith("[bob] §eTeleporting to spawn in §65§e second(s)...\n[bob] title: §65 / §eHold still...\n"));
        assertTrue(shown.endsWith("§61 / §eHold still...\n[bob] teleported to world 10.5 70.0 -3.25\n[bob] §aTeleported to spawn!\n"
            + "[bob] sound: ENTITY_ENDERMAN_TELEPORT 1.0 1.0\n[bob] title:  / \n"));
        assertEquals("[bob] §cYou must wait §e30s §cbefore using /spawn again.\n", play(0, "bob /spawn"));
        play(101, "join op aldano.bypass.cooldown", "op /spawn");
        // op holds aldano.bypass.cooldown, so a /spawn right after arriving starts a new warmup
        // instead of getting the 30s refusal.
        assertTrue(play(1, "op /spawn").contains("[op] §eTeleporting"));
    }

    @Test
    void spawnRefusals() throws Exception {
        assertTrue(play(0, "/spawn").contains("[console] §cOnly players"));
        assertTrue(play(0, "join bob", "bob /setspawn").contains("§cYou don't have permission"));
        assertTrue(play(0, "bob /spawn").contains("§cNo spawn has been set yet."));
        play(0, "join op aldano.setspawn", "op /setspawn", "bob /spawn");
        // bob's warmup from the line above is still running, so a second request is refused.
        assertEquals("[bob] §eYou are already waiting to teleport!\n", play(0, "bob /spawn"));
    }

    @Test
    void movingToAnotherBlockCancelsTheWarmup() throws Exception {
        play(0, "join op aldano.setspawn", "op /setspawn", "join bob");
        // The move from block 0,64,0 to 1,64,0 cancels the warmup, and the 400 ticks show that no
        // teleport follows later.
        String shown = play(400, "bob /spawn", "move bob 1 64 0");
        assertTrue(shown.contains("[bob] §cTeleport cancelled! You moved.\n[bob] title:  / \n"));
        assertFalse(shown.contains("teleported"));
        // 1.9, 64.5, 0.1 floors to block 1,64,0, where bob already stands, so the warmup survives
        // and the teleport happens.
        assertTrue(play(101, "bob /spawn", "move bob 1.9 64.5 0.1").contains("teleported"));
    }

    @Test
    void reloadAppliesEditedConfig() throws Exception {
        Path config = dir.toPath().resolve("plugins/AldaNo/config.yml");
        // The warmup drops to 2 seconds and ENTITY_ sound names become NO_ names, which Sound has
        // no constant for; the assertions below expect the 2-second countdown and no sound line.
        Files.writeString(config, Files.readString(config).replace("seconds: 5", "seconds: 2").replace("ENTITY_", "NO_"));
        assertEquals("[console] §aAldaNo config reloaded.\n", play(0, "/aldano reload"));
        // 41 ticks cover the shortened 2-second warmup.
        String shown = play(41, "join op aldano.setspawn", "op /setspawn", "op /spawn");
        assertTrue(shown.contains("in §62§e") && shown.contains("teleported") && !shown.contains("sound:"));
        assertTrue(play(0, "join bob", "bob /aldano reload").contains("§cYou don't have permission"));
        assertEquals("[console] §eUsage: /aldano reload\n", play(0, "/aldano"));
    }
}

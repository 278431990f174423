/*
 * Runs the per-player /spawn countdown and cooldown, keyed by UUID. start schedules a
 * once-per-second task that sends chat and title countdowns and, when the count reaches zero,
 * removes itself, stamps the cooldown time and teleports. The task and start-location maps are
 * kept in step by cancel, which both task exit paths call; cooldown stamps survive cancel and
 * cancelAll. SpawnCommand checks isInWarmup and isOnCooldown before calling start.
 */
package com.aldano;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class WarmupManager {

    /**
     * Config is read through this on every call and every tick, so a reload takes effect at the
     * next check or countdown step.
     */
    private final AldaNo plugin;

    // Active warmup tasks keyed by player UUID
    private final Map<UUID, BukkitTask> tasks = new HashMap<>();
    // Starting location at the moment teleport was requested
    private final Map<UUID, Location> startLocs = new HashMap<>();
    // Last teleport time for cooldown tracking
    private final Map<UUID, Long> cooldowns = new HashMap<>();

    public WarmupManager(AldaNo plugin) {
        this.plugin = plugin;
    }

    // ─── Cooldown API ─────────────────────────────────────────────────────

    public boolean isOnCooldown(Player player) {
        // The bypass permission is checked first, so such players are never reported on cooldown
        // even though their teleports still record a time.
        if (player.hasPermission("aldano.bypass.cooldown")) return false;
        int cdSeconds = plugin.getConfig().getInt("cooldown.seconds", 30);
        // A cooldown of zero or less disables the check entirely.
        if (cdSeconds <= 0) return false;
        Long last = cooldowns.get(player.getUniqueId());
        if (last == null) return false;
        // The long 1000L keeps large values from overflowing int. Example: with 30s and a teleport
        // 10s ago, 10000 < 30000, so the player is still on cooldown.
        return (System.currentTimeMillis() - last) < cdSeconds * 1000L;
    }

    public long remainingCooldown(Player player) {
        int cdSeconds = plugin.getConfig().getInt("cooldown.seconds", 30);
        Long last = cooldowns.get(player.getUniqueId());
        if (last == null) return 0;
        long remaining = cdSeconds * 1000L - (System.currentTimeMillis() - last);
        // Rounds up to whole seconds: with 30s and 10.5s elapsed, remaining is 19500 ms and
        // (19500+999)/1000 gives 20; a lapsed cooldown goes negative and is clamped to 0.
        return Math.max(0, (remaining + 999) / 1000);
    }

    // ─── Warmup API ───────────────────────────────────────────────────────

    public boolean isInWarmup(UUID uuid) {
        // A player counts as in warmup only while their task is in the map; cancel removes it.
        return tasks.containsKey(uuid);
    }

    public void start(Player player, Location destination) {
        // Replacing any earlier task keeps at most one timer per player.
        cancel(player.getUniqueId());

        int totalSeconds = plugin.getConfig().getInt("warmup.seconds", 5);
        // The clone keeps an independent snapshot of where the countdown began, returned by
        // getStartLocation.
        startLocs.put(player.getUniqueId(), player.getLocation().clone());

        // A one-element array gives the lambda a mutable counter, since captured locals must be
        // effectively final.
        final int[] remaining = {totalSeconds};

        // No initial delay, repeating every 20 ticks: with 5 seconds the player sees 5, 4, 3, 2, 1
        // on ticks 0 to 80 and is teleported on tick 100; a setting of 0 or less teleports on the
        // first run.
        BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, () -> {
            if (!player.isOnline()) {
                // A player who went offline stops the task and loses their entries without a
                // teleport or a cooldown.
                cancel(player.getUniqueId());
                return;
            }

            if (remaining[0] <= 0) {
                // Warmup complete — teleport!
                cancel(player.getUniqueId());
                // The task is removed and cancelled just before this, so it cannot fire again;
                // stamping here makes the cooldown run from arrival, not from the request.
                cooldowns.put(player.getUniqueId(), System.currentTimeMillis());

                player.teleport(destination);
                player.sendMessage(plugin.color(
                    plugin.getConfig().getString("teleport.success-message", "&aTeleported to spawn!")));
                playSound(player);
                clearTitle(player);
                return;
            }

            // Countdown message in chat
            String countdownMsg = plugin.color(
                plugin.getConfig().getString("warmup.countdown-message",
                    "&eTeleporting to spawn in &6{remaining}&e second(s)...")
                    .replace("{remaining}", String.valueOf(remaining[0])));
            player.sendMessage(countdownMsg);

            // Title display
            if (plugin.getConfig().getBoolean("warmup.title-enabled", true)) {
                String title = plugin.color(
                    plugin.getConfig().getString("warmup.title", "&6{remaining}")
                        .replace("{remaining}", String.valueOf(remaining[0])));
                String subtitle = plugin.color(
                    plugin.getConfig().getString("warmup.subtitle", "&eHold still..."));
                // A stay of 25 ticks outlasts the 20-tick period, so each number is still shown
                // when the next one replaces it.
                player.sendTitle(title, subtitle, 0, 25, 0);
            }

            remaining[0]--;
        }, 0L, 20L); // 20 ticks = 1 second interval

        tasks.put(player.getUniqueId(), task);
    }

    public void cancel(UUID uuid) {
        // Removing before cancelling makes a repeated cancel for the same UUID a no-op.
        BukkitTask t = tasks.remove(uuid);
        if (t != null) t.cancel();
        startLocs.remove(uuid);
    }

    public void cancelAll() {
        // Every task is cancelled before the map is cleared, so no timer keeps running
        // unreferenced; cooldowns are kept.
        tasks.values().forEach(BukkitTask::cancel);
        tasks.clear();
        startLocs.clear();
    }

    // ─── Helpers ──────────────────────────────────────────────────────────

    public Location getStartLocation(UUID uuid) {
        return startLocs.get(uuid);
    }

    public void sendCancelMessage(Player player) {
        // Sends the configured cancel text, then blanks any countdown title still on screen.
        player.sendMessage(plugin.color(
            plugin.getConfig().getString("warmup.cancelled-message",
                "&cTeleport cancelled! You moved.")));
        clearTitle(player);
    }

    private void playSound(Player player) {
        String soundName = plugin.getConfig().getString("teleport.sound", "ENTITY_ENDERMAN_TELEPORT");
        // A null or empty sound name turns the sound off.
        if (soundName == null || soundName.isEmpty()) return;
        try {
            // Upper-casing lets lower-case config names match; an unknown name throws
            // IllegalArgumentException, which is only logged, so the teleport itself is
            // unaffected.
            Sound sound = Sound.valueOf(soundName.toUpperCase());
            float volume = (float) plugin.getConfig().getDouble("teleport.sound-volume", 1.0);
            float pitch  = (float) plugin.getConfig().getDouble("teleport.sound-pitch", 1.0);
            player.playSound(player.getLocation(), sound, volume, pitch);
        } catch (IllegalArgumentException e) {
            plugin.getLogger().warning("Invalid sound name: " + soundName);
        }
    }

    private void clearTitle(Player player) {
        // Empty strings with a one-tick stay replace the countdown title so it does not linger.
        player.sendTitle("", "", 0, 1, 0);
    }
}

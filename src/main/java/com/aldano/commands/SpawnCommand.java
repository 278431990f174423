/*
 * Handles /spawn by running the sender through a chain of checks (player, permission, spawn set,
 * no warmup running, not on cooldown) and only then handing the spawn to the warmup manager, which
 * teleports after the countdown. Each refusal sends its own message and ends the command with
 * true.
 */
package com.aldano.commands;

import com.aldano.AldaNo;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SpawnCommand implements CommandExecutor {

    private final AldaNo plugin;

    public SpawnCommand(AldaNo plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.color("&cOnly players can use this command."));
            return true;
        }

        if (!player.hasPermission("aldano.spawn")) {
            player.sendMessage(plugin.color("&cYou don't have permission to use /spawn."));
            return true;
        }

        Location spawn = plugin.getSpawnManager().getSpawn();
        // A null location is treated as no spawn having been set.
        if (spawn == null) {
            player.sendMessage(plugin.color(
                plugin.getConfig().getString("setspawn.not-set-message",
                    "&cNo spawn has been set yet. Ask an admin to use /setspawn.")));
            return true;
        }

        // Already in warmup?
        if (plugin.getWarmupManager().isInWarmup(player.getUniqueId())) {
            // Without this check, start would cancel the running countdown and begin a fresh one,
            // resetting it.
            player.sendMessage(plugin.color("&eYou are already waiting to teleport!"));
            return true;
        }

        // On cooldown?
        if (plugin.getWarmupManager().isOnCooldown(player)) {
            // Remaining seconds are rounded up, so a player with 19.5 seconds left is told 20s.
            long remaining = plugin.getWarmupManager().remainingCooldown(player);
            String msg = plugin.color(
                plugin.getConfig().getString("cooldown.message",
                    "&cYou must wait &e{remaining}s &cbefore using /spawn again.")
                    .replace("{remaining}", String.valueOf(remaining)));
            player.sendMessage(msg);
            return true;
        }

        // Start warmup
        plugin.getWarmupManager().start(player, spawn);
        // Returns as soon as the timer is scheduled; the teleport happens later on that timer.
        return true;
    }
}

/*
 * Handles /setspawn: a player holding aldano.setspawn has their current location stored through
 * the spawn manager and receives the configured confirmation.
 */
package com.aldano.commands;

import com.aldano.AldaNo;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class SetSpawnCommand implements CommandExecutor {

    private final AldaNo plugin;

    public SetSpawnCommand(AldaNo plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console and other non-player senders are refused, since they have no location to take.
        if (!(sender instanceof Player player)) {
            sender.sendMessage(plugin.color("&cOnly players can use this command."));
            // Returning true on every path keeps Bukkit from also printing the command's usage
            // text.
            return true;
        }

        if (!player.hasPermission("aldano.setspawn")) {
            player.sendMessage(plugin.color("&cYou don't have permission to set the spawn."));
            return true;
        }

        plugin.getSpawnManager().setSpawn(player.getLocation());
        player.sendMessage(plugin.color(
            plugin.getConfig().getString("setspawn.success-message", "&aSpawn has been set!")));
        return true;
    }
}

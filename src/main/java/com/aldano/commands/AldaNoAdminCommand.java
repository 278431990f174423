/*
 * Handles the admin command: senders without aldano.admin are refused, "/aldano reload" (in any
 * letter case) reloads the plugin and confirms, and anything else gets the usage line.
 */
package com.aldano.commands;

import com.aldano.AldaNo;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AldaNoAdminCommand implements CommandExecutor {

    private final AldaNo plugin;

    public AldaNoAdminCommand(AldaNo plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!sender.hasPermission("aldano.admin")) {
            sender.sendMessage(plugin.color("&cYou don't have permission to use this command."));
            return true;
        }

        if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
            plugin.reload();
            sender.sendMessage(plugin.color("&aAldaNo config reloaded."));
            return true;
        }

        // Every branch returns true, so Bukkit never adds the plugin.yml usage text; these
        // messages take its place.
        sender.sendMessage(plugin.color("&eUsage: /aldano reload"));
        return true;
    }
}

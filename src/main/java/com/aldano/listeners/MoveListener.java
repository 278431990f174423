/*
 * Cancels a player's spawn warmup when a move event takes them into another block than the one
 * where the warmup began, then sends the cancel message.
 */
package com.aldano.listeners;

import com.aldano.AldaNo;

import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;

public class MoveListener implements Listener {

    private final AldaNo plugin;

    public MoveListener(AldaNo plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        // A null start means no warmup is recorded for this player, so the move is ignored.
        Location start = plugin.getWarmupManager().getStartLocation(player.getUniqueId());
        Location to = event.getTo();
        // Turning the head or shifting inside the starting block keeps the warmup.
        if (start == null || (to.getBlockX() == start.getBlockX() && to.getBlockY() == start.getBlockY()
                && to.getBlockZ() == start.getBlockZ())) return;

        plugin.getWarmupManager().cancel(player.getUniqueId());
        plugin.getWarmupManager().sendCancelMessage(player);
    }
}

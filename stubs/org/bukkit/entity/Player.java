// Stand-in for the Bukkit API: what the game would show a player is printed as [NAME] LINE.
package org.bukkit.entity;

import java.util.*;

import org.bukkit.*;
import org.bukkit.command.CommandSender;

public class Player implements CommandSender {

    private final String name;
    private final Set<String> permissions;
    private Location location;
    private boolean online = true;

    public Player(String name, Location location, Set<String> permissions) {
        this.name = name;
        this.location = location;
        this.permissions = permissions;
    }

    // The same name always gets the same id, as in offline mode.
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()); }
    public Location getLocation() { return location; }
    public void setLocation(Location location) { this.location = location; }
    public boolean isOnline() { return online; }
    public void quit() { online = false; }

    @Override
    public boolean hasPermission(String permission) { return permissions.contains(permission); }

    @Override
    public void sendMessage(String message) { show(message); }

    /**
     * The fade times are ignored here; Bukkit uses them as ticks.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title: " + title + " / " + subtitle);
    }

    /**
     * The location is ignored here; Bukkit plays the sound there.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        show("sound: " + sound + " " + volume + " " + pitch);
    }

    /**
     * Always succeeds and fires no event here.
     */
    public boolean teleport(Location to) {
        location = to;
        show("teleported to " + to.getWorld().getName() + " " + to.getX() + " " + to.getY() + " " + to.getZ());
        return true;
    }

    private void show(String line) {
        System.out.println("[" + name + "] " + line);
    }
}

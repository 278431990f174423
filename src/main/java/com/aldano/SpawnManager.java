/*
 * Holds the spawn location in memory and mirrors it to the plugin config. setSpawn writes the
 * world name, coordinates, yaw and pitch under spawn.* and saves the file, and reload rebuilds the
 * location from those keys. Because the constructor calls reload, a spawn saved before a restart
 * is ready at once, and getSpawn returns null until one exists.
 */
package com.aldano;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Keeps the spawn point, saved under "spawn" in config.yml.
 */
public class SpawnManager {

    private final AldaNo plugin;
    private Location spawn;

    public SpawnManager(AldaNo plugin) {
        this.plugin = plugin;
        reload();
    }

    public Location getSpawn() {
        return spawn;
    }

    public void setSpawn(Location location) {
        // The clone keeps later changes to the caller's Location from moving the stored spawn.
        spawn = location.clone();
        FileConfiguration config = plugin.getConfig();
        // The location must have a world, or this line throws; the world is stored by name so
        // reload can look it up again.
        config.set("spawn.world", location.getWorld().getName());
        config.set("spawn.x", location.getX());
        config.set("spawn.y", location.getY());
        config.set("spawn.z", location.getZ());
        config.set("spawn.yaw", location.getYaw());
        config.set("spawn.pitch", location.getPitch());
        plugin.saveConfig();
    }

    public void reload() {
        FileConfiguration config = plugin.getConfig();
        String worldName = config.getString("spawn.world");
        World world = worldName == null ? null : plugin.getServer().getWorld(worldName);
        // With no saved spawn, or a world the server does not have, there is no spawn.
        spawn = world == null ? null : new Location(world,
            config.getDouble("spawn.x", 0), config.getDouble("spawn.y", 0), config.getDouble("spawn.z", 0),
            (float) config.getDouble("spawn.yaw", 0), (float) config.getDouble("spawn.pitch", 0));
    }
}

// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Immutable here, unlike Bukkit's mutable Location.
 */
public record Location(World getWorld, double getX, double getY, double getZ, float getYaw, float getPitch) {

    public int getBlockX() { return (int) Math.floor(getX); }
    public int getBlockY() { return (int) Math.floor(getY); }
    public int getBlockZ() { return (int) Math.floor(getZ); }

    @Override
    public Location clone() { return new Location(getWorld, getX, getY, getZ, getYaw, getPitch); }
}

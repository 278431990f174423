/*
 * Bootstraps the plugin: on enable it writes the default config, builds the spawn and warmup
 * managers, then wires the three commands and the move listener, each handed the plugin so they
 * reach shared state through its getters.
 */
package com.aldano;

import com.aldano.commands.SetSpawnCommand;
import com.aldano.commands.SpawnCommand;
import com.aldano.commands.AldaNoAdminCommand;
import com.aldano.listeners.MoveListener;

import org.bukkit.plugin.java.JavaPlugin;

public class AldaNo extends JavaPlugin {

    private SpawnManager spawnManager;
    private WarmupManager warmupManager;

    @Override
    public void onEnable() {
        saveDefaultConfig();

        // Managers are built before any executor or listener is registered, so the getters already
        // return them when the first command or event arrives.
        spawnManager = new SpawnManager(this);
        warmupManager = new WarmupManager(this);

        getCommand("setspawn").setExecutor(new SetSpawnCommand(this));
        getCommand("spawn").setExecutor(new SpawnCommand(this));
        getCommand("aldano").setExecutor(new AldaNoAdminCommand(this));

        getServer().getPluginManager().registerEvents(new MoveListener(this), this);

        getLogger().info("AldaNo enabled.");
    }

    @Override
    public void onDisable() {
        // Stops every pending countdown task so none runs after the plugin is disabled.
        warmupManager.cancelAll();
        getLogger().info("AldaNo disabled.");
    }

    public SpawnManager getSpawnManager() { return spawnManager; }
    public WarmupManager getWarmupManager() { return warmupManager; }

    public void reload() {
        reloadConfig();
        spawnManager.reload();
    }

    public String color(String s) {
        // Turns '&' colour codes into the section sign, e.g. "&aHi" becomes "§aHi"; null yields an
        // empty string, so config lookups can be passed straight in.
        return s == null ? "" : s.replace('&', '§');
    }
}

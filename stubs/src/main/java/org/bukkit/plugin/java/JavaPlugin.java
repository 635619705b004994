/*
 * Stand-in for the Bukkit server API: the plug-in's main class, made and enabled by the Server.
 */
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;

public abstract class JavaPlugin {

    public void onEnable() {
    }

    public void onDisable() {
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    /**
     * Null for a command that plugin.yml does not declare.
     */
    public PluginCommand getCommand(String name) {
        return getServer().getPluginCommand(name);
    }

    public File getDataFolder() {
        return new File("plugins", getServer().getPluginName());
    }
}

/*
 * Bukkit plugin entry point that, on enable, builds the settings-file handler, a command executor
 * and a join listener, then binds the executor to the whitelistpro command and registers the
 * listener for server events. Disabling does nothing.
 */
package com.bravenix.whitelistpro;

import com.bravenix.whitelistpro.commands.WhitelistCommand;
import com.bravenix.whitelistpro.handlers.FileHandler;
import com.bravenix.whitelistpro.listeners.PlayerJoinListener;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class WhitelistPro extends JavaPlugin {

    // PRIVATE INSTANCE VARIABLES
    private FileHandler fileHandler;

    // COMMAND INSTANCE VARIABLES
    private WhitelistCommand whitelistCommand;

    // EVENT/LISTENER INSTANCE VARIABLES
    private PlayerJoinListener playerJoinListener;

    @Override
    public void onEnable() {
        load();
        register();
    }

    @Override
    public void onDisable() {

    }

    /**
     * Used to instantiate all required files and classes
     */
    private void load() {
        // The handler must be built first because the command and listener constructors read it
        // through getFileHandler and keep that reference; if the order were swapped, they would
        // hold null.
        this.fileHandler = new FileHandler(this);
        this.whitelistCommand = new WhitelistCommand(this);
        this.playerJoinListener = new PlayerJoinListener(this);
    }

    /**
     * Used to register all commands and events
     */
    private void register() {
        getCommand("whitelistpro").setExecutor(whitelistCommand);

        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(playerJoinListener, this);
    }

    public FileHandler getFileHandler() {
        return fileHandler;
    }

}

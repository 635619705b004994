/*
 * Plugin entry point: on enable it sets up whitelisted.yml, registers the join and chat listeners
 * and makes the whitelistpro command run through the same WhitelistCommand that ChatEvent reads.
 */
package com.bravenix.whitelistpro;

import com.bravenix.whitelistpro.commands.WhitelistCommand;
import com.bravenix.whitelistpro.events.ChatEvent;
import com.bravenix.whitelistpro.events.PlayerJoin;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MainHandler extends JavaPlugin {

    @Override
    public void onEnable() {

        //Create the config file if it does not already exist
        new FileHandler().setup();

        //The chat listener shares the command's typing map
        WhitelistCommand command = new WhitelistCommand();
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new PlayerJoin(), this);
        pm.registerEvents(new ChatEvent(command), this);

        //Run the whitelistpro command through the same instance
        getCommand("whitelistpro").setExecutor(command);
    }
}

/*
 * Plugin entry point: on enable it makes sure the data file exists, then registers the join and
 * chat listeners and the whitelistpro command executor.
 */
package com.bravenix.whitelistpro;

import com.bravenix.whitelistpro.commands.WhitelistCommand;
import com.bravenix.whitelistpro.events.ChatEvent;
import com.bravenix.whitelistpro.events.PlayerJoin;

import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class MainHandler extends JavaPlugin {

	private FileHandler fileHandler = new FileHandler();
		private WhitelistCommand command = new WhitelistCommand();
		/**
		 * ChatEvent gets the same WhitelistCommand instance that becomes the executor, so both
		 * share one typing map.
		 */
		private ChatEvent chatEvent = new ChatEvent(command);
	
	@Override
	public void onEnable() {
	
		fileHandler.setup();
		
		PluginManager pm = getServer().getPluginManager();
		
		pm.registerEvents(new PlayerJoin(), this);
		pm.registerEvents(chatEvent,  this);
		
		getCommand("whitelistpro").setExecutor(command);
		
	}
	
}

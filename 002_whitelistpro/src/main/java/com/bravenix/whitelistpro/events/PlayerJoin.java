/*
 * Enforces the whitelist at join: rereads whitelisted.yml and kicks any player whose exact name is
 * not listed, but only while whitelisted is true.
 */
package com.bravenix.whitelistpro.events;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener {

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e) {
		
		File f = new File("plugins/WhitelistPro" + "/whitelisted.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
		
		if(!config.getStringList("whitelisted-players").contains(e.getPlayer().getName()) && config.getBoolean("whitelisted")) {
			// The stored message keeps raw '&' codes, so they are turned into colours here, e.g.
			// &cYou are not whitelisted! shows in red.
			Bukkit.getPlayer(e.getPlayer().getName()).kickPlayer(ChatColor.translateAlternateColorCodes('&', config.getString("whitelisted-message")));
		}
		
	}
	
}

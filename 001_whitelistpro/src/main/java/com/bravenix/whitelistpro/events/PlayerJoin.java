/*
 * Checks each joining player against whitelisted.yml, which is reread on every join so command
 * changes apply at once. When the whitelist is on and the name is not listed, it kicks the player
 * with the configured message and tells the console and any players holding the join-attempt
 * permission.
 */
package com.bravenix.whitelistpro.events;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class PlayerJoin implements Listener
{

	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){

		//Get the configuration file for parsing information
		File f = new File("plugins/WhitelistPro/whitelisted.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(f);

		//Check if the player is whitelisted and if the whitelist is on
		if(!config.getStringList("whitelisted-players").contains(e.getPlayer().getName()) && config.getBoolean("whitelisted")){
			// The name match is exact and case-sensitive, and with the key absent getBoolean gives
			// false, so nobody is kicked.
			Bukkit.getPlayer(e.getPlayer().getName()).kickPlayer(ChatColor.translateAlternateColorCodes('&', config.getString("whitelisted-message")));
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "" + e.getPlayer().getName() + " tried to join but is not able to due to the whitelist.");

			//Send staff a message that this person attempted to join but couldn't due to the whitelist
			for(Player p : Bukkit.getOnlinePlayers()){
				if(p.hasPermission("whitelistpro.admin.message.join-attempt")){
					p.sendMessage(ChatColor.RED + "" + e.getPlayer().getName() + " tried to join but is not able to due to the whitelist.");
				}
			}
		}
	}
}

/*
 * Completes the kick-message capture started by the set kick-message command: when a flagged
 * player chats, the message is cancelled instead of broadcast, saved raw as whitelisted-message
 * and echoed back with '&' codes translated. The player's flag is then cleared so only one message
 * is taken.
 */
package com.bravenix.whitelistpro.events;

import com.bravenix.whitelistpro.commands.WhitelistCommand;

import java.io.File;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class ChatEvent implements Listener {

	private WhitelistCommand command;
	
	public ChatEvent(WhitelistCommand command) {
		this.command = command;
	}
	
	@EventHandler
	public void chatEvent(AsyncPlayerChatEvent e) {
	
		try{
			
			// For players never flagged, get returns null and unboxing it throws; the empty outer
			// catch absorbs that, so the chat goes through untouched.
			if(command.typing.get(e.getPlayer()) == true) {
				
				try{
					e.setCancelled(true);
					
					// The command saves the same file, so both hold its lock from load to save
					synchronized(command) {
						File f = new File("plugins/WhitelistPro" + "/whitelisted.yml");
						YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
					
						e.getPlayer().sendMessage(ChatColor.YELLOW + "The kick message has been set to: " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', e.getMessage()));
						command.typing.put(e.getPlayer(), false);
						config.set("whitelisted-message", e.getMessage());
						try {
							config.save(f);
						} catch(Exception e2) {
							e.getPlayer().sendMessage(ChatColor.RED + "An error has occurred when trying to save the kick message");
						}
					}
				} catch(Exception e3) {
					e.setCancelled(true);
					e.getPlayer().sendMessage(ChatColor.RED + "An error has occurred when trying to save the kick message");
				}
				
			}
			
		} catch(Exception e1) { }
		
	}
	
	// A player who leaves is dropped from the typing map
	@EventHandler
	public void quitEvent(PlayerQuitEvent e) {
		command.typing.remove(e.getPlayer());
	}
	
}

/*
 * Handles /whitelistpro for senders holding whitelistpro.admin: one argument toggles the
 * whitelisted flag, and two arguments add or remove a name in whitelisted-players or arm the
 * kick-message capture. Each branch reloads whitelisted.yml from disk, edits one key and saves it
 * back, so changes made by other classes or by hand are picked up without a reload. Any other
 * argument count prints the three usage lines.
 */
package com.bravenix.whitelistpro.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class WhitelistCommand implements CommandExecutor {

	// Players whose next chat message will become the kick message
	public ConcurrentHashMap<Player, Boolean> typing = new ConcurrentHashMap<>();
	
	@Override
	public synchronized boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		// Guards against this executor being bound to another command name; anything else gets no
		// reply.
		if(cmd.getName().equalsIgnoreCase("whitelistpro")) {
			
			if(sender.hasPermission("whitelistpro.admin")) {
				
				if(args.length < 1 || args.length > 2) {
					sender.sendMessage(ChatColor.RED + "/whitelistpro add/remove <player>");
					sender.sendMessage(ChatColor.RED + "/whitelistpro set kick-message");
					sender.sendMessage(ChatColor.RED + "/whitelistpro enable/disable");
				} else {
					
					// A single argument other than enable or disable matches no branch and sends
					// no reply.
					if(args.length == 1) {
						
						if(args[0].equalsIgnoreCase("enable")) {
							File f = new File("plugins/WhitelistPro" + "/whitelisted.yml");
							YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
							
							// getBoolean gives false when the key is absent, so a file without
							// whitelisted counts as disabled and enable writes the key.
							if(!config.getBoolean("whitelisted")) {
								
								try {
									config.set("whitelisted", true);
									config.save(f);
									sender.sendMessage(ChatColor.YELLOW + "The whitelist has been enabled");
								}catch(Exception e) {
									sender.sendMessage(ChatColor.RED + "There has been an error enabling the whitelist");
								}
								
							} else {
								sender.sendMessage(ChatColor.RED + "The whitelist is already enabled");
							}
							
						} else if(args[0].equalsIgnoreCase("disable")) {
							File f = new File("plugins/WhitelistPro" + "/whitelisted.yml");
							YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
							
							if(config.getBoolean("whitelisted")) {
								
								try {
									config.set("whitelisted", false);
									config.save(f);
									sender.sendMessage(ChatColor.YELLOW + "The whitelist has been disabled");
								}catch(Exception e) {
									sender.sendMessage(ChatColor.RED + "There has been an error disabling the whitelist");
								}
								
							} else {
								sender.sendMessage(ChatColor.RED + "The whitelist is already disabled");
							}
							
						}
						
					} else if(args.length == 2) {
						
						if(args[0].equalsIgnoreCase("add")) {
							
							String target = args[1];
							
							File f = new File("plugins/WhitelistPro" + "/whitelisted.yml");
							YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
							
							// The stored list is copied into a fresh ArrayList so it can be edited
							// and written back; an absent key yields an empty list, so the first
							// add creates whitelisted-players.
							List<String> whitelisted = new ArrayList<>();
							
							for(String alreadyAdded : config.getStringList("whitelisted-players")) {
								whitelisted.add(alreadyAdded);
							}
							
							// Matching is exact and case-sensitive: with [examplePlayer1,
							// examplePlayer2] stored, adding Alex saves three names, and adding
							// exampleplayer1 is not treated as a duplicate, so it is appended as
							// well.
							if(!whitelisted.contains(target)) {
								
								whitelisted.add(target);
								
								config.set("whitelisted-players", whitelisted);
								
								try {
									config.save(f);
									sender.sendMessage(ChatColor.YELLOW + "You have added " + ChatColor.RED + args[1] + ChatColor.YELLOW + " to the whitelist");
									return true;
								} catch (IOException e) {
									sender.sendMessage(ChatColor.RED + "There has been an error saving a file..");
									return false;
								}
								
							} else {
								sender.sendMessage(ChatColor.RED + "That person is already whitelisted");
								return false;
							}
							
						} else if(args[0].equalsIgnoreCase("remove")) {

							try {
								String target = args[1];
								
								File f = new File("plugins/WhitelistPro" + "/whitelisted.yml");
								YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
								
								List<String> whitelisted = new ArrayList<>();
								
								for(String alreadyAdded : config.getStringList("whitelisted-players")) {
									whitelisted.add(alreadyAdded);
								}

								if(whitelisted.contains(target)) {
									
									// remove(Object) deletes only the first equal entry, so if a
									// name was stored twice one copy remains.
									whitelisted.remove(target);
									
									config.set("whitelisted-players", whitelisted);
									
									try {
										config.save(f);
										sender.sendMessage(ChatColor.YELLOW + "You have removed " + ChatColor.RED + args[1] + ChatColor.YELLOW + " from the whitelist");
										return true;
									} catch (IOException e) {
										sender.sendMessage(ChatColor.RED + "There has been an error saving a file..");
										return false;
									}
									
								} else {
									sender.sendMessage(ChatColor.RED + "You cannot remove a player that is not whitelisted");
									return false;
								}
								
							}catch(Exception e) {
								sender.sendMessage(ChatColor.RED + "You cannot remove a player that is not whitelisted");
							}
							
							
						} else if(args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("kick-message")) {
							
							if(sender instanceof Player) {
								Player p = (Player) sender;
								
								sender.sendMessage(ChatColor.YELLOW + "The whitelisted message will be set as your next message in chat");
								// Arms capture for this player: ChatEvent sees true, swallows the
								// next chat line, stores it as whitelisted-message and resets the
								// flag to false. Console senders are refused because the capture
								// is tied to a Player's chat.
								typing.put(p, true);
								
							} else {
								sender.sendMessage(ChatColor.RED + "You must be a player to use this command!");
							}
							
						} else {
							sender.sendMessage(ChatColor.RED + "/whitelistpro add/remove <player>");
							sender.sendMessage(ChatColor.RED + "/whitelistpro set kick-message");
							sender.sendMessage(ChatColor.RED + "/whitelistpro enable/disable");
						}
						
					}
					
				}
				
			} else {
				sender.sendMessage(ChatColor.RED + "No permission");
			}
			
		}
		
		return true;
		
	}
	
}

/*
 * Handles the /whitelistpro command for senders holding whitelistpro.admin: it turns the whitelist
 * on or off, adds or removes names, and starts a kick message change. Every branch reloads
 * whitelisted.yml from disk, changes one key and saves it straight back, so nothing is cached
 * between calls. Setting the kick message takes two steps. This class only marks the player in the
 * typing map, and ChatEvent later reads that flag, takes the player's next chat line as the
 * message and resets the flag.
 */
package com.bravenix.whitelistpro.commands;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class WhitelistCommand implements CommandExecutor
{

    //This map will store whether a player is typing the kick message
    public ConcurrentHashMap<Player, Boolean> typing = new ConcurrentHashMap<>();

    /**
     * Only one or two arguments are acted on, and any other count gets the usage text. A single
     * unknown word, such as /whitelistpro foo, gets past both checks and sends nothing.
     */
    @Override
    public synchronized boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
       if(cmd.getName().equalsIgnoreCase("whitelistpro"))
       {
           // The permission is checked before the arguments, so a sender without it sees only the
           // refusal and never the usage text.
           if (sender.hasPermission("whitelistpro.admin")){
               if(args.length >= 1 && args.length <= 2){
                    if (args.length == 1){
                        if(args[0].equalsIgnoreCase("enable")){

                            //Go grab the modifiable configuration
                            File f = new File("plugins/WhitelistPro/whitelisted.yml");
                            // This is the same path FileHandler writes to, and loading a missing
                            // file gives an empty configuration rather than an error.
                            YamlConfiguration config = YamlConfiguration.loadConfiguration(f);

                            //Check to see if the whitelist is already enabled
                            if(config.getBoolean("whitelisted") == false){
                                // getBoolean returns false when the key is absent, so an empty or
                                // missing file counts as disabled, and enabling then writes the
                                // key.
                                try {

                                    //Enable the whitelist
                                    config.set("whitelisted", true);
                                    config.save(f);
                                    sender.sendMessage(ChatColor.YELLOW + "The whitelist has been enabled");

                                }catch (Exception ex){
                                    sender.sendMessage(ChatColor.RED + "There has been an error enabling the whitelist");
                                }
                            }else{
                                sender.sendMessage(ChatColor.RED + "The whitelist is already enabled");
                            }
                        } else if (args[0].equalsIgnoreCase("disable")){

                            //Go grab the modifiable configuration
                            File f = new File("plugins/WhitelistPro/whitelisted.yml");
                            YamlConfiguration config = YamlConfiguration.loadConfiguration(f);

                            //Check to see if the whitelist is already disabled
                            if(config.getBoolean("whitelisted") == true){
                                try {

                                    //Disable the whitelist
                                    config.set("whitelisted", false);
                                    // Only true counts as enabled here, so with the key absent
                                    // this branch reports the whitelist as already disabled.
                                    config.save(f);
                                    sender.sendMessage(ChatColor.YELLOW + "The whitelist has been disabled");

                                }catch (Exception ex){
                                    sender.sendMessage(ChatColor.RED + "There has been an error disabling the whitelist");
                                }
                            }else{
                                sender.sendMessage(ChatColor.RED + "The whitelist is already disabled");
                            }
                        }
                    }else if (args.length == 2) {
                        // add and remove take a name, and set needs kick-message as its second
                        // word. Any other pair of arguments falls to the usage text.
                        if (args[0].equalsIgnoreCase("add")) {

                            //Store the target we want to target
                            String Target = args[1];

                            //Go grab the modifiable configuration
                            File f = new File("plugins/WhitelistPro/whitelisted.yml");
                            YamlConfiguration config = YamlConfiguration.loadConfiguration(f);

                            //Get the list of whitelisted players
                            ArrayList<String> Whitelisted = new ArrayList<>();
                            // The stored list is copied into a new ArrayList so it can be changed
                            // and written back whole. A missing key gives an empty list, so the
                            // first add creates the entry.
                            for (String alreadyAdded : config.getStringList("whitelisted-players")) {
                                Whitelisted.add(alreadyAdded);
                            }

                            //Check to see if the player is already whitelisted so we don't duplicate them
                            if (!Whitelisted.contains(Target)) {

                                //Add to the arraylist
                                Whitelisted.add(Target);

                                //Save to the YML file
                                config.set("whitelisted-players", Whitelisted);
                                try {
                                    // The new name exists only in memory until this save, so a
                                    // failed save leaves the file without it.
                                    config.save(f);

                                    sender.sendMessage(ChatColor.YELLOW + "You have added " + ChatColor.RED + args[1] + ChatColor.YELLOW + " to the whitelist");
                                } catch (IOException ex) {
                                    sender.sendMessage(ChatColor.RED + "There has been an error saving a file..");
                                }
                            } else {
                                // This is reached only when the exact string is already listed; a
                                // name that differs only in case is not caught and gets added, so
                                // Steve and steve become two entries.
                                sender.sendMessage(ChatColor.RED + "That person is already whitelisted");
                            }
                        } else if(args[0].equalsIgnoreCase("remove")){
                            // The outer catch turns any unexpected exception in this branch into
                            // the same not-whitelisted reply that a normal miss gives.
                            try {

                                //Store the target we want to remove
                                String Target = args[1];

                                //Go grab the modifiable configuration
                                File f = new File("plugins/WhitelistPro/whitelisted.yml");
                                YamlConfiguration config = YamlConfiguration.loadConfiguration(f);

                                //Get the list of whitelisted players
                                ArrayList<String> Whitelisted = new ArrayList<>();
                                for (String alreadyAdded : config.getStringList("whitelisted-players")) {
                                    Whitelisted.add(alreadyAdded);
                                }

                                //Check to see if the player is whitelisted so we actually remove someone
                                if (Whitelisted.contains(Target)) {

                                    //Remove the player from the list
                                    Whitelisted.remove(Target);

                                    //Save the new list to the YML File
                                    config.set("whitelisted-players", Whitelisted);
                                    // The remove call drops only the first equal entry, so a name
                                    // listed twice by hand in the file stays listed once.
                                    try {
                                        config.save(f);
                                        sender.sendMessage(ChatColor.YELLOW + "You have removed " + ChatColor.RED + args[1] + ChatColor.YELLOW + " from the whitelist");
                                    } catch (IOException ioEx) {
                                        sender.sendMessage(ChatColor.RED + "There has been an error saving a file..");
                                    }
                                } else {
                                    sender.sendMessage(ChatColor.RED + "You cannot remove a player that is not whitelisted");
                                }
                            }catch(Exception ex){
                                sender.sendMessage(ChatColor.RED + "You cannot remove a player that is not whitelisted");
                            }
                        }else if (args[0].equalsIgnoreCase("set") && args[1].equalsIgnoreCase("kick-message")){

                            //Check if the person executing the command is a player
                            if(sender instanceof Player){
                                // The map is keyed by the Player object, and the true value is
                                // what ChatEvent checks; running the command again just overwrites
                                // the same entry.
                                Player p = (Player) sender;

                                //Notify them that the next message they type will be the kick message
                                sender.sendMessage(ChatColor.YELLOW + "The whitelisted message will be set as your next message in chat");

                                //Add the player to the stored map as the person "typing" aka setting the kick message
                                typing.put(p, true);
                            }else{

                                //Let the sender know that they must be a player to perform the command
                                sender.sendMessage(ChatColor.RED + "You must be a player to use this command!");
                            }
                        }else{
                            // This is the same usage text as the wrong-argument-count branch
                            // below, so a change to the help text must be made in both places.
                            sender.sendMessage(ChatColor.RED + "/whitelistpro add/remove <player>");
                            sender.sendMessage(ChatColor.RED + "/whitelistpro set kick-message");
                            sender.sendMessage(ChatColor.GRAY + " * Do not replace kick-message with your message,");
                            sender.sendMessage(ChatColor.GRAY + "   your following message after the command will set the");
                            sender.sendMessage(ChatColor.GRAY + "   message");
                            sender.sendMessage(ChatColor.RED + "/whitelistpro enable/disable");
                        }
                    }
               }else {
                   sender.sendMessage(ChatColor.RED + "/whitelistpro add/remove <player>");
                   sender.sendMessage(ChatColor.RED + "/whitelistpro set kick-message");
                   sender.sendMessage(ChatColor.GRAY + " * Do not replace kick-message with your message,");
                   sender.sendMessage(ChatColor.GRAY + "   your following message after the command will set the");
                   sender.sendMessage(ChatColor.GRAY + "   message");
                   sender.sendMessage(ChatColor.RED + "/whitelistpro enable/disable");
               }
           }else{
               sender.sendMessage(ChatColor.RED + "No permission");
           }
       }
        // Every path ends here, and the replies above are the only ones, so Bukkit adds no usage
        // text.
        return true;
    }
}

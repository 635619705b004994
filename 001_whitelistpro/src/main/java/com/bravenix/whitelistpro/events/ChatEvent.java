/*
 * Completes the kick message change started by WhitelistCommand. When the shared typing map holds
 * true for the chatting player, that chat line is cancelled so others never see it, written raw to
 * whitelisted-message, and the flag is set to false so only one message is taken. The stored text
 * keeps its & codes; they are translated only for the confirmation here and at kick time in
 * PlayerJoin.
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

public class ChatEvent implements Listener
{

    //Create a variable to store the whitelist command from the other class
    private WhitelistCommand command;

    /**
     * @param command The parameter used to fetch the class WhitelistCommand
     */
    public ChatEvent(WhitelistCommand command) {
        // The flag is read from this instance's typing map, so this listener only sees players
        // marked through the same object.
        this.command = command;
    }

    @EventHandler
    public void chatEvent(AsyncPlayerChatEvent e){
        try{

            //If the player is waiting for the kick message, we set their next message as the kick message
            if(command.typing.get(e.getPlayer()).equals(true)){
                try {
                    // The event is cancelled first so the line is withheld from chat even if a
                    // later step throws.
                    e.setCancelled(true);

                    //The command saves the same file, so both hold its lock from load to save
                    synchronized (command) {
                        //Get the config so we can write to it
                        File f = new File("plugins/WhitelistPro/whitelisted.yml");
                        YamlConfiguration config = YamlConfiguration.loadConfiguration(f);

                        e.getPlayer().sendMessage(ChatColor.YELLOW + "The whitelist message has been set to: " + ChatColor.RESET + ChatColor.translateAlternateColorCodes('&', e.getMessage()));
                        command.typing.put(e.getPlayer(), false);

                        //Set the message in the config then save
                        config.set("whitelisted-message", e.getMessage());
                        try {
                            config.save(f);
                        } catch (Exception saveEx) {
                            e.getPlayer().sendMessage(ChatColor.RED + "An error has occurred when trying to save the whitelist message");
                        }
                    }
                }catch (Exception ex){
                    e.setCancelled(true);
                    e.getPlayer().sendMessage(ChatColor.RED + "An error has occurred when trying to save the whitelist message");
                }
            }
        }catch (Exception e1){
            //Player has no entry in the typing map, so the message is left alone
        }
    }

    //A player who leaves is dropped from the typing map
    @EventHandler
    public void quitEvent(PlayerQuitEvent e){
        command.typing.remove(e.getPlayer());
    }
}

/*
 * Keeps non-whitelisted players out while the whitelist is enabled. On join, it hides the join
 * message, kicks the player with the configured message and logs an alert; if alerts are on, it
 * also tells operators and holders of the admin permission. The kick fires a quit event, and the
 * remembered UUID lets the quit handler hide that quit message too before forgetting the player.
 */
package com.bravenix.whitelistpro.listeners;

import com.bravenix.whitelistpro.WhitelistPro;
import com.bravenix.whitelistpro.handlers.FileHandler;
import com.bravenix.whitelistpro.utils.ChatUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerJoinListener implements Listener {

    // CLASS INSTANCE VARIABLES
    private WhitelistPro whitelistPro;
    private FileHandler fileHandler;
    /**
     * Holds the UUIDs of kicked joiners whose quit message must be hidden; leave removes each
     * entry, so an entry lasts only from kick to quit.
     */
    private List<UUID> removeMessages;

    /**
     * Used to instantiate the required variables
     * @param whitelistPro - The WhitelistPro instance
     */
    public PlayerJoinListener(WhitelistPro whitelistPro) {
        this.whitelistPro = whitelistPro;
        this.fileHandler = whitelistPro.getFileHandler();
        this.removeMessages = new ArrayList<>();
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void join(PlayerJoinEvent e) {
        if(!fileHandler.isWhitelistEnabled()) {
            return;
        }

        if(fileHandler.isWhitelisted(e.getPlayer())) {
            return;
        }

        e.setJoinMessage(null);
        // The UUID is added before the kick because kicking fires the quit event that leave checks
        // for this UUID.
        removeMessages.add(e.getPlayer().getUniqueId());
        Bukkit.getPlayer(e.getPlayer().getName()).kickPlayer(ChatUtils.translate(fileHandler.getWhitelistMessage()));


        // {player} is replaced with the joiner's name; the console log gets the untranslated text.
        final String alert = ChatUtils.translate(fileHandler.getWhitelistAlertMessage().replace("{player}", e.getPlayer().getName()));
        Bukkit.getLogger().info(fileHandler.getWhitelistAlertMessage().replace("{player}", e.getPlayer().getName()));

        if(fileHandler.isWhitelistAlertEnabled()) {
            Bukkit.getOnlinePlayers().forEach(player -> {
                if (player.isOp() || player.hasPermission(fileHandler.getWhitelistAdminPermission())) {
                    player.sendMessage(alert);
                }
            });
        }
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void leave(PlayerQuitEvent e) {
        if(!removeMessages.contains(e.getPlayer().getUniqueId())) {
            return;
        }

        e.setQuitMessage(null);
        removeMessages.remove(e.getPlayer().getUniqueId());
    }

}

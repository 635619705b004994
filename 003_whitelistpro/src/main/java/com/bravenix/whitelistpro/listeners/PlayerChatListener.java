/*
 * Bukkit listener with no event handler methods declared.
 */
package com.bravenix.whitelistpro.listeners;

import org.bukkit.event.Listener;

public class PlayerChatListener implements Listener {

    public PlayerChatListener() {}


}

package com.bravenix.whitelistpro.utils;

import org.bukkit.ChatColor;

public class ChatUtils {

    /**
     * Used to turn the '&' colour codes of a message into colours
     * @param message - The message to translate
     * @return the translated message
     */
    public static String translate(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

}

/*
 * Stand-in for the Bukkit server API: a player who is online.
 */
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

public interface Player extends OfflinePlayer, CommandSender {

    boolean isOp();

    void kickPlayer(String message);
}

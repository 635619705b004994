/*
 * Handles the whitelistpro command. It first checks the sender against the permission named in the
 * settings file, then picks a subcommand from the argument count and first word. Each subcommand
 * delegates to FileHandler to add or remove players, switch the whitelist on or off, reload, or
 * read the status or kick message. Every outcome is reported back to the sender as color-coded
 * text through ChatUtils.translate. The FileHandler reference is taken once at construction, so
 * the plugin must create its handler before this class.
 */
package com.bravenix.whitelistpro.commands;

import com.bravenix.whitelistpro.WhitelistPro;
import com.bravenix.whitelistpro.handlers.FileHandler;
import com.bravenix.whitelistpro.utils.ChatUtils;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class WhitelistCommand implements CommandExecutor {

    // CLASS INSTANCE VARIABLES
    private WhitelistPro whitelistPro;
    /**
     * This is the same FileHandler instance the join listener uses, so changes made through
     * commands apply to joins without a reload.
     */
    private FileHandler fileHandler;

    /**
     * Used to instantiate the required variables
     */
    public WhitelistCommand(WhitelistPro whitelistPro) {
        this.whitelistPro = whitelistPro;
        this.fileHandler = whitelistPro.getFileHandler();
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any other command name skips straight to the final return true.
        if(command.getName().equalsIgnoreCase("whitelistpro")) {
            // The permission is read from the config on every call, so a reload or edit changes it
            // at once. Returning false on denial lets Bukkit also show the usage text.
            final String permission = fileHandler.getConfig().getString("whitelist.admin.permission");
            if (!sender.hasPermission(permission)) {
                sender.sendMessage(ChatUtils.translate("&c&l(!) &cNo permission (" + permission + ")"));
                return false;
            }

            if(args.length == 2 && args[0].equalsIgnoreCase("add")) {
                // The name is resolved to an offline player so absent players can be handled; the
                // settings file stores that player's UUID string, not the name.
                final OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);

                // SUCCESS, ALREADY_EXISTS and any other status (FAIL after a save error) each get
                // their own message.
                final FileHandler.ActionStatus status = fileHandler.whitelistPlayer(player);
                if (status == FileHandler.ActionStatus.SUCCESS) {
                    sender.sendMessage(ChatUtils.translate("&a&l(!) &a" + player.getName() + " has been whitelisted"));
                } else if(status == FileHandler.ActionStatus.ALREADY_EXISTS){
                    sender.sendMessage(ChatUtils.translate("&6&l(!) &6" + player.getName() + " is already whitelisted!"));
                } else {
                    sender.sendMessage(ChatUtils.translate("&c&l(!) &c" + player.getName() + " could not be whitelisted"));
                }
            } else if(args.length == 2 && args[0].equalsIgnoreCase("remove")) {
                final OfflinePlayer player = Bukkit.getOfflinePlayer(args[1]);

                // NULL_EXISTS means the player's UUID was not in the permitted list, so nothing
                // was written.
                final FileHandler.ActionStatus status = fileHandler.unwhitelistPlayer(player);
                if (status == FileHandler.ActionStatus.SUCCESS) {
                    sender.sendMessage(ChatUtils.translate("&a&l(!) &a" + player.getName() + " has been removed from the whitelist"));
                } else if (status == FileHandler.ActionStatus.NULL_EXISTS) {
                    sender.sendMessage(ChatUtils.translate("&6&l(!) &6" + player.getName() + " could not be removed from the whitelist as the player doesn't appear to be whitelisted"));
                } else {
                    sender.sendMessage(ChatUtils.translate("&c&l(!) &c" + player.getName() + " could not be removed from the whitelist due to an unknown error"));
                }
            } else if(args.length == 1 && (args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("on"))) {
                // This guard is needed because toggleWhitelist only flips the current value;
                // without it, "enable" on an already enabled whitelist would switch it off.
                final boolean whitelistEnabled = fileHandler.isWhitelistEnabled();
                if(whitelistEnabled) {
                    sender.sendMessage(ChatUtils.translate("&6&l(!) &6The whitelist is already enabled!"));
                    return false;
                }

                if(fileHandler.toggleWhitelist() == FileHandler.ActionStatus.SUCCESS) {
                    sender.sendMessage(ChatUtils.translate("&a&l(!) &aThe whitelist has been enabled!"));
                } else {
                    sender.sendMessage(ChatUtils.translate("&c&l(!) &cThe whitelist could not be enabled..."));
                }
            } else if(args.length == 1 && (args[0].equalsIgnoreCase("disable") || args[0].equalsIgnoreCase("off"))) {
                // This is the mirror guard for disabling, so that "off" never flips a disabled
                // whitelist back on.
                final boolean whitelistEnabled = fileHandler.isWhitelistEnabled();
                if(!whitelistEnabled) {
                    sender.sendMessage(ChatUtils.translate("&6&l(!) &6The whitelist is already disabled!"));
                    return false;
                }

                if(fileHandler.toggleWhitelist() == FileHandler.ActionStatus.SUCCESS) {
                    sender.sendMessage(ChatUtils.translate("&a&l(!) &aThe whitelist has been disabled!"));
                } else {
                    sender.sendMessage(ChatUtils.translate("&c&l(!) &cThe whitelist could not be disabled..."));
                }
            } else if(args.length == 1 && (args[0].equalsIgnoreCase("reload"))) {
                // Re-reads settings.yml from disk so hand edits take effect; if the file was
                // deleted, load recreates it with default values.
                fileHandler.load();
                sender.sendMessage(ChatUtils.translate("&a&l(!) &aConfiguration reloaded!"));
            } else if(args.length == 1 && (args[0].equalsIgnoreCase("status"))) {
                final boolean enabled = fileHandler.isWhitelistEnabled();
                // For example, enabled true gives "&aenabled" and false gives "&cdisabled",
                // appended after the yellow prefix.
                final Character colorCode = enabled ? 'a' : 'c';
                final String word = enabled ? "enabled" : "disabled";
                sender.sendMessage(ChatUtils.translate("&e&l(!) &eThe whitelist is currently &" + colorCode + word));
            } else if(args.length == 1 && (args[0].equalsIgnoreCase("demo"))) {
                if(!(sender instanceof Player)) {
                    sender.sendMessage(ChatUtils.translate("&c&l(!) &cYou must be a player to run this command!"));
                    return false;
                } else {
                    sender.sendMessage(ChatUtils.translate("&e&l(!) &eAttempting to demonstrate..."));

                    final Player player = (Player)sender;
                    // Kicks the sender with the same translated message a non-whitelisted joiner
                    // gets, regardless of whether the sender is whitelisted.
                    Bukkit.getPlayer(player.getName()).kickPlayer(ChatUtils.translate(fileHandler.getWhitelistMessage()));
                }
            } else if(args.length == 1 && (args[0].equalsIgnoreCase("message"))) {
                // The raw configured message is inserted before translation, so its own color
                // codes show in the reply.
                sender.sendMessage(ChatUtils.translate("&e&l(!) &eCurrent whitelist message: &7'" + fileHandler.getWhitelistMessage() + "&7'&e. To change it, head to the settings file."));
            } else {
                sender.sendMessage(ChatUtils.translate("&c&l(!) &cCorrect usages: "));
                // Players get an arrow glyph in the usage lines; console and other senders get a
                // plain ">".
                if(sender instanceof Player) {
                    sender.sendMessage(ChatUtils.translate("&8 ↳ &7/whitelistpro <reload/enable/disable/message/status/demo>"));
                    sender.sendMessage(ChatUtils.translate("&8 ↳ &7/whitelistpro <add/remove> <player>"));
                } else {
                    sender.sendMessage(ChatUtils.translate("&8 > &7/whitelistpro <reload/enable/disable/message/status/demo>"));
                    sender.sendMessage(ChatUtils.translate("&8 > &7/whitelistpro <add/remove> <player>"));
                }
            }
        }

        // A command that gets here has had its reply, so Bukkit adds no usage text from plugin.yml.
        return true;
    }
}

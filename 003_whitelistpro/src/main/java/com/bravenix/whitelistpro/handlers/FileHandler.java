package com.bravenix.whitelistpro.handlers;

import com.bravenix.whitelistpro.WhitelistPro;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.OfflinePlayer;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Owns settings.yml and its in-memory YamlConfiguration. Every mutating method saves the file and
 * then reloads it, so the config stays in step with the disk.
 */
public class FileHandler {

    public enum ActionStatus {
        FAIL, SUCCESS, NULL_EXISTS, ALREADY_EXISTS
    }

    // PRIVATE INSTANCE VARIABLES
    private WhitelistPro whitelistPro;
    private File file;
    private YamlConfiguration config;

    /**
     * Used to create an instance of this class and to load the settings file
     * @param whitelistPro - The WhitelistPro instance
     */
    public FileHandler(WhitelistPro whitelistPro) {
        this.whitelistPro = whitelistPro;
        load();
    }

    /**
     * Used to load the settings file
     */
    public void load() {
        // The configuration is read before the file is created. On the first run it is empty, and
        // the defaults below are set on that same object.
        file = new File(whitelistPro.getDataFolder(), "settings.yml");
        config = YamlConfiguration.loadConfiguration(file);

        if(!whitelistPro.getDataFolder().exists()) {
            whitelistPro.getDataFolder().mkdir();
        }

        if(!file.exists()) {
            try {
                // Default values are written only when the file does not exist. An existing file
                // missing some keys keeps them missing, and their getters return null or false.
                file.createNewFile();

                config.set("whitelist.enabled", true);
                config.set("whitelist.message", "&cThis server is closed for maintenance! &7Check back soon!");
                config.set("whitelist.admin.permission", "whitelistpro.admin");
                config.set("whitelist.admin.alert.enabled", true);
                config.set("whitelist.admin.alert.message", "&c&l(!) &c{player} tried to join but is not whitelisted!");
                config.set("whitelist.permitted", new ArrayList<>());

                config.options().copyDefaults(true);
                config.save(file);
            } catch(final IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Used to change the whitelist message
     * @param message - The message to change the whitelist message to
     * @return SUCCESS, or FAIL if the settings file could not be saved
     */
    public ActionStatus changeWhitelistMessage(String message) {
        try {
            config.set("whitelist.message", message);
            config.save(file);

            load(); // reloads our settings file
            return ActionStatus.SUCCESS;
        } catch (final IOException ex) {
            ex.printStackTrace();
            return ActionStatus.FAIL;
        }
    }

    /**
     * Used to add an offline player to the permitted list.
     * @param player - The player to add
     * @return SUCCESS, ALREADY_EXISTS if the player is already permitted, or FAIL on error
     */
    public ActionStatus whitelistPlayer(OfflinePlayer player) {
        final UUID uuid = player.getUniqueId();

        try {
            // The permitted list stores UUID strings, not names. A renamed player stays
            // whitelisted, and comparisons are exact string matches.
            final List<String> permittedUUIDs = config.getStringList("whitelist.permitted");
            if(permittedUUIDs.contains(uuid.toString())) {
                return ActionStatus.ALREADY_EXISTS;
            }
            permittedUUIDs.add(player.getUniqueId().toString());

            config.set("whitelist.permitted", permittedUUIDs);
            config.save(file);

            load(); // reloads our settings file
            return ActionStatus.SUCCESS;
        } catch (final IOException ex) {
            ex.printStackTrace();
            return ActionStatus.FAIL;
        }
    }

    /**
     * Used to remove an offline player from the permitted list.
     * @param player - The player to remove
     * @return SUCCESS, NULL_EXISTS if the player is not permitted, or FAIL on error
     */
    public ActionStatus unwhitelistPlayer(OfflinePlayer player) {
        final UUID uuid = player.getUniqueId();

        try {
            final List<String> permittedUUIDs = config.getStringList("whitelist.permitted");
            if(!permittedUUIDs.contains(uuid.toString())) {
                return ActionStatus.NULL_EXISTS;
            }
            // Removes only the first matching entry, so a UUID added twice by hand stays permitted
            // once.
            permittedUUIDs.remove(player.getUniqueId().toString());

            config.set("whitelist.permitted", permittedUUIDs);
            config.save(file);

            load(); // reloads our settings file
            return ActionStatus.SUCCESS;
        } catch (final IOException ex) {
            ex.printStackTrace();
            return ActionStatus.FAIL;
        }
    }

    /**
     * Used to toggle the whitelist.
     * If the whitelist is enabled, this method will disable it. If it's disabled, this method will enable it.
     * @return SUCCESS, or FAIL if the settings file could not be saved
     */
    public ActionStatus toggleWhitelist() {
        try {
            if (isWhitelistEnabled()) {
                config.set("whitelist.enabled", false);
            } else {
                config.set("whitelist.enabled", true);
            }
            // If the save fails, the in-memory flag is already flipped while the file is not,
            // until the next reload.
            config.save(file);

            load(); // reloads our settings file
            return ActionStatus.SUCCESS;
        } catch (final IOException ex) {
            ex.printStackTrace();
            return ActionStatus.FAIL;
        }
    }

    /**
     * Used to check if the given player is whitelisted or not
     * @param player - The player to check
     * @return a boolean
     */
    public boolean isWhitelisted(Player player) {
        final UUID uuid = player.getUniqueId();

        if(config.getStringList("whitelist.permitted").contains(uuid.toString())) {
            return true;
        }
        return false;
    }

    /**
     * A missing or non-boolean "whitelist.enabled" reads as false, which leaves the whitelist off.
     */
    public boolean isWhitelistEnabled() {
        return config.getBoolean("whitelist.enabled");
    }

    public String getWhitelistMessage() {
        return config.getString("whitelist.message");
    }

    public String getWhitelistAdminPermission() {
        return config.getString("whitelist.admin.permission");
    }

    public boolean isWhitelistAlertEnabled() {
        return config.getBoolean("whitelist.admin.alert.enabled");
    }

    public String getWhitelistAlertMessage() {
        return config.getString("whitelist.admin.alert.message");
    }

    public YamlConfiguration getConfig() {
        return config;
    }

}

/*
 * Creates the plugin folder and, on first run only, a whitelisted.yml seeded with the settings the
 * other classes read: the whitelist switch off, a kick message in & colour codes, and a player
 * list holding one instruction line. A file that already exists is never touched, so later edits
 * made by commands survive restarts.
 */
package com.bravenix.whitelistpro;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileHandler {

    /**
     * The path to the files
     */
    String Path = "plugins/WhitelistPro";

    /**
     * This method creates and sets up the config file of the plugin
     */
    public void setup(){

        //Go create the directory to put the file in if it does not already exist
        File MainDirectory = new File(Path);
        if(!MainDirectory.exists()){
            MainDirectory.mkdir();
        }

        // The file is loaded before the existence check, so on first run the configuration is
        // empty and only the defaults below fill it.
        File f = new File(Path + "/whitelisted.yml");

        //Get the configuration so we can modify it
        YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
        if(!f.exists()){
            try {

                //Create the file
                f.createNewFile();

                //Add defaults to the configuration
                config.addDefault("whitelisted", false);
                config.addDefault("whitelisted-message", "&cYou are not whitelisted!");

                //Create an example list of players
                List<String> players = new ArrayList<>();
                players.add("/// To add players, go in-game and use /whitelistpro add <user>");
                config.addDefault("whitelisted-players", players);

                //Save the configuration
                config.options().copyDefaults(true);
                config.save(f);
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }
}

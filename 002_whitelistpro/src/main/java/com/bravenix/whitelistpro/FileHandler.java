/*
 * Creates the plugin folder and, only when whitelisted.yml is absent, writes it with the whitelist
 * on, a default kick message using '&' colour codes and two sample names; the other classes reread
 * this file on each use.
 */
package com.bravenix.whitelistpro;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

public class FileHandler {
	
	String Path = "plugins/WhitelistPro";

	public void setup() {
		
		File MainDirectory = new File(Path);
		if(!MainDirectory.exists())
			MainDirectory.mkdir();
		
		File f = new File(Path + "/whitelisted.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(f);
		
		if(!f.exists()) {
			try {
				f.createNewFile();
				
				config.addDefault("whitelisted", true);
				config.addDefault("whitelisted-message", "&cYou are not whitelisted!");
				
				List<String> players = new ArrayList<>();
				players.add("examplePlayer1");
				players.add("examplePlayer2");
				
				config.addDefault("whitelisted-players", players);
				// copyDefaults turns the added defaults into real values so save writes them;
				// without it the new file would be saved empty.
				config.options().copyDefaults(true);
				config.save(f);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}
	
}

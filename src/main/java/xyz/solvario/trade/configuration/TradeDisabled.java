/*
 * Reads and creates each player's YAML file under players/<uuid>.yml, the same path the toggle
 * command writes. A missing file or key reads as false, so trading counts as enabled until the
 * flag is set.
 */
package xyz.solvario.trade.configuration;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import xyz.solvario.trade.Trade;

public class TradeDisabled {
	public static boolean getTradeDisabled(Player player) {
		final File playerConfigFile = new File(Trade.plugin.getDataFolder() + 
				File.separator + "players", player.getUniqueId() + ".yml");
		final YamlConfiguration playerConfigYml = YamlConfiguration.loadConfiguration(playerConfigFile);
		
		// getBoolean gives false when the key is absent.
		return playerConfigYml.getBoolean("tradeDisabled");
	}

	public static void generatePlayerConfig(Player player) {
		final File playerConfigFile = new File(Trade.plugin.getDataFolder() + 
				File.separator + "players", player.getUniqueId() + ".yml");		
		final YamlConfiguration playerConfigYml = YamlConfiguration.loadConfiguration(playerConfigFile);
		
		// An existing file is left as it is, so a flag the player toggled earlier is never reset
		// to the default.
		if (playerConfigExists(player)) {
			return;
			
		}

		playerConfigYml.set("tradeDisabled", false);

		try {
			playerConfigYml.save(playerConfigFile);
		} catch (IOException ex) {

			ex.printStackTrace();
		}
	}

	// Checks if the player's configuration file exists.
	public static boolean playerConfigExists(Player player) {
		final File playerConfigFile = new File(Trade.plugin.getDataFolder() + 
				File.separator + "players", player.getUniqueId() + ".yml");
		
		// Only checks that the file exists; its contents are not read here.
		if (playerConfigFile.exists()) {
			return true;	
		}
		
		return false;
	}
	
}

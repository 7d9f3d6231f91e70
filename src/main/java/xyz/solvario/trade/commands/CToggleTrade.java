/*
 * Handles toggletrade by flipping the tradeDisabled flag in the sender's players/<uuid>.yml file
 * and sending the matching configured messages. If any arguments are given, it sends the help text
 * and changes nothing.
 */
package xyz.solvario.trade.commands;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

import xyz.solvario.trade.Trade;
import xyz.solvario.trade.configuration.Configuration;

public class CToggleTrade implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// The cast is not checked, so this handler only copes with player senders.
		final Player p = (Player) sender;
		final File playerConfigFile = new File(Trade.plugin.getDataFolder() + 
				File.separator + "players", p.getUniqueId() + ".yml");
		// If the file is missing, the config comes back empty, so tradeDisabled reads as false and
		// the first toggle disables trading.
		final YamlConfiguration playerConfigYml = YamlConfiguration.loadConfiguration(playerConfigFile);
		
		// One argument or several gives the same result: each help line is sent with %player%
		// replaced and & colour codes translated, and the flag is left alone.
		if (args.length != 0) {
		for (String s: Configuration.getCommandHelpMsg()) {
			p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
					s.replace("%player%", p.getDisplayName())));
			}
		
		return true;
		}
			
		if (playerConfigYml.getBoolean("tradeDisabled")) {
			playerConfigYml.set("tradeDisabled", false);
			
			for (String s: Configuration.getCommandEnabledMsg()) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
						s.replace("%player%", p.getDisplayName())));
			}
			
			// The message is sent before the save, so if save throws an IOException the player
			// still sees the new state while the file keeps the old one.
			try {
				playerConfigYml.save(playerConfigFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return true;
		} else {
			// Saving also creates the players folder and the file when they do not exist yet.
			playerConfigYml.set("tradeDisabled", true);

			for (String s: Configuration.getCommandDisabledMsg()) {
				p.sendMessage(ChatColor.translateAlternateColorCodes('&', 
						s.replace("%player%", p.getDisplayName())));
			}
			
			try {
				playerConfigYml.save(playerConfigFile);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			return true;
		}	
		
	}

}

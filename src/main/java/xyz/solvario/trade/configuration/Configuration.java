/*
 * Keeps the plugin's message texts in a YAML file in the plugin data folder, loaded once when the
 * class initializes and handed out line by line through static getters. generateConfig creates the
 * file with default texts, but only when it is absent, so edits in an existing file are kept.
 * Every method shares the single in-memory YamlConfiguration, so defaults set by generateConfig
 * reach the getters at once without a reload. The getters read only that in-memory copy, so edits
 * made to the file on disk after the class loads are not seen.
 */
package xyz.solvario.trade.configuration;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.bukkit.configuration.file.YamlConfiguration;

import xyz.solvario.trade.Trade;

public class Configuration {
	
	/**
	 * Resolved when the class is first used, so Trade.plugin must already be set by then;
	 * otherwise initialization of the whole class fails.
	 */
	public static File globalConfigFile = new File(Trade.plugin.getDataFolder(), "globalConfigYml.yml");
	/**
	 * Loaded once at class initialization; when the file does not exist yet this starts empty and
	 * is the same object that generateConfig later fills and saves.
	 */
	public static YamlConfiguration globalConfigYml = YamlConfiguration.loadConfiguration(globalConfigFile);
						
	// Checks if the global configuration file exists.
	public static boolean globalConfigExist() {
		if (globalConfigFile.exists()) {
			return true;	
		}
		
		return false;
	}
	
	public static boolean playerConfigExist() {
		if (globalConfigFile.exists()) {
			return true;	
		}
		
		return false;
	}
		
	// Generates the global configuration file.
	public static void generateConfig() {
		// An existing file wins: returning here keeps any messages edited in it, and keys missing
		// from it are not added back.
		if (globalConfigExist()) {
			return;
		}
				
		// Each message is stored as a list with one entry per line; commandHelp, for example,
		// yields three lines. The %...% tokens and & codes are written as literal text.
		globalConfigYml.set("message.commandHelp", Arrays.asList(
				"&cInvalid Command.",
				"&7Usage: /toggletrade",
				"&7Description: Enables / Disables recieving trade requests."));
		
		globalConfigYml.set("message.commandTradeEnabled", Arrays.asList(
				"&aTrade - &lENABLED"));
		
		globalConfigYml.set("message.commandTradeDisabled", Arrays.asList(
				"&cTrade - &lDISABLED"));
		
		globalConfigYml.set("message.tradeDisabled", Arrays.asList(
				"&e&l%partner% &ehas trade disabled"));
		
		globalConfigYml.set("message.tradeWrongButton", Arrays.asList(
				"&cWrong button."));
		
		globalConfigYml.set("message.tradeBusy", Arrays.asList(
				"&e&l%partner% is already trading with someone else."));
		
		globalConfigYml.set("message.tradeBusyOther", Arrays.asList(
				"&e&l%partner% &eis currently busy"));
		
		globalConfigYml.set("message.tradeAccepted", Arrays.asList(
				"&a&lTrade accepted."));
		
		globalConfigYml.set("message.tradeCancel", Arrays.asList(
				"&e&lTrade cancelled."));
		
		globalConfigYml.set("message.tradePartnerCancel", Arrays.asList(
				"&eTrade cancelled by &l%player% &e"));
		
		globalConfigYml.set("message.tradeTradingWith", Arrays.asList(
				"&eTrading with &l%partner% &e..."));
		
		globalConfigYml.set("message.tradePartnerTradingWith", Arrays.asList(
				"&eTrading with &l%player% &e..."));
		
		globalConfigYml.set("message.tradeModified", Arrays.asList(
				"&cTrade modified, unaccepted."));
		
		globalConfigYml.set("message.tradePartnerModified", Arrays.asList(
				"&cTrade modified by &l%player%&c, unaccepted."));
	
		globalConfigYml.set("message.tradeCancelCombat", Arrays.asList(
				"&cTrade cancelled, entered combat."));
		
		globalConfigYml.set("message.tradePartnerCancelCombat", Arrays.asList(
				"&c&l%player% &centered combat, trade cancelled."));

		// tradeNoRoom carries the %partnerSlotsNeeded% token while tradeNoRoomPartner below
		// carries %playerSlotsNeeded%, so the two keys expect different values to be substituted.
		globalConfigYml.set("message.tradeNoRoom", Arrays.asList(
				"&c&lNot enough room.", 
				"&c&l%partnerSlotsNeeded% &7more free slots to complete this trade."));

		globalConfigYml.set("message.tradePartnerNoRoom", Arrays.asList(
				"&c%player% does not have enough room for this trade."));

		globalConfigYml.set("message.tradeNoRoomPartner", Arrays.asList(
				"&c&lNot enough room.",
				"&7You need &l%playerSlotsNeeded% &7more free slots to complete this trade."));

		globalConfigYml.set("message.tradePartnerNoRoomPartner", Arrays.asList(
				"&c&l%player% does not have enough room for this trade."));
		
		globalConfigYml.set("message.tradeAccept", Arrays.asList(
				"&eTrade accepted, waiting for &l%partner%"));
		
		globalConfigYml.set("message.tradePartnerAccept", Arrays.asList(
				"&a&l%player% has accepted the trade.", 
				"&7Click the gray button (dye) to confirm."));

		globalConfigYml.set("message.tradeDisconnect", Arrays.asList(
				"&c&l%player% &chas logged out, trade cancelled."));
		
		try {
			// Saving writes all keys set above in one go. If it fails, the trace is printed and
			// the in-memory defaults still serve the getters, but the file still does not exist,
			// so the next call writes the defaults again.
			globalConfigYml.save(globalConfigFile);
		} catch (IOException e) {
			e.printStackTrace();
		}
			
	}
	
	// Returns the message in the global configuration file.
	public static List<String> getCommandHelpMsg() {
		// getStringList gives an empty list when the key is missing or is not a list, so callers
		// get no lines instead of null, for example on a fresh install before generateConfig has
		// run.
		return globalConfigYml.getStringList("message.commandHelp");
	}
	
	public static List<String> getCommandEnabledMsg() {
		return globalConfigYml.getStringList("message.commandTradeEnabled");
	}

	public static List<String> getCommandDisabledMsg() {
		return globalConfigYml.getStringList("message.commandTradeDisabled");
	}
	
	public static List<String> getDisabledMsg() {
		return globalConfigYml.getStringList("message.tradeDisabled");
	}

	public static List<String> getBusyMsg() {
		return globalConfigYml.getStringList("message.tradeBusy");
	}

	public static List<String> getBusyOtherMsg() {
		return globalConfigYml.getStringList("message.tradeBusyOther");
	}

	public static List<String> getAcceptedMsg() {
		return globalConfigYml.getStringList("message.tradeAccepted");
	}
	
	public static List<String> getDisconnectMsg() {
		return globalConfigYml.getStringList("message.tradeDisconnect");
	}

	public static List<String> getWrongButtonMsg() {
		return globalConfigYml.getStringList("message.tradeWrongButton");
	}
	
	public static List<String> getCancelMsg() {
		return globalConfigYml.getStringList("message.tradeCancel");
	}
	
	public static List<String> getModifiedMsg() {
		return globalConfigYml.getStringList("message.tradeModified");
	}

	public static List<String> getPartnerModifiedMsg() {
		return globalConfigYml.getStringList("message.tradePartnerModified");
	}
	
	public static List<String> getPartnerCancelMsg() {
		return globalConfigYml.getStringList("message.tradePartnerCancel");
	}
	
	public static List<String> getTradingWithMsg() {
		return globalConfigYml.getStringList("message.tradeTradingWith");
	}
	
	public static List<String> getPartnerTradingWithMsg() {
		return globalConfigYml.getStringList("message.tradePartnerTradingWith");
	}
	
	public static List<String> getCancelCombatMsg() {
		return globalConfigYml.getStringList("message.tradeCancelCombat");
	}
	
	public static List<String> getPartnerCancelCombatMsg() {
		return globalConfigYml.getStringList("message.tradePartnerCancelCombat");
	}
	
	public static List<String> getNoRoomMsg() {
		return globalConfigYml.getStringList("message.tradeNoRoom");
	}

	public static List<String> getPartnerNoRoomMsg() {
		return globalConfigYml.getStringList("message.tradePartnerNoRoom");
	}

	public static List<String> getNoRoomPartnerMsg() {
		return globalConfigYml.getStringList("message.tradeNoRoomPartner");
	}

	public static List<String> getPartnerNoRoomPartnerMsg() {
		return globalConfigYml.getStringList("message.tradePartnerNoRoomPartner");
	}

	public static List<String> getAcceptMsg() {
		return globalConfigYml.getStringList("message.tradeAccept");
	}
	/**
	 * tradePartnerAccept holds two lines, and the getter returns both in the order they were set.
	 */
	public static List<String> getPartnerAcceptMsg() {
		return globalConfigYml.getStringList("message.tradePartnerAccept");
	}
}

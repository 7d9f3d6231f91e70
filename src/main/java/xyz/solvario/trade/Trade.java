/*
 * Runs the trade plugin's startup and holds the state other classes reach through static fields.
 * When the server enables the plugin, onEnable stores the instance in plugin, registers the event
 * listeners and the toggletrade command, then calls the template and config setup. The divider and
 * the two buttons are built once, when the class loads, and are shared as static items. The player
 * maps and the name list are static as well, so one copy is shared by every class that uses Trade.
 */
package xyz.solvario.trade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

import xyz.solvario.trade.commands.CToggleTrade;
import xyz.solvario.trade.configuration.Configuration;
import xyz.solvario.trade.events.EDamageEvent;
import xyz.solvario.trade.events.PDropItemEvent;
import xyz.solvario.trade.events.PInventoryClickEvent;
import xyz.solvario.trade.events.PInventoryCloseEvent;
import xyz.solvario.trade.events.PInventoryDragEvent;
import xyz.solvario.trade.events.PInventoryOpenEvent;
import xyz.solvario.trade.events.PLoginEvent;
import xyz.solvario.trade.events.PPickUpItemEvent;
import xyz.solvario.trade.events.PQuitEvent;
import xyz.solvario.trade.methods.Methods;

public class Trade
extends JavaPlugin implements Listener
{

	/**
	 * Null until onEnable runs; code that builds paths from Trade.plugin.getDataFolder() needs it
	 * to be set first.
	 */
	public static Trade plugin;
	public static Inventory TradeWindowTemplate;
	/**
	 * Static initializers like this run when the class loads, before onEnable has set plugin.
	 */
	public static ItemStack divider = Methods.generateCustomItem(Material.THIN_GLASS, " ", 1, 0);
	/**
	 * With the legacy INK_SACK material, damage value 8 picks the gray dye and 10 the lime dye,
	 * which match the two button names.
	 */
	public static ItemStack grayButton = Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 8), 
			ChatColor.YELLOW.toString() + "Click to ACCEPT Trade", "");
	public static ItemStack greenButton = Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 10), 
			ChatColor.GREEN.toString() + "Trade ACCEPTED.", ChatColor.GRAY.toString() + "Modify the trade to unaccept.");
	public static HashMap<Player, Player> tradeMap = new HashMap<Player, Player>();
	public static HashMap<Player, Player> tradePartners = new HashMap<Player, Player>();
	public static HashMap<Player, Inventory> tradeSecure = new HashMap<Player, Inventory>();
	public static HashMap<String, Long> lastInventoryClose = new HashMap<String, Long>();
	public static List<String> inInventory = new ArrayList<String>();
	
	public void onEnable()
	{
		plugin = this;
	
		registerEventsAndListeners();
		// Listeners are registered before the template is loaded, but events are only handled
		// after onEnable returns, so both are ready by then.
		Methods.loadTradeTemplate();
		Configuration.generateConfig();	
	}

	public void onDisable()
	{	
	}
    
    private void registerEventsAndListeners()
    {
    	final PluginManager pm = Bukkit.getPluginManager();
    	
    	pm.registerEvents(new EDamageEvent(), this);
    	pm.registerEvents(new PPickUpItemEvent(), this);
    	pm.registerEvents(new PDropItemEvent(), this);
    	pm.registerEvents(new PInventoryCloseEvent(), this);
    	pm.registerEvents(new PInventoryOpenEvent(), this);
    	pm.registerEvents(new PInventoryClickEvent(), this);
    	pm.registerEvents(new PInventoryDragEvent(), this);
    	pm.registerEvents(new PQuitEvent(), this);
    	pm.registerEvents(new PLoginEvent(), this);
    	
    	// The command must be declared in the plugin's plugin.yml, or getCommand returns null
    	// here.
    	getCommand("toggletrade").setExecutor(new CToggleTrade());
    }
}

// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit;

import java.io.PrintStream;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	// the host's own state: the one world, the players online by name, and where what players get is printed
	public final World world = new World();
	public final Map<String, Player> players = new LinkedHashMap<String, Player>();
	public final PrintStream out;

	public Server(PrintStream out) {
		this.out = out;
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public Inventory createInventory(InventoryHolder holder, int size) {
		return new Inventory(size, "container.chest");
	}
}

// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static PluginManager getPluginManager() {
		return server.getPluginManager();
	}

	public static Inventory createInventory(InventoryHolder holder, int size, String title) {
		// Holder ignored here; Bukkit keeps it for getHolder.
		return new Inventory(size, title);
	}

	public static Player getPlayer(String name) {
		return server.players.get(name);
	}
}

/*
 * Adds each player who opens a window to Trade.inInventory once. It cancels the opening for a
 * player in tradeMap unless the window title contains their name, ignoring case.
 */
package xyz.solvario.trade.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryOpenEvent;

import xyz.solvario.trade.Trade;

public class PInventoryOpenEvent implements Listener {

	@EventHandler
	public void onInventoryOpenEvent(InventoryOpenEvent event) {

		Player player = (Player) event.getPlayer();
		
		if (!Trade.inInventory.contains(player.getName()))
			Trade.inInventory.add(player.getName());

		// a trading player may only open the trade window itself
		if (Trade.tradeMap.containsKey(player) && !event.getInventory().getName().toLowerCase().contains(player.getName().toLowerCase())) {
			event.setCancelled(true);
		}
	}
}

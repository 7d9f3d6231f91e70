/*
 * Cancels item pickup for players who are in Trade.tradeMap, have an open window titled with their
 * name, or closed an inventory under two seconds ago.
 */
package xyz.solvario.trade.events;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerPickupItemEvent;

import xyz.solvario.trade.Trade;

public class PPickUpItemEvent implements Listener {
 
 	@EventHandler
 	public void onItemPickup(PlayerPickupItemEvent event) {
 		Player player = event.getPlayer();
 
 		if (Trade.tradeMap.containsKey(player) || player.getOpenInventory().getTitle().contains(player.getName()) ) {
 			event.setCancelled(true);
 		}
 		
 		if (Trade.lastInventoryClose.containsKey(player.getName())) {
 			// Times are in milliseconds: a close recorded 1500 ms ago cancels the pickup, but one
 			// 2500 ms ago does not.
 			if (System.currentTimeMillis() - Trade.lastInventoryClose.get(player.getName()) <= 2000) {
 				event.setCancelled(true);
 			}
 			
 		}
 	}
}

/*
 * Cancels item drags in any inventory whose title contains the dragging player's name.
 */
package xyz.solvario.trade.events;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryDragEvent;

@SuppressWarnings("deprecation")
public class PInventoryDragEvent implements Listener {
 
 	@EventHandler
 	public void invDragEvent(InventoryDragEvent event) {
 		
 		Player clicker = (Player) event.getWhoClicked();
 		
 		// This is a substring test, so the drag is denied wherever the name appears in the title,
 		// not only when the title matches it exactly.
 		if(event.getInventory().getTitle().contains(clicker.getName())) {	
 			event.setResult(Event.Result.DENY);
 		}
     }
	
}

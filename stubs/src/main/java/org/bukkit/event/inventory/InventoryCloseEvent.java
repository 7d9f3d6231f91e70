// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryCloseEvent extends InventoryEvent {

	public InventoryCloseEvent(InventoryView view) {
		super(view);
	}

	public HumanEntity getPlayer() {
		return getView().getPlayer();
	}
}

// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

public abstract class InventoryEvent extends Event {

	private final InventoryView view;

	protected InventoryEvent(InventoryView view) {
		this.view = view;
	}

	public InventoryView getView() {
		return view;
	}

	// the window's top inventory
	public Inventory getInventory() {
		return view.getTopInventory();
	}
}

// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

public class InventoryOpenEvent extends InventoryEvent {

	private boolean cancelled;

	public InventoryOpenEvent(InventoryView view) {
		super(view);
	}

	public HumanEntity getPlayer() {
		return getView().getPlayer();
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}

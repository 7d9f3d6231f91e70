// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;

public class InventoryDragEvent extends InventoryEvent {

	private Event.Result result = Event.Result.DEFAULT;

	public InventoryDragEvent(InventoryView view) {
		super(view);
	}

	public HumanEntity getWhoClicked() {
		return getView().getPlayer();
	}

	public Event.Result getResult() {
		return result;
	}

	public void setResult(Event.Result result) {
		this.result = result;
	}
}

// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

// a window a player has open: raw slots below the top inventory's size are the top inventory's,
// the ones past it the player's own inventory
public class InventoryView {

	private final Inventory top;
	private final HumanEntity player;

	public InventoryView(Inventory top, HumanEntity player) {
		this.top = top;
		this.player = player;
	}

	public Inventory getTopInventory() {
		return top;
	}

	public HumanEntity getPlayer() {
		return player;
	}

	public String getTitle() {
		return top.getTitle();
	}

	public Inventory inventoryOf(int rawSlot) {
		return rawSlot < top.getContents().length ? top : player.getInventory();
	}

	public int slotOf(int rawSlot) {
		return rawSlot < top.getContents().length ? rawSlot : rawSlot - top.getContents().length;
	}
}

// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends InventoryEvent {

	private final int rawSlot;
	private final boolean right;
	private final boolean shift;
	private boolean cancelled;

	public InventoryClickEvent(InventoryView view, int rawSlot, boolean right, boolean shift) {
		super(view);
		this.rawSlot = rawSlot;
		this.right = right;
		this.shift = shift;
	}

	public HumanEntity getWhoClicked() {
		return getView().getPlayer();
	}

	public int getRawSlot() {
		return rawSlot;
	}

	// the index in the inventory that was clicked, top or the player's own
	public int getSlot() {
		return getView().slotOf(rawSlot);
	}

	public ItemStack getCurrentItem() {
		return getView().inventoryOf(rawSlot).getItem(getSlot());
	}

	public void setCurrentItem(ItemStack item) {
		getView().inventoryOf(rawSlot).setItem(getSlot(), item);
	}

	public ItemStack getCursor() {
		return getWhoClicked().getItemOnCursor();
	}

	public boolean isLeftClick() {
		// Every non-right click counts as left here, unlike Bukkit's middle or number-key clicks.
		return !right;
	}

	public boolean isRightClick() {
		return right;
	}

	public boolean isShiftClick() {
		return shift;
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancel) {
		cancelled = cancel;
	}
}

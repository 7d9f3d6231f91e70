// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.inventory.InventoryOpenEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

public abstract class HumanEntity extends LivingEntity {

	private final String name;
	private final Inventory inventory = new Inventory(36, "container.inventory");
	// shown when no other window is open: the player's own inventory
	private final InventoryView own = new InventoryView(new Inventory(0, "container.crafting"), this);
	private InventoryView open = own;
	private ItemStack cursor = new ItemStack(Material.AIR);

	protected HumanEntity(String name, Location location) {
		super(location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public EntityType getType() {
		return EntityType.PLAYER;
	}

	public Inventory getInventory() {
		return inventory;
	}

	public InventoryView getOpenInventory() {
		return open;
	}

	// opens nothing when a handler cancels the InventoryOpenEvent
	public InventoryView openInventory(Inventory inventory) {
		InventoryOpenEvent event = new InventoryOpenEvent(new InventoryView(inventory, this));
		Bukkit.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return null;
		}
		return open = event.getView();
	}

	// the handlers see the closing window still open
	public void closeInventory() {
		Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(open));
		open = own;
	}

	public ItemStack getItemOnCursor() {
		return cursor;
	}

	public void setItemOnCursor(ItemStack item) {
		cursor = item == null ? new ItemStack(Material.AIR) : item;
	}
}

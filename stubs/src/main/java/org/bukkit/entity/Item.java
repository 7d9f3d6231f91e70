// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.entity;

import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

// an item lying on the ground
public class Item {

	private final World world;
	private final ItemStack stack;

	public Item(World world, ItemStack stack) {
		this.world = world;
		this.stack = stack;
	}

	public ItemStack getItemStack() {
		return stack;
	}

	public void remove() {
		world.items.remove(this);
	}
}

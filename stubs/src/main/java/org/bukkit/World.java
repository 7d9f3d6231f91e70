// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class World {

	// the items lying on the ground, oldest first
	public final List<Item> items = new ArrayList<Item>();

	public Item dropItemNaturally(Location location, ItemStack item) {
		Item dropped = new Item(this, item);
		items.add(dropped);
		return dropped;
	}
}

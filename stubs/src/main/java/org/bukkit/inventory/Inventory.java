// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import org.bukkit.Material;

public class Inventory {

	private final ItemStack[] slots;
	private final String name;

	public Inventory(int size, String name) {
		this.slots = new ItemStack[size];
		this.name = name;
	}

	// an empty slot reads null
	public ItemStack getItem(int index) {
		return slots[index];
	}

	public void setItem(int index, ItemStack item) {
		slots[index] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public void clear(int index) {
		setItem(index, null);
	}

	public void clear() {
		Arrays.fill(slots, null);
	}

	public ItemStack[] getContents() {
		return slots.clone();
	}

	public int firstEmpty() {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i] == null) {
				return i;
			}
		}
		return -1;
	}

	// each stack goes into the first empty slot; what finds none is handed back by its index
	public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
		HashMap<Integer, ItemStack> left = new HashMap<Integer, ItemStack>();
		for (int i = 0; i < items.length; i++) {
			if (items[i] == null || items[i].getType() == Material.AIR) {
				continue;
			}
			// Merging into a partial stack of the same item, as Bukkit does first, never happens
			// here.
			if (firstEmpty() == -1) {
				left.put(i, items[i]);
			} else {
				setItem(firstEmpty(), items[i]);
			}
		}
		return left;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return name;
	}
}

// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.inventory.meta;

import java.util.List;

public class ItemMeta implements Cloneable {

	private String displayName;
	private List<String> lore;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	public boolean hasDisplayName() {
		return displayName != null;
	}

	public void setLore(List<String> lore) {
		this.lore = lore;
	}

	@Override
	public ItemMeta clone() {
		try {
			return (ItemMeta) super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}

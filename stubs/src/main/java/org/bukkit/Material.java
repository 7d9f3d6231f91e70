// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit;

public enum Material {
	AIR, THIN_GLASS, INK_SACK, STONE, DIRT, APPLE, DIAMOND, EMERALD, GOLD_INGOT, IRON_INGOT
}

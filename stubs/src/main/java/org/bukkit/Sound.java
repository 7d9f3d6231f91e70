// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit;

public enum Sound {
	WOOD_CLICK, BLAZE_HIT
}

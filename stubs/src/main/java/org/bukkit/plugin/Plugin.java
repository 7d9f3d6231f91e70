// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.plugin;

public interface Plugin {
}

// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.metadata;

import org.bukkit.plugin.Plugin;

public class FixedMetadataValue {

	private final Plugin owningPlugin;
	private final Object value;

	public FixedMetadataValue(Plugin owningPlugin, Object value) {
		this.owningPlugin = owningPlugin;
		this.value = value;
	}
}

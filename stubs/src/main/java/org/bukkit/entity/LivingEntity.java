// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.entity;

import org.bukkit.Location;

public abstract class LivingEntity extends Entity {

	protected LivingEntity(Location location) {
		super(location);
	}
}

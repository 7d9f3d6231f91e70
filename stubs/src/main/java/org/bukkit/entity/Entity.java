// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public abstract class Entity {

	private Location location;

	protected Entity(Location location) {
		this.location = location;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	// the host moves the entity
	public void teleport(Location location) {
		this.location = location;
	}
}

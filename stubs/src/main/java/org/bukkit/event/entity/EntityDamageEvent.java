// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

public class EntityDamageEvent extends Event {

	private final Entity entity;
	private final double damage;

	public EntityDamageEvent(Entity entity, double damage) {
		this.entity = entity;
		this.damage = damage;
	}

	public Entity getEntity() {
		return entity;
	}

	public double getDamage() {
		return damage;
	}

	// nothing on this server cancels damage before the plug-in sees it
	public boolean isCancelled() {
		return false;
	}
}

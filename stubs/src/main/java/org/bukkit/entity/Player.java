// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.metadata.FixedMetadataValue;
import org.bukkit.plugin.Plugin;

public class Player extends HumanEntity implements CommandSender {

	private final Map<String, FixedMetadataValue> metadata = new HashMap<String, FixedMetadataValue>();

	public Player(String name, Location location) {
		super(name, location);
	}

	public String getDisplayName() {
		return getName();
	}

	public String getPlayerListName() {
		return getName();
	}

	// the same name always has the same id
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(getName().getBytes(StandardCharsets.UTF_8));
	}

	// what the player reads, printed with the player's name and without colour codes
	public void sendMessage(String message) {
		Bukkit.getServer().out.println("[" + getName() + "] " + message.replaceAll("\u00a7.", ""));
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		Bukkit.getServer().out.println("[" + getName() + "] (sound " + sound + ")");
	}

	// the other players within x, y and z blocks
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> nearby = new ArrayList<Entity>();
		for (Player p : Bukkit.getServer().players.values()) {
			if (p != this && Math.abs(p.getLocation().getX() - getLocation().getX()) <= x
					&& Math.abs(p.getLocation().getY() - getLocation().getY()) <= y
					&& Math.abs(p.getLocation().getZ() - getLocation().getZ()) <= z) {
				nearby.add(p);
			}
		}
		return nearby;
	}

	public boolean canSee(Player player) {
		return true;
	}

	public boolean hasMetadata(String key) {
		return metadata.containsKey(key);
	}

	public void setMetadata(String key, FixedMetadataValue value) {
		metadata.put(key, value);
	}

	public void removeMetadata(String key, Plugin plugin) {
		metadata.remove(key);
	}

	// the stand-in has no client whose view could be stale
	public void updateInventory() {
	}
}

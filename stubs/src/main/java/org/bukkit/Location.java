// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit;

public class Location {

	private final World world;
	private final double x, y, z;
	private final float yaw;

	public Location(World world, double x, double y, double z, float yaw) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
	}

	public World getWorld() {
		return world;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public double getZ() {
		return z;
	}

	// degrees: 0 looks along +z, 90 along -x
	public float getYaw() {
		return yaw;
	}
}

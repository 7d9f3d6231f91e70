// Stand-in for the Bukkit server API, which no registry here serves: only what Trade calls.
package org.bukkit.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

public class BlockIterator implements Iterator<Block> {

	private final List<Block> blocks = new ArrayList<Block>();
	private int next;

	// the blocks along the entity's line of sight, from its eyes out to maxDistance blocks; the stand-in's
	// entities look level, so only x and z change along it
	public BlockIterator(LivingEntity entity, int maxDistance) {
		Location eyes = entity.getLocation();
		double yaw = Math.toRadians(eyes.getYaw());
		for (double d = 0; d <= maxDistance; d += 0.05) {
			Block block = new Block((int) Math.floor(eyes.getX() - Math.sin(yaw) * d), (int) Math.floor(eyes.getY() + 1.62),
					(int) Math.floor(eyes.getZ() + Math.cos(yaw) * d));
			Block last = blocks.isEmpty() ? null : blocks.get(blocks.size() - 1);
			if (last == null || last.getX() != block.getX() || last.getZ() != block.getZ()) {
				blocks.add(block);
			}
		}
	}

	@Override
	public boolean hasNext() {
		return next < blocks.size();
	}

	@Override
	public Block next() {
		return blocks.get(next++);
	}
}

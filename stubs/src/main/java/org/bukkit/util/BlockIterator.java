// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.util;

import java.util.Iterator;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.LivingEntity;

/** The blocks along a line, each once, in order; it walks the line in steps of a twentieth of a block. */
public class BlockIterator implements Iterator<Block> {

	private final World world;
	private final Vector position;
	private final Vector step;
	private int steps;
	private Block next;

	public BlockIterator(Location start, double yOffset, int maxDistance) {
		world = start.getWorld();
		position = new Vector(start.getX(), start.getY() + yOffset, start.getZ());
		step = start.getDirection().multiply(0.05);
		steps = maxDistance * 20;
		advance();
	}

	/** Along the entity's line of sight, from its eyes. */
	public BlockIterator(LivingEntity entity, int maxDistance) {
		this(entity.getLocation(), entity.getEyeHeight(), maxDistance);
	}

	private void advance() {
		Block current = next;
		next = null;
		for (; steps >= 0 && next == null; steps--) {
			Block block = world.getBlockAt((int) Math.floor(position.getX()), (int) Math.floor(position.getY()), (int) Math.floor(position.getZ()));
			if (block != current) {next = block;}
			position.add(step);
		}
	}

	@Override
	public boolean hasNext() {return next != null;}

	@Override
	public Block next() {
		Block block = next;
		advance();
		return block;
	}

}

// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityExplodeEvent extends EntityEvent implements Cancellable {

	private final Location location;
	private final List<Block> blocks;

	/**
	 * Yield is dropped here; Bukkit returns it from getYield.
	 */
	public EntityExplodeEvent(Entity what, Location location, List<Block> blocks, float yield) {
		super(what);
		this.location = location;
		this.blocks = blocks;
	}

	public Location getLocation() {return location;}

	public List<Block> blockList() {return blocks;}

}

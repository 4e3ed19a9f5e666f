// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.block;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.ItemStack;

/** One per position: the world hands out the same block each time. */
public class Block {

	private final World world;
	private final int x;
	private final int y;
	private final int z;
	private Material type = Material.AIR;

	public Block(World world, int x, int y, int z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public Material getType() {return type;}

	public void setType(Material type) {this.type = type;}

	public Location getLocation() {return new Location(world, x, y, z);}

	/** A block drops one item of its own type. */
	public Collection<ItemStack> getDrops() {
		return type == Material.AIR ? new ArrayList<>() : List.of(new ItemStack(type, 1));
	}

}

// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.util.Vector;

/**
 * Has no equals or hashCode, so two Locations with the same world and coordinates are unequal,
 * unlike Bukkit's Location, which compares values.
 */
public class Location {

	private final World world;
	private double x;
	private double y;
	private double z;
	private final float yaw;
	private final float pitch;

	public Location(World world, double x, double y, double z) {
		this(world, x, y, z, 0, 0);
	}

	public Location(World world, double x, double y, double z, float yaw, float pitch) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
		this.yaw = yaw;
		this.pitch = pitch;
	}

	public World getWorld() {return world;}

	public double getX() {return x;}

	public double getY() {return y;}

	public double getZ() {return z;}

	public float getYaw() {return yaw;}

	public float getPitch() {return pitch;}

	public int getBlockX() {return (int) Math.floor(x);}

	public int getBlockY() {return (int) Math.floor(y);}

	public int getBlockZ() {return (int) Math.floor(z);}

	public Block getBlock() {return world.getBlockAt(getBlockX(), getBlockY(), getBlockZ());}

	public Chunk getChunk() {return world.getChunkAt(getBlockX() >> 4, getBlockZ() >> 4);}

	public Location add(double x, double y, double z) {
		this.x += x;
		this.y += y;
		this.z += z;
		return this;
	}

	public double distance(Location other) {
		if (other.world != world) {throw new IllegalArgumentException("Cannot measure distance between " + world.getName() + " and " + other.world.getName());}
		return Math.sqrt((x - other.x) * (x - other.x) + (y - other.y) * (y - other.y) + (z - other.z) * (z - other.z));
	}

	/** The unit vector the yaw and pitch point to. */
	public Vector getDirection() {
		double yawRadians = Math.toRadians(yaw);
		double pitchRadians = Math.toRadians(pitch);
		double xz = Math.cos(pitchRadians);
		return new Vector(-xz * Math.sin(yawRadians), -Math.sin(pitchRadians), xz * Math.cos(yawRadians));
	}

	@Override
	public Location clone() {
		return new Location(world, x, y, z, yaw, pitch);
	}

}

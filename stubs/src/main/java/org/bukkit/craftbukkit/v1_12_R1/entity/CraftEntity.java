// Stand-in for CraftBukkit, the server's side of the Bukkit API.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public class CraftEntity implements Entity {

	private static final AtomicInteger IDS = new AtomicInteger();

	private final net.minecraft.server.v1_12_R1.Entity handle = new net.minecraft.server.v1_12_R1.Entity();
	private final int id = IDS.incrementAndGet();
	private final UUID uniqueId;
	private World world;
	private Vector velocity = new Vector(0, 0, 0);
	private final List<Entity> passengers = new ArrayList<>();
	private Entity vehicle;
	private String customName;
	protected boolean dead;

	public CraftEntity(Location location, UUID uniqueId) {
		this.uniqueId = uniqueId;
		teleport(location);
	}

	public net.minecraft.server.v1_12_R1.Entity getHandle() {return handle;}

	@Override
	public UUID getUniqueId() {return uniqueId;}

	@Override
	public int getEntityId() {return id;}

	@Override
	public Location getLocation() {return new Location(world, handle.locX, handle.locY, handle.locZ, handle.yaw, handle.pitch);}

	@Override
	public World getWorld() {return world;}

	@Override
	public Vector getVelocity() {return velocity.clone();}

	public void setVelocity(Vector velocity) {this.velocity = velocity.clone();}

	@Override
	public List<Entity> getNearbyEntities(double x, double y, double z) {
		List<Entity> near = new ArrayList<>(world.getNearbyEntities(getLocation(), x, y, z));
		near.remove(this);
		return near;
	}

	/**
	 * Always true in this stub; CraftBukkit returns false for a dead entity or one carrying
	 * passengers.
	 */
	@Override
	public boolean teleport(Location location) {
		world = location.getWorld();
		handle.setPositionRotation(location.getX(), location.getY(), location.getZ(), location.getYaw(), location.getPitch());
		return true;
	}

	@Override
	public boolean teleport(Entity destination) {return teleport(destination.getLocation());}

	@Override
	public List<Entity> getPassengers() {return new ArrayList<>(passengers);}

	@Override
	public boolean addPassenger(Entity passenger) {
		((CraftEntity) passenger).vehicle = this;
		return passengers.add(passenger);
	}

	@Override
	public Entity getVehicle() {return vehicle;}

	@Override
	public boolean isInsideVehicle() {return vehicle != null;}

	@Override
	public boolean isDead() {return dead;}

	/** Alive and in a loaded chunk. */
	public boolean isValid() {return !dead && getLocation().getChunk().isLoaded();}

	/** Leaves the world; its passengers get off. */
	public void remove() {
		dead = true;
		Bukkit.getServer().entities.remove(this);
		passengers.forEach(passenger -> ((CraftEntity) passenger).vehicle = null);
		passengers.clear();
	}

	@Override
	public void setCustomName(String name) {customName = name;}

	/**
	 * The flag is ignored in this stub; CraftBukkit stores it to show the name tag.
	 */
	@Override
	public void setCustomNameVisible(boolean flag) {
	}

	@Override
	public String getName() {return customName != null ? customName : getClass().getSimpleName().substring(5);}

	@Override
	public void sendMessage(String message) {
	}

	/**
	 * Always false in this stub; CraftBukkit grants any entity the nodes whose default is true.
	 */
	@Override
	public boolean hasPermission(String node) {return false;}

}

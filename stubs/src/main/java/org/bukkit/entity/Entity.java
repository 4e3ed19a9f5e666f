// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.entity;

import java.util.List;
import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.util.Vector;

/**
 * Bukkit's Entity declares many more methods, such as remove and getType, than this stub does.
 */
public interface Entity extends CommandSender {

	UUID getUniqueId();

	int getEntityId();

	Location getLocation();

	World getWorld();

	Vector getVelocity();

	List<Entity> getNearbyEntities(double x, double y, double z);

	boolean teleport(Location location);

	boolean teleport(Entity destination);

	List<Entity> getPassengers();

	boolean addPassenger(Entity passenger);

	Entity getVehicle();

	boolean isInsideVehicle();

	boolean isDead();

	void setCustomName(String name);

	void setCustomNameVisible(boolean flag);

}

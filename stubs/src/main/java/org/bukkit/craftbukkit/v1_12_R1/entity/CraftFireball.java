// Stand-in for CraftBukkit, the server's side of the Bukkit API.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.LivingEntity;

public class CraftFireball extends CraftEntity implements Fireball {

	private LivingEntity shooter;

	/**
	 * CraftBukkit's CraftFireball wraps a server-side fireball; this one needs only a location.
	 */
	public CraftFireball(Location location) {
		super(location, UUID.randomUUID());
	}

	@Override
	public LivingEntity getShooter() {return shooter;}

	@Override
	public void setShooter(LivingEntity shooter) {this.shooter = shooter;}

}

// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.entity;

public interface Fireball extends Entity {

	LivingEntity getShooter();

	void setShooter(LivingEntity shooter);

}

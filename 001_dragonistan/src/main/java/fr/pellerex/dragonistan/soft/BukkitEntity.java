/*
 * Holds one Bukkit entity, returned unchanged by get.
 */
package fr.pellerex.dragonistan.soft;

import org.bukkit.entity.Entity;

public class BukkitEntity {
	private Entity entity;
	
	public BukkitEntity(Entity entity)
	{
		this.entity = entity;
	}
	
	public Entity get()
	{
		return this.entity;
	}
}

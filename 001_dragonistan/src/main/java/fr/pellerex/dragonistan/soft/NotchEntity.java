/*
 * Holds one server-internal net.minecraft entity, returned unchanged by get.
 */
package fr.pellerex.dragonistan.soft;

import net.minecraft.server.v1_12_R1.Entity;

public class NotchEntity {
	private Entity entity;
	
	public NotchEntity(Entity entity)
	{
		this.entity = entity;
	}
	
	public Entity get()
	{
		return entity;
	}
}

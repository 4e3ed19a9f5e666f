// Stand-in for CraftBukkit, the server's side of the Bukkit API.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class CraftLivingEntity extends CraftEntity implements LivingEntity {

	private final AttributeInstance maxHealth;
	private double health;

	public CraftLivingEntity(Location location, UUID uniqueId, double maxHealth) {
		super(location, uniqueId);
		this.maxHealth = new AttributeInstance(maxHealth);
		this.health = maxHealth;
	}

	@Override
	public double getHealth() {return health;}

	@Override
	public void setHealth(double health) {
		// No range check in this stub; CraftBukkit throws IllegalArgumentException for health
		// below zero or above the maximum.
		this.health = health;
		if (health <= 0 && !dead) {die();}
	}

	/** EntityDeathEvent with the drops and xp, then the drops fall where the entity died. */
	protected void die() {
		List<ItemStack> drops = new ArrayList<>();
		Bukkit.getPluginManager().callEvent(new EntityDeathEvent(this, drops, 0));
		remove();
		for (ItemStack drop : drops) {
			if (drop != null) {getWorld().dropItemNaturally(getLocation(), drop);}
		}
	}

	@Override
	public AttributeInstance getAttribute(Attribute attribute) {return maxHealth;}

	@Override
	public double getEyeHeight() {return 0;}

	/**
	 * The setting is ignored in this stub, unlike CraftBukkit.
	 */
	@Override
	public void setRemoveWhenFarAway(boolean remove) {
	}

}

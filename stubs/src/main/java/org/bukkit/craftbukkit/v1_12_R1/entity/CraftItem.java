// Stand-in for CraftBukkit, the server's side of the Bukkit API.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class CraftItem extends CraftEntity implements Item {

	private final ItemStack item;

	public CraftItem(Location location, ItemStack item) {
		super(location, UUID.randomUUID());
		this.item = item;
	}

	@Override
	public ItemStack getItemStack() {return item;}

}

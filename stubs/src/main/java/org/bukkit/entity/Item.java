// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {

	ItemStack getItemStack();

}

// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.inventory.Inventory;

public class InventoryOpenEvent extends InventoryEvent implements Cancellable {

	public InventoryOpenEvent(Player player, Inventory inventory) {
		super(player, inventory);
	}

}

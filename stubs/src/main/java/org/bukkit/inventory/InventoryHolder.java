// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.inventory;

public interface InventoryHolder {
}

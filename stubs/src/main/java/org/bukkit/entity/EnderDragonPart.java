// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.entity;

public interface EnderDragonPart extends Entity {

	EnderDragon getParent();

}

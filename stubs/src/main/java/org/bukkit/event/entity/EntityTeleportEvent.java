// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;

public class EntityTeleportEvent extends EntityEvent implements Cancellable {

	public EntityTeleportEvent(Entity what, Location from, Location to) {
		super(what);
	}

}

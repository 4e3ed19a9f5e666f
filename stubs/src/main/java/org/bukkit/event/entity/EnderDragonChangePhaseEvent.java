// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.event.entity;

import org.bukkit.entity.EnderDragon;
import org.bukkit.event.Cancellable;

public class EnderDragonChangePhaseEvent extends EntityEvent implements Cancellable {

	private final EnderDragon.Phase newPhase;

	/**
	 * Drops currentPhase, which Bukkit returns from getCurrentPhase.
	 */
	public EnderDragonChangePhaseEvent(EnderDragon enderDragon, EnderDragon.Phase currentPhase, EnderDragon.Phase newPhase) {
		super(enderDragon);
		this.newPhase = newPhase;
	}

	@Override
	public EnderDragon getEntity() {return (EnderDragon) entity;}

	public EnderDragon.Phase getNewPhase() {return newPhase;}

}

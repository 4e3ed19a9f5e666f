// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.entity;

public interface EnderDragon extends LivingEntity {

	Phase getPhase();

	/** Fires EnderDragonChangePhaseEvent; a cancelled event keeps the phase. */
	void setPhase(Phase phase);

	enum Phase {
		CIRCLING, HOVER
	}

}

// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.store;

import org.bukkit.entity.Player;

/** Entities of players by UUID; a player's entity is made on first use. */
public class SenderColl<E extends SenderEntity<E>> extends Coll<E> {

	@Override
	public E get(Object oid) {
		Object id = oid instanceof Player ? ((Player) oid).getUniqueId() : oid;
		E entity = super.get(id);
		return entity != null || id == null ? entity : create(id);
	}

}

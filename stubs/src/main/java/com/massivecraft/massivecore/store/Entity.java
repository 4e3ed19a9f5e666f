// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.store;

/** A stored record: its fields, but for the transient and static ones, are what is kept. */
public class Entity<E extends Entity<E>> {

	private transient String id;
	private transient Coll<E> coll;

	void attach(Coll<E> coll, String id) {
		this.coll = coll;
		this.id = id;
	}

	public String getId() {return id;}

	/** Takes on what was stored in that; that itself is a whole entity unless a subclass copies it. */
	public E load(E that) {return that;}

	@SuppressWarnings("unchecked")
	public void changed() {
		if (coll != null) {coll.save((E) this);}
	}

	@SuppressWarnings("unchecked")
	public void detach() {
		coll.detach((E) this);
	}

}

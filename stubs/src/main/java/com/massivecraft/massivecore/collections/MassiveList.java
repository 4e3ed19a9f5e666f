// Stand-in for MassiveCore, written from Dragonistan's calls.
package com.massivecraft.massivecore.collections;

import java.util.ArrayList;
import java.util.Collection;

public class MassiveList<E> extends ArrayList<E> {

	private static final long serialVersionUID = 1L;

	public MassiveList() {
	}

	public MassiveList(Collection<? extends E> items) {
		super(items);
	}

}

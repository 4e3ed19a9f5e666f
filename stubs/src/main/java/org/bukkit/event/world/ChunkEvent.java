// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;
import org.bukkit.event.Event;

public abstract class ChunkEvent extends Event {

	private final Chunk chunk;

	protected ChunkEvent(Chunk chunk) {
		this.chunk = chunk;
	}

	public Chunk getChunk() {return chunk;}

}

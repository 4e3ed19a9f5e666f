// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit.event.world;

import org.bukkit.Chunk;

public class ChunkUnloadEvent extends ChunkEvent {

	public ChunkUnloadEvent(Chunk chunk) {
		super(chunk);
	}

}

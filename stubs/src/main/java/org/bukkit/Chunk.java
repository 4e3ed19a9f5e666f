// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit;

import org.bukkit.entity.Entity;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.event.world.ChunkUnloadEvent;

/** 16 by 16 columns; holds the entities whose position lies inside it. */
public class Chunk {

	private final World world;
	private final int x;
	private final int z;
	private boolean loaded = true;

	Chunk(World world, int x, int z) {
		this.world = world;
		this.x = x;
		this.z = z;
	}

	public World getWorld() {return world;}

	public int getX() {return x;}

	public int getZ() {return z;}

	public boolean isLoaded() {return loaded;}

	public Entity[] getEntities() {
		return Bukkit.server.entities.stream().filter(entity -> !entity.isDead() && entity.getLocation().getChunk() == this).toArray(Entity[]::new);
	}

	/**
	 * Returns nothing here and in unload, where Bukkit's load and unload return a boolean.
	 */
	public void load() {
		if (loaded) {return;}
		loaded = true;
		Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(this, false));
	}

	public void unload() {
		if (!loaded) {return;}
		Bukkit.getPluginManager().callEvent(new ChunkUnloadEvent(this));
		loaded = false;
	}

}

// Stand-in for the Bukkit API, written from the plug-ins' calls.
package org.bukkit;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEnderDragon;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEntity;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftFireball;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftItem;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.world.ChunkLoadEvent;
import org.bukkit.inventory.ItemStack;

/** A world whose blocks are air until set. */
public class World {

	private final String name;
	private final Map<List<Integer>, Block> blocks = new HashMap<>();
	private final Map<List<Integer>, Chunk> chunks = new HashMap<>();

	World(String name) {
		this.name = name;
	}

	public String getName() {return name;}

	public Location getSpawnLocation() {return new Location(this, 0.5, 64, 0.5);}

	public Block getBlockAt(int x, int y, int z) {
		return blocks.computeIfAbsent(List.of(x, y, z), key -> new Block(this, x, y, z));
	}

	/** A chunk seen for the first time is generated, and loads as a new chunk. */
	public Chunk getChunkAt(int x, int z) {
		Chunk chunk = chunks.get(List.of(x, z));
		if (chunk == null) {
			chunks.put(List.of(x, z), chunk = new Chunk(this, x, z));
			Bukkit.getPluginManager().callEvent(new ChunkLoadEvent(chunk, true));
		}
		return chunk;
	}

	public Entity spawnEntity(Location location, EntityType type) {
		return spawn(type == EntityType.ENDER_DRAGON ? new CraftEnderDragon(location) : new CraftFireball(location));
	}

	public Item dropItemNaturally(Location location, ItemStack item) {
		return spawn(new CraftItem(location, item));
	}

	private <T extends CraftEntity> T spawn(T entity) {
		Bukkit.server.entities.add(entity);
		return entity;
	}

	/** Entities of this world in loaded chunks whose position lies in the box around the location. */
	public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z) {
		return Bukkit.server.entities.stream().filter(entity -> {
			Location at = entity.getLocation();
			return entity.isValid() && at.getWorld() == this && Math.abs(at.getX() - location.getX()) <= x
					&& Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z;
		}).collect(Collectors.toCollection(ArrayList::new));
	}

}

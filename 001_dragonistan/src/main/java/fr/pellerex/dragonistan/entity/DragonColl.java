/*
 * Holds every Dragon record, keyed by its ender dragon's UUID string, and finds records by entity,
 * UUID, name or living state.
 */
package fr.pellerex.dragonistan.entity;

import com.massivecraft.massivecore.store.Coll;

import java.util.List;
import java.util.UUID;

import org.bukkit.entity.EnderDragon;

public class DragonColl extends Coll<Dragon>{
	
	private static DragonColl i = new DragonColl();
	
	public static DragonColl get(){
		return i;
	}
	
	public boolean isDragon(EnderDragon enderdragon){
		// True only for ender dragons that have a stored record.
		return containsId(enderdragon.getUniqueId().toString());
	}
	
	public Dragon getDragon(EnderDragon enderdragon){
		return get(enderdragon.getUniqueId().toString());
	}
	
	public Dragon getDragon(UUID uuid){
		return get(uuid.toString());
	}
	
	public List<Dragon> getDragons(String name){
		// Names are compared ignoring case and need not be unique, so several dragons can match.
		return getAll(d -> d.getName().equalsIgnoreCase(name));
	}
	
	public List<Dragon> getAllLiving(){
		// Keeps only records whose entity is currently loaded and not dead.
		return getAll(d -> d.isLiving());
	}
}

/*
 * Per-player record of owned dragons, the selected dragon and the current target, all kept as UUID
 * strings and resolved to live objects on each call. Dragons are resolved through DragonColl and
 * the target through Bukkit.getEntity. Methods that change the dragon list or the selection call
 * changed() afterwards.
 */
package fr.pellerex.dragonistan.entity;

import com.massivecraft.massivecore.Named;
import com.massivecraft.massivecore.store.SenderEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.inventivetalent.glow.GlowAPI;

public class MPlayer extends SenderEntity<MPlayer> implements Named
{
	public static MPlayer get(Object oid) {
		return MPlayerColl.get().get(oid);
	}
	
	// -------------------------------------------- //
	// MODEL
	// -------------------------------------------- //
	
	private String selection = null;
	/**
	 * Order matters: a dragon's index in this list is the id used by getId, getDragon(int) and
	 * setSelection(int).
	 */
	private List<String> dragons = new ArrayList<>();
	public String target = null;
	
	@Override
	public MPlayer load(MPlayer that)
	{
		this.selection = that.selection;
		// Copies the list reference, not its contents, so after load both entities share one list.
		this.dragons = that.dragons;
		this.target = that.target;
		return this;
	}
	
	// -------------------------------------------- //
	// DRAGONS
	// -------------------------------------------- //
	
	public ArrayList<Dragon> getDragons(){
		ArrayList<Dragon> dragons = new ArrayList<>();
		for(String uuid:this.dragons)
			dragons.add(DragonColl.get().getDragon(UUID.fromString(uuid)));
		return dragons;
	}
	
	/**
	 * Resolves every dragon and returns the index of the first equal one, or -1 if the player does
	 * not hold it.
	 */
	public int getId(Dragon dragon){
		return getDragons().indexOf(dragon);
	}
	
	public Dragon getDragon(int id){
		// An id outside 0 to size-1 throws IndexOutOfBoundsException; no range check is done here.
		return DragonColl.get().getDragon(UUID.fromString(dragons.get(id)));
	}
	
	public void setDragons(Collection<Dragon> dragons){
		List<String> uuids = new ArrayList<>();
		for(Dragon dragon:dragons)
			uuids.add(dragon.getUUID().toString());
		this.dragons = uuids;
		this.changed();
	}
	
	public void addDragon(Dragon dragon){
		this.dragons.add(dragon.getUUID().toString());
		// Calls setOwner only when the dragon does not already name this player as owner.
		if(!dragon.isOwner(this))
			dragon.setOwner(this);
		this.changed();
	}
	
	public void removeDragon(Dragon dragon){
		// Removes only the first matching UUID string; the owner is cleared even if the dragon was
		// not listed.
		this.dragons.remove(dragon.getUUID().toString());
		dragon.setOwner(null);
		this.changed();
	}
	
	public boolean hasDragon(Dragon dragon){
		return dragons.contains(dragon.getUUID().toString());
	}
	
	public void setSelection(Dragon dragon){
		this.selection = dragon.getUUID().toString();
		this.changed();
	}
	
	public void setSelection(int id){
		this.selection = dragons.get(id);
		this.changed();
	}
	
	public Dragon getSelection(){
		// Check hasSelection first: a null selection makes UUID.fromString throw.
		return DragonColl.get().getDragon(UUID.fromString(selection));
	}
	
	/**
	 * Returns false for dragons this player does not hold, and while no selection is set.
	 */
	public boolean isSelected(Dragon dragon){
		if(!dragons.contains(dragon.getUUID().toString())) return false;
		if(!hasSelection()) return false;
		return dragon.getUUID().equals(UUID.fromString(this.selection));
	}
	
	public boolean hasSelection(){
		if(this.selection == null) return false;
		if(this.selection.isEmpty()) return false;
		return true;
	}
	
	public boolean isTargetLiving(){
		// A null target id or an entity that Bukkit no longer finds both end in a
		// NullPointerException, which is read as not living.
		try{ return !Bukkit.getEntity(UUID.fromString(this.target)).equals(null); }
		catch(NullPointerException e){ return false; }
	}
	
	public EnderDragon getTarget(){
		return (EnderDragon) Bukkit.getEntity(UUID.fromString(this.target));
	}
	
	public void setTarget(EnderDragon target){
		// Before switching, the previous target's glow is turned off for this player, so only the
		// newest target glows for them.
		if(isTargetLiving())
			GlowAPI.setGlowing(getTarget(), false, this.getPlayer());
		this.target = target.getUniqueId().toString();
	}
	
	public boolean hasTarget(){
		if(this.target == null) return false;
		return true;
	}
	
	public boolean isTarget(Entity entity){
		return entity.getUniqueId().equals(UUID.fromString(this.target));
	}
}

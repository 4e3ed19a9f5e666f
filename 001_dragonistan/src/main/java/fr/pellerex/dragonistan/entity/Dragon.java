/*
 * Stores a player-owned ender dragon and drives the live entity behind it. The id is the entity's
 * UUID string, so getDragon looks up the living mob by id and the NMS helpers reach its internal
 * handle through reflection. spawn creates the mob and record, links the owner, then applies NMS
 * settings and full health. XP feeds levels, levels feed maximum health and damage, and changed()
 * flags each persisted change. The name, stored owner UUID, level, xp, chunk, inventory string and
 * last locations persist; velocity, yaw, noclip and the timestamps live in memory only.
 */
package fr.pellerex.dragonistan.entity;

import com.comphenix.protocol.utility.MinecraftReflection;
import com.massivecraft.massivecore.Named;
import com.massivecraft.massivecore.store.Entity;
import com.massivecraft.massivecore.util.MUtil;

import fr.pellerex.dragonistan.Dragonistan;
import fr.pellerex.dragonistan.InventorySerializer;
import fr.pellerex.dragonistan.LocationSerializer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.util.Vector;

public class Dragon extends Entity<Dragon> implements Named{
	
	private String name = null;
	private String owner = null;
	private int level = 1;
	private int xp = 0;

	public long lastAttackMillis = 0;
	public long lastDamageMillis = 0;
	public long lastChargeMillis = 0;
	/**
	 * Keyed by world name, each value being a serialized location map.
	 */
	private Map<String, Map<String, Double>> lastLocations;
	/**
	 * Holds x, z and world name of the chunk the dragon was last in.
	 */
	private Map<String, Object> lastChunk;
	private String inventory = null;
	
	private Map<String, Double> velocity = MUtil.map("x", 0.0, "y", 0.0, "z", 0.0);
	private float yaw;
	public boolean noclip = false;
	
	public static Dragon get(Object oid){
		return DragonColl.get().get(oid);
	}
	
	public static Dragon spawn(MPlayer mplayer, Location location) {
		Player player = mplayer.getPlayer();
		
		EnderDragon enderdragon = (EnderDragon) player.getWorld().spawnEntity(location, EntityType.ENDER_DRAGON);
		// The record shares the entity's UUID, which getDragon and DragonColl.isDragon rely on.
		Dragon dragon = DragonColl.get().create(enderdragon.getUniqueId().toString());
		dragon.setOwner(mplayer);
		mplayer.setSelection(dragon);
		
		dragon.setNMS();
		// heal runs after setNMS, so it fills up to the level-based maximum set by updateHealth.
		dragon.heal();
		dragon.setLastLocations(MUtil.map(location.getWorld().getName(), LocationSerializer.toMap(location)));
		mplayer.msg(Lang.get().dragon_born);
		return dragon;
	}

	public void setNMS(){
		EnderDragon enderdragon = getDragon();
		updateHealth();
		enderdragon.setPhase(EnderDragon.Phase.HOVER);
		enderdragon.setRemoveWhenFarAway(false);
		setSize(6, 3);
		setSilent(true);
		// The NMS noclip field is written here only when the flag is false.
		if(!this.noclip) updateNoclip();
	}
	
	public void setSilent(boolean flag){
		try{
			Object entityDragon = getEntityDragon();
			Method setSilent = entityDragon.getClass().getMethod("setSilent", boolean.class);
			setSilent.invoke(entityDragon, flag);
		}catch(Exception ex){ ex.printStackTrace(); }
	}
	
	/**
	 * Reads NMS boundingBox and takes every public field of it as a Double, in reflection order;
	 * on any failure the list is returned empty or partial.
	 */
	public List<Double> getBoundingBox(){
		List<Double> list = new ArrayList<>();
		try{
			Object entityDragon = getEntityDragon();
			Field boundingBoxField = MinecraftReflection.getEntityClass().getDeclaredField("boundingBox");
			boundingBoxField.setAccessible(true);
			Object boundingBox = boundingBoxField.get(entityDragon);
			for(Field field: boundingBox.getClass().getFields())
				list.add((Double) field.get(boundingBox));
			return list;
		}catch(Exception ex) { ex.printStackTrace(); }
		return list;
	}
	
	public void setSize(float width, float length){
		try{
			Object entityDragon = getEntityDragon();
			Method setSize = entityDragon.getClass().getMethod("setSize", float.class, float.class);
			setSize.invoke(entityDragon, width, length);
		}catch(Exception ex){ ex.printStackTrace(); }
	}
	
	/**
	 * Returns null if the reflective handle lookup fails, and the calling NMS helpers then print
	 * the resulting error.
	 */
	public Object getEntityDragon(){
		try{
			Object craftDragon = getCraftDragon();		
			Method getHandle = MinecraftReflection.getCraftEntityClass().getMethod("getHandle");
			return getHandle.invoke(craftDragon);
		}catch(Exception ex){ ex.printStackTrace(); }
		
		return null;
	}
	
	public void setNoclip(boolean value){
		this.noclip = value;
		this.updateNoclip();
		
	}
	
	
	public void updateNoclip(){
		try{
			Object entityDragon = getEntityDragon();
			Field noclip = MinecraftReflection.getEntityClass().getField("noclip");
			noclip.set(entityDragon, this.noclip);
		}catch(Exception ex){ ex.printStackTrace(); }
	}
	
	public Map<String, Map<String, Double>> getLastLocations() { return lastLocations; }
	public void setLastLocations(Map<String, Map<String, Double>> locs) { 
		lastLocations = locs;
		changed();
	}
	
	@Override
	public Dragon load(Dragon that) {
		this.name = that.name;
		this.owner = that.owner;
		this.level = that.level;
		this.xp = that.xp;
		this.lastChunk = that.lastChunk;
		this.inventory = that.inventory;
		this.lastLocations = that.lastLocations;
		return this;
	}
	
	public UUID getUUID(){
		return UUID.fromString(getId());
	}
	
	public EnderDragon getDragon(){
		return (EnderDragon) Dragonistan.get().getServer().getEntity(UUID.fromString(this.getId()));
	}
	
	public Object getCraftDragon(){
		return MinecraftReflection.getCraftBukkitClass("entity.CraftEnderDragon").cast(getDragon());
	}
	
	public MPlayer getOwner(){
		return MPlayer.get(UUID.fromString(owner));
	}
	
	public void setOwner(MPlayer owner){
		// A null owner only clears the stored UUID and returns without calling changed().
		if(owner == null){
			this.owner = null;
			return;
		}
		
		// Detaches the dragon from the previous owner's list before switching.
		if(hasOwner()) this.getOwner().removeDragon(this);
		this.owner = owner.getUuid().toString();
		
		if(!owner.hasDragon(this)) owner.addDragon(this);
		changed();
	}
	
	public boolean isOwner(MPlayer player){
		return getOwner().equals(player);
	}
	
	public boolean hasOwner() {
		if(this.owner != null) return true;
		return false;
	}
	
	/**
	 * Unnamed dragons get "Dragon #" plus the owner's id for them, a name also used as the
	 * inventory title.
	 */
	public String getName() {
		return hasName()?
				this.name:
				"Dragon #"+getOwner().getId(this);
	}
	
	public boolean hasName(){
		if(name != null) return true;
		return false;
	}
	
	public void deleteName(){
		if(this.name == null) return;
		this.name = null;
		changed();
	}
	
	public void setName(String name){
		// Empty names are ignored; a null name throws here.
		if(name.isEmpty()) return;
		this.name = name;
		changed();
		if(isLiving()) updateName();
	}
	
	public void updateName(){
		getDragon().setCustomName(name);
		getDragon().setCustomNameVisible(true);
	}
	
	public boolean isLiving(){
		if(getDragon() != null && !getDragon().isDead()) return true;
		return false;
	}
	
	public EnderDragon getUnloadedDragon(){
		if(isLiving()) return getDragon();
		// Loads the stored chunk and scans it for the entity with this id; null if none matches.
		getLastChunk().load();
		EnderDragon enderdragon = null;
		for(org.bukkit.entity.Entity entity: getLastChunk().getEntities())
			if(entity.getUniqueId().equals(UUID.fromString(this.getId())))
				enderdragon = (EnderDragon) entity;
		return enderdragon;
	}
	
	public void heal(){
		getDragon().setHealth(getDragon().getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
	}
	
	public void heal(Double amount){
		// Adds the amount but never goes above the base maximum health.
		getDragon().setHealth(Math.min(getDragon().getHealth()+amount, getDragon().getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue()));
	}
	
	public int getLevel(){
		return level;
	}
	
	public void setLevel(int level){
		this.level = level;
		changed();
	}
	
	public void levelUp(int level){
		this.setLevel(this.getLevel()+level);
		this.updateHealth();
		// Heals healthPerLevel once per call, however many levels are gained.
		this.heal(MConf.get().healthPerLevel);
		this.getOwner().msg(Lang.get().level_up
			.replace("%name%", this.getName())
			.replaceAll("%level%", String.valueOf(this.getLevel()))
		);
	}
	
	public void updateHealth(){
		// Maximum health is dragonHealth plus healthPerLevel per level above 1, capped at 2048.
		// With 200 and 10 at level 5 that gives 240.
		Double add = MConf.get().healthPerLevel*(this.level-1);
		Double def = MConf.get().dragonHealth;

		Double health = def+add;
		if(health>2048) health = 2048.0;

		getDragon().getAttribute(Attribute.GENERIC_MAX_HEALTH).setBaseValue(health);
	}
	
	public int getXp(){
		return xp;
	}
	
	public void setXp(int xp){
		this.xp = xp;
		updateLevel();
	}
	
	public void addXp(int xp){
		this.xp += xp;
		updateLevel();
	}
	
	public void updateLevel(){
		// Integer division, so with xpPerLevel 100 an xp of 350 gives level 3; levels are only
		// raised here, never lowered.
		int level = xp/MConf.get().xpPerLevel;
		if(level > getLevel()) levelUp(level-getLevel());
	}
	
	public double getDamageMultiplier(){
		// The cast avoids integer division: level 5 with 10 per step gives 1.5.
		return 1+(double)level/MConf.get().damageMultiplierPerLevel;
	}
	
	public void setLastChunk(Chunk chunk){
		HashMap<String, Object> map = new HashMap<>();
		map.put("x", chunk.getX());
		map.put("z", chunk.getZ());
		map.put("world", chunk.getWorld().getName());
		lastChunk = map;
		changed();
	}
	
	public Chunk getLastChunk(){
		// Numbers read back from storage may be Doubles, so they are rounded and narrowed;
		// toIntExact throws outside int range.
		int x = lastChunk.get("x") instanceof Double? Math.toIntExact(Math.round((Double) lastChunk.get("x"))): (int) lastChunk.get("x");
		int z = lastChunk.get("x") instanceof Double? Math.toIntExact(Math.round((Double) lastChunk.get("z"))): (int) lastChunk.get("z");
		return Bukkit.getWorld((String) lastChunk.get("world")).getChunkAt(x, z);
	}
	
	public void setInventory(Inventory inv){
		inventory = InventorySerializer.InventoryToString(inv);
		changed();
	}
	
	public Inventory getInventory(){
		return inventory != null?
			InventorySerializer.StringToInventory(getName(), inventory):
			Bukkit.createInventory(null, 9, getName());
	}
	
	public Vector getVelocity(){
		return new Vector(velocity.get("x"), velocity.get("y"), velocity.get("z"));
	}
	
	public void setVelocity(Vector v){
		// Kept as an x/y/z map rather than a Vector.
		velocity = MUtil.map("x", v.getX(), "y", v.getY(), "z", v.getZ());
	}
	
	public void setYaw(float yaw){
		this.yaw = yaw;
	}
	
	public float getYaw(){
		return yaw;
	}	
	


}

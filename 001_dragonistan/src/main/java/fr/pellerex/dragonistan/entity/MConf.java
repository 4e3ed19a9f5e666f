package fr.pellerex.dragonistan.entity;

import com.massivecraft.massivecore.command.editor.annotation.EditorName;
import com.massivecraft.massivecore.store.Entity;
import com.massivecraft.massivecore.util.MUtil;

import java.util.AbstractMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;

/**
 * Plugin settings entity. It uses the same static i/def pattern as Lang, and get() returns i.
 */
@EditorName("config")
public class MConf extends Entity<MConf> 
{
	protected static transient MConf i;
	public static MConf def;
	public static MConf get(){ return i; }
	public static MConf def(){ return def; }
	
	public List<String> 
		aliasesDragon = MUtil.list("d", "dragon", "dragons"),
		aliasesDragonList = MUtil.list("list", "l"),
		aliasesDragonSpawn = MUtil.list("spawn", "sp"),
		aliasesDragonKill = MUtil.list("kill", "k"),
		aliasesDragonSelect = MUtil.list("select", "sel"),
		aliasesDragonTeleport = MUtil.list("teleport", "tp")
	;
	
	/**
	 * Maps a world name to a pair of world names. The default pairs "world" with "world_nether"
	 * and "world_the_end".
	 */
	public Map<String, Map.Entry<String, String>>
		worlds = MUtil.map("world", new AbstractMap.SimpleEntry<>("world_nether", "world_the_end"))
	;
	
	public double
		dragonHealth = 100, // Base dragon health
		healthPerLevel = 2, // Health given for each level for the dragon
		dragonDeathSoundPitch = 1.5 // The pitch of the dragon death sound
	;
	
	public int
		xpPerLevel = 200, // XP Required for one level
		xpPerDamage = 1, // XP gained for each damage dealt to the dragon
		timeBetweenAttacks = 100, // Time between the dragon attacks
		damageMultiplierPerLevel = 50, // % Of attack damage multiplier per level
		chargeSpeed = 5,
		targetDistance = 100,
		timeBetweenCharge = 0
	;
	
	public List<Material>
		dangerousElements = MUtil.list(Material.STATIONARY_WATER, Material.WATER)
	;
	
	/**
	 * TaskGravity pushes every living dragon down by gravity blocks each second, and 0 turns it
	 * off. TaskVelocity multiplies the charge velocity by chargeSpeedDivisor on every run, so 0.5
	 * halves it each time.
	 */
	public double
						dangerousElementsDamage = 0.25, 
						gravity = 1.0, 
						chargeSpeedDivisor = 0.5
	;
	
	public List<Material>
		hardMaterials = MUtil.list(
				Material.OBSIDIAN,
				Material.BEDROCK, 
				Material.IRON_BLOCK, 
				Material.GOLD_BLOCK, 
				Material.DIAMOND_BLOCK, 
				Material.QUARTZ_BLOCK, 
				Material.PACKED_ICE)
	;
	
	/**
	 * The period of TaskVelocity, in milliseconds.
	 */
	public long
		chargeTime = 100
	;
	
	public boolean 
		factionsEnabled = false
	;
}

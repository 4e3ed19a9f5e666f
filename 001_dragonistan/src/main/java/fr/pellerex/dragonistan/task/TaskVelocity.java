/*
 * Runs every MConf.chargeTime milliseconds and shrinks each living dragon's stored charge velocity
 * by chargeSpeedDivisor. While the result is at least 1 long, the dragon is moved by it and rams
 * other ender dragons within 10 blocks. move, also used by TaskGravity, reaches the server entity
 * through reflection and calls its move method with the SELF move type.
 */
package fr.pellerex.dragonistan.task;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.utility.MinecraftReflection;
import com.massivecraft.massivecore.ModuloRepeatTask;

import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;
import fr.pellerex.dragonistan.entity.MConf;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.util.Vector;

public class TaskVelocity extends ModuloRepeatTask
{
	private static TaskVelocity i = new TaskVelocity();
	public static TaskVelocity get(){return i;}
	
	public TaskVelocity()
	{
		// Runs on the main server thread, where the Bukkit entity, health and event calls here
		// must be made.
		this.setSync(true);
	}
	
	/**
	 * Zero vector stored as the velocity once the charge decays below length 1.
	 */
	Vector vnull = new Vector(0,0,0);
	
	public long getDelayMillis() {return MConf.get().chargeTime;}
	

	
	@Override
	public void invoke(long now)
	{
		for(Dragon dragon:DragonColl.get().getAllLiving()){
			EnderDragon enderdragon = dragon.getDragon();
			
			Vector v = dragon.getVelocity();
			// Worked example with the default divisor 0.5: a charge of length 5 moves the dragon
			// by 2.5, then by 1.25. On the next run it is 0.625, below 1, so it resets to zero,
			// giving two moves in all.
			v = v.multiply(MConf.get().chargeSpeedDivisor);
			if(v.length() < 1) v = vnull;
			else {	damageAround(dragon, v);
					move(enderdragon, v);}
			
			dragon.setVelocity(v);
		}
	}
	
	public void move(Entity entity, Vector vec){
		try {
			// Casts the Bukkit entity to the CraftEntity class, takes its server handle, then
			// looks up EnumMoveType.SELF and the move method by name.
			Class<?> craftEntityClass = MinecraftReflection.getCraftEntityClass();
			Object craftEntity = craftEntityClass.cast(entity);
			Method getHandleMethod = craftEntityClass.getMethod("getHandle");
			Object handle = getHandleMethod.invoke(craftEntity);
			
			Class<? extends Enum> enumMoveType = (Class<? extends Enum>) MinecraftReflection.getMinecraftClass("EnumMoveType");
			Enum selfMoveType = Enum.valueOf(enumMoveType, "SELF");
			
			Method move = MinecraftReflection.getEntityClass().getMethod("move", enumMoveType, double.class, double.class, double.class);
			move.invoke(handle, selfMoveType, vec.getX(), vec.getY(), vec.getZ());
		} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException | NoSuchMethodException | SecurityException e) {
			// Reflection failures are only printed, and the entity is not moved.
			e.printStackTrace();
		}		
	}
	
	/**
	 * Returns to minus from as a plain vector, ignoring worlds, yaw and pitch.
	 */
	public Vector getVector(Location from, Location to)
	{
		Vector vfrom = new Vector(from.getX(), from.getY(), from.getZ());
		Vector vto = new Vector(to.getX(), to.getY(), to.getZ());
		return vto.subtract(vfrom);
	}
	
	public void damageAround(Dragon dragon, Vector v){
		EnderDragon enderdragon = dragon.getDragon();
		// The search box is centered one block below the dragon and reaches 10 blocks each way.
		Location loc = enderdragon.getLocation().clone().add(0,-1,0);
		
		for(Entity entity:loc.getWorld().getNearbyEntities(loc, 10, 10, 10))
		{
			if(!(entity instanceof EnderDragon)) continue;
			if(entity.equals(enderdragon)) continue;
			
			EnderDragon target = (EnderDragon) entity;
			
			// The rammed dragon is pushed by the attacker's stored velocity.
			move(target, dragon.getVelocity());
			
			// Base damage 10 goes through a damage event so listeners can change it; the amount is
			// read back with getDamage.
			EntityDamageByEntityEvent damageEvent = new EntityDamageByEntityEvent(enderdragon, target, EntityDamageEvent.DamageCause.ENTITY_ATTACK, 10);
			Bukkit.getPluginManager().callEvent(damageEvent);
			double damage = damageEvent.getDamage();
			
			// Damage above the target's remaining health sets its health to 0 directly.
			if(damage>target.getHealth()){
				target.setHealth(0);
				return;
			}
			target.setHealth(target.getHealth()-damage);
	
			// Play the hurt animation for every online player
			PacketContainer entityStatus = new PacketContainer(PacketType.Play.Server.ENTITY_STATUS);
			// The packet carries the target's entity id and status byte and is sent to each online
			// player. A failed send is printed and ends the sending for this target.
			entityStatus.getIntegers().write(0, target.getEntityId());
			entityStatus.getBytes().write(0, (byte)2);
			
			try
			{ 
				for(Player player : Bukkit.getOnlinePlayers()){
					ProtocolLibrary.getProtocolManager().sendServerPacket(player, entityStatus);
				}
			}
			catch (InvocationTargetException ex){ ex.printStackTrace(); }
		}
	}
}

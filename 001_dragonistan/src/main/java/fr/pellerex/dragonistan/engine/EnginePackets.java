/*
 * Shapes what clients hear and see of dragons through ProtocolLib packet listeners and NMS
 * reflection. Construction registers the ambient and death sound listeners; registerSteer takes
 * effect only when called. Outgoing packets carrying the ender dragon ambient sound are cancelled
 * for every player. Each cancelled world event with id 1028 is replaced by a death sound at
 * EngineDeath's last stored location. Owner movement turns nearby owned dragons to face the owner
 * by setting their rotation directly on the server entity.
 */
package fr.pellerex.dragonistan.engine;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.utility.MinecraftReflection;
import com.massivecraft.massivecore.Engine;

import fr.pellerex.dragonistan.Dragonistan;
import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;
import fr.pellerex.dragonistan.entity.MConf;
import fr.pellerex.dragonistan.entity.MPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerMoveEvent;

public class EnginePackets extends Engine{
	private static EnginePackets i = new EnginePackets();
	public static EnginePackets get(){ return i; }
	
	public EnginePackets(){
		registerDeath();
		registerAmbient();
	}
	
	private void registerAmbient(){
		// This applies to every ender dragon ambient sound sent, not only those of managed
		// dragons.
		ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Dragonistan.get(), PacketType.Play.Server.NAMED_SOUND_EFFECT){
			@Override public void onPacketSending(PacketEvent e) {
				Sound sound = e.getPacket().getSoundEffects().read(0);
				if(sound == Sound.ENTITY_ENDERDRAGON_AMBIENT) e.setCancelled(true);
			}
		});
	}
	
	public void registerSteer(){
		ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Dragonistan.get(), PacketType.Play.Client.STEER_VEHICLE){
			// Reads the client's steer packet through reflection, calling the handle's "c" method
			// as a boolean, and echoes the result to the player.
			@Override public void onPacketReceiving(PacketEvent e) {
				Player player = e.getPlayer();
				
				try{
					Object handle = e.getPacket().getHandle();
					
					boolean space = (boolean) handle.getClass().getMethod("c").invoke(handle);
					player.sendMessage(space+"");

				}catch(Exception ex){ ex.printStackTrace(); }
			}
		});
	}
	
	public void registerDeath(){
		ProtocolLibrary.getProtocolManager().addPacketListener(new PacketAdapter(Dragonistan.get(), PacketType.Play.Server.WORLD_EVENT){
			@Override public void onPacketSending(PacketEvent e) {
				int effectId = e.getPacket().getIntegers().read(0);
				// Only world events whose first integer is 1028 are handled; all others pass
				// through untouched.
				if(effectId != 1028) return;
				
				e.setCancelled(true);
				
				Location lastLoc = EngineDeath.get().lastLoc;
				// EngineDeath.lastLoc may be unset, in which case the event is only suppressed.
				if(lastLoc == null) return;
				
				Location loc = e.getPlayer().getLocation();
				if(!lastLoc.getWorld().equals(loc.getWorld())) return;
				
				// Players in another world than lastLoc hear nothing; others hear the death sound
				// at volume 5 with the configured pitch.
				e.getPlayer().playSound(lastLoc, Sound.ENTITY_ENDERDRAGON_DEATH, 5, (float) MConf.get().dragonDeathSoundPitch);
			}
		});
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onOwnerMove(PlayerMoveEvent e){
		MPlayer mplayer = MPlayer.get(e.getPlayer());
		// Scans a 10-block box around the moving player, so dragons farther away are not turned.
		for(Entity entity: e.getPlayer().getNearbyEntities(10, 10, 10)){
			if(!(entity instanceof EnderDragon)) continue;
			EnderDragon enderdragon = (EnderDragon) entity;
			if(!DragonColl.get().isDragon(enderdragon)) continue;
			Dragon dragon = DragonColl.get().getDragon(enderdragon);
			if(!dragon.getOwner().equals(mplayer)) continue;
			Location eloc = enderdragon.getLocation();
			// Straight above or below the dragon there is no direction to turn it to.
			if(eloc.getX() == e.getTo().getX() && eloc.getZ() == e.getTo().getZ()) continue;
			// getYaw gives the heading from dragon to owner, and the 180 offset is applied on top
			// of it; pitch is always reset to 0.
			setPositionRotation(enderdragon, (getYaw(eloc, e.getTo())-180), 0);
		}
	}

	/**
	 * Calls NMS setPositionRotation with the entity's current coordinates, so only yaw and pitch
	 * change; reflection errors are printed, not thrown.
	 */
	public void setPositionRotation( Entity entity, float yaw, float pitch ){
		try{
			Class<?> craftEntityClass = MinecraftReflection.getCraftEntityClass();
			Object craftEntity = craftEntityClass.cast(entity);
			Method getHandleMethod = craftEntityClass.getMethod("getHandle");
			Object handle = getHandleMethod.invoke(craftEntity);
			Method positionRotationMethod = MinecraftReflection.getEntityClass().getMethod("setPositionRotation", double.class, double.class, double.class, float.class, float.class);
			positionRotationMethod.invoke(handle, entity.getLocation().getX(), entity.getLocation().getY(), entity.getLocation().getZ(), yaw, pitch);
		}catch(NoSuchMethodException | SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e){ e.printStackTrace(); }
	}
	
	/**
	 * Heading in degrees from the x and z offsets, with results between -90 and 270. For example,
	 * to (0,1) gives acos(0)=90, minus 90 is 0; to (0,-1) gives 90+90*2=270, minus 90 is 180; to
	 * (1,0) gives -90. A zero horizontal distance divides by zero, which callers must avoid.
	 */
	public float getYaw( Location from, Location to ) {
		double xDiff = to.getX() - from.getX();
		double zDiff = to.getZ() - from.getZ();
		double distanceXZ = Math.sqrt(xDiff * xDiff + zDiff * zDiff);
		double newYaw = (Math.acos(xDiff / distanceXZ) * 180 / Math.PI);
		if (zDiff < 0.0)
			newYaw = newYaw + (Math.abs(180 - newYaw) * 2);
		return (float)newYaw - 90;
	}
	
	@SuppressWarnings("deprecation")
	public void sendLookAt(LivingEntity entity, float yaw, float pitch){
        PacketContainer pc = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.ENTITY_LOOK);
        pc.getModifier().writeDefaults();
        pc.getIntegers().write(0, entity.getEntityId());
        // Angles map onto a byte of 256 steps per turn, e.g. yaw 90 becomes 64.
        pc.getBytes().write(0, (byte)(yaw * 256.0F / 360.0F));
    	pc.getBytes().write(1, (byte)(pitch * 256.0F / 360.0F));
    	
        try{
        	// The look packet goes to every online player, whatever their world.
        	for(Player target: Bukkit.getOnlinePlayers())
			ProtocolLibrary.getProtocolManager().sendServerPacket(target, pc);
		}catch(InvocationTargetException ex) { ex.printStackTrace(); }
	}
}

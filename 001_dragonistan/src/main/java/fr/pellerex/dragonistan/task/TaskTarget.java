/*
 * Each second, for each online player, finds the first living entity along their line of sight
 * within MConf.targetDistance blocks. If that entity is a plugin dragon, it shows the dragon's
 * owner, name, level and health on the player's action bar and counts the sighting toward
 * targeting it. A foreign dragon seen on three runs, with no other foreign dragon in between,
 * becomes the player's target, and both players are told. A second pass makes the target glow dark
 * red for its hunter, but only while the hunter rides a dragon whose inventory holds an eye of
 * ender.
 */
package fr.pellerex.dragonistan.task;

import com.massivecraft.massivecore.MassiveException;
import com.massivecraft.massivecore.ModuloRepeatTask;

import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;
import fr.pellerex.dragonistan.entity.Lang;
import fr.pellerex.dragonistan.entity.MConf;
import fr.pellerex.dragonistan.entity.MPlayer;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.util.BlockIterator;
import org.inventivetalent.glow.GlowAPI;

public class TaskTarget extends ModuloRepeatTask
{
	private static TaskTarget i = new TaskTarget();
	public static TaskTarget get(){return i;}
		
	@Override
	public long getDelayMillis() {return 1000;}
	
	/**
	 * For each player, the last foreign dragon they looked at and on how many runs they have seen
	 * it.
	 */
	private HashMap<Player, Map.Entry<Entity, Integer>> lasts = new HashMap<>();
	
	@Override
	public void invoke(long now)
	{
		// Drops entries for players who went offline, so the map keeps no stale Player keys.
		lasts.keySet().retainAll(Bukkit.getOnlinePlayers());
		for(Player player : Bukkit.getOnlinePlayers()){
			LivingEntity entity = getLookingAt(player, MConf.get().targetDistance);
			
			if(entity == null) continue;
			if(!(entity instanceof EnderDragon)) continue;
			EnderDragon enderdragon = (EnderDragon) entity;
			if(!DragonColl.get().isDragon(enderdragon)) continue;
			Dragon dragon = DragonColl.get().getDragon(enderdragon);
			
			computeTarget(player, dragon);
			
			// Max health is the attribute's base value, rounded, and is shown as current/max. For
			// example, health 87.4 with base 100 shows as 87/100.
			int maxHealth = (int) Math.round(entity.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
			
			String blank = "";
			MPlayer mplayer = MPlayer.get(player);
			// Prefix rules: red if this dragon is the player's target; the owner's name if it is
			// not the player's own dragon, dark aqua if it is; gold on top if it is the player's
			// selected dragon.
			player.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent
				(	(mplayer.hasTarget() && mplayer.isTarget(enderdragon) ? ChatColor.RED.toString():blank)+
					(mplayer.hasDragon(dragon) ? ChatColor.DARK_AQUA.toString():dragon.getOwner().getName()+": ")+
					(mplayer.hasDragon(dragon) && mplayer.isSelected(dragon) ? ChatColor.GOLD.toString():blank)+
					Lang.get().look_info
						.replace("%name%", dragon.getName())
						.replaceAll("%level%", Lang.get().level
							.replaceAll("%level%", String.valueOf(dragon.getLevel()))
						)
						.replaceAll("%health%", Math.round(entity.getHealth())+"/"+maxHealth)
				)
			);
		}
		// Glow is worked out in its own loop, after every player's target for this run has been
		// updated.
		for(Player player : Bukkit.getOnlinePlayers()){
			computeGlow(player);
		}
		
	}

	private void computeGlow(Player player) {
		MPlayer mplayer = MPlayer.get(player);
		if(!mplayer.hasTarget()) return;
		if(!mplayer.isTargetLiving()) return;
		try{
			// Each failed condition throws MassiveException to reach the single catch, which turns
			// the glow off for this player.
			if(!player.isInsideVehicle()) throw new MassiveException();
			Entity vehicle = player.getVehicle();
			if(!(vehicle instanceof EnderDragon)) throw new MassiveException();
			EnderDragon enderdragon = (EnderDragon) vehicle;
			if(!DragonColl.get().isDragon(enderdragon)) throw new MassiveException();
			Dragon dragon = DragonColl.get().getDragon(enderdragon);
			Inventory inv = dragon.getInventory();
			if(!inv.contains(Material.EYE_OF_ENDER)) throw new MassiveException();
			// GlowAPI applies the glow per viewer, so only this player sees the target glow.
			GlowAPI.setGlowing(mplayer.getTarget(), GlowAPI.Color.DARK_RED, player);
		}catch(MassiveException e){
			GlowAPI.setGlowing(mplayer.getTarget(), false, player);
		}
	}
	
	public void computeTarget(Player player, Dragon dragon){ 
		
		EnderDragon enderdragon = dragon.getDragon();
		MPlayer mplayer = MPlayer.get(player);
		
		// The player's own dragons and their current target never count toward a new target.
		if(mplayer.hasDragon(dragon))
			return;
		
		if(mplayer.hasTarget() && mplayer.isTarget(enderdragon))
			return;

		// Count trace: the first sighting stores 1 and the second raises it to 2. The third
		// computes 3, which is not below 3, so it sets the target without storing the new count.
		if(lasts.containsKey(player) && lasts.get(player).getKey().equals(enderdragon)){
			Integer value = lasts.get(player).getValue()+1;
			if(value < 3){
				lasts.get(player).setValue(value);
				return;
			}
			mplayer.setTarget(enderdragon);
			player.sendMessage(Lang.get().now_targetted
				.replace("%name%", dragon.getName())
				.replaceAll("%owner%", dragon.getOwner().getName())
			);
			// The owner is messaged only while online.
			if(dragon.getOwner().isOnline()){
				dragon.getOwner().msg(Lang.get().now_targetted_by
					.replaceAll("%owner%",mplayer.getName())
					.replace("%name%",dragon.getName()));
			}
			return;
		}else{	
			// A different dragon, or no entry at all, restarts the count at 1 for this dragon.
			Map.Entry<Entity, Integer> entry = new AbstractMap.SimpleEntry<Entity, Integer>(enderdragon, 1);
			lasts.put(player, entry);
		}
	}
	
	@SuppressWarnings("deprecation")
	public LivingEntity getLookingAt(Player player, int distance) { 
		// Any exception during the walk is swallowed and ends in null, the same as seeing nothing.
		try{
			// Walks the blocks along the player's line of sight up to distance. At each block only
			// the first entity within one block is checked. The player and their vehicle are
			// skipped, so a rider never picks their own mount.
			BlockIterator ite = new BlockIterator(player, distance);
			while (ite.hasNext()) {
			    Location l = ite.next().getLocation();
			    ArrayList<Entity> entities = new ArrayList<>(l.getWorld().getNearbyEntities(l, 1, 1, 1));
			    if(entities.isEmpty()) continue;
			    Entity entity = entities.get(0);
			    if(entity instanceof LivingEntity && !entity.equals(player) && (player.getVehicle() == null || !entity.equals(player.getVehicle())))
			        return (LivingEntity) entities.get(0);
			}
		}catch(Exception e){}
		return null;
	}

}

/*
 * Handles damage involving registered dragons. It shields the owner and, optionally, faction mates
 * from their own dragon, throttles and scales the dragon's attacks while awarding experience, and
 * grants experience and knockback when the dragon is hit. It also protects players riding or
 * standing near dragons from certain damage. A dragon counts as the damager either directly or as
 * the shooter of a fireball. The owner check runs at LOW, so a cancellation there keeps the
 * MONITOR attack handler, which ignores cancelled events, from running. The attack handler calls
 * into EngineBlocks to place temporary packed ice.
 */
package fr.pellerex.dragonistan.engine;

import com.massivecraft.factions.entity.MFlag;
import com.massivecraft.massivecore.Engine;
import com.massivecraft.massivecore.util.MUtil;

import fr.pellerex.dragonistan.DException;
import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;
import fr.pellerex.dragonistan.entity.MConf;
import fr.pellerex.dragonistan.entity.MPlayer;
import fr.pellerex.dragonistan.soft.FactionsPlayer;
import fr.pellerex.dragonistan.task.TaskVelocity;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.util.Vector;

public class EngineDamage extends Engine
{
	private static EngineDamage i = new EngineDamage();
	public static EngineDamage get(){ return i; }
	
	@EventHandler(priority = EventPriority.LOW, ignoreCancelled=true)
	public void onDragonDamageOwner(EntityDamageByEntityEvent e)
	{
		if(!(e.getEntity() instanceof Player)) return;
		Player player = (Player) e.getEntity();
		MPlayer mplayer = MPlayer.get(player);
		
		EnderDragon enderdragon = null;
		if(e.getDamager() instanceof Fireball)
		{
			Fireball fireball = (Fireball) e.getDamager();
			if(!(fireball.getShooter() instanceof EnderDragon)) return;
			enderdragon = (EnderDragon) fireball.getShooter();
		}
		else if(e.getDamager() instanceof EnderDragon)
			enderdragon = (EnderDragon) e.getDamager();
		// `enderdragon` stays null when the damager is neither a fireball nor a dragon.
		if(enderdragon == null) return;
		if(!DragonColl.get().isDragon(enderdragon)) return;
		
		Dragon dragon = DragonColl.get().getDragon(enderdragon);
		
		try
		{
			// DException serves as control flow: any throw inside the try cancels the damage.
			if(dragon.getOwner().equals(mplayer)) throw new DException("Protected owner");
			if(MConf.get().factionsEnabled)
			{
				FactionsPlayer fplayer = FactionsPlayer.get(player);
				FactionsPlayer fowner = FactionsPlayer.get(dragon.getOwner().getId());
				// With the factions integration on, a player in the owner's faction is spared
				// unless that faction has the friendly-fire flag set.
				if(fplayer.get().getFaction().getId() == fowner.get().getFaction().getId()
						&& !fplayer.get().getFaction().getFlag(MFlag.getFlagFriendlyire()))
					throw new DException("Protected faction member");
			}
		}
		catch(DException ex){ e.setCancelled(true); }
	}
	
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled=true)
	public void onDragonDamageEntity(EntityDamageByEntityEvent e)
	{
		EnderDragon enderdragon = null;
		if(e.getDamager() instanceof Fireball)
		{
			Fireball fireball = (Fireball) e.getDamager();
			if(!(fireball.getShooter() instanceof EnderDragon)) return;
			enderdragon = (EnderDragon) fireball.getShooter();
		}
		else if(e.getDamager() instanceof EnderDragon)
			enderdragon = (EnderDragon) e.getDamager();
		if(enderdragon == null) return;
		if(!DragonColl.get().isDragon(enderdragon)) return;
		
		Dragon dragon = DragonColl.get().getDragon(enderdragon);
		
		// Attacks within timeBetweenAttacks ms of the last counted one are cancelled. With 1000
		// and a last attack at 5000, a hit at 5600 is cancelled and one at 6000 counts.
		if(System.currentTimeMillis() - dragon.lastAttackMillis < MConf.get().timeBetweenAttacks){ e.setCancelled(true); return; }
		dragon.lastAttackMillis = System.currentTimeMillis();
		
		// XP uses the rounded damage before the multiplier, so 4.6 damage gives 5 * xpPerDamage.
		// toIntExact throws an ArithmeticException if the rounded value does not fit in an int.
		int xp = Math.toIntExact(Math.round(e.getDamage())) * MConf.get().xpPerDamage;
		dragon.addXp(xp);
		
		e.setDamage(e.getDamage() * dragon.getDamageMultiplier());
		
		// Ice only applies when a fireball hits an ender dragon and the attacking dragon carries
		// ice. Air within 7 blocks of the target then becomes packed ice for 8 seconds.
		if(!(e.getDamager() instanceof Fireball)) return;
		if(!(e.getEntity() instanceof EnderDragon)) return;
		
		Inventory inv = dragon.getInventory();
        if(!inv.contains(Material.ICE)) return;
        
        EngineBlocks.get().changeAirBlocks(EngineBlocks.getNearbyBlocks(e.getEntity().getLocation(), 7), Material.PACKED_ICE, 8);
	}
	
	/**
	 * This handler has no ignoreCancelled, so it also sees cancelled events, including those fired
	 * by EngineBlocks.fireballDamage.
	 */
	@EventHandler(priority = EventPriority.MONITOR)
	public void onEntityDamageDragon(EntityDamageByEntityEvent e)
	{
		if(!(e.getEntity() instanceof EnderDragon)) return;
		EnderDragon enderdragon = (EnderDragon) e.getEntity();
		if(!DragonColl.get().isDragon(enderdragon)) return;
		Dragon dragon = DragonColl.get().getDragon(enderdragon);
		
		// A hit from the first passenger is cancelled; any other damager gives XP and pushes the
		// dragon.
		if(enderdragon.getPassengers().isEmpty() || !enderdragon.getPassengers().get(0).equals(e.getDamager()))
		{
			// Here the multiplier is applied before rounding: 2.5 damage with xpPerDamage 3 gives
			// 7.5, which rounds to 8.
			int xp = Math.toIntExact(Math.round(e.getDamage() * MConf.get().xpPerDamage));
			dragon.addXp(xp);
		}
		else{ e.setCancelled(true); return; }
		
		// The normalised vector that TaskVelocity builds from the damager's and the dragon's
		// locations is doubled to length 2 before it is passed to move.
		Vector v = TaskVelocity.get().getVector
			(e.getDamager().getLocation(),e.getEntity().getLocation()).normalize();
        TaskVelocity.get().move(enderdragon, v.multiply(2));
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerDamagedWhileOnDragon(EntityDamageEvent e)
	{
		if(!(e.getEntity() instanceof Player)) return;
		Player player = (Player) e.getEntity();
		if(player.getVehicle() == null) return;
		// Riders of any ender dragon, not only registered ones, are spared suffocation, lava and
		// fall damage.
		if(!(player.getVehicle() instanceof EnderDragon)) return;
		
		List<EntityDamageEvent.DamageCause> causes = MUtil.list(EntityDamageEvent.DamageCause.SUFFOCATION,
			EntityDamageEvent.DamageCause.LAVA, EntityDamageEvent.DamageCause.FALL);
		if(causes.contains(e.getCause())) e.setCancelled(true);
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerPushedByDragon(PlayerMoveEvent e)
	{
		Player player = e.getPlayer();
		
		// Only moves covering at least 2 blocks in a single event are checked.
		if(e.getFrom().distance(e.getTo()) < 2) return;
		
		List<Entity> near = player.getNearbyEntities(3, 3, 3);
		
		near.removeIf(en -> !(en instanceof EnderDragon));
		near.removeIf(en -> !DragonColl.get().isDragon((EnderDragon)en));
		// The move is cancelled if a registered dragon moving at speed 2 or less is within 3
		// blocks.
		near.removeIf(en -> en.getVelocity().length() > 2);
				
		if(!near.isEmpty()) e.setCancelled(true);		
	}
	
	@EventHandler(priority = EventPriority.LOWEST)
	public void onPlayerDamagePushedByDragon(EntityDamageEvent e)
	{
		if(!(e.getEntity() instanceof Player)) return;
		Player player = (Player) e.getEntity();
		
		// Only players not riding anything are checked, and only for fall damage. The damage is
		// cancelled when a registered dragon moving at speed 2 or less is within 3 blocks.
		if(player.getVehicle() != null) return;
		
		if(e.getCause() != EntityDamageEvent.DamageCause.FALL) return;
		
		List<Entity> near = player.getNearbyEntities(3, 3, 3);
		
		near.removeIf(en -> !(en instanceof EnderDragon));
		near.removeIf(en -> !DragonColl.get().isDragon((EnderDragon)en));
		near.removeIf(en -> en.getVelocity().length() > 2);
		
		if(!near.isEmpty()) e.setCancelled(true);
	}
}

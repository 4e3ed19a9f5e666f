/*
 * Shapes the explosions of registered dragons, whether the exploding entity is the dragon or one
 * of its body parts, and provides helpers for placing blocks that revert later. Bukkit runs the
 * handlers from LOWEST to MONITOR. The LOWEST handler strips dangerous blocks and hurts the
 * dragon. The LOW handlers cancel slow explosions or strip hard blocks. The MONITOR handler drops
 * items for whatever blocks are left. The changeAirBlocks method shares the instance list `blocks`
 * with its delayed task, so each placed block stays tracked until it is set back to air.
 */
package fr.pellerex.dragonistan.engine;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.massivecraft.massivecore.Engine;

import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;
import fr.pellerex.dragonistan.entity.MConf;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EnderDragonPart;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.BlockIterator;
import org.bukkit.util.Vector;

public class EngineBlocks extends Engine
{
	/**
	 * The singleton instance; EngineDamage reaches changeAirBlocks through it, so the shared
	 * `blocks` list lives in this one object.
	 */
	private static EngineBlocks i = new EngineBlocks();
	public static EngineBlocks get(){ return i; }
	
	/**
	 * Blocks placed by changeAirBlocks whose revert task has not run yet.
	 */
	List<Block> blocks = new ArrayList<> ();
	
	@EventHandler(priority = EventPriority.LOWEST, ignoreCancelled=true)
	public void onTouchWater(EntityExplodeEvent e)
	{
		// Resolves the parent EnderDragon whether a body part or the whole dragon exploded; any
		// other entity is ignored.
		EnderDragon enderdragon;
		if(e.getEntity() instanceof EnderDragonPart)
			enderdragon = ((EnderDragonPart) e.getEntity()).getParent();
		else if(e.getEntity() instanceof EnderDragon)
			enderdragon = (EnderDragon) e.getEntity();
		else return;
		if(!DragonColl.get().isDragon(enderdragon)) return;		
		Dragon dragon = DragonColl.get().getDragon(enderdragon);
		
		// retainAll keeps duplicates, so the size of `types` is the number of dangerous blocks.
		// For example, 3 water blocks and 1 stone, with water listed as dangerous, give a size of
		// 3.
		ArrayList<Material> types = new ArrayList<>();
		for(Block b : e.blockList()) types.add(b.getType());
		List<Material> dangerous = MConf.get().dangerousElements;
		types.retainAll(dangerous);
		
		if(types.isEmpty()) return;
		
		// Dangerous blocks are removed from the explosion so they survive. This happens before the
		// cooldown check, so they are spared even while damage is on cooldown.
		e.blockList().removeIf(b -> dangerous.contains(b.getType()));
		
		// Per-dragon cooldown: damage is applied at most once every 1000 ms, tracked in
		// lastDamageMillis.
		if(System.currentTimeMillis() < dragon.lastDamageMillis + 1000) return;
		dragon.lastDamageMillis = System.currentTimeMillis();
		
		// Example: dangerousElementsDamage 2.0 and 3 dangerous blocks give 6.0 damage.
		double damage = MConf.get().dangerousElementsDamage * types.size();
		
		// Only damage strictly greater than the current health kills outright and skips the packet
		// and the push. Damage equal to health goes through the subtraction branch instead.
		if(damage > enderdragon.getHealth()){ enderdragon.setHealth(0.0); return; }
		else enderdragon.setHealth(enderdragon.getHealth() - damage);
		
		// Builds an ENTITY_STATUS packet carrying the dragon's entity id and status byte 2, then
		// sends it to every online player.
		PacketContainer entityStatus = new PacketContainer
			(PacketType.Play.Server.ENTITY_STATUS);
		entityStatus.getIntegers().write(0, enderdragon.getEntityId());
		entityStatus.getBytes().write(0, (byte) 2);
		try
		{
			for(Player player : Bukkit.getOnlinePlayers()) ProtocolLibrary
				.getProtocolManager().sendServerPacket(player, entityStatus);
		}
		catch (InvocationTargetException ex)
		{
			// The catch sits outside the loop, so one failed send stops the packet from reaching
			// the remaining players.
			ex.printStackTrace();
		}
		
		// Sets the Dragon's velocity straight up with a Y of 5 after it takes damage.
		dragon.setVelocity(new Vector(0, 5, 0));
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void onDestroyBlocksNotCharging(EntityExplodeEvent e)
	{
		EnderDragon enderdragon;
		if(e.getEntity() instanceof EnderDragonPart)
			enderdragon = ((EnderDragonPart) e.getEntity()).getParent();
		else if(e.getEntity() instanceof EnderDragon)
			enderdragon = (EnderDragon) e.getEntity();
		else return;
		if(!DragonColl.get().isDragon(enderdragon)) return;
		
		Dragon dragon = DragonColl.get().getDragon(enderdragon);

		// Explosions from a dragon moving at speed 1 or less are cancelled outright. For example,
		// velocity (0.6, 0, 0.6) has a length of about 0.85, so it is cancelled.
		if(dragon.getVelocity().length() > 1) return;
		
		e.setCancelled(true);
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void onDestroyHardBlocks(EntityExplodeEvent e)
	{
		EnderDragon enderdragon;
		if(e.getEntity() instanceof EnderDragonPart)
			enderdragon = ((EnderDragonPart) e.getEntity()).getParent();
		else if(e.getEntity() instanceof EnderDragon)
			enderdragon = (EnderDragon) e.getEntity();
		else return;
		if(!DragonColl.get().isDragon(enderdragon)) return;
		
		List<Material> hard = MConf.get().hardMaterials;
		// Hard materials are left intact, while the rest of the explosion proceeds.
		e.blockList().removeIf(b -> hard.contains(b.getType()));
	}
	
	@EventHandler(priority = EventPriority.NORMAL)
	public void fireballDamage(EntityExplodeEvent e)
	{
		// Only fireballs whose shooter is a registered dragon are handled here.
		if(!(e.getEntity() instanceof Fireball)) return;
		Fireball fireball = (Fireball) e.getEntity();
		if(!(fireball.getShooter() instanceof EnderDragon)) return;
		EnderDragon enderdragon = (EnderDragon) fireball.getShooter();
		if(!DragonColl.get().isDragon(enderdragon)) return;
		
		List<Entity> near = fireball.getNearbyEntities(2, 2, 2);
		// Keeps every ender dragon within 2 blocks on each axis, registered or not, including the
		// shooter if it is in range.
		near.removeIf(entity -> !(entity instanceof EnderDragon));
				
		for(Entity entity : near)
		{
			// Builds a PROJECTILE damage event of 10 with the fireball as damager. callEvent only
			// runs the listeners, such as EngineDamage's handlers, and nothing here applies the
			// damage itself.
			Event event = new EntityDamageByEntityEvent
				(fireball, entity, EntityDamageEvent.DamageCause.PROJECTILE, 10);
			Bukkit.getPluginManager().callEvent(event);
		}
	}
	
	/**
	 * MONITOR with ignoreCancelled means this runs only for uncancelled explosions. It sees the
	 * final block list after the dangerous and hard blocks were removed.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled=true)
	public void dropBrokenBlocks(EntityExplodeEvent e)
	{
		EnderDragon enderdragon;
		if(e.getEntity() instanceof EnderDragonPart)
			enderdragon = ((EnderDragonPart) e.getEntity()).getParent();
		else if(e.getEntity() instanceof EnderDragon)
			enderdragon = (EnderDragon) e.getEntity();
		else return;
		if(!DragonColl.get().isDragon(enderdragon)) return;
		
		// Every drop is spawned at the explosion centre, not at each block's own position.
		for(Block b : e.blockList()) for(ItemStack item : b.getDrops())
			e.getLocation().getWorld().dropItemNaturally(e.getLocation(), item);
	}
	
	/**
	 * Returns every block, of any type, in a cube of side 2*radius+1 around the location's block,
	 * ordered by x, then y, then z. A radius of 7 gives 15^3 = 3375 blocks.
	 */
	public static List<Block> getNearbyBlocks(Location location, int radius)
	{
	    List<Block> blocks = new ArrayList<> ();
	    for(int x = location.getBlockX() - radius; x <= location.getBlockX() + radius; x++)
	        for(int y = location.getBlockY() - radius; y <= location.getBlockY() + radius; y++)
	            for(int z = location.getBlockZ() - radius; z <= location.getBlockZ() + radius; z++)
	                blocks.add(location.getWorld().getBlockAt(x, y, z));
	    return blocks;
	}
	
	public static List<Block> getBlocksInDirection(Location l, int distance)
    {
        List<Block> list = new ArrayList<Block>();
        // Walks the blocks along the location's facing direction, with a Y offset of 0, up to
        // `distance` blocks.
        final BlockIterator ite = new BlockIterator(l, 0, distance);
      
        while(ite.hasNext())
        {
            list.add(ite.next());
        }
      
        return list;
    }
	
	/**
	 * Precondition: `list` must be mutable, since it is filtered in place. The delay is in
	 * seconds, turned into ticks at 20 per second, so 8 becomes 160 ticks.
	 */
	public void changeAirBlocks(List<Block> list, Material m, int delay)
    {
        // Skips blocks still owned by an earlier pending call, so only that call's task reverts
        // them.
        list.removeIf(b -> blocks.contains(b));
        // Only air is replaced, so existing blocks are never overwritten and then later turned
        // into air.
        list.removeIf(b -> b.getType() != Material.AIR);
        list.forEach(b -> b.setType(m));
        blocks.addAll(list);
        Bukkit.getScheduler().runTaskLater(getActivePlugin(),
            new Runnable()
            {
                @Override
                public void run()
                {
                    // The task reuses the filtered `list`, so it reverts exactly the blocks this
                    // call changed and releases them from `blocks`.
                    for(Block block : list)
                    {
                        block.setType(Material.AIR);
                        blocks.remove(block);
                    }
                }
            }, delay * 20);
    }
}

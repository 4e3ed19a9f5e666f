// Stand-in for CraftBukkit, the server's side of the Bukkit API.
package org.bukkit.craftbukkit.v1_12_R1.entity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.EnderDragon;
import org.bukkit.event.entity.EnderDragonChangePhaseEvent;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

public class CraftEnderDragon extends CraftLivingEntity implements EnderDragon {

	private Phase phase = Phase.HOVER;

	/**
	 * CraftBukkit's constructor wraps a dragon the server has made; this stub makes the dragon
	 * from a location alone, with a random UUID.
	 */
	public CraftEnderDragon(Location location) {
		this(location, UUID.randomUUID());
	}

	public CraftEnderDragon(Location location, UUID uniqueId) {
		super(location, uniqueId, 200);
	}

	@Override
	public Phase getPhase() {return phase;}

	@Override
	public void setPhase(Phase phase) {
		EnderDragonChangePhaseEvent event = new EnderDragonChangePhaseEvent(this, this.phase, phase);
		Bukkit.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {this.phase = phase;}
	}

	/** Every player is then sent world event 1028, the dragon's death. */
	@Override
	protected void die() {
		super.die();
		PacketContainer packet = new PacketContainer(PacketType.Play.Server.WORLD_EVENT);
		packet.getIntegers().write(0, 1028);
		CraftPlayer.send(packet, Bukkit.getServer().getOnlinePlayers());
	}

}

// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.manager.player;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.inventivetalent.glow.libs.packetevents.PacketEvents;
import org.inventivetalent.glow.libs.packetevents.event.PacketSendEvent;
import org.inventivetalent.glow.libs.packetevents.protocol.player.ClientVersion;
import org.inventivetalent.glow.libs.packetevents.wrapper.PacketWrapper;

public class PlayerManager {

	/** The version each client said it runs; a client that said none runs the server's. */
	public final Map<Object, ClientVersion> clientVersions = new ConcurrentHashMap<>();

	public ClientVersion getClientVersion(Object player) {return clientVersions.getOrDefault(player, ClientVersion.V_1_12_2);}

	/** The listeners see the packet before the player receives it. */
	public void sendPacket(Object player, PacketWrapper<?> packet) {
		PacketSendEvent event = new PacketSendEvent(player, packet);
		PacketEvents.getAPI().getEventManager().callEvent(event);
		((CraftPlayer) player).packets.add(event.getFinalPacket());
	}

}

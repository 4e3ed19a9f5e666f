// Stand-in for ProtocolLib (its served 5.x has another API and needs a real server), written from the plug-ins' calls.
package com.comphenix.protocol;

import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

public class ProtocolManager {

	private final List<PacketAdapter> listeners = new CopyOnWriteArrayList<>();

	public void addPacketListener(PacketAdapter listener) {listeners.add(listener);}

	public PacketContainer createPacket(PacketType type) {return new PacketContainer(type);}

	/** The listeners of the packet's type see it first; a cancelled packet is not delivered. */
	public void sendServerPacket(Player receiver, PacketContainer packet) throws InvocationTargetException {
		PacketEvent event = new PacketEvent(packet, receiver);
		for (PacketAdapter listener : listeners) {
			if (listener.getTypes().contains(packet.getType())) {listener.onPacketSending(event);}
		}
		if (!event.isCancelled()) {((CraftPlayer) receiver).packets.add(packet);}
	}

}

// Stand-in for ProtocolLib (its served 5.x has another API and needs a real server), written from the plug-ins' calls.
package com.comphenix.protocol.events;

import java.util.Set;

import org.bukkit.plugin.Plugin;

import com.comphenix.protocol.PacketType;

public abstract class PacketAdapter {

	private final Set<PacketType> types;

	public PacketAdapter(Plugin plugin, PacketType... types) {
		this.types = Set.of(types);
	}

	public Set<PacketType> getTypes() {return types;}

	public void onPacketSending(PacketEvent event) {
	}

	public void onPacketReceiving(PacketEvent event) {
	}

}

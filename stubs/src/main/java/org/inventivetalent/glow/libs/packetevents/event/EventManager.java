// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.event;

import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventManager {

	private final List<PacketListenerAbstract> listeners = new CopyOnWriteArrayList<>();

	public void registerListener(PacketListenerAbstract listener) {
		listeners.add(listener);
		listeners.sort(Comparator.comparing(PacketListenerAbstract::getPriority));
	}

	/** Every listener sees the packet, from the lowest priority to the highest. */
	public void callEvent(PacketSendEvent event) {
		listeners.forEach(listener -> listener.onPacketSend(event));
	}

}

// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents;

import org.inventivetalent.glow.libs.packetevents.event.EventManager;
import org.inventivetalent.glow.libs.packetevents.manager.player.PlayerManager;

public class PacketEventsAPI {

	private final EventManager eventManager = new EventManager();
	private final PlayerManager playerManager = new PlayerManager();

	public EventManager getEventManager() {return eventManager;}

	public PlayerManager getPlayerManager() {return playerManager;}

}

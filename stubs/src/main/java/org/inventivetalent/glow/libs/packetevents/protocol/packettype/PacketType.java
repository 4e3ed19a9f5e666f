// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.protocol.packettype;

public final class PacketType {

	public static final class Play {

		public enum Server {
			TEAMS, ENTITY_METADATA
		}

	}

}

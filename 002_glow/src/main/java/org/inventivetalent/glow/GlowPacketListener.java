package org.inventivetalent.glow;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.inventivetalent.glow.libs.packetevents.event.PacketListenerAbstract;
import org.inventivetalent.glow.libs.packetevents.event.PacketListenerPriority;
import org.inventivetalent.glow.libs.packetevents.event.PacketSendEvent;
import org.inventivetalent.glow.libs.packetevents.protocol.entity.data.EntityData;
import org.inventivetalent.glow.libs.packetevents.protocol.entity.data.EntityDataTypes;
import org.inventivetalent.glow.libs.packetevents.protocol.packettype.PacketType;
import org.inventivetalent.glow.libs.packetevents.wrapper.play.server.WrapperPlayServerEntityMetadata;
import org.inventivetalent.glow.libs.packetevents.wrapper.play.server.WrapperPlayServerTeams;

/**
 * Rewrites the glow bit of outgoing entity metadata per receiver and tracks
 * scoreboard teams that were not created by GlowAPI.
 */
final class GlowPacketListener extends PacketListenerAbstract {

	/** The glow flag in the entity status byte. */
	private static final byte GLOW_BIT = 0x40;

	GlowPacketListener() {
		super(PacketListenerPriority.HIGH);
	}

	/** Forwards every non-GlowAPI team packet to {@link GlowAPI#trackForeignTeam}. */
	private static void trackTeams(PacketSendEvent event) {
		Object playerObj = event.getPlayer();
		if (!(playerObj instanceof Player)) {return;}

		WrapperPlayServerTeams wrapper = new WrapperPlayServerTeams(event);
		String team = wrapper.getTeamName();
		// GlowAPI's own GAPI# and GK# teams are skipped so they are never recorded as foreign.
		// Packets without a team name are ignored.
		if (team == null || team.startsWith("GAPI#") || team.startsWith("GK#")) {return;}

		GlowAPI.trackForeignTeam(((Player) playerObj).getUniqueId(), team,
				wrapper.getTeamMode(), wrapper.getPlayers(),
				wrapper.getTeamInfo().orElse(null));
	}

	@Override
	public void onPacketSend(PacketSendEvent event) {
		// Foreign team colors are tracked here
		if (event.getPacketType() == PacketType.Play.Server.TEAMS) {
			trackTeams(event);
			return;
		}

		if (event.getPacketType() != PacketType.Play.Server.ENTITY_METADATA) {return;}
		if (GlowAPI.entityById.isEmpty()) {return;} // fast path: no tracked entities -> no per-packet lookups

		WrapperPlayServerEntityMetadata wrapper = new WrapperPlayServerEntityMetadata(event);

		// Is this entity a tracked player?
		UUID entityUniqueId = GlowAPI.entityById.get(wrapper.getEntityId());
		if (entityUniqueId == null) {return;}

		// Only packets sent to a player are handled.
		Object playerObj = event.getPlayer();
		if (!(playerObj instanceof Player)) {return;}
		Player receiver = (Player) playerObj;

		List<EntityData<?>> metadata = wrapper.getEntityMetadata();
		if (metadata == null || metadata.isEmpty()) {return;}

		// Find the status byte at index 0
		int flagSlot = -1;
		byte value = 0;
		for (int i = 0; i < metadata.size(); i++) {
			EntityData<?> data = metadata.get(i);
			// Only the first index-0 entry holding a Byte is used.
			if (data.getIndex() == 0 && data.getValue() instanceof Byte) {
				flagSlot = i;
				value = (Byte) data.getValue();
				break;
			}
		}
		// Packets without a status byte carry no glow bit and pass through unchanged.
		if (flagSlot == -1) {return;}

		// The check is per receiver, so one entity can glow for one viewer and not for another.
		boolean shouldGlow = GlowAPI.isGlowing(entityUniqueId, receiver);
		boolean isGlow = (value & GLOW_BIT) != 0;

		if (isGlow == shouldGlow) {return;} // already correct -> leave the packet untouched

		// Patch only the glow bit of the status byte.
		byte newValue = shouldGlow ? (byte) (value | GLOW_BIT) : (byte) (value & ~GLOW_BIT);
		// The original list is not modified; a patched copy is set back through the wrapper.
		List<EntityData<?>> patched = new ArrayList<>(metadata);
		patched.set(flagSlot, new EntityData<>(0, EntityDataTypes.BYTE, newValue));
		wrapper.setEntityMetadata(patched);

		// Without re-encoding, the changed metadata would not reach the outgoing packet bytes.
		event.markForReEncode(true);
	}

}

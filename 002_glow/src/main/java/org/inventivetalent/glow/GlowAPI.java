package org.inventivetalent.glow;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.inventivetalent.glow.libs.packetevents.PacketEvents;
import org.inventivetalent.glow.libs.packetevents.protocol.entity.data.EntityData;
import org.inventivetalent.glow.libs.packetevents.protocol.entity.data.EntityDataTypes;
import org.inventivetalent.glow.libs.packetevents.protocol.player.ClientVersion;
import org.inventivetalent.glow.libs.packetevents.wrapper.PacketWrapper;
import org.inventivetalent.glow.libs.packetevents.wrapper.play.server.WrapperPlayServerEntityMetadata;
import org.inventivetalent.glow.libs.packetevents.wrapper.play.server.WrapperPlayServerTeams;
import org.inventivetalent.glow.libs.packetevents.wrapper.play.server.WrapperPlayServerTeams.ScoreBoardTeamInfo;
import org.inventivetalent.glow.libs.packetevents.wrapper.play.server.WrapperPlayServerTeams.TeamMode;

/**
 * Makes entities glow in a colour for chosen viewers. Each viewer whose state changes is sent the
 * entity's metadata, whose glow bit {@link GlowPacketListener} sets or clears for that viewer, and
 * a team packet that puts the entity into GlowAPI's team of its colour.
 */
public final class GlowAPI {

	/** NONE glows with no colour; the others are the chat colours, in the order of their ids. */
	public enum Color {
		NONE, BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, DARK_GRAY, BLUE, GREEN, AQUA, RED,
		LIGHT_PURPLE, YELLOW, WHITE
	}

	/** config.yml's modern-team-colors: clients from 1.13 on get the red and blue colour ids swapped. */
	static volatile boolean modernTeamColors;

	/** Entity id to UUID of every entity that glows for some viewer. */
	public static final Map<Integer, UUID> entityById = new ConcurrentHashMap<>();

	/** Entity to viewer to colour. */
	private static final Map<UUID, Map<UUID, Color>> glowing = new ConcurrentHashMap<>();

	/** Viewer to team entry to the team of another plug-in that holds it. */
	private static final Map<UUID, Map<String, String>> foreignTeams = new ConcurrentHashMap<>();

	/** Viewers that were sent GlowAPI's teams. */
	private static final Set<UUID> teamed = ConcurrentHashMap.newKeySet();

	/** Each colour id with red and blue swapped: dark blue and dark red, dark aqua and gold, blue and red, aqua and yellow. */
	private static final int[] SWAPPED = {0, 4, 2, 6, 1, 5, 3, 7, 8, 12, 10, 14, 9, 13, 11, 15};

	private GlowAPI() {
	}

	public static void setGlowing(Entity entity, Color color, Collection<? extends Player> receivers) {
		for (Player receiver : receivers) {setGlowing(entity, color, receiver);}
	}

	public static void setGlowing(Entity entity, boolean glowing, Player receiver) {
		setGlowing(entity, glowing ? Color.NONE : null, receiver);
	}

	/** A null colour ends the glow, and the entity goes back to its own team for that receiver. */
	public static void setGlowing(Entity entity, Color color, Player receiver) {
		UUID uniqueId = entity.getUniqueId();
		Map<UUID, Color> viewers = glowing.computeIfAbsent(uniqueId, key -> new ConcurrentHashMap<>());
		Color old = color == null ? viewers.remove(receiver.getUniqueId()) : viewers.put(receiver.getUniqueId(), color);
		if (old == color) {return;}
		entityById.put(entity.getEntityId(), uniqueId);
		send(receiver, new WrapperPlayServerEntityMetadata(entity.getEntityId(),
				Collections.singletonList(new EntityData<>(0, EntityDataTypes.BYTE, (byte) 0))));

		String entry = entity instanceof Player ? entity.getName() : uniqueId.toString();
		if (color != null) {
			initTeam(receiver);
			sendTeam(receiver, teamName(color), TeamMode.ADD_ENTITIES, entry);
		} else {
			sendTeam(receiver, teamName(old), TeamMode.REMOVE_ENTITIES, entry);
			String own = foreignTeams.getOrDefault(receiver.getUniqueId(), Collections.emptyMap()).get(entry);
			if (own != null) {sendTeam(receiver, own, TeamMode.ADD_ENTITIES, entry);}
		}
		if (glowing.computeIfPresent(uniqueId, (key, value) -> value.isEmpty() ? null : value) == null) {
			entityById.remove(entity.getEntityId());
		}
	}

	public static boolean isGlowing(Entity entity, Player receiver) {
		return isGlowing(entity.getUniqueId(), receiver);
	}

	public static boolean isGlowing(UUID entity, Player receiver) {
		return glowing.getOrDefault(entity, Collections.emptyMap()).containsKey(receiver.getUniqueId());
	}

	/** Sends the player GlowAPI's teams, one a colour, once. */
	public static void initTeam(Player player) {
		if (!teamed.add(player.getUniqueId())) {return;}
		for (Color color : Color.values()) {
			send(player, new WrapperPlayServerTeams(teamName(color), TeamMode.CREATE,
					Optional.of(new ScoreBoardTeamInfo(wireColorId(color, player))), Collections.emptyList()));
		}
	}

	/** Forgets the viewer: what it saw glow, its teams and the other plug-ins' teams it was sent. */
	public static void removeReceiver(UUID receiver) {
		teamed.remove(receiver);
		foreignTeams.remove(receiver);
		glowing.values().forEach(viewers -> viewers.remove(receiver));
	}

	/** Records which team of another plug-in holds each entry for this receiver. */
	public static void trackForeignTeam(UUID receiver, String team, TeamMode mode, Collection<String> players, ScoreBoardTeamInfo info) {
		Map<String, String> teams = foreignTeams.computeIfAbsent(receiver, key -> new ConcurrentHashMap<>());
		if (mode == TeamMode.CREATE || mode == TeamMode.ADD_ENTITIES) {
			players.forEach(player -> teams.put(player, team));
		} else if (mode == TeamMode.REMOVE_ENTITIES) {
			players.forEach(player -> teams.remove(player, team));
		} else if (mode == TeamMode.REMOVE) {
			teams.values().removeIf(team::equals);
		}
	}

	public static String describeClientVersion(Player player) {
		return clientVersion(player).getReleaseName();
	}

	/** Whether the player's client gets red and blue colour ids swapped. */
	public static boolean isSwapping(Player player) {
		return modernTeamColors && clientVersion(player).isNewerThanOrEquals(ClientVersion.V_1_13);
	}

	/** The colour id written into a team packet for the player; -1 is no colour. */
	public static int wireColorId(Color color, Player player) {
		if (color == Color.NONE) {return -1;}
		int id = color.ordinal() - 1;
		return isSwapping(player) ? SWAPPED[id] : id;
	}

	private static ClientVersion clientVersion(Player player) {
		return PacketEvents.getAPI().getPlayerManager().getClientVersion(player);
	}

	private static String teamName(Color color) {
		return "GAPI#" + color.ordinal();
	}

	private static void sendTeam(Player receiver, String team, TeamMode mode, String entry) {
		send(receiver, new WrapperPlayServerTeams(team, mode, Optional.empty(), Collections.singletonList(entry)));
	}

	private static void send(Player receiver, PacketWrapper<?> packet) {
		PacketEvents.getAPI().getPlayerManager().sendPacket(receiver, packet);
	}

}

// Stand-in for packetevents, shaded into GlowAPI in the real build; written from GlowAPI's calls.
package org.inventivetalent.glow.libs.packetevents.wrapper.play.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Optional;

import org.inventivetalent.glow.libs.packetevents.event.PacketSendEvent;
import org.inventivetalent.glow.libs.packetevents.protocol.packettype.PacketType;
import org.inventivetalent.glow.libs.packetevents.wrapper.PacketWrapper;

public class WrapperPlayServerTeams extends PacketWrapper<WrapperPlayServerTeams> {

	private String teamName;
	private TeamMode teamMode;
	private Optional<ScoreBoardTeamInfo> teamInfo;
	private Collection<String> players;

	public WrapperPlayServerTeams(String teamName, TeamMode teamMode, Optional<ScoreBoardTeamInfo> teamInfo, Collection<String> players) {
		super(PacketType.Play.Server.TEAMS);
		this.teamName = teamName;
		this.teamMode = teamMode;
		this.teamInfo = teamInfo;
		this.players = players;
	}

	public WrapperPlayServerTeams(PacketSendEvent event) {
		super(PacketType.Play.Server.TEAMS);
		event.read(this);
	}

	@Override
	public void copy(WrapperPlayServerTeams wrapper) {
		teamName = wrapper.teamName;
		teamMode = wrapper.teamMode;
		teamInfo = wrapper.teamInfo;
		players = new ArrayList<>(wrapper.players);
	}

	public String getTeamName() {return teamName;}

	public TeamMode getTeamMode() {return teamMode;}

	public Optional<ScoreBoardTeamInfo> getTeamInfo() {return teamInfo;}

	public Collection<String> getPlayers() {return players;}

	public enum TeamMode {
		CREATE, REMOVE, UPDATE, ADD_ENTITIES, REMOVE_ENTITIES
	}

	/** The team's colour id, as the client reads it. */
	public static class ScoreBoardTeamInfo {

		/**
		 * Only the colour is kept, as an int; packetevents' team info also holds the display name,
		 * prefix, suffix, and the visibility and collision rules.
		 */
		private final int color;

		public ScoreBoardTeamInfo(int color) {
			this.color = color;
		}

		public int getColor() {return color;}

	}

}

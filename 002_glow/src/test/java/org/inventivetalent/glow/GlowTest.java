/*
 * Exercises GlowAPI end to end on one server shared by all tests. It covers setGlowing and
 * isGlowing per viewer, both commands and their tab completion, permission-driven auto-glow and
 * its config switch, join and quit handling, and the packet listener's rewriting of metadata and
 * team packets. Players join as each test needs them. The helpers read what each player was sent
 * from its packets list, newest last.
 */
package org.inventivetalent.glow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.inventivetalent.glow.libs.packetevents.PacketEvents;
import org.inventivetalent.glow.libs.packetevents.protocol.entity.data.EntityData;
import org.inventivetalent.glow.libs.packetevents.protocol.entity.data.EntityDataTypes;
import org.inventivetalent.glow.libs.packetevents.protocol.player.ClientVersion;
import org.inventivetalent.glow.libs.packetevents.wrapper.PacketWrapper;
import org.inventivetalent.glow.libs.packetevents.wrapper.play.server.WrapperPlayServerEntityMetadata;
import org.inventivetalent.glow.libs.packetevents.wrapper.play.server.WrapperPlayServerTeams;
import org.inventivetalent.glow.libs.packetevents.wrapper.play.server.WrapperPlayServerTeams.TeamMode;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** GlowAPI enabled by the stand-in server; each test has players of its own. */
class GlowTest {

	/**
	 * JUnit gives this static field one directory for the whole class, so the server and its
	 * config.yml live there for every test.
	 */
	@TempDir
	static Path root;
	static Server server;

	/**
	 * Runs once, so config and glow state left by one test are seen by later ones.
	 */
	@BeforeAll
	static void start() throws IOException {
		server = new Server(root.toFile());
		server.loadPlugins(List.of(new File("target/GlowAPI.jar")));
	}

	static CraftPlayer join(String name, boolean op) {
		CraftPlayer player = server.join(name);
		// Operator status is how these tests grant the commands' permissions: players joined
		// without it get "No permission.".
		player.op = op;
		return player;
	}

	/**
	 * Returns only the sender's last message, so a command that answers in several lines yields
	 * its final line.
	 */
	static String answer(CommandSender sender, String line) {
		server.dispatchCommand(sender, line);
		List<String> messages = sender instanceof CraftPlayer ? ((CraftPlayer) sender).messages : server.console.messages;
		return messages.get(messages.size() - 1);
	}

	/**
	 * Searches from the newest packet back and gives null when no packet of the type was sent; the
	 * helpers below then throw.
	 */
	static <T> T last(CraftPlayer player, Class<T> type) {
		for (int i = player.packets.size() - 1; i >= 0; i--) {
			if (type.isInstance(player.packets.get(i))) {return type.cast(player.packets.get(i));}
		}
		return null;
	}

	/**
	 * Takes the first entity-data entry of the newest metadata packet as the flags byte, in which
	 * 0x40 is the glow bit.
	 */
	static byte lastFlags(CraftPlayer player) {
		return (Byte) last(player, WrapperPlayServerEntityMetadata.class).getEntityMetadata().get(0).getValue();
	}

	/** The colour id of the team that the last team packet names. */
	static int lastTeamColor(CraftPlayer player) {
		// Packets such as ADD_ENTITIES carry no team info, so the colour comes from that team's
		// CREATE packet; get() throws if none was recorded.
		String team = last(player, WrapperPlayServerTeams.class).getTeamName();
		return player.packets.stream().filter(packet -> packet instanceof WrapperPlayServerTeams
				&& ((WrapperPlayServerTeams) packet).getTeamName().equals(team) && ((WrapperPlayServerTeams) packet).getTeamMode() == TeamMode.CREATE)
				.map(packet -> ((WrapperPlayServerTeams) packet).getTeamInfo().get().getColor()).findFirst().get();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 60 times at 50 ms each, about three seconds, then asserts once more so that
		// a timeout fails the test.
		for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {Thread.sleep(50);}
		assertTrue(condition.getAsBoolean());
	}

	/**
	 * Goes through PacketEvents as server traffic would, so the plug-in's packet listener sees and
	 * may rewrite the packet before it is recorded.
	 */
	static void send(CraftPlayer player, PacketWrapper<?> packet) {
		PacketEvents.getAPI().getPlayerManager().sendPacket(player, packet);
	}

	@Test
	void glowIsPerViewerAndItsEndTakesBothPacketsBack() {
		CraftPlayer target = join("Target", false);
		CraftPlayer viewer = join("Viewer", false);
		CraftPlayer other = join("Other", false);
		// Drops the join traffic so the later isEmpty check proves that a glow for Viewer sends
		// Other nothing.
		other.packets.clear();

		GlowAPI.setGlowing(target, GlowAPI.Color.RED, viewer);
		assertTrue(GlowAPI.isGlowing(target, viewer));
		assertFalse(GlowAPI.isGlowing(target, other));
		assertEquals(0x40, lastFlags(viewer));
		assertEquals(TeamMode.ADD_ENTITIES, last(viewer, WrapperPlayServerTeams.class).getTeamMode());
		assertEquals(List.of("Target"), last(viewer, WrapperPlayServerTeams.class).getPlayers());
		assertEquals(12, lastTeamColor(viewer));
		assertTrue(other.packets.isEmpty());

		// Ending the glow must send both a metadata packet with the bit cleared and a team packet
		// removing the target.
		GlowAPI.setGlowing(target, false, viewer);
		assertFalse(GlowAPI.isGlowing(target, viewer));
		assertEquals(0, lastFlags(viewer));
		assertEquals(TeamMode.REMOVE_ENTITIES, last(viewer, WrapperPlayServerTeams.class).getTeamMode());
	}

	@Test
	void glowCommandLightsAPlayerForEveryoneOnlineAndAnswersItsErrors() {
		CraftPlayer admin = join("Admin", true);
		CraftPlayer guest = join("Guest", false);

		// With no player named, the sender itself glows, for everyone online including itself.
		assertEquals("[GlowAPI] Admin now glows AQUA.", answer(admin, "glow aqua"));
		assertTrue(GlowAPI.isGlowing(admin, guest) && GlowAPI.isGlowing(admin, admin));
		assertEquals("[GlowAPI] Admin is no longer glowing.", answer(admin, "glow none"));
		assertFalse(GlowAPI.isGlowing(admin, guest));
		// Only the effect is checked here, not the console's answer.
		answer(server.console, "glow gold Guest");
		assertTrue(GlowAPI.isGlowing(guest, admin));

		assertEquals("[GlowAPI] No permission.", answer(guest, "glow red"));
		assertTrue(answer(admin, "glow").startsWith("[GlowAPI] Usage: /glow <black, dark_blue"));
		assertEquals("[GlowAPI] Player 'Nobody' is not online.", answer(admin, "glow red Nobody"));
		// The console has no self to light, so a colour alone is an error for it.
		assertTrue(answer(server.console, "glow red").contains("Console must specify a player"));
		assertTrue(answer(admin, "glow pink").startsWith("[GlowAPI] Unknown color. Try: black"));
	}

	@Test
	void glowapiCommandReportsVersionAndTheSwapOfTheSendersClient() {
		CraftPlayer modern = join("Modern", true);
		// Sets the client version that the debug report reads for this player.
		PacketEvents.getAPI().getPlayerManager().clientVersions.put(modern, ClientVersion.V_1_13);

		assertEquals("[GlowAPI] Version 1.0", answer(modern, "glowapi"));
		// Uses dispatchCommand rather than answer, because debug replies in several lines and all
		// of them are checked.
		server.dispatchCommand(modern, "glowapi debug");
		assertTrue(modern.messages.containsAll(List.of("[GlowAPI] modern-team-colors: true", "[GlowAPI] Your client: 1.13",
				"[GlowAPI] Red/blue swap for you: ACTIVE", "[GlowAPI]   aqua -> sent as colour id 14", "[GlowAPI]   green -> sent as colour id 10")));
		assertEquals("[GlowAPI] Run this in game - the swap depends on your client.", answer(server.console, "glowapi debug"));
		assertEquals("[GlowAPI] Usage: /glowapi <reload|version|debug>", answer(modern, "glowapi what"));
		assertEquals("[GlowAPI] No permission.", answer(join("Plain", false), "glowapi version"));
	}

	@Test
	void bothCommandsCompleteTheirWords() {
		CraftPlayer typist = join("Typist", true);
		// Completion matches by prefix, and "D" finding debug shows the sub-command match ignores
		// case.
		assertEquals(List.of("red"), server.tabComplete(typist, "glow re"));
		assertEquals(List.of("off"), server.tabComplete(typist, "glow o"));
		// The third word completes to online player names.
		assertEquals(List.of("Typist"), server.tabComplete(typist, "glow red Typ"));
		assertEquals(List.of("debug"), server.tabComplete(typist, "glowapi D"));
	}

	@Test
	void autoGlowFollowsPermissionsAndConfig() throws Exception {
		CraftPlayer seer = join("Seer", true);
		CraftPlayer shiny = join("Shiny", false);
		shiny.permissions.put("glowapi.auto.gold", true);
		// Auto-glow works on its own thread, so the test waits rather than asserting at once.
		await(() -> GlowAPI.isGlowing(shiny, seer));
		assertEquals(6, lastTeamColor(seer));
		// Auto-glow lights a player for others but not for the player itself.
		assertFalse(GlowAPI.isGlowing(shiny, shiny));

		shiny.permissions.put("glowapi.auto.gold", false);
		// Reload re-applies auto-glow, so the revoked permission ends the glow.
		answer(seer, "glowapi reload");
		await(() -> !GlowAPI.isGlowing(shiny, seer));

		// Writes the file that the next reload reads, turning auto-glow off while keeping modern
		// colours.
		Files.writeString(root.resolve("plugins/GlowAPI/config.yml"), "auto-glow: false\nmodern-team-colors: true\n");
		shiny.permissions.put("glowapi.auto.gold", true);
		answer(seer, "glowapi reload");
		CraftPlayer late = join("Late", false);
		late.permissions.put("glowapi.auto.red", true);
		// A fixed wait, because the test checks that nothing happens: one second lets any
		// auto-glow pass run.
		Thread.sleep(1000);
		assertFalse(GlowAPI.isGlowing(shiny, seer) || GlowAPI.isGlowing(late, seer));
		// Turns auto-glow back on for later tests, which share this server.
		Files.writeString(root.resolve("plugins/GlowAPI/config.yml"), "auto-glow: true\nmodern-team-colors: true\n");
		answer(seer, "glowapi reload");
	}

	@Test
	void joinSendsTheTeamsAndQuitEndsTheLeaversGlow() {
		CraftPlayer stayer = join("Stayer", false);
		// Every joining player must get one GAPI# team per colour.
		assertEquals(GlowAPI.Color.values().length, stayer.packets.stream().filter(packet -> packet instanceof WrapperPlayServerTeams
				&& ((WrapperPlayServerTeams) packet).getTeamName().startsWith("GAPI#")).count());
		CraftPlayer leaver = join("Leaver", false);
		GlowAPI.setGlowing(leaver, GlowAPI.Color.BLUE, stayer);

		// Quitting must end the leaver's glow for its viewers and remove its entity id from
		// GlowAPI's map.
		server.quit(leaver);
		assertFalse(GlowAPI.isGlowing(leaver, stayer));
		assertEquals(0, lastFlags(stayer));
		assertFalse(GlowAPI.entityById.containsKey(leaver.getEntityId()));
	}

	@Test
	void packetListenerSetsTheGlowBitPerViewerAndRestoresForeignTeams() {
		CraftPlayer shown = join("Shown", false);
		CraftPlayer watcher = join("Watcher", false);
		CraftPlayer bystander = join("Bystander", false);
		// Puts Shown in a team "red" of another plugin first, so that ending the glow must return
		// Shown to that team.
		send(watcher, new WrapperPlayServerTeams("red", TeamMode.CREATE, Optional.empty(), List.of("Shown")));
		GlowAPI.setGlowing(shown, GlowAPI.Color.GREEN, watcher);
		GlowAPI.setGlowing(shown, GlowAPI.Color.GREEN, shown);

		send(watcher, new WrapperPlayServerEntityMetadata(shown.getEntityId(), List.of(new EntityData<>(0, EntityDataTypes.BYTE, (byte) 0x01))));
		// For a viewer the listener adds the glow bit to the flags, so 0x01 becomes 0x41.
		assertEquals(0x41, lastFlags(watcher));
		send(bystander, new WrapperPlayServerEntityMetadata(shown.getEntityId(), List.of(new EntityData<>(0, EntityDataTypes.BYTE, (byte) 0x41))));
		// Bystander is not a viewer, so the bit is cleared: 0x41 becomes 0x01.
		assertEquals(0x01, lastFlags(bystander));

		// A null colour ends the glow, after which the last team packet must restore Shown to
		// "red".
		GlowAPI.setGlowing(shown, null, watcher);
		WrapperPlayServerTeams back = last(watcher, WrapperPlayServerTeams.class);
		assertEquals("red", back.getTeamName());
		assertEquals(TeamMode.ADD_ENTITIES, back.getTeamMode());
		assertEquals(Collections.singletonList("Shown"), back.getPlayers());
	}

}

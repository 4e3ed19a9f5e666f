/*
 * Checks the plug-in's life cycle on the test server. Loading the built jar must write config.yml
 * and turn on both switches, and /glowapi version must answer. Each joining player must receive
 * exactly one packet per colour, and a glow must set the 0x40 flag bit. Stopping the server must
 * end the thread named "GlowAPI auto-glow".
 */
package org.inventivetalent.glow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlowPluginTest {

	@Test
	void enableRegistersEverythingAndDisableStopsTheWorker(@TempDir Path root) throws Exception {
		Server server = new Server(root.toFile());
		server.loadPlugins(List.of(new File("target/GlowAPI.jar")));
		assertTrue(root.resolve("plugins/GlowAPI/config.yml").toFile().exists());
		assertTrue(AutoGlow.enabled && GlowAPI.modernTeamColors);
		server.dispatchCommand(server.console, "glowapi version");
		assertEquals(List.of("[GlowAPI] Version 1.0"), server.console.messages);

		CraftPlayer first = server.join("First");
		CraftPlayer second = server.join("Second");
		assertEquals(GlowAPI.Color.values().length, second.packets.size());
		GlowAPI.setGlowing(first, GlowAPI.Color.RED, second);
		assertEquals(0x40, GlowTest.lastFlags(second));

		server.stop();
		// Gives the worker 200 ms to end before the thread list is read.
		Thread.sleep(200);
		assertFalse(Thread.getAllStackTraces().keySet().stream().anyMatch(thread -> thread.getName().equals("GlowAPI auto-glow")));
	}

}

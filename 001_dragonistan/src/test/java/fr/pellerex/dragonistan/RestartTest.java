/*
 * Spawns a dragon, lets the settings task run, gives it xp and an inventory, stops the server,
 * then edits the stored config and lang files in the same folder and starts a second server on
 * them. The checks cover the edited values, the renamed alias, and that the dragon's owner, level,
 * inventory and location come back.
 */
package fr.pellerex.dragonistan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEnderDragon;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.Lang;
import fr.pellerex.dragonistan.entity.MConf;
import fr.pellerex.dragonistan.entity.MPlayer;

/** In a JVM of its own: the entity settings task runs once a JVM, and the server restarts. */
class RestartTest {

	/**
	 * Not static, so each test gets its own folder, which both starts within the test share.
	 */
	@TempDir
	Path root;

	Server start() throws IOException {
		Server server = new Server(root.toFile());
		server.loadPlugins(List.of(new File("../002_glow/target/GlowAPI.jar"), new File("target/Dragonistan.jar")));
		return server;
	}

	static void edit(Path file, String from, String to) throws IOException {
		// A plain text replace; if the text is missing, the file stays unchanged and only a later
		// assertion fails.
		Files.writeString(file, Files.readString(file).replace(from, to));
	}

	@Test
	void settingsReachTheFirstDragonsAndConfigRecordsAndDragonsSurviveARestart() throws IOException {
		Server server = start();
		CraftPlayer owner = server.join("Keeper");
		owner.op = true;
		server.dispatchCommand(owner, "d spawn");
		Dragon dragon = MPlayer.get(owner).getSelection();
		CraftEnderDragon entity = (CraftEnderDragon) dragon.getDragon();
		entity.getHandle().silent = false;
		for (int i = 0; i < 20; i++) {server.getScheduler().tick();}
		assertTrue(entity.getHandle().silent);
		// 450 xp yields level 2; that level must survive even though xpPerLevel is lowered to 100
		// before the restart.
		dragon.addXp(450);
		dragon.setInventory(DragonistanTest.holding(Material.ICE));
		Location born = entity.getLocation();
		server.stop();

		Path folder = root.resolve("plugins/Dragonistan");
		// Swaps the alias "d" for "dr" in the stored list, so the restarted help header uses dr.
		edit(folder.resolve("mconf/instance.json"), "\"d\",", "\"dr\",");
		edit(folder.resolve("mconf/instance.json"), "\"xpPerLevel\": 200", "\"xpPerLevel\": 100");
		edit(folder.resolve("lang/instance.json"), "You do not have any dragon.", "No dragons here.");
		server = start();
		assertEquals(100, MConf.get().xpPerLevel);
		// endsWith leaves room for whatever the stored message puts in front of the text.
		assertTrue(Lang.get().no_dragon.endsWith("No dragons here."));
		server.dispatchCommand(server.console, "dr");
		assertEquals("_____.[ Help for command \"dr\" 1/1 ]._____", server.console.messages.get(0));

		// Looked up by UUID because the player has not rejoined yet.
		MPlayer keeper = MPlayer.get(owner.getUniqueId());
		Dragon kept = keeper.getDragon(0);
		assertEquals(dragon.getId(), kept.getId());
		assertSame(keeper, kept.getOwner());
		assertEquals(2, kept.getLevel());
		assertTrue(kept.getInventory().contains(Material.ICE));
		Location at = kept.getDragon().getLocation();
		assertEquals(List.of("world", born.getX(), born.getY(), born.getZ()), List.of(at.getWorld().getName(), at.getX(), at.getY(), at.getZ()));
		CraftPlayer back = server.join("Keeper");
		server.dispatchCommand(back, "dr list");
		assertEquals(List.of("Dragons:", "- #0: Lvl2 102/102 at 1 blocks"), back.messages);
	}

}

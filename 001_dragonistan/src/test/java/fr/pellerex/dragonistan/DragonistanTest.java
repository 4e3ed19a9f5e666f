/*
 * Drives the plugin end to end on one server built once for the class in a temporary folder.
 * Commands are dispatched as joined players, events are fired through the plugin manager and read
 * back after every listener has run, and the scheduler is ticked by hand so that repeating tasks
 * and one-tick delays happen exactly when a test asks. The server, world, join counter and MConf's
 * zero gravity are static and shared by all tests, so each test joins its own fresh players and
 * must restore any shared setting it changes.
 */
package fr.pellerex.dragonistan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.attribute.Attribute;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftEnderDragon;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftFireball;
import org.bukkit.craftbukkit.v1_12_R1.entity.CraftPlayer;
import org.bukkit.entity.EnderDragon;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityTeleportEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.util.Vector;
import org.inventivetalent.glow.GlowAPI;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.massivecraft.factions.entity.Faction;
import com.massivecraft.factions.entity.MFlag;

import fr.pellerex.dragonistan.engine.EnginePackets;
import fr.pellerex.dragonistan.entity.Dragon;
import fr.pellerex.dragonistan.entity.DragonColl;
import fr.pellerex.dragonistan.entity.MConf;
import fr.pellerex.dragonistan.entity.MPlayer;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.minecraft.server.v1_12_R1.MinecraftServer;

/** GlowAPI and Dragonistan enabled by the stand-in server; each test's players stand a thousand blocks apart. */
class DragonistanTest {

	/**
	 * JUnit fills this static field once before start(), so every test shares the folder; the
	 * plugin's data lives under plugins/Dragonistan inside it, which the kill test reads.
	 */
	@TempDir
	static Path root;
	static Server server;
	static World world;
	/**
	 * Counts joins across all tests; join pre-increments it, so the first joined player stands at
	 * x = 1000.5, the second at x = 2000.5, and so on.
	 */
	static int players;

	@BeforeAll
	static void start() throws IOException {
		server = new Server(root.toFile());
		// Dragonistan is listed before GlowAPI here, yet the enable test expects GlowAPI to come
		// first in server.plugins, so the enable order does not follow this list.
		server.loadPlugins(List.of(new File("target/Dragonistan.jar"), new File("../002_glow/target/GlowAPI.jar")));
		world = Bukkit.getWorld("world");
		// Zero gravity keeps dragons from sinking between ticks; the gravity test sets it to 1 for
		// a while and puts it back to 0 before asserting.
		MConf.get().gravity = 0;
		// The entity settings are applied to the first dragons once: that passes before the tests.
		spawn(join("First"));
		tick(20);
	}

	/** An op alone, looking along +z. */
	static CraftPlayer join(String name) {
		CraftPlayer player = server.join(name);
		player.op = true;
		// The 0.5 puts the player at the centre of a block, e.g. the third join lands at (3000.5,
		// 64, 0.5).
		player.teleport(new Location(world, 1000 * ++players + 0.5, 64, 0.5));
		return player;
	}

	/**
	 * Returns the newest chat line; if the command sent nothing, last() indexes -1 and throws.
	 */
	static String run(CraftPlayer player, String line) {
		server.dispatchCommand(player, line);
		return last(player.messages);
	}

	static String last(List<String> lines) {return lines.get(lines.size() - 1);}

	/**
	 * Works because spawning selects the new dragon, so the owner's selection is the one just
	 * made.
	 */
	static Dragon spawn(CraftPlayer player) {
		server.dispatchCommand(player, "d spawn");
		return MPlayer.get(player).getSelection();
	}

	/**
	 * getDragon() is null while the dragon's chunk is unloaded, so this returns null then rather
	 * than throwing.
	 */
	static CraftEnderDragon entity(Dragon dragon) {return (CraftEnderDragon) dragon.getDragon();}

	static void tick(int ticks) {
		// Each iteration is one server tick, so tick(1) is enough to release work that a listener
		// delays by one tick.
		for (int i = 0; i < ticks; i++) {server.getScheduler().tick();}
	}

	/**
	 * Returns the same event so a test can read its damage, block list or cancelled flag once
	 * every listener has run.
	 */
	static <T extends Event> T call(T event) {
		server.getPluginManager().callEvent(event);
		return event;
	}

	/**
	 * A 9-slot inventory with one item in slot 0, used as a dragon's contents, e.g. ICE for
	 * freezing or EYE_OF_ENDER for glowing.
	 */
	static Inventory holding(Material type) {
		Inventory inventory = Bukkit.createInventory(null, 9, "");
		inventory.setItem(0, new ItemStack(type, 1));
		return inventory;
	}

	static List<Object> packets(CraftPlayer player, PacketType type) {
		// Only ProtocolLib containers are kept; other entries, such as the chat components the
		// list test reads, are dropped.
		return player.packets.stream().filter(packet -> packet instanceof PacketContainer && ((PacketContainer) packet).getType() == type).collect(Collectors.toList());
	}

	static List<Material> dropsAt(Location location) {
		// The 0.1 box only catches item entities lying at the given spot; their types come back in
		// the order getNearbyEntities returns them.
		return world.getNearbyEntities(location, 0.1, 0.1, 0.1).stream().filter(entity -> entity instanceof Item)
				.map(item -> ((Item) item).getItemStack().getType()).collect(Collectors.toList());
	}

	@Test
	void enableActivatesTheCommandUnderItsAliasesAfterGlowApiAndAllowsFlight() {
		assertEquals(List.of("GlowAPI", "Dragonistan"), server.plugins.stream().map(JavaPlugin::getName).collect(Collectors.toList()));
		assertTrue(server.commandMap.keySet().containsAll(List.of("d", "dragon", "dragons")));
		// Flight must be allowed server-wide once the plugin is enabled.
		assertTrue(MinecraftServer.getServer().allowFlight);
	}

	@Test
	void helpListsWhatTheSenderMayUse() {
		CraftPlayer guest = join("Guest");
		guest.op = false;
		// A non-op sees every subcommand except spawn, so the help is filtered by what the sender
		// may use.
		server.dispatchCommand(guest, "dragon");
		assertEquals(List.of("_____.[ Help for command \"d\" 1/1 ]._____", "/d help [page=1] show the help",
				"/d select [id=ID] select one of your dragons", "/d list list your dragons", "/d teleport teleport yourself to your dragon",
				"/d kill kill your dragon"), guest.messages);
		assertEquals("Invalid page. Must be between 1 and 1.", run(guest, "dragons help 2"));
		// For the console the help ends at its own entry, so the player-only subcommands are left
		// out.
		server.dispatchCommand(server.console, "d");
		assertEquals("/d help [page=1] show the help", last(server.console.messages));
	}

	@Test
	void spawnMakesAnOwnedSelectedHoveringSilentDragon() {
		CraftPlayer owner = join("Spawner");
		assertEquals("A dragon is born!", run(owner, "dragon spawn"));
		Dragon dragon = MPlayer.get(owner).getSelection();
		CraftEnderDragon entity = entity(dragon);
		assertSame(MPlayer.get(owner), dragon.getOwner());
		assertEquals(owner.getLocation().getX(), entity.getLocation().getX());
		assertEquals(EnderDragon.Phase.HOVER, entity.getPhase());
		assertTrue(entity.getHandle().silent);
		// Besides ownership and selection, the new dragon must sit at the owner's x, hover in
		// place, be silent, be 6 wide and have 100 health out of 100.
		assertEquals(6, entity.getHandle().width);
		assertEquals(100, entity.getHealth());
		assertEquals(100, entity.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());

		// Without op the same command is refused, so spawn needs more than the permissions a plain
		// player holds.
		owner.op = false;
		assertEquals("You don't have permission to do that.", run(owner, "d spawn"));
		server.dispatchCommand(server.console, "d spawn");
		assertEquals("This command can only be used by ingame players.", last(server.console.messages));
	}

	@Test
	void listShowsEachDragonWithItsStateAndSelectCommand() {
		CraftPlayer owner = join("Lister");
		assertEquals("You do not have any dragon.", run(owner, "d list"));
		CraftEnderDragon far = entity(spawn(owner));
		spawn(owner);
		// Moving the first dragon 100 blocks along x and unloading its chunk turns its entry into
		// "in world" with no health or distance.
		far.teleport(far.getLocation().add(100, 0, 0));
		far.getLocation().getChunk().unload();

		server.dispatchCommand(owner, "d l");
		assertEquals(List.of("Dragons:", "- #0: Lvl1 in world", "- #1: Lvl1 100/100 at 0 blocks"), owner.messages.subList(owner.messages.size() - 3, owner.messages.size()));
		// The last two packets are the two list entries; the first child of each carries the
		// colour: red for the unloaded dragon, gold for the selected one, which is the later
		// spawn, #1.
		BaseComponent unloaded = ((TextComponent) owner.packets.get(owner.packets.size() - 2)).getExtra().get(0);
		BaseComponent selected = ((TextComponent) owner.packets.get(owner.packets.size() - 1)).getExtra().get(0);
		assertEquals(ChatColor.RED, unloaded.getExtra().get(0).getColor());
		assertEquals(ChatColor.GOLD, selected.getExtra().get(0).getColor());
		assertEquals("/dragon sel 1", selected.getClickEvent().getValue());
	}

	@Test
	void selectTakesAnIdOrTheDragonLookedAt() {
		CraftPlayer owner = join("Selector");
		Dragon first = spawn(owner);
		spawn(owner);
		assertEquals("Dragon #0 selected!", run(owner, "d sel 0"));
		assertSame(first, MPlayer.get(owner).getSelection());
		// Ids follow spawn order from 0, so with two dragons 2 is out of range.
		assertEquals("This ID does not exist.", run(owner, "d sel 2"));
		assertEquals("This is not a number!", run(owner, "d select x"));

		// Placing the dragon 5 blocks ahead along +z and 1 up puts it in the owner's line of
		// sight, so "d sel" without an id picks it; it is still selected from the earlier "d sel
		// 0".
		entity(first).teleport(owner.getLocation().add(0, 1, 5));
		assertEquals("This dragon is already selected!", run(owner, "d sel"));
		run(owner, "d sel 1");
		assertEquals("Dragon #0 selected!", run(owner, "d sel"));
		CraftPlayer other = join("Stranger");
		// A player looking at someone else's dragon is refused rather than given a selection.
		entity(first).teleport(other.getLocation().add(0, 1, 5));
		assertEquals("This dragon is not yours!", run(other, "d sel"));
	}

	@Test
	void teleportFindsAnUnloadedDragonAndMountsItATickLater() {
		CraftPlayer owner = join("Rider");
		assertEquals("You do not have a selected dragon.", run(owner, "d tp"));
		Dragon dragon = spawn(owner);
		CraftEnderDragon entity = entity(dragon);
		// 300 blocks away plus an unloaded chunk leaves getDragon() null, yet the teleport must
		// still find the dragon.
		entity.teleport(entity.getLocation().add(300, 0, 0));
		entity.getLocation().getChunk().unload();
		assertNull(dragon.getDragon());

		server.dispatchCommand(owner, "d tp");
		assertEquals(entity.getLocation().getX(), owner.getLocation().getX());
		// The owner is moved at once, but the mount only happens on the next tick.
		assertNull(owner.getVehicle());
		tick(1);
		assertSame(entity, owner.getVehicle());
	}

	@Test
	void killDropsEggAndInventoryGivesXpAndForgetsTheDragon() {
		CraftPlayer owner = join("Killer");
		assertEquals("You do not have a selected dragon.", run(owner, "d kill"));
		Dragon dragon = spawn(owner);
		dragon.setLevel(3);
		dragon.setInventory(holding(Material.ICE));
		CraftEnderDragon entity = entity(dragon);
		int[] exp = {0};
		// The MONITOR priority lets this listener read the dropped experience after the plugin's
		// own handlers have set it.
		server.getPluginManager().registerEvents(new Listener() {
			@EventHandler(priority = EventPriority.MONITOR)
			public void onDeath(EntityDeathEvent event) {exp[0] = event.getDroppedExp();}
		}, null);

		server.dispatchCommand(owner, "d k");
		assertTrue(entity.isDead());
		// 600 is 3 times 200, the default xpPerLevel that RestartTest finds in the stored config,
		// for a dragon set to level 3.
		assertEquals(600, exp[0]);
		// The egg comes first, then the inventory's contents, all at the dragon's spot.
		assertEquals(List.of(Material.DRAGON_EGG, Material.ICE), dropsAt(entity.getLocation()));
		assertTrue(MPlayer.get(owner).getDragons().isEmpty());
		assertFalse(DragonColl.get().containsId(dragon.getId()));
		// Killing deletes the dragon's JSON file too, not only the in-memory record.
		assertFalse(root.resolve("plugins/Dragonistan/dragon/" + dragon.getId() + ".json").toFile().exists());
	}

	@Test
	void damageGivesXpLevelsRaiseHealthAndDealtDamage() {
		CraftPlayer owner = join("Trainer");
		CraftPlayer victim = join("Victim");
		Dragon dragon = spawn(owner);
		CraftEnderDragon entity = entity(dragon);
		victim.teleport(entity.getLocation().add(3, 0, 0));

		// A level 1 dragon's 50-damage hit becomes 51, and the 50 damage dealt becomes 50 xp.
		assertEquals(51, call(new EntityDamageByEntityEvent(entity, victim, DamageCause.ENTITY_ATTACK, 50)).getDamage(), 1e-9);
		assertEquals(50, dragon.getXp());
		double x = entity.getLocation().getX();
		// Taking 350 from a victim 3 blocks along +x raises the dragon to level 2, lifts max
		// health from 100 to 102, tells the owner, and pushes the dragon 2 blocks along -x.
		call(new EntityDamageByEntityEvent(victim, entity, DamageCause.ENTITY_ATTACK, 350));
		assertEquals(2, dragon.getLevel());
		assertEquals(102, entity.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
		assertEquals("Dragon #0 is now level 2!", last(owner.messages));
		assertEquals(x - 2, entity.getLocation().getX(), 1e-9);

		dragon.addXp(200 * 1500);
		// Even 300000 xp leaves max health at 2048.
		assertEquals(2048, entity.getAttribute(Attribute.GENERIC_MAX_HEALTH).getBaseValue());
		dragon.heal();
		dragon.addXp(200);
		// After a heal, more xp keeps health equal to that 2048 maximum.
		assertEquals(2048, entity.getHealth());
	}

	@Test
	void dragonsSpareOwnersFactionMatesAndRiders() {
		CraftPlayer owner = join("Guarded");
		CraftPlayer mate = join("Mate");
		CraftPlayer foe = join("Foe");
		Dragon dragon = spawn(owner);
		CraftEnderDragon entity = entity(dragon);
		CraftFireball fireball = (CraftFireball) world.spawnEntity(entity.getLocation(), EntityType.FIREBALL);
		// With the dragon as shooter, the fireball's hit on the owner is spared just as a direct
		// hit is.
		fireball.setShooter(entity);
		assertTrue(call(new EntityDamageByEntityEvent(entity, owner, DamageCause.ENTITY_ATTACK, 5)).isCancelled());
		assertTrue(call(new EntityDamageByEntityEvent(fireball, owner, DamageCause.PROJECTILE, 5)).isCancelled());

		MConf.get().factionsEnabled = true;
		Faction faction = new Faction("blue");
		com.massivecraft.factions.entity.MPlayer.get(owner).setFaction(faction);
		com.massivecraft.factions.entity.MPlayer.get(mate).setFaction(faction);
		assertTrue(call(new EntityDamageByEntityEvent(entity, mate, DamageCause.ENTITY_ATTACK, 5)).isCancelled());
		// With factions on, only members of the owner's faction are spared; a player with no
		// shared faction is hit.
		assertFalse(call(new EntityDamageByEntityEvent(entity, foe, DamageCause.ENTITY_ATTACK, 5)).isCancelled());
		faction.setFlag(MFlag.getFlagFriendlyire(), true);
		// Puts the dragon's last attack time far in the past before the friendly-fire hit on the
		// mate is expected to go through.
		dragon.lastAttackMillis = 0;
		assertFalse(call(new EntityDamageByEntityEvent(entity, mate, DamageCause.ENTITY_ATTACK, 5)).isCancelled());
		// Switched back off because MConf is shared with the other tests.
		MConf.get().factionsEnabled = false;

		foe.teleport(entity.getLocation().add(2, 0, 0));
		Location from = foe.getLocation();
		// Next to a still dragon a 3-block step is refused and a 1-block step is allowed; fall
		// damage is cancelled there too. Once the dragon moves at 3 along x, the same 3-block step
		// passes.
		assertTrue(call(new PlayerMoveEvent(foe, from, from.clone().add(3, 0, 0))).isCancelled());
		assertFalse(call(new PlayerMoveEvent(foe, from, from.clone().add(1, 0, 0))).isCancelled());
		assertTrue(call(new EntityDamageEvent(foe, DamageCause.FALL, 3)).isCancelled());
		entity.setVelocity(new Vector(3, 0, 0));
		assertFalse(call(new PlayerMoveEvent(foe, from, from.clone().add(3, 0, 0))).isCancelled());

		entity.addPassenger(owner);
		for (DamageCause cause : List.of(DamageCause.SUFFOCATION, DamageCause.LAVA, DamageCause.FALL)) {
			// A rider is spared suffocation, lava and fall damage but not attacks, and cannot hurt
			// its own mount.
			assertTrue(call(new EntityDamageEvent(owner, cause, 1)).isCancelled());
		}
		assertFalse(call(new EntityDamageEvent(owner, DamageCause.ENTITY_ATTACK, 1)).isCancelled());
		assertTrue(call(new EntityDamageByEntityEvent(owner, entity, DamageCause.ENTITY_ATTACK, 1)).isCancelled());
	}

	@Test
	void explosionsSpareWaterAndHardBlocksAndBreakOnlyWhileCharging() {
		CraftPlayer owner = join("Blaster");
		Dragon dragon = spawn(owner);
		CraftEnderDragon entity = entity(dragon);
		Location at = entity.getLocation();
		List<Block> blocks = new ArrayList<>();
		for (Material type : List.of(Material.WATER, Material.STONE, Material.OBSIDIAN)) {
			// blocks.size() is 0, 1 and 2 in turn, so water, stone and obsidian stack 1, 2 and 3
			// blocks below the dragon.
			blocks.add(world.getBlockAt(at.getBlockX(), at.getBlockY() - blocks.size() - 1, at.getBlockZ()));
			blocks.get(blocks.size() - 1).setType(type);
		}

		// Each call gets a fresh copy because listeners remove blocks from the list they are
		// given.
		EntityExplodeEvent explosion = call(new EntityExplodeEvent(entity, at, new ArrayList<>(blocks), 1));
		assertFalse(explosion.isCancelled());
		// Water and obsidian are taken out and only stone breaks; the dragon loses 0.25 health, is
		// thrown up at 5, sends the owner one status packet, and the stone drops where the
		// explosion was.
		assertEquals(List.of(blocks.get(1)), explosion.blockList());
		assertEquals(99.75, entity.getHealth(), 1e-9);
		assertEquals(5, dragon.getVelocity().getY());
		assertEquals(1, packets(owner, PacketType.Play.Server.ENTITY_STATUS).size());
		assertEquals(List.of(Material.STONE), dropsAt(at));
		call(new EntityExplodeEvent(entity, at, new ArrayList<>(blocks), 1));
		// A second blast while the dragon is still moving takes no more health.
		assertEquals(99.75, entity.getHealth(), 1e-9);

		dragon.setVelocity(new Vector(0, 0, 0));
		// With the dragon's velocity zeroed, its explosion is cancelled outright.
		assertTrue(call(new EntityExplodeEvent(entity, at, new ArrayList<>(blocks), 1)).isCancelled());
	}

	@Test
	void fireballHurtsDragonsNearItAndIceFreezesTheAirAround() {
		Dragon shooter = spawn(join("Freezer"));
		shooter.setInventory(holding(Material.ICE));
		Location target = entity(shooter).getLocation().add(0, 30, 0);
		// A dragon spawned straight into the world, not through the command, is what the fireball
		// hits.
		world.spawnEntity(target, EntityType.ENDER_DRAGON);
		CraftFireball fireball = (CraftFireball) world.spawnEntity(target, EntityType.FIREBALL);
		fireball.setShooter(entity(shooter));

		call(new EntityExplodeEvent(fireball, target, new ArrayList<>(), 1));
		// Hurting the dragon near the blast gives the shooter 10 xp.
		assertEquals(10, shooter.getXp());
		// The ice reaches the corner offset (7, 7, -7), but not 8 blocks out along x.
		assertEquals(Material.PACKED_ICE, target.clone().add(7, 7, -7).getBlock().getType());
		assertEquals(Material.AIR, target.clone().add(8, 0, 0).getBlock().getType());
		tick(160);
		// After 160 ticks the frozen air at the centre is air again.
		assertEquals(Material.AIR, target.getBlock().getType());
	}

	@Test
	void aRiderDroppingAnItemOpensTheDragonInventoryThatClosingSaves() {
		CraftPlayer owner = join("Packer");
		Dragon dragon = spawn(owner);
		entity(dragon).addPassenger(owner);
		// The drop is cancelled and the dragon inventory only opens a tick later.
		assertTrue(call(new PlayerDropItemEvent(owner)).isCancelled());
		assertNull(owner.openInventory);
		tick(1);
		assertEquals("Dragon #0", owner.openInventory.getTitle());

		owner.openInventory.setItem(4, new ItemStack(Material.ICE, 3));
		// Closing writes the open inventory back into the dragon, so slot 4 keeps its 3 items.
		owner.closeInventory();
		assertEquals(3, dragon.getInventory().getContents()[4].getAmount());
		owner.openInventory(Bukkit.createInventory(null, 9, "Chest"));
		// Opening an unrelated inventory while mounted ends with none open.
		assertNull(owner.openInventory);
	}

	@Test
	void chunksRecordTheirDragonsAndLoadingOrTeleportingResetsTheirSettings() {
		Dragon dragon = spawn(join("Chunky"));
		CraftEnderDragon entity = entity(dragon);
		Chunk chunk = entity.getLocation().getChunk();
		chunk.unload();
		// Unloading records the chunk on the dragon.
		assertSame(chunk, dragon.getLastChunk());

		entity.getHandle().silent = false;
		chunk.load();
		tick(20);
		// Loading the chunk brings silence back within 20 ticks; a teleport event does the same.
		assertTrue(entity.getHandle().silent);
		entity.getHandle().silent = false;
		call(new EntityTeleportEvent(entity, entity.getLocation(), entity.getLocation()));
		tick(20);
		assertTrue(entity.getHandle().silent);
	}

	@Test
	void registeredDragonsStayInHover() {
		CraftEnderDragon registered = entity(spawn(join("Phaser")));
		registered.setPhase(EnderDragon.Phase.CIRCLING);
		// A command-spawned dragon is put back into HOVER when set to CIRCLING, while one spawned
		// directly keeps the phase it was given.
		assertEquals(EnderDragon.Phase.HOVER, registered.getPhase());
		CraftEnderDragon wild = (CraftEnderDragon) world.spawnEntity(registered.getLocation(), EntityType.ENDER_DRAGON);
		wild.setPhase(EnderDragon.Phase.CIRCLING);
		assertEquals(EnderDragon.Phase.CIRCLING, wild.getPhase());
	}

	@Test
	void packetsHideAmbienceReplaceTheDeathEventAndTurnDragonsToTheirOwner() {
		CraftPlayer owner = join("Hearer");
		CraftPlayer away = join("Away");
		// This player is in another world, so it must receive none of the dragon's sounds.
		away.teleport(new Location(Bukkit.getWorld("world_the_end"), 0, 64, 0));
		Dragon dragon = spawn(owner);
		owner.playSound(owner.getLocation(), Sound.ENTITY_ENDERDRAGON_AMBIENT, 1, 1);
		assertTrue(packets(owner, PacketType.Play.Server.NAMED_SOUND_EFFECT).isEmpty());

		server.dispatchCommand(owner, "d kill");
		List<Object> sounds = packets(owner, PacketType.Play.Server.NAMED_SOUND_EFFECT);
		assertFalse(sounds.isEmpty());
		// Every sound packet sent during the kill is the death sound, and the vanilla world-event
		// packet is not sent.
		assertTrue(sounds.stream().allMatch(sound -> ((PacketContainer) sound).getSoundEffects().read(0) == Sound.ENTITY_ENDERDRAGON_DEATH));
		assertTrue(packets(owner, PacketType.Play.Server.WORLD_EVENT).isEmpty());
		assertTrue(packets(away, PacketType.Play.Server.NAMED_SOUND_EFFECT).isEmpty());
		assertNull(dragon.getDragon());

		CraftEnderDragon entity = entity(spawn(owner));
		Location from = owner.getLocation();
		Location to = from.clone().add(1.5, 0, 0);
		call(new PlayerMoveEvent(owner, from, to));
		// A new dragon turns to face the moving owner: its yaw is the yaw from dragon to
		// destination minus 180, here -270 for a 1.5-block step along +x.
		assertEquals(EnginePackets.get().getYaw(entity.getLocation(), to) - 180, entity.getHandle().yaw, 1e-3);
		assertEquals(-270, entity.getHandle().yaw, 1e-3);
	}

	@Test
	void lookingShowsTheDragonAndThreeLooksTargetItWhichGlowsForARiderWithAnEye() {
		CraftPlayer owner = join("Hunted");
		CraftPlayer hunter = join("Hunter");
		CraftEnderDragon prey = entity(spawn(owner));
		// 5 blocks ahead and 1 up of the hunter puts the prey in the hunter's sight.
		prey.teleport(hunter.getLocation().add(0, 1, 5));
		Dragon mount = spawn(hunter);

		tick(20);
		// One 20-tick wait already shows the prey in the action bar.
		assertEquals("Hunted: Dragon #0 (Lvl1, 100/100)", last(hunter.actionBar));
		tick(40);
		// Targeting needs 60 ticks in all; the target is stored as the prey's UUID string, and
		// both players are told.
		assertEquals(prey.getUniqueId().toString(), MPlayer.get(hunter).target);
		assertEquals("Dragon #0 (Hunted) is now targeted!", last(hunter.messages));
		assertEquals("Hunter targetted your dragon: Dragon #0", last(owner.messages));
		// Without riding a dragon whose inventory holds an eye of ender, the target does not glow.
		assertFalse(GlowAPI.isGlowing(prey, hunter));

		entity(mount).addPassenger(hunter);
		mount.setInventory(holding(Material.EYE_OF_ENDER));
		tick(20);
		assertTrue(GlowAPI.isGlowing(prey, hunter));
		mount.setInventory(holding(Material.ICE));
		tick(20);
		// Swapping the eye for ice ends the glow within 20 ticks.
		assertFalse(GlowAPI.isGlowing(prey, hunter));
	}

	@Test
	void gravityAndChargesMoveDragonsAndChargesHitOthers() {
		CraftPlayer owner = join("Charger");
		Dragon charger = spawn(owner);
		CraftEnderDragon entity = entity(charger);
		Location start = entity.getLocation();
		// An unregistered dragon 5 blocks along +z lies in the charger's path.
		CraftEnderDragon struck = (CraftEnderDragon) world.spawnEntity(start.clone().add(0, 0, 5), EntityType.ENDER_DRAGON);

		charger.setVelocity(new Vector(8, 0, 0));
		tick(2);
		assertEquals(start.getX() + 4, entity.getLocation().getX(), 1e-9);
		assertEquals(4, charger.getVelocity().getX(), 1e-9);
		// After 2 ticks the charger has moved 4 and kept a velocity of 4, while the dragon it hit
		// was pushed 8 along x and lost 10.2 of its 200 health.
		assertEquals(start.getX() + 8, struck.getLocation().getX(), 1e-9);
		assertEquals(200 - 10.2, struck.getHealth(), 1e-9);
		assertFalse(packets(owner, PacketType.Play.Server.ENTITY_STATUS).isEmpty());
		tick(6);
		assertEquals(start.getX() + 7, entity.getLocation().getX(), 1e-9);
		// By 8 ticks the charger has stopped after 7 blocks.
		assertEquals(0, charger.getVelocity().length());

		MConf.get().gravity = 1;
		tick(20);
		// Gravity is reset before the assert so a failure cannot leave it on for later tests.
		MConf.get().gravity = 0;
		assertEquals(start.getY() - 1, entity.getLocation().getY(), 1e-9);
	}

}

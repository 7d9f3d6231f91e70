/*
 * Drives the Trade plug-in through a Start host rooted in a temporary folder. Each test feeds text
 * actions (join, tp, give, drop, click, drag, close, damage, quit) to run, which starts the host
 * on first use and returns the text printed for that batch. The assertions then read player
 * inventories, the shared trade window, the items lying in the world and the YAML files under
 * plugins/Trade. Setting server to null makes the next run build a new Start on the same folder,
 * which keeps the files written so far and begins a second scenario.
 */
package xyz.solvario.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Start;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

// Trade as the stand-in server loads it from its plugin.yml, driven by the server's own player actions.
public class TradeTest {

	// Alice drops her diamonds while looking at Bob, two blocks ahead: a trade request
	private static final String[] REQUEST = { "join Alice", "join Bob", "tp Bob 0 64 2 180",
			"give Alice DIAMOND 3", "give Bob EMERALD 5", "drop Alice 0" };

	/**
	 * JUnit gives each test a fresh folder and deletes it afterwards, so no file written by one
	 * test reaches another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Collects everything the host prints; run resets it, so each call returns only the output of
	 * its own lines.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
	/**
	 * Stays null until the first run.
	 */
	private Start server;

	// runs the lines, starting the server first when none runs; returns what players got
	private String run(String... lines) throws Exception {
		if (server == null) {
			// Autoflush is on and the charset matches the one run decodes with, so every printed
			// line is in the buffer before it is read.
			server = new Start(folder.getRoot(), new File("target/classes"), new PrintStream(printed, true, "UTF-8"));
		}
		// The reset comes after a possible start, so start-up output never appears in the result.
		printed.reset();
		for (String line : lines) {
			server.perform(line);
		}
		// Player messages arrive as "[Name] text" with colour codes already stripped, which is the
		// form the tests search for.
		return printed.toString("UTF-8");
	}

	/**
	 * Tests rely on each single stone taking one slot of the 36, so fill(name, 36) leaves an empty
	 * inventory with no free slot and 35 leaves exactly one.
	 */
	private void fill(String name, int stacks) throws Exception {
		for (int i = 0; i < stacks; i++) {
			run("give " + name + " STONE 1");
		}
	}

	// what has lain on the ground longest
	private static Material ground() {
		// World.items is appended in drop order, so index 0 is the oldest item; this throws when
		// nothing lies on the ground.
		return Bukkit.getServer().world.items.get(0).getItemStack().getType();
	}

	private static Player player(String name) {
		return Bukkit.getPlayer(name);
	}

	private static Inventory window(String name) {
		return player(name).getOpenInventory().getTopInventory();
	}

	private static Material slot(String name, int slot) {
		// An empty slot reads null in Inventory, so this yields null rather than a Material.
		return player(name).getInventory().getItem(slot) == null ? null : player(name).getInventory().getItem(slot).getType();
	}

	private File playerFile(String name) {
		// The UUID is derived from the name, so the same name finds the same file after a quit or
		// a restart.
		return new File(folder.getRoot(), "plugins/Trade/players/" + player(name).getUniqueId() + ".yml");
	}

	private static String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	private static void assertClosed(String... names) {
		for (String name : names) {
			// A player's own view is titled "container.crafting" and is shown again once any other
			// window closes, so this title proves nothing else is open.
			assertEquals("container.crafting", player(name).getOpenInventory().getTitle());
		}
	}

	@Test
	public void enableWritesTheDefaultMessagesAndKeepsAnEditedFile() throws Exception {
		// With no lines, run only starts the host, which writes the default files.
		run();
		File messages = new File(folder.getRoot(), "plugins/Trade/globalConfigYml.yml");
		YamlConfiguration config = YamlConfiguration.loadConfiguration(messages);
		assertEquals(Arrays.asList("&e&l%partner% &eis currently busy"), config.getStringList("message.tradeBusyOther"));
		config.set("message.commandTradeDisabled", Arrays.asList("&cTrades are off"));
		config.save(messages);
		String edited = read(messages);

		// After the restart the edited message must be the one shown, and the file must stay
		// byte-for-byte unchanged.
		server = null;
		assertTrue(run("join Alice", "Alice /toggletrade").contains("[Alice] Trades are off"));
		assertEquals(edited, read(messages));
	}

	@Test
	public void joinWritesThePlayerFileOnce() throws Exception {
		run("join Alice");
		assertEquals("tradeDisabled: false", read(playerFile("Alice")).trim());
		// The rejoin below must keep this edit, so the file is written only when it is absent.
		Files.write(playerFile("Alice").toPath(), "tradeDisabled: true\n".getBytes(StandardCharsets.UTF_8));
		run("quit Alice", "join Alice");
		assertEquals("tradeDisabled: true", read(playerFile("Alice")).trim());
	}

	@Test
	public void toggleTradeFlipsTheFlagAndAnArgumentGetsTheHelp() throws Exception {
		run("join Alice");
		assertTrue(run("Alice /toggletrade").contains("[Alice] Trade - DISABLED"));
		assertTrue(YamlConfiguration.loadConfiguration(playerFile("Alice")).getBoolean("tradeDisabled"));
		// An argument gets the usage text and leaves the flag as it was.
		String help = run("Alice /toggletrade on");
		assertTrue(help.contains("[Alice] Invalid Command.") && help.contains("[Alice] Usage: /toggletrade"));
		assertTrue(YamlConfiguration.loadConfiguration(playerFile("Alice")).getBoolean("tradeDisabled"));
		assertTrue(run("Alice /toggletrade").contains("[Alice] Trade - ENABLED"));
		assertFalse(YamlConfiguration.loadConfiguration(playerFile("Alice")).getBoolean("tradeDisabled"));
	}

	@Test
	public void droppingAtAPlayerOpensOneTradeWindowForBoth() throws Exception {
		String said = run(REQUEST);
		// Both players see the very same Inventory object, not two copies.
		assertSame(window("Alice"), window("Bob"));
		assertTrue(window("Alice").getTitle().contains("Alice") && window("Alice").getTitle().contains("Bob"));
		assertEquals(Material.DIAMOND, window("Alice").getItem(1).getType());
		assertNull(slot("Alice", 0));
		assertTrue(said.contains("[Alice] Trading with Bob ...") && said.contains("[Bob] Trading with Alice ..."));

		// Bob's full inventory has no room for the apple he holds on the cursor: it lies at his feet
		server = null;
		// Clicking raw slot 0 of Bob's own view puts his apple on the cursor; the 36 stones then
		// fill every slot, so opening the trade has nowhere to put it.
		run("join Alice", "join Bob", "tp Bob 0 64 2 180", "give Alice DIAMOND 3", "give Bob APPLE 1", "click Bob 0");
		fill("Bob", 36);
		run("drop Alice 0");
		assertEquals(Material.APPLE, ground());
	}

	@Test
	public void refusedRequestsKeepTheItemAndNobodyInSightIsAPlainDrop() throws Exception {
		run("join Alice", "join Bob", "join Carol", "tp Bob 0 64 2 180", "tp Carol 0 64 5 180", "give Alice DIAMOND 3",
				"give Carol APPLE 1", "Bob /toggletrade");
		// The refusals are checked in order: Bob disabled, Alice disabled, Bob in a chest, and Bob
		// already trading with Carol, who stands three blocks behind him.
		assertRefused("[Alice] Bob has trade disabled");
		run("Bob /toggletrade", "Alice /toggletrade");
		assertRefused("[Alice] Bob has trade disabled");
		run("Alice /toggletrade", "open Bob chest");
		assertRefused("[Alice] Bob is currently busy");
		run("close Bob", "drop Carol 0");
		assertRefused("[Alice] Bob is already trading with someone else.");

		// Facing yaw 180 from the origin, Alice looks away from Bob, so nobody is in sight and the
		// diamond falls as a plain drop.
		run("tp Alice 0 64 0 180", "drop Alice 0");
		assertNull(slot("Alice", 0));
		assertEquals(Material.DIAMOND, ground());
		assertClosed("Alice");
	}

	private void assertRefused(String message) throws Exception {
		// After a refusal the item is back in Alice's slot 0 and no window is open.
		assertTrue(run("drop Alice 0").contains(message));
		assertEquals(Material.DIAMOND, slot("Alice", 0));
		assertClosed("Alice");
	}

	@Test
	public void bothAcceptingSwapsTheItems() throws Exception {
		run(REQUEST);
		// 27 picks the emerald up from Bob's own inventory and 5 lays it on his side; 0 and 8 are
		// the two accept buttons.
		String said = run("click Bob 27", "click Bob 5", "click Alice 0", "click Bob 8");
		assertEquals(Material.EMERALD, slot("Alice", 0));
		assertEquals(Material.DIAMOND, slot("Bob", 0));
		assertTrue(said.contains("[Alice] Trade accepted.") && said.contains("[Bob] Trade accepted."));
		assertClosed("Alice", "Bob");
		// Opening a chest afterwards shows that the finished trade leaves nothing that blocks the
		// next window.
		run("open Alice chest", "open Bob chest");
		assertEquals("container.chest", window("Alice").getTitle());
		assertEquals("container.chest", window("Bob").getTitle());
	}

	@Test
	public void tradeWindowRules() throws Exception {
		run(REQUEST);
		Inventory trade = window("Alice");
		// A shift-click puts the emerald in 5, Bob's first offer slot, not in 2.
		run("click Bob 27 shift");
		assertEquals(Material.EMERALD, trade.getItem(5).getType());
		assertNull(trade.getItem(2));

		// Alice clicking Bob's offer, right-clicking her own, clicking the pane at 4 or pressing
		// Bob's button changes nothing and leaves her cursor empty.
		String said = run("click Alice 5", "click Alice 1 right", "click Alice 4", "click Alice 8");
		assertEquals(Material.EMERALD, trade.getItem(5).getType());
		assertEquals(Material.DIAMOND, trade.getItem(1).getType());
		assertEquals(Material.THIN_GLASS, trade.getItem(4).getType());
		assertEquals(Material.AIR, player("Alice").getItemOnCursor().getType());
		assertTrue(said.contains("[Alice] Wrong button."));

		run("click Alice 0");
		// Alice's accept sets her button's durability to 10; Bob changing his offer drops both
		// buttons to 8 and unaccepts.
		assertEquals(10, trade.getItem(0).getDurability());
		said = run("click Bob 5");
		assertEquals(8, trade.getItem(0).getDurability());
		assertEquals(8, trade.getItem(8).getDurability());
		assertTrue(said.contains("[Bob] Trade modified, unaccepted.") && said.contains("[Alice] Trade modified by Bob, unaccepted."));
	}

	@Test
	public void notEnoughRoomEndsTheTradeWithTheMissingSlotCount() throws Exception {
		// Whoever accepts last gets the message: two stacks offered into one free slot make 2 − 1
		// = 1 more slot needed.
		assertTrue(noRoom("click Alice 0", "click Bob 8").contains("[Bob] You need 1 more free slots to complete this trade."));
		assertTrue(noRoom("click Bob 8", "click Alice 0").contains("[Alice] 1 more free slots to complete this trade."));
	}

	// Bob, with one free slot, is offered two stacks; both accept in the given order
	private String noRoom(String... accepts) throws Exception {
		// Alice offers diamond and gold; Bob keeps slot 35 free, and it must still be empty after
		// the failed trade.
		server = null;
		run("join Alice", "join Bob", "tp Bob 0 64 2 180", "give Alice DIAMOND 3", "give Alice GOLD_INGOT 2");
		fill("Bob", 35);
		run("drop Alice 0", "click Alice 28 shift");
		String said = run(accepts);
		assertEquals(Material.DIAMOND, slot("Alice", 0));
		assertEquals(Material.GOLD_INGOT, slot("Alice", 1));
		assertNull(slot("Bob", 35));
		return said;
	}

	@Test
	public void dragInTheTradeWindowIsDenied() throws Exception {
		run(REQUEST);
		run("click Bob 27", "drag Bob 5 6");
		assertNull(window("Bob").getItem(5));
		assertNull(window("Bob").getItem(6));
		// The denied drag leaves all 5 emeralds on Bob's cursor.
		assertEquals(5, player("Bob").getItemOnCursor().getAmount());
	}

	@Test
	public void closingCancelsAndGivesEachSideItsItems() throws Exception {
		run(REQUEST);
		String said = run("click Bob 27", "close Alice");
		assertEquals(Material.DIAMOND, slot("Alice", 0));
		assertEquals(Material.EMERALD, slot("Bob", 0));
		// Closing also returns what Bob held on the cursor, not only what lay in the window.
		assertEquals(Material.AIR, player("Bob").getItemOnCursor().getType());
		assertClosed("Alice", "Bob");
		assertTrue(said.contains("[Alice] Trade cancelled.") && said.contains("[Bob] Trade cancelled by Alice"));

		// With Bob's emerald on the cursor and his inventory full, closing has to drop it to the
		// ground.
		run("drop Alice 0", "click Bob 27");
		fill("Bob", 36);
		run("close Bob");
		assertEquals(Material.EMERALD, ground());
	}

	@Test
	public void aTradingPlayerOpensNoOtherInventory() throws Exception {
		run(REQUEST);
		Inventory trade = window("Alice");
		run("open Alice chest");
		assertSame(trade, window("Alice"));
	}

	@Test
	public void noPickUpWhileTradingNorRightAfterAClose() throws Exception {
		run(REQUEST);
		// Carol is far away, so her apple is a plain drop; the item count staying 1 proves Alice
		// picked nothing up, both while trading and just after closing.
		run("join Carol", "tp Carol 50 64 50 0", "give Carol APPLE 1", "drop Carol 0", "pickup Alice");
		assertEquals(1, Bukkit.getServer().world.items.size());
		run("close Alice", "pickup Alice");
		assertEquals(1, Bukkit.getServer().world.items.size());
		run("pickup Carol");
		assertEquals(Material.APPLE, slot("Carol", 0));
	}

	@Test
	public void damageCancelsTheTrade() throws Exception {
		run(REQUEST);
		String said = run("click Bob 27 shift", "damage Alice 2");
		assertEquals(Material.DIAMOND, slot("Alice", 0));
		assertEquals(Material.EMERALD, slot("Bob", 0));
		assertClosed("Alice", "Bob");
		assertTrue(said.contains("[Alice] Trade cancelled, entered combat.")
				&& said.contains("[Bob] Alice entered combat, trade cancelled."));

		// With Alice full, her returned diamond lands on the ground.
		run("drop Alice 0");
		fill("Alice", 36);
		run("damage Alice 2");
		assertEquals(Material.DIAMOND, ground());
	}

	@Test
	public void quittingCancelsTheTradeAndTellsThePartner() throws Exception {
		run(REQUEST);
		// Held before she quits so her inventory can still be read after she leaves.
		Player alice = player("Alice");
		String said = run("click Bob 27 shift", "quit Alice");
		assertEquals(Material.DIAMOND, alice.getInventory().getItem(0).getType());
		assertEquals(Material.EMERALD, slot("Bob", 0));
		assertClosed("Bob");
		assertTrue(said.contains("[Bob] Alice has logged out, trade cancelled."));

		// Alice rejoins and trades again; this time Bob is full when she quits, so his emerald is
		// dropped.
		run("join Alice", "give Alice DIAMOND 3", "drop Alice 0", "click Bob 27 shift");
		fill("Bob", 36);
		run("quit Alice");
		assertEquals(Material.EMERALD, ground());
		assertClosed("Bob");
	}
}

// Stand-in for the Minecraft server's start, which no registry here serves: it loads a plug-in jar as
// a server does and turns player actions, one a line, into the events and commands a server fires.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Start {

	private static final String ACTIONS = "actions: join NAME | tp NAME X Y Z YAW | give NAME MATERIAL AMOUNT"
			+ " | drop NAME SLOT | pickup NAME | click NAME RAWSLOT [left|right|shift] | drag NAME RAWSLOT..."
			+ " | open NAME chest | close NAME | damage NAME AMOUNT | quit NAME | NAME /COMMAND ARGS... | show NAME";

	private final Server server;
	private final JavaPlugin plugin;

	public Start(File serverFolder, File pluginJar, PrintStream out) throws Exception {
		server = new Server(out);
		plugin = JavaPlugin.load(pluginJar, serverFolder);
	}

	public static void main(String[] args) throws Exception {
		if (args.length != 1) {
			System.err.println("usage: java -jar stubs/target/server.jar target/Trade.jar < actions");
			System.exit(2);
		}
		Start start = new Start(new File("."), new File(args[0]), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line; (line = in.readLine()) != null;) {
			start.perform(line);
		}
		start.plugin.onDisable();
	}

	// one action, then a second of server time (20 ticks); a line it can't read changes nothing
	public void perform(String line) {
		try {
			act(line.trim().split("\\s+"));
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {
			server.out.println(ACTIONS);
		}
		for (int tick = 0; tick < 20; tick++) {
			server.getScheduler().tick();
		}
	}

	private void act(String[] w) {
		if (w.length > 1 && w[1].startsWith("/")) {
			Player player = player(w[0]);
			PluginCommand command = plugin.getCommand(w[1].substring(1));
			if (command == null) {
				throw new IllegalArgumentException("unknown command " + w[1]);
			}
			command.execute(player, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
			return;
		}
		if (w[0].equals("join")) {
			count(w, 2, 2);
			if (server.players.containsKey(w[1])) {
				throw new IllegalArgumentException(w[1] + " is online");
			}
			Player player = new Player(w[1], new Location(server.world, 0, 64, 0, 0));
			server.players.put(w[1], player);
			server.getPluginManager().callEvent(new PlayerJoinEvent(player));
			return;
		}
		Player player = player(w[1]);
		switch (w[0]) {
		case "tp":
			count(w, 6, 6);
			player.teleport(new Location(server.world, Double.parseDouble(w[2]), Double.parseDouble(w[3]),
					Double.parseDouble(w[4]), Float.parseFloat(w[5])));
			break;
		case "give":
			count(w, 4, 4);
			player.getInventory().addItem(new ItemStack(Material.valueOf(w[2]), Integer.parseInt(w[3])));
			break;
		case "drop":
			count(w, 3, 3);
			drop(player, Integer.parseInt(w[2]));
			break;
		case "pickup":
			count(w, 2, 2);
			pickup(player);
			break;
		case "click":
			count(w, 3, 4);
			String how = w.length == 3 ? "left" : w[3];
			if (!Arrays.asList("left", "right", "shift").contains(how)) {
				throw new IllegalArgumentException(how);
			}
			click(player, rawSlot(player, w[2]), how);
			break;
		case "drag":
			count(w, 3, Integer.MAX_VALUE);
			List<Integer> rawSlots = new ArrayList<Integer>();
			for (int i = 2; i < w.length; i++) {
				rawSlots.add(rawSlot(player, w[i]));
			}
			drag(player, rawSlots);
			break;
		case "open":
			count(w, 3, 3);
			if (!w[2].equals("chest")) {
				throw new IllegalArgumentException(w[2]);
			}
			player.openInventory(server.createInventory(null, 27));
			break;
		case "close":
			count(w, 2, 2);
			player.closeInventory();
			break;
		case "damage":
			count(w, 3, 3);
			// Only the event is fired, and its outcome is not read, so the player loses no health
			// here, unlike on a server.
			server.getPluginManager().callEvent(new EntityDamageEvent(player, Double.parseDouble(w[2])));
			break;
		case "quit":
			count(w, 2, 2);
			server.getPluginManager().callEvent(new PlayerQuitEvent(player));
			server.players.remove(player.getName());
			break;
		case "show":
			count(w, 2, 2);
			show(player);
			break;
		default:
			throw new IllegalArgumentException(w[0]);
		}
	}

	private static void count(String[] w, int least, int most) {
		if (w.length < least || w.length > most) {
			throw new IllegalArgumentException(w[0]);
		}
	}

	private Player player(String name) {
		if (!server.players.containsKey(name)) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return server.players.get(name);
	}

	private static int rawSlot(Player player, String word) {
		int rawSlot = Integer.parseInt(word);
		if (rawSlot < 0 || rawSlot >= player.getOpenInventory().getTopInventory().getContents().length
				+ player.getInventory().getContents().length) {
			throw new IllegalArgumentException(word);
		}
		return rawSlot;
	}

	// the stack leaves the slot and lies on the ground; a cancelled drop goes back into the slot
	private void drop(Player player, int slot) {
		ItemStack stack = player.getInventory().getItem(slot);
		if (stack == null) {
			return;
		}
		player.getInventory().setItem(slot, null);
		Item item = server.world.dropItemNaturally(player.getLocation(), stack);
		PlayerDropItemEvent event = new PlayerDropItemEvent(player, item);
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			item.remove();
			player.getInventory().setItem(slot, stack);
		}
	}

	// takes the item that has lain on the ground longest, when the player has room for it
	private void pickup(Player player) {
		if (server.world.items.isEmpty() || player.getInventory().firstEmpty() == -1) {
			return;
		}
		// Unlike on a Minecraft server, where a player picks up only items lying near them, the
		// oldest item in the world is taken here, however far away it lies.
		Item item = server.world.items.get(0);
		PlayerPickupItemEvent event = new PlayerPickupItemEvent(player);
		server.getPluginManager().callEvent(event);
		if (!event.isCancelled()) {
			item.remove();
			player.getInventory().addItem(item.getItemStack());
		}
	}

	// carried out when no handler cancelled it: a shift-click moves the stack into the other
	// inventory, another click swaps the cursor and the slot
	private void click(Player player, int rawSlot, String how) {
		InventoryView view = player.getOpenInventory();
		// A right click does what a left click does, a swap; in Minecraft a right click picks up
		// half a stack or places a single item.
		InventoryClickEvent event = new InventoryClickEvent(view, rawSlot, how.equals("right"), how.equals("shift"));
		server.getPluginManager().callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		ItemStack current = event.getCurrentItem();
		if (event.isShiftClick()) {
			Inventory other = view.inventoryOf(rawSlot) == player.getInventory() ? view.getTopInventory() : player.getInventory();
			if (current != null && other.firstEmpty() != -1) {
				// Unlike Minecraft, the stack goes whole into the first empty slot, without first
				// topping up stacks of the same item, and stays put when no slot is empty.
				other.setItem(other.firstEmpty(), current);
				event.setCurrentItem(null);
			}
		} else {
			// Stacks of the same item are swapped here, not merged as Minecraft does.
			event.setCurrentItem(player.getItemOnCursor());
			player.setItemOnCursor(current);
		}
	}

	// carried out unless denied: the cursor stack is shared evenly among the empty slots dragged over
	private void drag(Player player, List<Integer> rawSlots) {
		InventoryView view = player.getOpenInventory();
		InventoryDragEvent event = new InventoryDragEvent(view);
		server.getPluginManager().callEvent(event);
		ItemStack cursor = player.getItemOnCursor();
		int each = cursor.getAmount() / rawSlots.size();
		if (event.getResult() == Event.Result.DENY || cursor.getType() == Material.AIR || each == 0) {
			return;
		}
		for (int rawSlot : rawSlots) {
			// Only empty slots get a share; Minecraft also adds to slots that already hold the
			// same item.
			if (view.inventoryOf(rawSlot).getItem(view.slotOf(rawSlot)) == null) {
				ItemStack part = new ItemStack(cursor);
				part.setAmount(each);
				view.inventoryOf(rawSlot).setItem(view.slotOf(rawSlot), part);
				cursor.setAmount(cursor.getAmount() - each);
			}
		}
		if (cursor.getAmount() == 0) {
			player.setItemOnCursor(null);
		}
	}

	private void show(Player player) {
		server.out.println(player.getName() + " inventory:" + slots(player.getInventory()));
		server.out.println(player.getName() + " cursor: " + player.getItemOnCursor());
		server.out.println(player.getName() + " window \"" + player.getOpenInventory().getTitle() + "\":"
				+ slots(player.getOpenInventory().getTopInventory()));
	}

	private static String slots(Inventory inventory) {
		StringBuilder slots = new StringBuilder();
		ItemStack[] contents = inventory.getContents();
		for (int i = 0; i < contents.length; i++) {
			if (contents[i] != null) {
				slots.append(' ').append(i).append('=').append(contents[i]);
			}
		}
		return slots.toString();
	}
}

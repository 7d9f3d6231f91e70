/*
 * Handles clicks inside a two-player trade window: a 27-slot top inventory whose title contains
 * the clicker's name. Static state in Trade drives it. tradeMap links each trader to the other,
 * tradePartners marks the trader who owns the left block (columns 0 to 3), and tradeSecure holds
 * both traders once one of them has accepted. A click is throttled, then limited to the clicker's
 * own block. It may then withdraw a pending acceptance, shift-move a stack into the block, or turn
 * an accept button at slot 0 or 8 green. When both buttons are green, the offered items are
 * swapped, the window is cleared and the pair is removed from all three maps.
 */
package xyz.solvario.trade.events;

import static org.bukkit.Material.AIR;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.metadata.FixedMetadataValue;

import xyz.solvario.trade.Trade;
import xyz.solvario.trade.configuration.Configuration;
import xyz.solvario.trade.methods.Methods;

/**
 * Registered as a Bukkit listener; it keeps no state of its own and works only through the static
 * maps and plugin held by Trade.
 */
public class PInventoryClickEvent implements Listener{

	@EventHandler
	public void onPlayerInventoryClick(InventoryClickEvent event) {
		if (event.getWhoClicked().getType() != EntityType.PLAYER)
			return;
		// The cast relies on the entity-type check just above.
		final Player player = (Player) event.getWhoClicked();
		// Read before the title check; it fills the %partner% placeholder and is the other party
		// of the swap.
		Player partner = Trade.tradeMap.get(player);
		// Only windows titled with the clicker's name are handled; every other inventory click
		// passes through untouched.
		if (event.getInventory().getTitle().contains(player.getName())) {
			final String playerName = player.getName();
			// The clickEvent flag throttles clicking: while it is set, each click is cancelled and
			// the client view is resynced, so rapid clicks cannot act on a window that is still
			// being updated.
			if (player.hasMetadata("clickEvent")) {
				event.setCancelled(true);
				player.updateInventory();
				return;
			} else {
				// The flag is not set while the open view is the plain crafting view, so clicks
				// there are not throttled; the clearing task below is scheduled either way.
				if (!(player.getOpenInventory().getTitle().equalsIgnoreCase("container.crafting"))) {
					player.setMetadata("clickEvent", new FixedMetadataValue(Trade.plugin, true));
				}
				// Clears the flag 5 ticks later, looking the player up by name so a player who has
				// left in the meantime is skipped.
				Trade.plugin.getServer().getScheduler().runTaskLater(Trade.plugin, new Runnable() {
	                public void run() {
	                	if (Bukkit.getPlayer(playerName) != null)
	                		Bukkit.getPlayer(playerName).removeMetadata("clickEvent", Trade.plugin);
	                }
	            }, 5);
			}
			// A window titled with the player's name but with no active trade is stale, so it is
			// closed instead of being used.
			if (!Trade.tradeMap.containsKey(player))
			{
				if (player.getInventory().getName().contains(player.getName())) {
					player.closeInventory();
				}
				return;
			}
			Inventory tradeWin = event.getInventory();
			// AIR stands for an empty slot, so when material and cursor are both AIR the click
			// carries no item.
			Material material = AIR;
			if (event.getCurrentItem() != null)
				material = event.getCurrentItem().getType();
			if (event.isLeftClick() && event.isRightClick())
			{
				event.setCancelled(true);
				player.updateInventory();
				return;
			}
			// The cursor item is what a click would place; together with material it decides
			// whether the click moves anything.
			Material cursor = event.getCursor().getType();
			// leftSide records which block the clicker owns and steers both the shift-move and the
			// final swap.
			boolean leftSide = false;
			// Right clicks are refused outright, so only left and shift-left clicks reach the slot
			// rules below.
			if (event.isRightClick())
			{
				event.setCancelled(true);
				player.updateInventory();
				return;
			}
			// Divider items can never be picked up or moved.
			if (Methods.isDivider(event.getCurrentItem())) {
				event.setCancelled(true);
				player.updateInventory();
				return;
			}
			int slotNumber = event.getRawSlot();
			// Left-block owner: plain clicks and shift clicks inside the window are limited to raw
			// slots 0-3, 9-12 and 18-21. Clicks in the own inventory return with the event still
			// active. Example: raw slot 13 is in neither block, so it is cancelled. Raw slot 8
			// holds the partner's button, so it is cancelled and the wrong-button message is sent.
			if (Trade.tradePartners.containsKey(player))
			{
				leftSide = true;
				if (!event.isShiftClick() || event.isShiftClick() && slotNumber < 27)
				{
					if (slotNumber >= 27)
					{
						return;
					}
					
					if (slotNumber != 0 && slotNumber != 1 && slotNumber != 2 && slotNumber != 3) {
						if (slotNumber != 9 && slotNumber != 10 && slotNumber != 11 && slotNumber != 12) {
							if (slotNumber != 18 && slotNumber != 19 && slotNumber != 20 && slotNumber != 21) {
								if(slotNumber <= 27)
								{
									event.setCancelled(true);
									player.updateInventory();
									if (Methods.isButton(event.getCurrentItem())) {
										for (String s : Configuration.getWrongButtonMsg()) {
											player.sendMessage(ChatColor.translateAlternateColorCodes('&',
													s.replace("%player%", player.getDisplayName())
													.replace("%partner%", partner.getDisplayName())));
										}
									}
									return;
								}
							}
						}
					}
				}
			}
			// Right-block owner: the same rule applies to raw slots 5-8, 14-17 and 23-26, with the
			// partner's button at slot 0 triggering the wrong-button message.
			if (!Trade.tradePartners.containsKey(player))
			{
				leftSide = false;
				if (!event.isShiftClick() || event.isShiftClick() && slotNumber < 27)
				{
					if (event.getInventory().getItem(0).getType() != Material.INK_SACK)
					{
						return;
					}
					if (slotNumber >= 27)
					{
						return;
					}
					
					if (slotNumber != 5 && slotNumber != 6 && slotNumber != 7 && slotNumber != 8) {
						if (slotNumber != 14 && slotNumber != 15 && slotNumber != 16 && slotNumber != 17) {
							if (slotNumber != 23 && slotNumber != 24 && slotNumber != 25 && slotNumber != 26) {
								if(slotNumber <= 27)
								{
									event.setCancelled(true);
									player.updateInventory();
									if (Methods.isButton(event.getCurrentItem())) {
										for (String s : Configuration.getWrongButtonMsg()) {
											player.sendMessage(ChatColor.translateAlternateColorCodes('&',
													s.replace("%player%", player.getDisplayName())
													.replace("%partner%", partner.getDisplayName())));
										}
									}
									return;
								}
							}
						}
					}
				}
			}
			// Moving any item other than a button while an acceptance is pending withdraws it for
			// both traders. Both buttons go back to gray ink sacks (durability 8) and both traders
			// get the modified messages. The click itself is not cancelled, so the move still
			// happens.
			if (!Methods.isButton(event.getCurrentItem()) && (material != AIR || cursor != AIR)) {
				if (Trade.tradeSecure.containsKey(player))
				{
					Trade.tradeSecure.remove(player);
					Trade.tradeSecure.remove(Trade.tradeMap.get(player));
					tradeWin.setItem(0, Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 8), ChatColor.YELLOW.toString() + "Click to ACCEPT Trade", ""));
					tradeWin.setItem(8, Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 8), ChatColor.YELLOW.toString() + "Click to ACCEPT Trade", ""));
					for (String s : Configuration.getModifiedMsg()) {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&',
								s.replace("%player%", player.getDisplayName())
								.replace("%partner%", partner.getDisplayName())));
					}
					for (String s : Configuration.getPartnerModifiedMsg()) {
						Trade.tradeMap.get(player).sendMessage(ChatColor.translateAlternateColorCodes('&',
								s.replace("%player%", player.getDisplayName())
								.replace("%partner%", partner.getDisplayName())));
					}
	
					// Resyncs both views one tick later, after the server has applied the
					// uncancelled move.
					Trade.plugin.getServer().getScheduler().scheduleSyncDelayedTask(Trade.plugin, new Runnable() {
						public void run() {
							player.updateInventory();
							Trade.tradeMap.get(player).updateInventory();
						}
					}, 1L);
					return;
				}
			}
			// Shift-click from the own inventory: vanilla handling is cancelled and the stack is
			// placed by hand into the first empty slot of the clicker's block, scanning in
			// raw-slot order.
			if (event.isShiftClick()) {
				if (slotNumber >= 27 && !event.isCancelled()) {
					event.setCancelled(true);
					ItemStack toMove = event.getCurrentItem();
					if (toMove == null) {
						return;
					}
					// getSlot is the index within the player's inventory, not the raw slot, and
					// this is the slot that gets emptied; for example, raw slot 54, the first
					// hotbar slot, has getSlot 0.
					int localToMoveSlot = event.getSlot();
					// x starts at -1 and is incremented first, so the scan runs 0 to 28, with
					// slots outside the block skipped by the continue chain. If no slot in the
					// block is empty, nothing moves and the cancelled click leaves the stack where
					// it was.
					int x = -1;
					if (leftSide)
					{
						while (x <= 27)
						{
							x++;
							if (x != 0 && x != 1 && x != 2 && x != 3) {
								if (x != 9 && x != 10 && x != 11 && x != 12) {
									if (x != 18 && x != 19 && x != 20 && x != 21)
										continue;
								}
							}
							// Here we find empty item slots
							ItemStack i = tradeWin.getItem(x);
							if (!(i == null || i.getType() == AIR))
								continue;
							// Here we go ahead and move the item
							tradeWin.setItem(x, toMove);
							// The source slot is emptied right after placement, so the stack ends
							// up only in the window.
							player.getInventory().clear(localToMoveSlot);
							player.getInventory().setItem(localToMoveSlot, new ItemStack(AIR));
							player.updateInventory();
							break;
						}
					}
					// Same scan over the right block, slots 5-8, 14-17 and 23-26.
					if (!leftSide)
					{
						while (x <= 27)
						{
							x++;
							if (x != 5 && x != 6 && x != 7 && x != 8) {
								if (x != 14 && x != 15 && x != 16 && x != 17) {
									if (x != 23 && x != 24 && x != 25 && x != 26)
										continue;
								}
							}
							// Here we find empty item slots
							ItemStack item = tradeWin.getItem(x);
							if (!(item == null || item.getType() == AIR))
								continue;
							// Here we move the item
							tradeWin.setItem(x, toMove);
							player.getInventory().clear(localToMoveSlot);
							player.getInventory().setItem(localToMoveSlot, new ItemStack(AIR));
							player.updateInventory();
							break;
						}
					}
				}
			}
			// Accept buttons are never moved by a click; a click made while holding an item on the
			// cursor only resyncs the view.
			if (Methods.isButton(event.getCurrentItem())) {
				event.setCancelled(true);
				if (player.getItemOnCursor() != null && player.getItemOnCursor().getType() != AIR) {
					player.updateInventory();
					return;
				}
				// Durability 8 is the gray, not-yet-accepted state; clicking it swaps in
				// Trade.greenButton, whose durability 10 marks acceptance. A button already at 10
				// only has its click cancelled, so clicking it again does not undo acceptance.
				if (event.getCurrentItem().getDurability() == 8) {
					event.getCurrentItem().setDurability((short) 10);
					event.setCurrentItem(Trade.greenButton);
					player.playSound(player.getLocation(), Sound.BLAZE_HIT, 1.0F, 2.0F);
					// Completion requires both slot 0 and slot 8 to be green; otherwise this is
					// the first acceptance, which the else branch records.
					if (tradeWin.getItem(0).getDurability() == 10 && tradeWin.getItem(8).getDurability() == 10) {
						// partnerSlots and playerSlots count free slots in each inventory; the
						// Needed counters count real items (not air, buttons or dividers) that
						// each trader must receive.
						int tradeItem = 0;
						int partnerSlots = 0;
						int playerSlots = 0;
						int partnerSlotsNeeded = 0;
						int playerSlotsNeeded = 0;

						// Null and AIR entries from getContents both count as free.
						for(ItemStack itemStack : partner.getInventory().getContents()) 
						{
							if (itemStack == null || itemStack.getType() == AIR) 
							{
								partnerSlots++;
							}
						}
						for(ItemStack itemStack : player.getInventory().getContents()) 
						{
							if (itemStack == null || itemStack.getType() == AIR) 
							{
								playerSlots++;
							}
						}
						// The clicker owns the left block, so left items go to the partner and
						// right items go to the clicker. Both capacity checks run before any item
						// moves, so a failed check leaves the window untouched.
						if (leftSide)
						{
							slotNumber = -1;
							while (slotNumber <= 27)
							{
								slotNumber++;
								if (slotNumber != 0 && slotNumber != 1 && slotNumber != 2 && slotNumber != 3) {
									if (slotNumber != 9 && slotNumber != 10 && slotNumber != 11 && slotNumber != 12) {
										if (slotNumber != 18 && slotNumber != 19 && slotNumber != 20 && slotNumber != 21)
											continue;
									}
								}
								ItemStack i = tradeWin.getItem(slotNumber);
								if (!(i == null || i.getType() == AIR || Methods.isButton(i) || Methods.isDivider(i))) {
									partnerSlotsNeeded++;
								}
							}
							// Example: partnerSlots 2 and partnerSlotsNeeded 5 fill
							// %partnerSlotsNeeded% with 3.
							if(partnerSlots < partnerSlotsNeeded)
							{
								for(String s : Configuration.getNoRoomMsg())
								{
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName()).replace("%partnerSlotsNeeded%", String.valueOf(partnerSlotsNeeded - partnerSlots))));
								}
								for(String s : Configuration.getPartnerNoRoomMsg())
								{
									partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
								}
								// Two ticks later, InventoryCloseEvent is dispatched to listeners
								// for both open views; callEvent only notifies listeners and does
								// not itself close the windows.
								Trade.plugin.getServer().getScheduler().scheduleSyncDelayedTask(Trade.plugin, new Runnable() {
									public void run() {
										InventoryCloseEvent closePartner = new InventoryCloseEvent(partner.getOpenInventory());
										InventoryCloseEvent closePlayer = new InventoryCloseEvent(player.getOpenInventory());
										Bukkit.getServer().getPluginManager().callEvent(closePartner);
										Bukkit.getServer().getPluginManager().callEvent(closePlayer);
									}
								}, 2L);
								return;
							}
	
							slotNumber = -1;
							while (slotNumber <= 27)
							{
								slotNumber++;
								if (slotNumber != 5 && slotNumber != 6 && slotNumber != 7 && slotNumber != 8) {
									if (slotNumber != 14 && slotNumber != 15 && slotNumber != 16 && slotNumber != 17) {
										if (slotNumber != 23 && slotNumber != 24 && slotNumber != 25 && slotNumber != 26)
											continue;
									}
								}
								ItemStack i = tradeWin.getItem(slotNumber);
								if (!(i == null || i.getType() == AIR || Methods.isButton(i) || Methods.isDivider(i))) {
									playerSlotsNeeded++;
								}
							}
							if(playerSlots < playerSlotsNeeded)
							{
								for(String s : Configuration.getNoRoomPartnerMsg())
								{
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName()).replace("%playerSlotsNeeded%", String.valueOf(playerSlotsNeeded - playerSlots))));
								}
								for(String s : Configuration.getPartnerNoRoomPartnerMsg())
								{
									partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
								}
								Trade.plugin.getServer().getScheduler().scheduleSyncDelayedTask(Trade.plugin, new Runnable() {
									public void run() {
										InventoryCloseEvent closePartner = new InventoryCloseEvent(partner.getOpenInventory());
										InventoryCloseEvent closePlayer = new InventoryCloseEvent(player.getOpenInventory());
										Bukkit.getServer().getPluginManager().callEvent(closePartner);
										Bukkit.getServer().getPluginManager().callEvent(closePlayer);
									}
								}, 2L);
								return;
							}

	
							// Each offered stack goes to the recipient's first empty slot, using
							// the same counts the capacity checks above were made against.
							slotNumber = -1;
							while (slotNumber <= 27)
							{
								slotNumber++;
								if (slotNumber != 0 && slotNumber != 1 && slotNumber != 2 && slotNumber != 3) {
									if (slotNumber != 9 && slotNumber != 10 && slotNumber != 11 && slotNumber != 12) {
										if (slotNumber != 18 && slotNumber != 19 && slotNumber != 20 && slotNumber != 21)
											continue;
									}
								}
								ItemStack item = tradeWin.getItem(slotNumber);
								if (!(item == null || item.getType() == AIR || Methods.isButton(item) || Methods.isDivider(item)))
								{
									tradeItem++;
									partner.getInventory().setItem(partner.getInventory().firstEmpty(), item);
								}
							}
							for (String s : Configuration.getAcceptedMsg()) {
								partner.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName())
										.replace("%partner%", partner.getDisplayName())));
							}
							partner.playSound(partner.getLocation(), Sound.BLAZE_HIT, 1.0f, 1.5f);
							slotNumber = -1;
							while (slotNumber <= 27)
							{
								slotNumber++;
								if (slotNumber != 5 && slotNumber != 6 && slotNumber != 7 && slotNumber != 8) {
									if (slotNumber != 14 && slotNumber != 15 && slotNumber != 16 && slotNumber != 17) {
										if (slotNumber != 23 && slotNumber != 24 && slotNumber != 25 && slotNumber != 26)
											continue;
									}
								}
								ItemStack i = tradeWin.getItem(slotNumber);
								if (!(i == null || i.getType() == AIR || Methods.isButton(i) || Methods.isDivider(i)))
								{
									tradeItem++;
									player.getInventory().setItem(player.getInventory().firstEmpty(), i);
								}
							}
							for (String s2 : Configuration.getAcceptedMsg()) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s2.replace("%player%", player.getDisplayName())
										.replace("%partner%", partner.getDisplayName())));
							}
							player.playSound(player.getLocation(), Sound.BLAZE_HIT, 1.0f, 1.5f);
						}
						// The clicker owns the right block: left items go to the clicker and right
						// items go to the partner. The two checks run in the opposite order, but
						// each compares the same kind of count.
						if (!leftSide)
						{
							slotNumber = -1;
							while (slotNumber <= 27)
							{
								slotNumber++;
								if (slotNumber != 0 && slotNumber != 1 && slotNumber != 2 && slotNumber != 3) {
									if (slotNumber != 9 && slotNumber != 10 && slotNumber != 11 && slotNumber != 12) {
										if (slotNumber != 18 && slotNumber != 19 && slotNumber != 20 && slotNumber != 21)
											continue;
									}
								}
								ItemStack item = tradeWin.getItem(slotNumber);
								if (!(item == null || item.getType() == AIR || Methods.isButton(item) || Methods.isDivider(item))) {
									playerSlotsNeeded++;
								}
							}
							if(playerSlots < playerSlotsNeeded)
							{
								for(String s : Configuration.getNoRoomPartnerMsg())
								{
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName()).replace("%playerSlotsNeeded%", String.valueOf(playerSlotsNeeded - playerSlots))));
								}
								for(String s : Configuration.getPartnerNoRoomPartnerMsg())
								{
									partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
								}
								Trade.plugin.getServer().getScheduler().scheduleSyncDelayedTask(Trade.plugin, new Runnable() {
									public void run() {
										InventoryCloseEvent closePartner = new InventoryCloseEvent(partner.getOpenInventory());
										InventoryCloseEvent closePlayer = new InventoryCloseEvent(player.getOpenInventory());
										Bukkit.getServer().getPluginManager().callEvent(closePartner);
										Bukkit.getServer().getPluginManager().callEvent(closePlayer);
									}
								}, 2L);
								return;
							}
							slotNumber = -1;
							while (slotNumber <= 27)
							{
								slotNumber++;
								if (slotNumber != 5 && slotNumber != 6 && slotNumber != 7 && slotNumber != 8) {
									if (slotNumber != 14 && slotNumber != 15 && slotNumber != 16 && slotNumber != 17) {
										if (slotNumber != 23 && slotNumber != 24 && slotNumber != 25 && slotNumber != 26)
											continue;
									}
								}
								ItemStack item = tradeWin.getItem(slotNumber);
								if (!(item == null || item.getType() == AIR || Methods.isButton(item) || Methods.isDivider(item))) {
									partnerSlotsNeeded++;
								}
							}
							if(partnerSlots < partnerSlotsNeeded)
							{
								for(String s : Configuration.getNoRoomMsg())
								{
									player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName()).replace("%partnerSlotsNeeded%", String.valueOf(partnerSlotsNeeded - partnerSlots))));
								}
								for(String s : Configuration.getPartnerNoRoomMsg())
								{
									partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
								}
								Trade.plugin.getServer().getScheduler().scheduleSyncDelayedTask(Trade.plugin, new Runnable() {
									public void run() {
										InventoryCloseEvent closePartner = new InventoryCloseEvent(partner.getOpenInventory());
										InventoryCloseEvent closePlayer = new InventoryCloseEvent(player.getOpenInventory());
										Bukkit.getServer().getPluginManager().callEvent(closePartner);
										Bukkit.getServer().getPluginManager().callEvent(closePlayer);
									}
								}, 2L);
								return;
							}
	
							slotNumber = -1;
							while (slotNumber <= 27)
							{
								slotNumber++;
								if (slotNumber != 0 && slotNumber != 1 && slotNumber != 2 && slotNumber != 3) {
									if (slotNumber != 9 && slotNumber != 10 && slotNumber != 11 && slotNumber != 12) {
										if (slotNumber != 18 && slotNumber != 19 && slotNumber != 20 && slotNumber != 21)
											continue;
									}
								}
								ItemStack item = tradeWin.getItem(slotNumber);
								if (!(item == null || item.getType() == AIR || Methods.isButton(item) || Methods.isDivider(item)))
								{
									tradeItem++;
									player.getInventory().setItem(player.getInventory().firstEmpty(), item);
								}
							}
	
							tradeItem=0;
							for (String s : Configuration.getAcceptedMsg()) {
								player.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName())
										.replace("%partner%", partner.getDisplayName())));
							}
							player.playSound(player.getLocation(), Sound.BLAZE_HIT, 1.0f, 1.5f);
							slotNumber = -1;
							while (slotNumber <= 27)
							{
								slotNumber++;
								if (slotNumber != 5 && slotNumber != 6 && slotNumber != 7 && slotNumber != 8) {
									if (slotNumber != 14 && slotNumber != 15 && slotNumber != 16 && slotNumber != 17) {
										if (slotNumber != 23 && slotNumber != 24 && slotNumber != 25 && slotNumber != 26)
											continue;
									}
								}
								ItemStack item = tradeWin.getItem(slotNumber);
								if (!(item == null || item.getType() == AIR || Methods.isButton(item) || Methods.isDivider(item)))
								{
									tradeItem++;
									partner.getInventory().setItem(partner.getInventory().firstEmpty(), item);
								}
							}
							partner.playSound(partner.getLocation(), Sound.BLAZE_HIT, 1.0f, 1.5f);
							for (String s : Configuration.getAcceptedMsg()) {
								partner.sendMessage(ChatColor.translateAlternateColorCodes('&',
										s.replace("%player%", player.getDisplayName())
										.replace("%partner%", partner.getDisplayName())));
							}
						}
	
						// Clearing the window after the handover leaves the offered stacks only in
						// the recipients' inventories.
						if (!tradeWin.getName().equalsIgnoreCase("container.crafting")) {
							tradeWin.clear();
						}
	                   
	                    // One tick later, both clients are resynced and the pair is removed from
	                    // tradeMap, tradePartners and tradeSecure; only after that are both
	                    // windows closed.
	                    Trade.plugin.getServer().getScheduler().scheduleSyncDelayedTask(Trade.plugin, new Runnable() {
	                        public void run() {
	                            partner.updateInventory();
	                            player.updateInventory();
	                            Trade.tradeMap.remove(player);
	                    		Trade.tradeMap.remove(partner);
	                    		Trade.tradePartners.remove(player);
	                    		Trade.tradePartners.remove(partner);
	                    		Trade.tradeSecure.remove(player);
	                    		Trade.tradeSecure.remove(partner);
	                            partner.closeInventory();
	                            player.closeInventory();
	                        }
	                    }, 1L);
					} 
					else {
						// First acceptance: both traders are stored in tradeSecure against this
						// window, which arms the withdrawal check above, and each trader gets
						// their accept message.
						Trade.tradeSecure.put(player, tradeWin);
						Trade.tradeSecure.put(Trade.tradeMap.get(player), tradeWin);
						for(String s : Configuration.getAcceptMsg())
						{								
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
						}
						for (String s : Configuration.getPartnerAcceptMsg()) {
							Trade.tradeMap.get(player).sendMessage(ChatColor.translateAlternateColorCodes('&',
									s.replace("%player%", player.getDisplayName())
									.replace("%partner%", partner.getDisplayName())));
						}
					}
				}
			}
		}
	}

}

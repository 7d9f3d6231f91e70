/*
 * Ends a two-player trade when either side closes a window. Every close records its time, and
 * removal from Trade.inInventory is scheduled. If the player is in Trade.tradeMap, both cursor
 * stacks are handed back and the items in both halves of the trade window are returned, with
 * Trade.tradePartners deciding which half is whose. Then the trade state for both players is
 * dropped, the partner's window is closed, and each side gets its configured cancel lines. The
 * static maps are shared with PInventoryOpenEvent and PQuitEvent.
 */
package xyz.solvario.trade.events;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import xyz.solvario.trade.Trade;
import xyz.solvario.trade.configuration.Configuration;
import xyz.solvario.trade.methods.Methods;

public class PInventoryCloseEvent implements Listener {
 
 	@EventHandler
 	public void onInventoryCloseEvent(InventoryCloseEvent event) {
 
 		final Player player = (Player) event.getPlayer();
 
 		// Removal from inInventory runs 10 server ticks later, not during this event;
 		// PInventoryOpenEvent is what adds the name.
 		Trade.plugin.getServer().getScheduler().scheduleSyncDelayedTask(Trade.plugin, new Runnable() {
 			@Override
 			public void run() {
 				Trade.inInventory.remove(player.getName());
 			}
 		},
 		10L);
 
 		// The close time in milliseconds is recorded for every close, trade or not, keyed by name;
 		// PQuitEvent deletes the entry.
 		Trade.lastInventoryClose.put(event.getPlayer().getName(), System.currentTimeMillis());
 
 		if (!Trade.tradeMap.containsKey(player)) {return;}
 
 		Player partner = Trade.tradeMap.get(player);
 
 		// true when the closing player owns the left-hand slots of the trade window
 		boolean leftSide = false;
 
 		Inventory tradeInv = player.getOpenInventory().getTopInventory();
 
 		// Being a key in tradePartners puts the player on the left. The partner check runs second,
 		// so if both are keys the player counts as right-hand.
 		if (Trade.tradePartners.containsKey(player)) {
 			leftSide = true;
 		}
 
 		if (Trade.tradePartners.containsKey(partner)) {
 			leftSide = false;
 		}
 
 		// Both cursors are read, then set to air, so each stack is held only in these locals until
 		// it is placed below.
 		ItemStack itemOnCursor = player.getItemOnCursor();
 		ItemStack tradePartnerItemOnCursor = partner.getItemOnCursor();
 
 		player.setItemOnCursor(new ItemStack(Material.AIR));
 		partner.setItemOnCursor(new ItemStack(Material.AIR));
 
 		// firstEmpty returns -1 when the inventory is full, and then only a non-air stack is
 		// dropped at the player's feet. With space, the cursor value is written to the first empty
 		// slot even if it is air.
 		if (player.getInventory().firstEmpty() != -1) {
 			player.getInventory().setItem(player.getInventory().firstEmpty(), itemOnCursor);
 		} else if (itemOnCursor != null && itemOnCursor.getType() != Material.AIR) {
 			player.getWorld().dropItemNaturally(player.getLocation(), itemOnCursor);
 		}
 
 		if (partner.getInventory().firstEmpty() != -1) {
 			partner.getInventory().setItem(partner.getInventory().firstEmpty(), tradePartnerItemOnCursor);
 		} else if (tradePartnerItemOnCursor != null && tradePartnerItemOnCursor.getType() != Material.AIR) {
 			partner.getWorld().dropItemNaturally(partner.getLocation(), tradePartnerItemOnCursor);
 		}
 
 		// Each pass starts at -1 and increments before testing, so it visits slots 0 to 28. The
 		// left half is columns 0-3 of the first three 9-slot rows (0-3, 9-12, 18-21), and the
 		// right half is columns 5-8. Empty, button and THIN_GLASS stacks are skipped; the rest go
 		// to Methods.returnItem.
 		ItemStack item;
 		int slotNumber = -1;
 
 		if (leftSide) {
 
 			while (slotNumber <= 27 ) {
 				slotNumber++;
 
 				if(slotNumber == 0 || slotNumber == 1 || slotNumber == 2 || slotNumber == 3 || 
 						slotNumber == 9 || slotNumber == 10 || slotNumber == 11 || slotNumber == 12 || 
 						slotNumber == 18 || slotNumber == 19 || slotNumber == 20 || slotNumber == 21) {
 
 					item = tradeInv.getItem(slotNumber);
 
 					if (item != null && item.getType() != Material.AIR && !Methods.isButton(item) && item.getType() != Material.THIN_GLASS) {
 
 						Methods.returnItem(player, item);
 					}
 				}
 			}
 
 			slotNumber = -1;
 
 			while (slotNumber <= 27 ) {
 				slotNumber++;
 
 				if(slotNumber == 5 || slotNumber == 6 || slotNumber == 7 || slotNumber == 8 ||
 						slotNumber == 14 || slotNumber == 15 || slotNumber == 16 || slotNumber == 17 ||
 						slotNumber == 23 || slotNumber == 24 || slotNumber == 25 || slotNumber == 26) {
 
 					item = tradeInv.getItem(slotNumber);
 
 					if (item != null && item.getType() != Material.AIR && !Methods.isButton(item) && item.getType() != Material.THIN_GLASS) {
 
 						Methods.returnItem(partner, item);
 					}
 				}
 			}
 		}
 
 		// This is the mirror case: left half to the partner, right half to the player. slotNumber
 		// is still -1 here because the branch that resets it did not run.
 		if (!leftSide) {
 			while (slotNumber <= 27 ) {
 				slotNumber++;
 
 				if(slotNumber == 0 || slotNumber == 1 || slotNumber == 2 || slotNumber == 3 || 
 						slotNumber == 9 || slotNumber == 10 || slotNumber == 11 || slotNumber == 12 || 
 						slotNumber == 18 || slotNumber == 19 || slotNumber == 20 || slotNumber == 21) {
 
 					item = tradeInv.getItem(slotNumber);
 
 					if (item != null && item.getType() != Material.AIR && !Methods.isButton(item) && item.getType() != Material.THIN_GLASS) {
 
 						Methods.returnItem(partner, item);
 					}
 				}
 			}
 
 			slotNumber = -1;
 
 			while (slotNumber <= 27 ) {
 				slotNumber++;
 
 				if(slotNumber == 5 || slotNumber == 6 || slotNumber == 7 || slotNumber == 8 ||
 						slotNumber == 14 || slotNumber == 15 || slotNumber == 16 || slotNumber == 17 ||
 						slotNumber == 23 || slotNumber == 24 || slotNumber == 25 || slotNumber == 26) {
 
 					item = tradeInv.getItem(slotNumber);
 
 					if (item != null && item.getType() != Material.AIR && !Methods.isButton(item) && item.getType() != Material.THIN_GLASS) {
 
 						Methods.returnItem(player, item);
 					}
 				}
 			}
 		}
 
 		// A top inventory is cleared only when its title contains that player's name, the marker
 		// PInventoryOpenEvent checks; here the match is case-sensitive.
 		if (player.getOpenInventory().getTopInventory().getName().contains(player.getName())) {
 			player.getOpenInventory().getTopInventory().clear();
 		}
 		
 		if (partner.getOpenInventory().getTopInventory().getName().contains(partner.getName())) {
 			partner.getOpenInventory().getTopInventory().clear();
 		}
 
 		// All trade state for both players is removed before the partner's window closes. The
 		// close event that closeInventory raises for the partner then finds no tradeMap entry and
 		// returns early.
 		Trade.tradeMap.remove(player);
 		Trade.tradeMap.remove(partner);
 		Trade.tradePartners.remove(player);
 		Trade.tradePartners.remove(partner);
 		Trade.tradeSecure.remove(player);
 		Trade.tradeSecure.remove(partner);
 
 		partner.closeInventory();
 		
 		// In each configured line, %player% and %partner% become the closer's and partner's
 		// display names and '&' colour codes are translated. The player gets the cancel lines, the
 		// partner the partner-cancel lines.
 		for (String s : Configuration.getCancelMsg()) {
 			player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
 		}
 		
 		for (String s : Configuration.getPartnerCancelMsg()) {
 			partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
 		}
 	}
 }

/*
 * Cancels a trade when a participant quits. The leaving player's close-time entry is dropped. If
 * they are in Trade.tradeMap, the items in both halves of their open trade window go back through
 * Methods.returnItem, with sides chosen from Trade.tradePartners. Then the matching windows are
 * cleared, the partner's window is closed, and both players leave tradeMap, tradePartners and
 * tradeSecure. Cursor stacks are not handled here, unlike in the close handler.
 */
package xyz.solvario.trade.events;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import xyz.solvario.trade.Trade;
import xyz.solvario.trade.configuration.Configuration;
import xyz.solvario.trade.methods.Methods;

public class PQuitEvent implements Listener {

	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent event) {

		Player player = event.getPlayer();
		
		// This is looked up before the membership check, so partner is null for a player who is
		// not trading; it is only used inside the block below.
		Player partner = Trade.tradeMap.get(player);
		
		// The entry is cleared for every quitting player, trading or not.
		Trade.lastInventoryClose.remove(player.getName());
		
		if (Trade.tradeMap.containsKey(player)) {

			// true when the leaving player owns the left-hand slots of the trade window
			boolean leftSide = false;

			Inventory tradeInv = player.getOpenInventory().getTopInventory();

			// The partner check runs last, so if both players are tradePartners keys the leaving
			// player counts as the right-hand owner.
			if (Trade.tradePartners.containsKey(player)) {
				leftSide = true;
			}

			if (Trade.tradePartners.containsKey(partner)) {
				leftSide = false;
			}

			ItemStack item;
			// Each loop increments before testing and visits slots 0 to 28, of which only twelve
			// match per half. Empty, button and THIN_GLASS stacks are skipped.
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

			// This branch is reached with slotNumber still -1, since it excludes the leftSide
			// branch that resets it.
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
			
			
			// Clearing is limited to a top inventory whose title contains that player's own name.
			if (player.getOpenInventory().getTopInventory().getName().contains(player.getName())) {
				player.getOpenInventory().getTopInventory().clear();
			}

			
			if (partner.getOpenInventory().getTopInventory().getName().contains(partner.getName())) {
				partner.getOpenInventory().getTopInventory().clear();
			}

			partner.closeInventory();
			
			Trade.tradeMap.remove(player);
			Trade.tradeMap.remove(partner);
			
			Trade.tradePartners.remove(player);
			Trade.tradePartners.remove(partner);
			
			Trade.tradeSecure.remove(player);
			Trade.tradeSecure.remove(partner);
			
			// The partner gets a fixed red logout notice, then every configured disconnect line,
			// with %player% and %partner% replaced by display names and '&' codes translated. The
			// leaving player is sent nothing.
			partner.sendMessage(ChatColor.RED + "" + ChatColor.BOLD + player.getName() + ChatColor.RED + " logged out, trade cancelled.");

			
			for (String s : Configuration.getDisconnectMsg()) {
				partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%",  player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
			}

		}
	}
}

/*
 * Cancels an open trade when a trading player takes real damage. It looks up the partner in
 * Trade.tradeMap and reads the damaged player's trade window. It hands each side's offered items
 * back to its owner, then clears the trade windows. It removes both players from Trade.tradeMap,
 * tradePartners and tradeSecure, closes both inventories and sends each player the configured
 * combat-cancel messages.
 */
package xyz.solvario.trade.events;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import xyz.solvario.trade.Trade;
import xyz.solvario.trade.configuration.Configuration;
import xyz.solvario.trade.methods.Methods;

public class EDamageEvent implements Listener {

	@EventHandler
	public void onPlayerHit(EntityDamageEvent event) {
		// Only a player taking positive damage in an event that is not already cancelled can
		// cancel a trade; zero-damage hits are ignored.
		if ((event.getEntity() instanceof Player)) {
			if (event.getDamage() <= 0.0) {
				return;
			}
			if (event.isCancelled()) {
				return;
			}
			Player player = (Player) event.getEntity();
			// The partner is read before the membership check, so it may be null here, but it is
			// used only inside the block below.
			Player partner = Trade.tradeMap.get(player);

			if (Trade.tradeMap.containsKey(player)) {
				boolean leftSide = false;
				int i = -1;
				// Items are read only from the damaged player's top inventory; the partner's view
				// is never read.
				Inventory inv = player.getOpenInventory().getTopInventory();
				// Side example: if the player is a key in tradePartners, leftSide is true and the
				// left slots return to the player. If the partner is a key instead, leftSide
				// becomes false and the left slots go to the partner.
				if (Trade.tradePartners.containsKey(player)) {
					leftSide = true;
				}
				if (Trade.tradePartners.containsKey(partner)) {
					leftSide = false;
				}

				// Return each side's offered items to its owner: slots 0-3/9-12/18-21 belong to the
				// left trader, slots 5-8/14-17/23-26 to the right trader.
				if (leftSide) {
					// i starts at -1 and is raised before each check, so slots 0 through 28 are
					// tested. The middle column (4, 13, 22) is never returned.
					while (i <= 27) {
						i++;
						if ((i == 0) || (i == 1) || (i == 2) || (i == 3) || (i == 9) || (i == 10) || (i == 11)
								|| (i == 12) || (i == 18) || (i == 19) || (i == 20) || (i == 21)) {
							ItemStack item = inv.getItem(i);
							if (item == null) {
								continue;
							}
							if (item.getType() == Material.AIR) {
								continue;
							}
							// Buttons and glass separator panes belong to the window layout, not
							// to either trader, so they are skipped.
							if ((Methods.isButton(item)) || (item.getType() == Material.THIN_GLASS))
								continue;
							Methods.returnItem(player, item);
						}

					}

					// i ends the first pass at 28, so it must be reset before scanning the
					// right-hand slots.
					i = -1;
					while (i <= 27) {
						i++;
						if ((i == 5) || (i == 6) || (i == 7) || (i == 8) || (i == 14) || (i == 15) || (i == 16)
								|| (i == 17) || (i == 23) || (i == 24) || (i == 25) || (i == 26)) {
							ItemStack item = inv.getItem(i);
							if (item == null) {
								continue;
							}
							if (item.getType() == Material.AIR) {
								continue;
							}
							if ((Methods.isButton(item)) || (item.getType() == Material.THIN_GLASS))
								continue;
							Methods.returnItem(partner, item);
						}

					}

				}

				if (!leftSide) {
					while (i <= 27) {
						i++;
						if ((i == 0) || (i == 1) || (i == 2) || (i == 3) || (i == 9) || (i == 10) || (i == 11)
								|| (i == 12) || (i == 18) || (i == 19) || (i == 20) || (i == 21)) {
							ItemStack item = inv.getItem(i);
							if (item == null) {
								continue;
							}
							if (item.getType() == Material.AIR) {
								continue;
							}
							if ((Methods.isButton(item)) || (item.getType() == Material.THIN_GLASS))
								continue;
							Methods.returnItem(partner, item);
						}

					}

					i = -1;
					while (i <= 27) {
						i++;
						if ((i == 5) || (i == 6) || (i == 7) || (i == 8) || (i == 14) || (i == 15) || (i == 16)
								|| (i == 17) || (i == 23) || (i == 24) || (i == 25) || (i == 26)) {
							ItemStack item = inv.getItem(i);
							if (item == null) {
								continue;
							}
							if (item.getType() == Material.AIR) {
								continue;
							}
							if ((Methods.isButton(item)) || (item.getType() == Material.THIN_GLASS))
								continue;
							Methods.returnItem(player, item);
						}

					}
				}

				// The window is cleared only when its title contains the owner's name, and only
				// after its items have been handed back.
				if (player.getOpenInventory().getTopInventory().getName().contains(player.getName())) {
					player.getOpenInventory().getTopInventory().clear();
				}
				if (partner.getOpenInventory().getTopInventory().getName().contains(partner.getName())) {
					partner.getOpenInventory().getTopInventory().clear();
				}

				// Both players are removed from all three maps, so neither stays marked as
				// trading.
				Trade.tradeMap.remove(player);
				Trade.tradeMap.remove(partner);
				Trade.tradePartners.remove(player);
				Trade.tradePartners.remove(partner);
				Trade.tradeSecure.remove(player);
				Trade.tradeSecure.remove(partner);

				player.closeInventory();
				partner.closeInventory();
				// Each configured line has %player% and %partner% replaced with display names,
				// then its & color codes translated.
				for (String s : Configuration.getCancelCombatMsg()) {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&',
							s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
				}
				for (String s : Configuration.getPartnerCancelCombatMsg()) {
					partner.sendMessage(ChatColor.translateAlternateColorCodes('&',
							s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
				}
			}
		}
	}
}

/*
 * Starts a trade when a player drops an item while Methods.getTarget returns a partner for them.
 * The drop is checked in order: trading disabled for either player, partner already in
 * Trade.tradeMap, partner busy in another window. Each check that fails cancels the drop, messages
 * the dropper and resyncs their inventory two ticks later. Otherwise the dropped entity is
 * removed, both players are registered with each other in Trade's shared maps, and both open one
 * shared 27-slot window holding the dropped item.
 */
package xyz.solvario.trade.events;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

import xyz.solvario.trade.Trade;
import xyz.solvario.trade.configuration.Configuration;
import xyz.solvario.trade.methods.Methods;

public class PDropItemEvent implements Listener {

    @EventHandler
    public void onPlayerDropItem(PlayerDropItemEvent event) {

        final Player player = event.getPlayer();
        // A null target means the drop is an ordinary drop, so the event is left alone.
        Player partner = Methods.getTarget(player);
        if (partner == null)
            return;
        if (partner.hasMetadata("NPC"))
            return;
        // Partners with an empty player list name also leave the drop alone.
        if (partner.getPlayerListName().equalsIgnoreCase(""))
            return;
        ItemStack beingDropped = event.getItemDrop().getItemStack();
        if (event.isCancelled())
            return;
        if (partner != null) {
            if (Methods.isTradeDisabled(partner) || Methods.isTradeDisabled(player))
                {
                        for (String s: Configuration.getDisabledMsg()) {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
                        }
                    // The update is deferred two ticks so the client's view is refreshed after the
                    // cancelled drop has been handled.
                    event.setCancelled(true);
                    Trade.plugin.getServer().getScheduler().scheduleSyncDelayedTask(Trade.plugin, new Runnable() {
                    @Override
                    public void run()
                    {
                        player.updateInventory();
                    }
                                }, 2L);
                    return;
                }
           if (Trade.tradeMap.containsKey(partner))
           {
               for (String s: Configuration.getBusyMsg()) {
                   player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
               }
               event.setCancelled(true);
               Trade.plugin.getServer().getScheduler().scheduleSyncDelayedTask(Trade.plugin, new Runnable() {
                    @Override
                    public void run()
                    {
                        player.updateInventory();
                    }
                                }, 2L);
                   return;
           }
            // The partner counts as busy if their top inventory title contains any of these three
            // strings, or if their name is in Trade.inInventory.
            if ((partner.getOpenInventory().getTopInventory().getName().contains("     ")) || (partner.getOpenInventory().getTopInventory().getName().contains("container.chest")) || (partner.getOpenInventory().getTopInventory().getName().contains("container.bigchest")) || (Trade.inInventory.contains(partner.getName()))) {
                for (String s: Configuration.getBusyOtherMsg()) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
                }
                event.setCancelled(true);
                Trade.plugin.getServer().getScheduler().scheduleSyncDelayedTask(Trade.plugin, new Runnable() {
                    @Override
                    public void run()
                    {
                        player.updateInventory();
                    }
                                }, 2L);
                   return;
            } else {
                // Removing the dropped entity is what moves the item into the window instead of
                // onto the ground.
                event.getItemDrop().remove();
                // Three rows of nine: slots 4, 13 and 22 form the middle column that divides the
                // two sides. The accept buttons sit in corner slots 0 and 8.
                Inventory TradeWindow = Bukkit.createInventory(null, 27, Methods.generateTitle(player.getName(), partner.getName()));

                TradeWindow.setItem(4, Trade.divider);
                TradeWindow.setItem(13, Trade.divider);
                TradeWindow.setItem(22, Trade.divider);
                TradeWindow.setItem(0, Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 8), ChatColor.YELLOW.toString() + "Click to ACCEPT Trade" , ""));
                TradeWindow.setItem(8, Methods.createButton(new ItemStack(Material.INK_SACK, 1, (short) 8), ChatColor.YELLOW.toString() + "Click to ACCEPT Trade" , ""));
                player.setItemOnCursor(new ItemStack(Material.AIR, 1));
                // addItem returns whatever did not fit, and each leftover stack is dropped at the
                // partner's feet.
                if (partner.getItemOnCursor() != null) {
                    for (ItemStack left : partner.getInventory().addItem(partner.getItemOnCursor()).values())
                        partner.getWorld().dropItemNaturally(partner.getLocation(), left);
                    partner.setItemOnCursor(new ItemStack(Material.AIR));
                }
                player.closeInventory();
                partner.closeInventory();
                // Only tradePartners records who started the trade, keyed by the dropper.
                Trade.tradePartners.put(player, partner);
                Trade.tradeMap.put(player, partner);
                Trade.tradeMap.put(partner, player);
                // Both players open the same Inventory object, so a change either of them makes is
                // seen by the other.
                player.openInventory(TradeWindow);
                partner.openInventory(TradeWindow);
                player.playSound(player.getLocation(), Sound.WOOD_CLICK, 1, 0.8F); 
                partner.playSound(partner.getLocation(), Sound.WOOD_CLICK, 1, 0.8F); 

                for (String s: Configuration.getTradingWithMsg()) {
                player.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
                }
                for (String s: Configuration.getPartnerTradingWithMsg()) {
                partner.sendMessage(ChatColor.translateAlternateColorCodes('&', s.replace("%player%", player.getDisplayName()).replace("%partner%", partner.getDisplayName())));
                }
                // Slot 1 sits on the dropper's side, next to their accept button at slot 0.
                TradeWindow.setItem(1, beingDropped);
                player.updateInventory();
                
            }
        }
    }
}

/*
 * Static helpers for a player-to-player trade window. They build named items and lore buttons,
 * make a window title from two names, and find the player the caller is looking at within four
 * blocks. They also recognise button and divider items by type, data and display name, and lay out
 * the 27-slot template. loadTradeTemplate reads Trade.divider and Trade.grayButton, so both must
 * be set before it runs.
 */
package xyz.solvario.trade.methods;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.BlockIterator;

import xyz.solvario.trade.Trade;
import xyz.solvario.trade.configuration.TradeDisabled;

public class Methods {

    /**
     * Returns null for a null material; data is cast to short as the item's damage value, and '&'
     * codes in the name become colour codes.
     */
    public static ItemStack generateCustomItem(Material material, String Displayname, int amount, int data) {
        if (material != null) {
            ItemStack item = new ItemStack(material, amount, (short) data);
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Displayname));
            item.setAmount(amount);
            item.setItemMeta(meta);
            return item;
        }

        return null;
    }

    public static String generateTitle(String playerName, String partnerName) {
        String title = "  " + playerName;
        // Pads so the title reaches 28 characters: "  Al" (4) with "Bob" (3) gets 21 spaces, then
        // Bob makes 28; long names get no padding.
        while (title.length() + partnerName.length() < 28) {
            title += " ";
        }
        title += partnerName;

        // Caps the title at 32 characters, cutting the end of the partner name if needed.
        if (title.length() >= 32) {
            title = title.substring(0, 32);
        }

        return title;
    }

    public static Player getTarget(Player player) {
        // Only players within 4 blocks on each axis are candidates, collected once before walking
        // the sight line.
        final List<Entity> nearbyE = player.getNearbyEntities(4, 4, 4);
        final ArrayList<Player> nearbyPlayers = new ArrayList<>();

        for (final Entity e : nearbyE) {
            if (e instanceof Player) {
                nearbyPlayers.add((Player) e);
            }
        }

        Player target = null;
        // Walks up to 4 blocks along the player's line of view.
        final BlockIterator bItr = new BlockIterator(player, 4);
        Block block;
        Location loc;
        int bx, by, bz;
        double ex, ey, ez;
        // loop through player's line of sight
        if (bItr == null) {
            return null;
        }

        while (bItr.hasNext()) {
            block = bItr.next();
            bx = block.getX();
            by = block.getY();
            bz = block.getZ();
            // check for entities near this block in the line of sight
            for (final Player e : nearbyPlayers) {
                if (!player.canSee(e)) {
                    continue;
                }
                loc = e.getLocation();
                ex = loc.getX();
                ey = loc.getY();
                ez = loc.getZ();
                // Match box around the block corner: -0.75 to +1.75 in x and z, -1 to +2.5 in y;
                // for a block at x=10, feet x from 9.25 to 11.75 match.
                if (bx - .75 <= ex && ex <= bx + 1.75 && bz - .75 <= ez && ez <= bz + 1.75 && by - 1 <= ey
                        && ey <= by + 2.5) {
                    // entity is close enough, set target and stop
                    // (does not check for obstructing blocks!)
                    target = e;
                    // This leaves only the player loop; the block loop continues, so a match on a
                    // later block replaces target and the farthest match wins.
                    break;
                }
            }
        }

        return target;
    }

    public static ItemStack createButton(ItemStack button, String name, String desc) {
        List<String> returnLore = new ArrayList<>();
        // The description is comma-separated lore lines; pieces shorter than two characters are
        // dropped, so "a,,Click" gives just "Click".
        for (String s : desc.split(",")) {
            if (s.length() > 1) {
                returnLore.add(s);
            }
        }

        ItemMeta meta = button.getItemMeta();
        // Changes and returns the given stack itself, forcing amount 1.
        button.setAmount(1);
        meta.setLore(returnLore);
        meta.setDisplayName(name);
        button.setItemMeta(meta);
        return button;
    }

    public static boolean isButton(ItemStack item) {
        if (item == null) {
            return false;
        }

        // A button is an ink sack with data 8 or 10 whose display name contains "Trade".
        if (item.getType() == Material.INK_SACK
                && (item.getDurability() == 8 || item.getDurability() == 10)) {
            if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                final String name = item.getItemMeta().getDisplayName();
                if (name.contains("Trade")) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean isDivider(ItemStack item) {
        if (item == null) {
            return false;
        }

        if (item.getType() == Material.THIN_GLASS) {
            if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
                final String name = item.getItemMeta().getDisplayName();
                // A divider is thin glass named exactly one space.
                if (name.equals(" ")) {
                    return true;
                }
            }
        }

        return false;
    }

    // Gives the item back to the player, dropped at the player's feet when the inventory is full.
    public static void returnItem(Player player, ItemStack item) {
        // firstEmpty gives -1 when every slot is filled.
        if (player.getInventory().firstEmpty() == -1) {
            player.getWorld().dropItemNaturally(player.getLocation(), item);
        } else {
            player.getInventory().setItem(player.getInventory().firstEmpty(), item);
        }
    }

    public static boolean isTradeDisabled(Player player) {
        if (TradeDisabled.getTradeDisabled(player)) {
            return true;
        }

        return false;
    }
    
    public static void loadTradeTemplate() {
        Trade.TradeWindowTemplate = Bukkit.getServer().createInventory(null, 27);
        // Slots 4, 13 and 22 form the middle column of three 9-slot rows, splitting the two sides;
        // each slot gets its own copy of the item.
        Trade.TradeWindowTemplate.setItem(4, new ItemStack(Trade.divider));
        Trade.TradeWindowTemplate.setItem(13, new ItemStack(Trade.divider));
        Trade.TradeWindowTemplate.setItem(22, new ItemStack(Trade.divider));
        // Gray buttons go in the top corners, slots 0 and 8.
        Trade.TradeWindowTemplate.setItem(0, new ItemStack(Trade.grayButton));
        Trade.TradeWindowTemplate.setItem(8, new ItemStack(Trade.grayButton));
    }

}

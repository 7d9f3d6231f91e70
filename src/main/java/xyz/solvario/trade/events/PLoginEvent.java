/*
 * Each time a player joins, the player is passed to TradeDisabled.generatePlayerConfig.
 */
package xyz.solvario.trade.events;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import xyz.solvario.trade.configuration.TradeDisabled;

public class PLoginEvent implements Listener {
 
    @EventHandler
    public static void onJoinEvent(PlayerJoinEvent event) {
 
        // This runs on every join, returning players included.
        TradeDisabled.generatePlayerConfig(event.getPlayer());	
	}
}

// Stand-in for Vulcan's API, which no registry serves: fired before Vulcan punishes a player.
package me.frep.vulcan.api.event;

import me.frep.vulcan.api.check.Check;
import org.bukkit.entity.Player;

public class VulcanPunishEvent {
    private final Player player;
    private final Check check;
    private boolean cancelled;

    public VulcanPunishEvent(Player player, Check check) {
        this.player = player;
        this.check = check;
    }

    public Player getPlayer() { return player; }
    public Check getCheck() { return check; }
    public boolean isCancelled() { return cancelled; }
    public void setCancelled(boolean cancelled) { this.cancelled = cancelled; }
}

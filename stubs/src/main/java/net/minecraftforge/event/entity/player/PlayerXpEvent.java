// Stand-in for Forge's PlayerXpEvent (host; not rebuilt).
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Event;

public class PlayerXpEvent extends Event {
    /**
     * This is cancelable in Forge, which stops the pickup, but not in this stub.
     */
    public static class PickupXp extends PlayerXpEvent {
        private final Player player;
        private final ExperienceOrb orb;

        public PickupXp(Player player, ExperienceOrb orb) {
            this.player = player;
            this.orb = orb;
        }

        public Player getEntity() {
            return player;
        }

        public ExperienceOrb getOrb() {
            return orb;
        }
    }
}

// Stand-in for Forge's BlockEvent (host; not rebuilt).
package net.minecraftforge.event.level;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.eventbus.api.Event;

public class BlockEvent extends Event {
    /**
     * Forge's event also carries the level, the position and the experience, and it can be
     * canceled.
     */
    public static class BreakEvent extends BlockEvent {
        private final BlockState state;
        private final Player player;

        public BreakEvent(BlockState state, Player player) {
            this.state = state;
            this.player = player;
        }

        public BlockState getState() {
            return state;
        }

        public Player getPlayer() {
            return player;
        }
    }
}

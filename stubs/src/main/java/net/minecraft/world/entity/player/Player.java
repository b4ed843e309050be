// Stand-in for Minecraft's Player (host; not rebuilt).
package net.minecraft.world.entity.player;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    public int f_36078_;

    public Player(Level level, String name) {
        super(EntityType.PLAYER, level, name);
    }
}

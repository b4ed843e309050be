// Stand-in for Minecraft's EnderDragon (host; not rebuilt).
package net.minecraft.world.entity.boss.enderdragon;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EnderDragon extends LivingEntity {
    public EnderDragon(Level level) {
        super(EntityType.ENDER_DRAGON, level, "EnderDragon");
    }
}

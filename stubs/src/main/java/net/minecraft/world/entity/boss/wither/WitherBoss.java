// Stand-in for Minecraft's WitherBoss (host; not rebuilt).
package net.minecraft.world.entity.boss.wither;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class WitherBoss extends LivingEntity {
    public WitherBoss(Level level) {
        super(EntityType.WITHER, level, "WitherBoss");
    }
}

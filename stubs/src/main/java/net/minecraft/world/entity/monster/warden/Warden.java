// Stand-in for Minecraft's Warden (host; not rebuilt).
package net.minecraft.world.entity.monster.warden;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Warden extends LivingEntity {
    public Warden(Level level) {
        super(EntityType.WARDEN, level, "Warden");
    }
}

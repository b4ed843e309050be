// Stand-in for Minecraft's EntityType (host; not rebuilt): holds the attributes its type was given.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.ai.attributes.Attribute;

public class EntityType<T extends Entity> {
    public static final List<EntityType<? extends LivingEntity>> ALL = new ArrayList<>();
    public static final EntityType<LivingEntity> PLAYER = living("player");
    public static final EntityType<LivingEntity> ZOMBIE = living("zombie");
    public static final EntityType<LivingEntity> WITHER = living("wither");
    public static final EntityType<LivingEntity> WARDEN = living("warden");
    public static final EntityType<LivingEntity> ENDER_DRAGON = living("ender_dragon");

    public final String name;
    /**
     * Minecraft's EntityType has no such list; LivingEntity copies it into its AttributeMap when
     * built, so add attributes before creating entities.
     */
    public final List<Attribute> attributes = new ArrayList<>();

    private EntityType(String name) {
        this.name = name;
    }

    private static EntityType<LivingEntity> living(String name) {
        EntityType<LivingEntity> type = new EntityType<>(name);
        ALL.add(type);
        return type;
    }
}

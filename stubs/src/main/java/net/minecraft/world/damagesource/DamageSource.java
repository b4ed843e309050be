// Stand-in for Minecraft's DamageSource (host; not rebuilt).
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final DamageType type;
    private final Entity causingEntity;
    private final Entity directEntity;

    /**
     * Takes the type directly, where Minecraft's constructor takes a registry holder for it.
     */
    public DamageSource(DamageType type, Entity causingEntity, Entity directEntity) {
        this.type = type;
        this.causingEntity = causingEntity;
        this.directEntity = directEntity;
    }

    public Entity m_7639_() {
        return causingEntity;
    }

    public Entity m_7640_() {
        return directEntity;
    }

    public DamageType m_269415_() {
        return type;
    }

    @Override
    public String toString() {
        return "DamageSource (" + type.msgId() + ")";
    }
}

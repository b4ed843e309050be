// Stand-in for Minecraft's Entity (host; not rebuilt).
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;

public class Entity {
    protected final Level level;
    protected String name;

    public Entity(EntityType<?> type, Level level, String name) {
        this.level = level;
        this.name = name;
    }

    /**
     * Plain text from the stored name; Minecraft also adds team formatting and a hover event.
     */
    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    public Component m_7755_() {
        return Component.m_237113_(name);
    }

    public Level m_9236_() {
        return level;
    }
}

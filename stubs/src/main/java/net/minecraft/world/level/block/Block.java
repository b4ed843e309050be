// Stand-in for Minecraft's Block (host; not rebuilt).
package net.minecraft.world.level.block;

import net.minecraft.network.chat.Component;

public class Block {
    private final String name;
    private final float destroyTime;

    public Block(String name, float destroyTime) {
        this.name = name;
        this.destroyTime = destroyTime;
    }

    public float m_155943_() {
        return destroyTime;
    }

    /**
     * Plain text of the given name, while Minecraft returns a translatable name.
     */
    public Component m_49954_() {
        return Component.m_237113_(name);
    }
}

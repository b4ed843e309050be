// Stand-in for Minecraft's ExperienceOrb (host; not rebuilt).
package net.minecraft.world.entity;

public class ExperienceOrb {
    public int f_20770_;

    public ExperienceOrb(int value) {
        this.f_20770_ = value;
    }
}

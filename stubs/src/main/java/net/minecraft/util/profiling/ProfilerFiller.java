// Stand-in for Minecraft's ProfilerFiller (host; not rebuilt).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
    ProfilerFiller EMPTY = new ProfilerFiller() {};
}

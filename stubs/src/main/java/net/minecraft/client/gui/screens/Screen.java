// Stand-in for Minecraft's Screen (host; not rebuilt): which modifier keys are held.
package net.minecraft.client.gui.screens;

public class Screen {
    public static boolean shiftDown;
    public static boolean altDown;

    public static boolean m_96638_() {
        return shiftDown;
    }

    public static boolean m_96639_() {
        return altDown;
    }
}

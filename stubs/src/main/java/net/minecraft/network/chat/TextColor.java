// Stand-in for Minecraft's TextColor (host; not rebuilt).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public record TextColor(int value) {
    public static TextColor m_131266_(int rgb) {
        return new TextColor(rgb & 0xFFFFFF);
    }

    public static TextColor m_131270_(ChatFormatting formatting) {
        return formatting.m_126664_() ? new TextColor(formatting.color) : null;
    }

    public static TextColor m_131268_(String text) {
        // Only six-digit hex here; Minecraft also parses shorter hex after '#'.
        if (text.matches("#[0-9a-fA-F]{6}")) return new TextColor(Integer.parseInt(text.substring(1), 16));
        ChatFormatting formatting = ChatFormatting.m_126657_(text);
        return formatting == null ? null : m_131270_(formatting);
    }
}

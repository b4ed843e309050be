// Stand-in for Minecraft's Style (host; not rebuilt).
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

import net.minecraft.ChatFormatting;

public record Style(TextColor color, Set<ChatFormatting> formats) {
    public static final Style EMPTY = new Style(null, Set.of());

    public Style m_131148_(TextColor color) {
        return new Style(color, formats);
    }

    /**
     * RESET just joins the set here; Minecraft turns it into the empty style.
     */
    public Style apply(ChatFormatting formatting) {
        if (formatting.m_126664_()) return m_131148_(TextColor.m_131270_(formatting));
        Set<ChatFormatting> set = EnumSet.of(formatting);
        set.addAll(formats);
        return new Style(color, set);
    }
}

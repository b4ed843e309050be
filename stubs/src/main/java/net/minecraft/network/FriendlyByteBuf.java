// Stand-in for Minecraft's FriendlyByteBuf (host; not rebuilt): real bytes in, the same bytes out.
package net.minecraft.network;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DynamicOps;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import net.minecraft.nbt.Tag;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(written);
    private DataInputStream in;

    public byte[] toByteArray() {
        return written.toByteArray();
    }

    public static FriendlyByteBuf wrap(byte[] bytes) {
        FriendlyByteBuf buf = new FriendlyByteBuf();
        buf.in = new DataInputStream(new ByteArrayInputStream(bytes));
        return buf;
    }

    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            written.write(value & 0x7F | 0x80);
            value >>>= 7;
        }
        written.write(value);
        return this;
    }

    public int m_130242_() {
        try {
            int value = 0;
            // No length limit here; Minecraft's readVarInt throws once a VarInt runs past five
            // bytes.
            for (int shift = 0; ; shift += 7) {
                byte b = in.readByte();
                value |= (b & 0x7F) << shift;
                if ((b & 0x80) == 0) return value;
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * No maximum length is checked; Minecraft rejects strings over 32767 characters.
     */
    public FriendlyByteBuf m_130070_(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        m_130130_(bytes.length);
        written.writeBytes(bytes);
        return this;
    }

    public String m_130277_() {
        try {
            return new String(in.readNBytes(m_130242_()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> void m_266332_(DynamicOps<Tag> ops, Codec<T> codec, T value) {
        Tag tag = codec.encodeStart(ops, value).getOrThrow(false, msg -> {});
        try {
            out.writeByte(tag.getId());
            tag.write(out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> T m_266466_(DynamicOps<Tag> ops, Codec<T> codec) {
        try {
            Tag tag = Tag.read(in.readByte(), in);
            return codec.parse(ops, tag).getOrThrow(false, msg -> {});
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

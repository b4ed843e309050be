/*
 * Carries a map of upgrade options from server to client and replaces the client's registry with
 * it. encode writes the entry count, then each id followed by its option serialized through
 * UpgradeOption.CODEC as NBT, and decode reads the same sequence back into a new map. handle
 * defers its work to the main thread, where the registry is emptied, refilled from the map and its
 * cross-incompatibility cache rebuilt.
 */
package com.mivitec.gearupgrades.Network;

import com.mivitec.gearupgrades.Upgrades.UpgradeOption;
import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.LogUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.NbtOps;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SyncUpgradeOptionsPacket {

    private final Map<String, UpgradeOption> options;

    public SyncUpgradeOptionsPacket(Map<String, UpgradeOption> options) {
        this.options = options;
    }

    public static void encode(SyncUpgradeOptionsPacket msg, FriendlyByteBuf buf) {
        buf.m_130130_(msg.options.size());
        for (var entry : msg.options.entrySet()) {
            buf.m_130070_(entry.getKey());
            buf.m_266332_(NbtOps.f_128958_, UpgradeOption.CODEC, entry.getValue());
        }
    }

    public static SyncUpgradeOptionsPacket decode(FriendlyByteBuf buf) {
        int size = buf.m_130242_();
        Map<String, UpgradeOption> options = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String id = buf.m_130277_();
            UpgradeOption option;
            try {
                option = buf.m_266466_(NbtOps.f_128958_, UpgradeOption.CODEC);
            } catch (Exception e) {
                // A bad option is logged and left out, so the client still keeps every other
                // entry.
                LogUtil.error("Failed to decode UpgradeOption for id {}: {}", true,id, e.toString());
                option = null;
            }
            if (option != null) {
                options.put(id, option);
            }
        }
        return new SyncUpgradeOptionsPacket(options);
    }

    public static void handle(SyncUpgradeOptionsPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() ->{
            // Clearing first drops options the server no longer sends instead of leaving them on
            // the client.
            UpgradeOptionRegistry.clear();
            msg.options.forEach((id, option) -> UpgradeOptionRegistry.register(option));
            UpgradeOptionRegistry.rebuildCrossIncompatCache();
            LogUtil.info("Synced {} UpgradeOptions from server", true,msg.options.size());
        });
        ctx.get().setPacketHandled(true);
    }
}

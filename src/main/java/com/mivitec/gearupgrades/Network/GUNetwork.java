/*
 * Holds the mod's one network channel and registers its only message, the server-to-client
 * upgrade-option sync. Both peer checks accept only the exact string in PROTOCOL_VERSION, so
 * changing it makes sides with differing values refuse each other.
 */
package com.mivitec.gearupgrades.Network;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class GUNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            ResourceLocation.fromNamespaceAndPath("gearupgrades", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    public static void register() {
        // Ids come from this counter in registration order, so the sync packet keeps 0 and a
        // message added after it would get 1.
        int id = 0;
        CHANNEL.messageBuilder(SyncUpgradeOptionsPacket.class, id++, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(SyncUpgradeOptionsPacket::encode)
                .decoder(SyncUpgradeOptionsPacket::decode)
                .consumerMainThread(SyncUpgradeOptionsPacket::handle)
                .add();
    }
}

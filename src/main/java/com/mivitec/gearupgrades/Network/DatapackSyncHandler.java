/*
 * Sends the server's whole upgrade-option table to clients whenever Forge fires its datapack sync
 * event. One packet is built from UpgradeOptionRegistry.getAllAsMap() and sent over
 * GUNetwork.CHANNEL. It goes either to the single player named by the event or, when that player
 * is null, to each player in the event's player list, and the same packet object serves every
 * send.
 */
package com.mivitec.gearupgrades.Network;

import com.mivitec.gearupgrades.Upgrades.UpgradeOptionRegistry;
import com.mivitec.gearupgrades.Utils.LogUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(modid = "gearupgrades")
public class DatapackSyncHandler {

    @SubscribeEvent
    public static void onDatapackSync(OnDatapackSyncEvent event) {
        ServerPlayer player = event.getPlayer();
        var packet = new SyncUpgradeOptionsPacket(
                UpgradeOptionRegistry.getAllAsMap()
        );
        if (player != null) {
            // A player joined — send to that player directly
            GUNetwork.CHANNEL.send(
                    PacketDistributor.PLAYER.with(() -> player),
                    packet
            );
        } else {
            // On /reload — send to every player
            for (ServerPlayer p : event.getPlayerList().m_11314_()) {
                GUNetwork.CHANNEL.send(
                        PacketDistributor.PLAYER.with(() -> p),
                        packet
                );
            }
        }
        // Logged once per event, whether one packet or many went out.
        LogUtil.info("Sent UpgradeOption sync packet(s)",true);
    }
}

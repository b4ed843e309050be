// Stand-in for Forge's NetworkEvent (host; not rebuilt): work runs at once on the receiving side.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        public void enqueueWork(Runnable work) {
            work.run();
        }

        public void setPacketHandled(boolean handled) {
        }
    }
}

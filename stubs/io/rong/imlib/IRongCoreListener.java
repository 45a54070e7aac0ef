// Stand-in for the IM library's core listener types (io.rong.imlib, not served by any registry):
// the connection states that the RTC signal layer compares against, and the listener that is told
// of them.
package io.rong.imlib;

public interface IRongCoreListener {
    interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, UNCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }
}

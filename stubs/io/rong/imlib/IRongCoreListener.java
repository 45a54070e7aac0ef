// Stand-in for the IM library's core listener types (io.rong.imlib, not served by any registry):
// only the connection states that the RTC signal layer compares against.
package io.rong.imlib;

public interface IRongCoreListener {
    interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, UNCONNECTED
        }
    }
}

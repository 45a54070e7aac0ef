package cn.rongcloud.rtc.sniffer;

/**
 * One sniff: the server asked and the media server (its solved clusterId) it answered.
 */
public class SnifferInfo {
    public final String server;
    public final String mediaServer;

    public SnifferInfo(String server, String mediaServer) {
        this.server = server;
        this.mediaServer = mediaServer;
    }
}

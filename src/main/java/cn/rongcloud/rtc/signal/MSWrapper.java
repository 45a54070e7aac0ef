package cn.rongcloud.rtc.signal;

import android.text.TextUtils;

/**
 * One entry of the ordered media server list: where it came from (type) and its address with a
 * scheme.
 */
public class MSWrapper {

    private static final String PREFIX_HTTPS = "https://";

    public int type;
    public String server;

    public static MSWrapper obtainSolved(int type, String server) {
        MSWrapper wrapper = new MSWrapper();
        wrapper.type = type;
        wrapper.server = optSolveAddress(server);
        return wrapper;
    }

    /**
     * An address without a scheme gets "https://"; an empty one stays empty.
     */
    public static String optSolveAddress(String address) {
        if (TextUtils.isEmpty(address) || address.startsWith("http")) {
            return address;
        }
        return PREFIX_HTTPS + address;
    }
}

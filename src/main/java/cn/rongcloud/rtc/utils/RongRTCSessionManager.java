/*
 * One shared ConcurrentHashMap holds longs and strings together. Each getter checks the stored
 * type and falls back, to 0 or to the given default, when the key is absent or holds the other
 * type.
 */
package cn.rongcloud.rtc.utils;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Key/value store that lives as long as the process.
 */
public class RongRTCSessionManager {
    private static final RongRTCSessionManager INSTANCE = new RongRTCSessionManager();

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    public static RongRTCSessionManager getInstance() {
        return INSTANCE;
    }

    public void put(String key, long value) {
        values.put(key, value);
    }

    public long getLong(String key) {
        Object value = values.get(key);
        return value instanceof Long ? (Long) value : 0;
    }

    public void putString(String key, String value) {
        // A null key or value throws NullPointerException, since ConcurrentHashMap rejects null.
        values.put(key, value);
    }

    public String getString(String key, String def) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : def;
    }
}

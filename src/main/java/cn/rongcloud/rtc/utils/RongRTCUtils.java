/*
 * Null-safe helpers: a null collection counts as empty, and a null object hashes to 0.
 */
package cn.rongcloud.rtc.utils;

import java.util.Collection;

public class RongRTCUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int getObjectHashCode(Object object) {
        return object == null ? 0 : object.hashCode();
    }
}

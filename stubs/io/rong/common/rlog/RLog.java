/*
 * Stand-in for the IM library's io.rong.common.rlog.RLog logger, the one the IM kit uses (the
 * library is not served by any registry): writes straight to android.util.Log.
 */
package io.rong.common.rlog;

import android.util.Log;

public class RLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}

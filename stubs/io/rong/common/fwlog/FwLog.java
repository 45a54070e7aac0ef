/*
 * Stand-in for the IM library's FwLog, its full-write logger (the library is not served by any
 * registry). Each write becomes one android.util.Log line under the given tag: the "|"-separated
 * keys paired in order with the values ("key=value", a key without a value stays bare, extra values
 * follow). The type picks the library's log channel; here every channel goes to android.util.Log.
 */
package io.rong.common.fwlog;

import android.util.Log;

public class FwLog {
    public static final int F = 1;
    public static final int E = 2;
    public static final int W = 3;
    public static final int I = 4;
    public static final int D = 5;
    public static final int V = 6;

    public static void write(int level, int type, String tag, String keys, Object... values) {
        String[] names = keys.split("\\|", -1);
        StringBuilder message = new StringBuilder();
        for (int i = 0; i < Math.max(names.length, values.length); i++) {
            if (i > 0) {
                message.append('|');
            }
            if (i < names.length) {
                message.append(names[i]);
                if (i < values.length) {
                    message.append('=');
                }
            }
            if (i < values.length) {
                message.append(values[i]);
            }
        }
        Log.println(priority(level), tag, message.toString());
    }

    private static int priority(int level) {
        switch (level) {
            case F:
                return Log.ASSERT;
            case E:
                return Log.ERROR;
            case W:
                return Log.WARN;
            case D:
                return Log.DEBUG;
            case V:
                return Log.VERBOSE;
            default:
                return Log.INFO;
        }
    }
}

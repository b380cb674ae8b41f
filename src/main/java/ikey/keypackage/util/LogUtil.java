/*
 * Debug logging gated by a global switch, off by default, and by a list of allowed ids; every
 * overload ends in log(debugId, prex, str), which writes at error level only when logging is on
 * and the id is listed.
 */
package ikey.keypackage.util;

import android.util.Log;

public class LogUtil {
    private static boolean enabled = false;

    /**
     * Holds only 0 by default, the id the overloads without an id use, so log(String) prints once
     * logging is enabled.
     */
    private static int[] debugIds = {0};

    public static void setEnabled(boolean flag) {
        enabled = flag;
    }

    public static void setDebugIds(int[] ids) {
        debugIds = ids;
    }


    public static void log(double str) {
        log(0, "" + str);
    }

    public static void log(String str) {
        log(0, str);

    }

    public static void log(int debugId, double str) {
        log(debugId, "", "" + str);
    }

    public static void log(int debugId, String prex, double str) {
        log(debugId, prex, "" + str);
    }

    public static void log(int debugId, String str) {
        log(debugId, "LogUtil", str);
    }

    public static void log(int debugId, String prex, String str) {
        if (enabled) {
            for (int id : debugIds) {
                if (id == debugId) {
                    // The tag joins prefix and id, giving "LogUtil debugId:0" for log(0, "x").
                    Log.e(prex + " debugId:" + debugId, str);
                    break;
                }
            }
        }
    }
}

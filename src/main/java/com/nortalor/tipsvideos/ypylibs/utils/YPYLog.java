package com.nortalor.tipsvideos.ypylibs.utils;

import android.util.Log;

/**
 * Log lines that are written only while debugging is on.
 */
public class YPYLog {

    private static boolean isDebug = true;

    public static void setDebug(boolean debug) {
        isDebug = debug;
    }

    public static void e(String tag, String msg) {
        if (isDebug) {
            Log.e(tag, msg);
        }
    }
}

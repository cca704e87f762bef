/*
 * Reads and writes three values in a private SharedPreferences file, each with its own default
 * when the key is absent: 0 launches, a pivot time of 0, and not rated. The setters use apply, so
 * the disk write runs in the background, while later gets in the same process see the new value at
 * once.
 */
package com.nortalor.tipsvideos.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings: the launch counter, the last update prompt and whether the app was rated.
 */
public class ToySettingManager {

    /**
     * Values already stored are found only under these exact file and key names; renaming one
     * starts it again from its default.
     */
    private static final String FILE_NAME = "toy_settings";
    private static final String KEY_OPEN_APP = "open_app";
    private static final String KEY_PIVOT_TIME = "pivot_time";
    private static final String KEY_RATE_APP = "rate_app";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static int getOpenApp(Context context) {
        return getPreferences(context).getInt(KEY_OPEN_APP, 0);
    }

    public static void setOpenApp(Context context, int value) {
        getPreferences(context).edit().putInt(KEY_OPEN_APP, value).apply();
    }

    public static long getPivotTime(Context context) {
        return getPreferences(context).getLong(KEY_PIVOT_TIME, 0);
    }

    public static void setPivotTime(Context context, long value) {
        getPreferences(context).edit().putLong(KEY_PIVOT_TIME, value).apply();
    }

    public static boolean getRateApp(Context context) {
        return getPreferences(context).getBoolean(KEY_RATE_APP, false);
    }

    public static void setRateApp(Context context, boolean value) {
        getPreferences(context).edit().putBoolean(KEY_RATE_APP, value).apply();
    }
}

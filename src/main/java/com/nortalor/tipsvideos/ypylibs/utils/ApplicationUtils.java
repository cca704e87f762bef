/*
 * Static helpers that read connectivity and the app's own package version, giving a fallback value
 * when the lookup has nothing or fails.
 */
package com.nortalor.tipsvideos.ypylibs.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Facts about the device and the installed app.
 */
public class ApplicationUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static long getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionCode is an int and is widened to long here.
            return info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the package lookup throws, the trace is printed and 0 is returned.
        return 0;
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null, not an empty string, when the lookup fails.
        return null;
    }
}

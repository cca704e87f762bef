/*
 * Opens a link with whatever app handles ACTION_VIEW for it; null or empty links are ignored, and
 * a failure to start, such as no app for the link, is printed and not thrown.
 */
package com.nortalor.tipsvideos.ypylibs.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Hands links to the apps that open them.
 */
public class ShareActionUtils {

    public static void goToUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // NEW_TASK lets a context that is not an activity, such as the application, start
                // the activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

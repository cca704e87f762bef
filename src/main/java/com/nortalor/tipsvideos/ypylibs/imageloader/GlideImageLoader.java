package com.nortalor.tipsvideos.ypylibs.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads a picture from its link into a view, with a resource shown until it is there or instead of
 * it when it fails.
 */
public class GlideImageLoader {

    public static void displayImage(Context context, ImageView imageView, String url, int resDefault) {
        Glide.with(context).load(url).placeholder(resDefault).error(resDefault).into(imageView);
    }
}

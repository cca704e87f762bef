package com.nortalor.tipsvideos.ypylibs.ads;

import android.app.Activity;
import android.view.ViewGroup;

import com.nortalor.tipsvideos.ypylibs.task.IYPYCallback;

/**
 * The ads a screen shows: a banner, and an interstitial that is loaded ahead and shown between
 * actions.
 */
public abstract class YPYAdvertisement {

    protected final Activity mContext;
    protected final String mBannerId;
    protected final String mInterstitialId;
    protected final String mTestDevice;

    public YPYAdvertisement(Activity context, String bannerId, String interstitialId, String testDevice) {
        this.mContext = context;
        this.mBannerId = bannerId;
        this.mInterstitialId = interstitialId;
        this.mTestDevice = testDevice;
    }

    public abstract void setUpAdBanner(ViewGroup layoutAds);

    /**
     * Loads the interstitial, so that it is ready when it is to be shown.
     */
    public abstract void setUpLoopInterstitial();

    /**
     * Shows the loaded interstitial and runs the callback once it is closed, then loads the next
     * one; with none loaded, the callback runs at once.
     */
    public abstract void showLoopInterstitialAd(IYPYCallback callback);

    public abstract void onDestroy();
}

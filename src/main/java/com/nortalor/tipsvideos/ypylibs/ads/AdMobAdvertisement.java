/*
 * Shows Google Mobile Ads through the screen's ad hooks: a smart banner placed in a given layout,
 * and one interstitial that is loaded ahead, shown on request and loaded again each time it
 * closes. The callback given to showLoopInterstitialAd is held in mCallback while the ad is up and
 * run from the close listener, or run at once when no ad is ready, so the caller's next step
 * follows either way. setUpLoopInterstitial has to run before a show; without it every show just
 * runs the callback.
 */
package com.nortalor.tipsvideos.ypylibs.ads;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.nortalor.tipsvideos.ypylibs.task.IYPYCallback;

/**
 * The ads of Google Mobile Ads.
 */
public class AdMobAdvertisement extends YPYAdvertisement {

    private AdView mAdView;
    private InterstitialAd mInterstitialAd;
    private IYPYCallback mCallback;

    public AdMobAdvertisement(Activity context, String bannerId, String interstitialId, String testDevice) {
        super(context, bannerId, interstitialId, testDevice);
    }

    public void setAppId(String appId) {
        MobileAds.initialize(mContext, appId);
    }

    /**
     * Every load builds a fresh request, marked for the test device only when one is set.
     */
    private AdRequest buildRequest() {
        AdRequest.Builder builder = new AdRequest.Builder();
        if (!TextUtils.isEmpty(mTestDevice)) {
            builder.addTestDevice(mTestDevice);
        }
        return builder.build();
    }

    @Override
    public void setUpAdBanner(ViewGroup layoutAds) {
        if (layoutAds == null || TextUtils.isEmpty(mBannerId)) {
            return;
        }
        // Setting up a second time replaces the banner, and the old view is destroyed first.
        if (mAdView != null) {
            mAdView.destroy();
        }
        mAdView = new AdView(mContext);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(mBannerId);
        // The layout is left holding only this banner; whatever was in it before is removed.
        layoutAds.removeAllViews();
        layoutAds.addView(mAdView);
        mAdView.loadAd(buildRequest());
    }

    @Override
    public void setUpLoopInterstitial() {
        if (TextUtils.isEmpty(mInterstitialId)) {
            return;
        }
        mInterstitialAd = new InterstitialAd(mContext);
        mInterstitialAd.setAdUnitId(mInterstitialId);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // The callback is taken and cleared before it runs, so it runs once per show, and
                // a callback that shows another ad can set its own without it being wiped.
                IYPYCallback callback = mCallback;
                mCallback = null;
                if (callback != null) {
                    callback.onAction();
                }
                // Loading the next ad as soon as this one closes keeps one ready for the next
                // show.
                mInterstitialAd.loadAd(buildRequest());
            }
        });
        mInterstitialAd.loadAd(buildRequest());
    }

    @Override
    public void showLoopInterstitialAd(IYPYCallback callback) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mCallback = callback;
            mInterstitialAd.show();
        } else if (callback != null) {
            callback.onAction();
        }
    }

    @Override
    public void onDestroy() {
        if (mAdView != null) {
            mAdView.destroy();
            mAdView = null;
        }
        mCallback = null;
    }
}

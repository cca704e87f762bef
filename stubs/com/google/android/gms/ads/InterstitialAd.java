// Stand-in for Google Mobile Ads (an ad service, not served here): an interstitial that loads at
// once and, when shown, reports that it was closed.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener mAdListener;
    private boolean isLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.mAdListener = adListener;
    }

    public void loadAd(AdRequest request) {
        isLoaded = true;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void show() {
        if (isLoaded) {
            isLoaded = false;
            if (mAdListener != null) {
                mAdListener.onAdClosed();
            }
        }
    }
}

// Stand-in for Google Mobile Ads (an ad service, not served here): the ad events an app hears.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}

// Stand-in for Google Mobile Ads (an ad service, not served here): the banner sizes.
package com.google.android.gms.ads;

public enum AdSize {
    SMART_BANNER
}

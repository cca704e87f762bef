// Stand-in for ExoMedia 4 (not served in this API here): plays through the platform's MediaPlayer.
package com.devbrackets.android.exomedia.core.video.scale;

public enum ScaleType {
    FIT_XY
}

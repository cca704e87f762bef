// Stand-in for ExoMedia 4 (not served in this API here): plays through the platform's MediaPlayer.
package com.devbrackets.android.exomedia.listener;

public interface OnErrorListener {
    boolean onError(Exception e);
}

// Stand-in for ExoMedia 4 (not served in this API here): plays through the platform's MediaPlayer.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;

/**
 * A view that plays one video at a time: the source is prepared asynchronously, then the prepared
 * listener is called; the end of the video and a failure of the source reach their listeners.
 */
public class VideoView extends RelativeLayout implements SurfaceHolder.Callback {

    private final SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private boolean isPrepared;
    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnErrorListener mOnErrorListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        this.mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        this.mOnCompletionListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        this.mOnErrorListener = listener;
    }

    /**
     * The surface fills the view already, which is what the only scale type, FIT_XY, asks for.
     */
    public void setScaleType(ScaleType scaleType) {
    }

    public void setVideoPath(String path) {
        stopPlayback();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(mp -> {
            isPrepared = true;
            if (mOnPreparedListener != null) {
                mOnPreparedListener.onPrepared();
            }
        });
        mMediaPlayer.setOnCompletionListener(mp -> {
            if (mOnCompletionListener != null) {
                mOnCompletionListener.onCompletion();
            }
        });
        // A failed video ends with the error alone: the platform player is told it was handled, so
        // that it does not report completion too.
        mMediaPlayer.setOnErrorListener((mp, what, extra) -> {
            isPrepared = false;
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(new Exception("MediaPlayer error " + what + ", " + extra));
            }
            return true;
        });
        if (mSurfaceView.getHolder().getSurface() != null && mSurfaceView.getHolder().getSurface().isValid()) {
            mMediaPlayer.setDisplay(mSurfaceView.getHolder());
        }
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(e);
            }
        }
    }

    public void start() {
        if (isPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (isPrepared) {
            mMediaPlayer.pause();
        }
    }

    public void seekTo(long milliseconds) {
        if (isPrepared) {
            mMediaPlayer.seekTo((int) milliseconds);
        }
    }

    public boolean isPlaying() {
        return isPrepared && mMediaPlayer.isPlaying();
    }

    public long getDuration() {
        return isPrepared ? mMediaPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return isPrepared ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public void stopPlayback() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        isPrepared = false;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setDisplay(null);
        }
    }
}

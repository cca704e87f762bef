/*
 * Full-screen vertical video player that plays one entry of the shared playing list and then steps
 * through the rest. onCreate reads the index from the intent and removes that entry from the list
 * the manager returns, keeping the remainder as its playlist; setUpVideo then loads the entry's
 * link into the VideoView. The prepared, error and completion listeners set in setUpVideoView
 * update the play icon, the loading overlay and the controls, and auto-advance to the next video.
 * Two flags coordinate pausing: isPauseVideo records that playback is paused, and isActionFromUser
 * marks a pause the user chose, so that resuming the activity does not restart it. A single
 * Handler holds the delayed hiding of the controls.
 */
package com.nortalor.tipsvideos;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.ypylibs.utils.ApplicationUtils;
import com.nortalor.tipsvideos.ypylibs.utils.YPYLog;
import com.nortalor.tipsvideos.ypylibs.view.CircularProgressBar;
import com.nortalor.tipsvideos.ypylibs.view.MaterialIconView;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.listener.OnCompletionListener;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

public class ToyVideoVerticalActivity extends ToyFragmentActivity implements View.OnClickListener {
    @BindView(R.id.layout_header)
    RelativeLayout mLayoutHeader;
    @BindView(R.id.layout_control)
    RelativeLayout mLayoutControl;
    @BindView(R.id.img_overlay)
    ImageView mImgOverlay;
    @BindView(R.id.surface_view)
    VideoView mVideoView;
    @BindView(R.id.img_fake)
    ImageView mImgFake;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_play)
    MaterialIconView mBtnPlay;
    @BindView(R.id.progressBar)
    CircularProgressBar mCircularProgressBar;
    @BindView(R.id.btn_favourite)
    LikeButton mBtnFav;
    /**
     * isPreparedDone is true only from onPrepared until an error, a completion or the next
     * setUpVideo; the play toggle, the surface tap and seeking all check it first.
     */
    private boolean isPauseVideo, isPreparedDone;
    /**
     * First holds the intent index into the full list, then is set to -1 as an index into
     * mListVideos, so the first step forward lands on 0.
     */
    private int mCurrentIndex;
    /**
     * Only the delayed hide of the controls is posted here, so removeCallbacksAndMessages(null)
     * cancels exactly that pending hide.
     */
    private Handler mHandler = new Handler();
    /**
     * Playlist without the video opened first; that video is never reached again by next or prev.
     */
    private ArrayList<ChannelModel> mListVideos;
    private ChannelModel mModel;
    /**
     * Set only by a user pause, so onDoWhenResume leaves that video paused instead of restarting
     * it.
     */
    private boolean isActionFromUser;

    @Override
    public int getResId() {
        return R.layout.activity_video_player_vertical;
    }

    @Override
    protected void onDoBeforeSetView() {
        super.onDoBeforeSetView();
        // requestFeature must run before the content view is set, which is why this runs in the
        // before-set-view hook.
        getWindow().requestFeature( Window.FEATURE_NO_TITLE );
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        Intent intent = getIntent();
        if (intent != null) {
            mCurrentIndex = intent.getIntExtra( "KEY_INDEX", -1 );
        }
        final ArrayList<ChannelModel> listPlayingVideos = mTotalMng.getListPlayingVideos();
        int nLen = 0;
        if (listPlayingVideos != null)
            nLen = listPlayingVideos.size();
        // A missing extra gives -1, and an index equal to the size is out of range: with 3 videos,
        // indexes 0 to 2 are valid and 3 is rejected.
        boolean isInvalidInfo = nLen == 0 || mCurrentIndex < 0 || mCurrentIndex >= nLen;
        if (!isInvalidInfo) {
            setUpVideoView();
            // Example: with 4 videos opened at index 2, that one plays, and the other 3 become the
            // playlist with the index at -1, so next gives 0 and prev wraps to 2.
            ChannelModel model = listPlayingVideos.remove( mCurrentIndex );
            mListVideos = listPlayingVideos;
            mCurrentIndex = -1;
            mBtnFav.setOnLikeListener( new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // The listener reads mModel, the video currently shown, not the model captured
                    // at creation, so it stays correct after next or prev.
                    if (mModel != null) {
                        updateFavorite( mModel, true );
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if (mModel != null) {
                        updateFavorite( mModel, false );
                    }
                }
            } );
            setUpVideo( model );
        } else {
            showToast( R.string.info_play_video_error );
            backToHome();
        }
    }

    @Override
    public void notifyFavorite(long id, boolean isFav) {
        super.notifyFavorite( id, isFav );
        // The parent handles the change first, then a broadcast announces it.
        sendFavBroadcast( id, isFav );
    }

    private void setUpVideoView() {
        mVideoView.setOnPreparedListener( new OnPreparedListener() {
            @Override
            public void onPrepared() {
                // Hiding the loader also shows the controls; autoHideControl below hides them
                // again after 1.5 s.
                showLoading( false );
                isPreparedDone = true;
                mBtnPlay.setText( Html.fromHtml( getString( R.string.icon_pause_outline ) ) );
                mVideoView.start();
                mVideoView.setScaleType( ScaleType.FIT_XY );
                autoHideControl();
            }
        } );

        mVideoView.setOnErrorListener( new OnErrorListener() {
            @Override
            public boolean onError(Exception e) {
                showLoading( false );
                mBtnPlay.setText( Html.fromHtml( getString( R.string.icon_play_outline ) ) );
                // Clearing the flag makes the next play press reload the same model through
                // setUpVideo.
                isPreparedDone = false;
                showToast( R.string.info_play_video_error );
                return false;
            }
        } );
        mVideoView.setOnCompletionListener( new OnCompletionListener() {
            @Override
            public void onCompletion() {
                mBtnPlay.setText( Html.fromHtml( getString( R.string.icon_play_outline ) ) );
                isPreparedDone = false;
                // The pending hide is cancelled so the controls stay visible at the end. nextVideo
                // then loads the next entry, wrapping to the first; with an empty playlist it does
                // nothing and the play button reloads the same video.
                mHandler.removeCallbacksAndMessages( null );
                showControl( true );
                nextVideo( 1 );
            }
        } );
    }

    private void setUpVideo(ChannelModel model) {
        // A null model, an empty link or no network each end the activity instead of trying to
        // play.
        boolean isInvalidInfo = model == null || TextUtils.isEmpty( model.getLink() );
        if (isInvalidInfo) {
            showToast( R.string.info_play_video_error );
            backToHome();
            return;
        }
        if (!ApplicationUtils.isOnline( this )) {
            showToast( R.string.info_lose_internet );
            backToHome();
            return;
        }
        mModel = model;
        mBtnPlay.setText( Html.fromHtml( getString( R.string.icon_play_outline ) ) );
        mBtnFav.setLiked( mModel.isFavorite() );
        isPreparedDone = false;
        // A pause of the previous video does not carry over to this one.
        isPauseVideo = false;
        // Cleared so a user pause of the previous video does not block resuming this one.
        isActionFromUser = false;
        // Hides the controls and blacks out the tap surface until onPrepared or onError ends the
        // loading.
        showLoading( true );
        if (!TextUtils.isEmpty( mModel.getName() )) {
            mTvTitle.setText( mModel.getName() );
        } else {
            mTvTitle.setText( R.string.app_name );
        }
        try {
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        String linkStream = mModel.getLink();
        YPYLog.e( TAG, "======>linkStream=" + linkStream );
        try {
            // Preparing is asynchronous; playback starts only in onPrepared. If this throws, the
            // activity closes.
            mVideoView.setVideoPath( linkStream );
        } catch (Exception e) {
            e.printStackTrace();
            backToHome();
        }
    }

    @OnClick({R.id.btn_back, R.id.btn_play, R.id.img_fake, R.id.btn_next, R.id.btn_prev, R.id.btn_forward, R.id.btn_replay})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                backToHome();
                break;
            case R.id.btn_play:
                try {
                    // After an error or a completion nothing is prepared, so play reloads the
                    // current video instead of toggling.
                    if (!isPreparedDone) {
                        setUpVideo( mModel );
                        return;
                    }
                    if (mVideoView.isPlaying()) {
                        isPauseVideo = true;
                        isActionFromUser = true;
                        mVideoView.pause();
                        mHandler.removeCallbacksAndMessages( null );
                        showControl( true );
                        mBtnPlay.setText( Html.fromHtml( getString( R.string.icon_play_outline ) ) );
                    } else {
                        // Only resumes a recorded pause; if playback stopped any other way, the
                        // press does nothing.
                        if (isPauseVideo) {
                            isPauseVideo = false;
                            isActionFromUser = false;
                            mBtnPlay.setText( Html.fromHtml( getString( R.string.icon_pause_outline ) ) );
                            mVideoView.start();
                            autoHideControl();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.img_fake:
                // Tapping the video shows the controls for 1.5 s, but only once a video is
                // prepared.
                if (isPreparedDone) {
                    showControl( true );
                    autoHideControl();
                }
                break;
            case R.id.btn_next:
                nextVideo( 1 );
                break;
            case R.id.btn_prev:
                nextVideo( -1 );
                break;
            case R.id.btn_forward:
                // 10000 ms is a 10 s skip; the sign of step gives the direction.
                seekToSeconds( 1, 10000 );
                break;
            case R.id.btn_replay:
                seekToSeconds( -1, 10000 );
                break;
            default:
                break;
        }
    }

    /**
     * Moves by step with wraparound: with 3 videos, index 2 plus 1 becomes 0, and index 0 minus 1
     * becomes 2. It does nothing on an empty or released playlist.
     */
    public void nextVideo(int step) {
        try {
            int nLen = 0;
            if (mListVideos != null) {
                nLen = mListVideos.size();
            }
            if (nLen > 0) {
                mCurrentIndex += step;
                if (mCurrentIndex < 0) {
                    mCurrentIndex = nLen - 1;
                }
                if (mCurrentIndex >= nLen) {
                    mCurrentIndex = 0;
                }
                setUpVideo( mListVideos.get( mCurrentIndex ) );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void autoHideControl() {
        // Cancelling first means each call restarts the 1.5 s timer rather than adding a second
        // hide.
        mHandler.removeCallbacksAndMessages( null );
        mHandler.postDelayed( new Runnable() {
            @Override
            public void run() {
                showControl( false );
            }
        }, 1500 );
    }

    /**
     * The loader and the controls are never shown together: loading hides the controls and the end
     * of loading shows them.
     */
    private void showLoading(boolean isShow) {
        mCircularProgressBar.setVisibility( isShow ? View.VISIBLE : View.GONE );
        mImgFake.setBackgroundColor( isShow ? Color.BLACK : Color.TRANSPARENT );
        showControl( !isShow );
    }

    private void showControl(boolean isShow) {
        mLayoutControl.setVisibility( isShow ? View.VISIBLE : View.GONE );
        mImgOverlay.setVisibility( isShow ? View.VISIBLE : View.GONE );
        mLayoutHeader.setVisibility( isShow ? View.VISIBLE : View.GONE );
    }

    @Override
    public boolean backToHome() {
        // Only finishes this activity; the true result tells the caller the back action was
        // handled.
        finish();
        return true;
    }

    @Override
    protected void onDestroy() {
        try {
            if (mListVideos != null) {
                // Empties the list object that came from the manager before dropping the
                // reference.
                mListVideos.clear();
                mListVideos = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mHandler.removeCallbacksAndMessages( null );
        try {
            mVideoView.stopPlayback();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            isPausing = true;
            // Unlike a user pause, this does not set isActionFromUser, so onDoWhenResume restarts
            // the video.
            if (mVideoView.isPlaying()) {
                isPauseVideo = true;
                mVideoView.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();
        try {
            // Restarts only a pause caused by leaving the activity; a pause chosen by the user is
            // kept.
            if (isPauseVideo && !isActionFromUser) {
                isPauseVideo = false;
                mVideoView.start();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * millis is the skip (10000 is 10 s); step gives the direction. Ignored while loading
     * or not prepared.
     */
    private void seekToSeconds(int step, long millis) {
        try {
            // Seeking is skipped before prepare, while the loader is visible, and for a zero step.
            if (!isPreparedDone || step == 0 || mCircularProgressBar.getVisibility() == View.VISIBLE) {
                return;
            }
            long curTime = mVideoView.getCurrentPosition();
            long maxVal = mVideoView.getDuration();
            curTime += step * millis;
            // Example: at 4000 ms a 10 s replay gives -6000, which is clamped to 0.
            if (curTime <= 0) {
                curTime = 0;
            }
            // Example: with a duration of 60000 and a position of 55000, forward gives 65000,
            // which becomes 59000, one second before the end; exactly 60000 is left as it is.
            if (curTime > maxVal) {
                curTime = maxVal - 1000;
            }
            mVideoView.seekTo( curTime );
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}

/*
 * Plays one video from the manager's playing list, with the other entries shown below as a list
 * the user can pick from. onCreate checks the start index, removes the chosen entry, builds the
 * list adapter and hands the entry to setUpVideo, which loads the stream. The prepared, error and
 * completion listeners from setUpVideoView then drive playback, the hiding of controls and a
 * progress refresh once a second. Three handlers hold delayed work (hiding controls, polling
 * position, releasing the orientation lock), and the flags isPreparedDone, isPauseVideo and
 * isActionFromUser are shared by clicks, lifecycle callbacks and listeners to decide whether to
 * reload, pause or resume.
 */
package com.nortalor.tipsvideos;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.nortalor.tipsvideos.adapter.ToyAdapter;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.ypylibs.utils.ApplicationUtils;
import com.nortalor.tipsvideos.ypylibs.utils.YPYLog;
import com.nortalor.tipsvideos.ypylibs.view.CircularProgressBar;
import com.nortalor.tipsvideos.ypylibs.view.MaterialIconView;
import com.nortalor.tipsvideos.ypylibs.view.SliderView;
import com.devbrackets.android.exomedia.core.video.scale.ScaleType;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.like.LikeButton;
import com.like.OnLikeListener;

import java.util.ArrayList;

/**
 * Views are injected by the matching _ViewBinding class, and each clickable id listed on onClick
 * routes into that one method.
 */
public class ToyVideoActivity extends ToyFragmentActivity implements View.OnClickListener {
    @BindView(R.id.layout_header)
    RelativeLayout mLayoutHeader;
    @BindView(R.id.layout_video)
    RelativeLayout mLayoutVideo;
    @BindView(R.id.layout_bottom)
    RelativeLayout mLayoutBottom;
    @BindView(R.id.layout_control)
    RelativeLayout mLayoutControl;
    @BindView(R.id.surface_view)
    VideoView mVideoView;
    @BindView(R.id.img_fake)
    ImageView mImgFake;
    @BindView(R.id.img_overlay)
    ImageView mImgOverlay;

    @BindView(R.id.seekBar1)
    SliderView mSeekBar;
    @BindView(R.id.tv_current_time)
    TextView mTvCurrentTime;
    @BindView(R.id.tv_duration)
    TextView mTvDuration;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.btn_expand)
    MaterialIconView mBtnExpand;

    @BindView(R.id.btn_play)
    MaterialIconView mBtnPlay;
    @BindView(R.id.btn_favourite)
    LikeButton mBtnFav;
    @BindView(R.id.list_video)
    RecyclerView mRecyclerView;
    @BindView(R.id.progressBar)
    CircularProgressBar mCircularProgressBar;

    /**
     * Holds the index into the manager's list while onCreate checks it, then -1 once the current
     * entry is removed, so the first nextVideo(1) lands on position 0 of the remaining list.
     */
    private int mCurrentIndex;
    private ArrayList<ChannelModel> mListVideos;
    private ToyAdapter mAdapter;
    private ChannelModel mModel;

    /**
     * Runs the delayed hide of the controls; it is cleared whenever the controls must stay
     * visible.
     */
    private Handler mHandler = new Handler();
    /**
     * Drives the once-a-second progress loop started by the prepared listener.
     */
    private Handler mSeekHandler = new Handler();
    /**
     * Holds the pending release of a forced orientation back to the sensor.
     */
    private Handler mSensorHandler = new Handler();

    /**
     * True only from the prepared callback until an error, completion or new load; seeking,
     * progress polling and the play button all depend on it.
     */
    private boolean isPreparedDone;
    /**
     * Set when playback was paused, by the user or by onPause; onDoWhenResume resumes only when
     * this is set and isActionFromUser is not.
     */
    private boolean isPauseVideo;
    private boolean isActionFromUser;
    /**
     * Tracks the orientation last requested or seen, so the expand button and backToHome know
     * which way to switch.
     */
    private boolean isPortrait = true;

    @Override
    public int getResId() {
        return R.layout.activity_video_player;
    }

    @Override
    protected void onDoBeforeSetView() {
        super.onDoBeforeSetView();
        // requestFeature only works before the content view is added, so this must run before the
        // layout is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra gives -1, which the range check below rejects.
            mCurrentIndex = intent.getIntExtra("KEY_INDEX", -1);
        }

        ArrayList<ChannelModel> listVideos = mTotalMng.getListPlayingVideos();
        int size = 0;
        if (listVideos != null) {
            size = listVideos.size();
        }

        // A null or empty list, or an index outside it, ends the screen with an error toast
        // instead of playing.
        if (size == 0 || mCurrentIndex < 0 || mCurrentIndex >= size) {
            showToast(R.string.info_play_video_error);
            backToHome();
        } else {
            mSeekBar.setProcessColor(getResources().getColor(R.color.colorAccent));
            mSeekBar.setBackgroundColor(getResources().getColor(R.color.grey));
            // The slider reports 0 to 100 percent; for example, value 50 on a 120000 ms video
            // seeks to 60000 ms. Before preparation a move is ignored, and with a duration of 0 or
            // less the slider snaps back to 0.
            mSeekBar.setOnValueChangedListener(value -> {
                try {
                    if (isPreparedDone) {
                        long duration = mVideoView.getDuration();
                        if (duration > 0) {
                            int seek = (int) (value * duration / 100.0F);
                            mVideoView.seekTo(seek);
                        } else {
                            mSeekBar.setValue(0);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            });
            setUpVideoView();

            // The playing video is taken out of the list, so the list below shows only the others.
            // If it was the only entry, the list below is empty and next/previous do nothing.
            ChannelModel currentModel = listVideos.remove(mCurrentIndex);
            setUpRecyclerViewAsListView(mRecyclerView);
            setUpInfo(listVideos);
            // Reset so that nextVideo counts from the start of the shortened list.
            mCurrentIndex = -1;

            // Heart toggles on the player apply to the playing entry mModel, not to a list row.
            mBtnFav.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    if (mModel != null) {
                        updateFavorite(mModel, true);
                    }
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    if (mModel != null) {
                        updateFavorite(mModel, false);
                    }
                }
            });

            // The video loads only after the adapter and listeners exist. The layout is then
            // applied for the current orientation, since onConfigurationChanged fires only on
            // later changes.
            setUpVideo(currentModel);
            processConfigLayout(getResources().getConfiguration());
        }
    }

    /**
     * A null list aborts the screen; otherwise a tap on a row loads that entry in place, and a
     * row's heart updates its favourite state.
     */
    private void setUpInfo(ArrayList<ChannelModel> list) {
        if (list == null) {
            showToast(R.string.info_play_video_error);
            backToHome();
            return;
        }
        mListVideos = list;
        mAdapter = new ToyAdapter(this, mListVideos, 1, 0);
        mAdapter.setListener(model -> setUpVideo(model));
        mAdapter.setOnFavoriteListener((model, isFavorite) -> updateFavorite(model, isFavorite));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void notifyFavorite(long id, boolean isFavorite) {
        // The manager returns the row's position in mListVideos, or a negative value when the id
        // is absent, in which case no row is refreshed.
        int position = mTotalMng.updateFavoriteForId(mListVideos, id, isFavorite);
        // View updates are posted with runOnUiThread, so this callback can arrive from any thread;
        // the player heart changes only when the id matches the playing entry.
        runOnUiThread(() -> {
            if (mAdapter != null && position >= 0) {
                mAdapter.notifyItemChanged(position);
            }

            if (mModel != null && mModel.id == id) {
                mBtnFav.setLiked(isFavorite);
            }
        });

        sendFavBroadcast(id, isFavorite);
    }

    private void setUpVideoView() {
        // Sets the listener to know when the video is ready to start
        mVideoView.setOnPreparedListener(() -> {
            showLoading(false);
            isPreparedDone = true;
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause_outline)));
            mVideoView.start();
            mVideoView.setScaleType(ScaleType.FIT_XY);
            autoHideControl();
            autoCheckSeek();
        });
        // Clearing isPreparedDone stops the progress loop and makes the next play tap reload the
        // entry.
        mVideoView.setOnErrorListener(e -> {
            showLoading(false);
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
            isPreparedDone = false;
            showToast(R.string.info_play_video_error);
            return false;
        });
        // At the end the slider is pinned to 100, the controls stay shown because the pending hide
        // is cancelled, and the next list entry plays, wrapping to the first.
        mVideoView.setOnCompletionListener(() -> {
            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
            isPreparedDone = false;
            mHandler.removeCallbacksAndMessages(null);
            mSeekBar.setValue(100);
            showControl(true);
            nextVideo(1);
        });
    }

    /**
     * A null model, an empty link or no connection ends the screen. Otherwise it resets the
     * playback flags, shows the spinner with the controls hidden and starts loading; playback
     * continues in the prepared listener.
     */
    private void setUpVideo(ChannelModel model) {
        if (model == null || TextUtils.isEmpty(model.getLink())) {
            showToast(R.string.info_play_video_error);
            backToHome();
            return;
        }
        if (!ApplicationUtils.isOnline(this)) {
            showToast(R.string.info_lose_internet);
            backToHome();
            return;
        }
        mModel = model;
        mBtnFav.setLiked(mModel.isFavorite());
        mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
        isPreparedDone = false;
        // A pause of the previous video does not carry over to this one.
        isPauseVideo = false;
        isActionFromUser = false;
        showLoading(true);
        if (!TextUtils.isEmpty(mModel.getName())) {
            mTvTitle.setText(mModel.getName());
        } else {
            mTvTitle.setText(R.string.app_name);
        }
        try {
            // Any current playback is stopped before the path is swapped.
            if (mVideoView.isPlaying()) {
                mVideoView.stopPlayback();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String linkStream = model.getLink();
        YPYLog.e(TAG, "======>linkStream=" + linkStream);
        try {
            mVideoView.setVideoPath(linkStream);
        } catch (Exception e) {
            e.printStackTrace();
            backToHome();
        }
    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_play, R.id.btn_next, R.id.img_fake,
            R.id.btn_prev, R.id.btn_expand, R.id.btn_forward, R.id.btn_replay})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: {
                backToHome();
                break;
            }
            // There are three cases. When not prepared (never loaded, failed or finished), it
            // reloads mModel; when playing, it pauses as a user action and keeps the controls
            // visible; when paused, it resumes and restarts the auto-hide. Prepared but neither
            // playing nor paused does nothing.
            case R.id.btn_play: {
                try {
                    if (!isPreparedDone) {
                        setUpVideo(mModel);
                    } else {
                        if (mVideoView.isPlaying()) {
                            isPauseVideo = true;
                            isActionFromUser = true;
                            mVideoView.pause();
                            mHandler.removeCallbacksAndMessages(null);
                            showControl(true);
                            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_play_outline)));
                        } else if (isPauseVideo) {
                            isPauseVideo = false;
                            isActionFromUser = false;
                            mBtnPlay.setText(Html.fromHtml(getString(R.string.icon_pause_outline)));
                            mVideoView.start();
                            autoHideControl();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case R.id.btn_prev: {
                nextVideo(-1);
                break;
            }
            case R.id.btn_next: {
                nextVideo(1);
                break;
            }
            case R.id.btn_forward: {
                // Jumps 10000 ms forward or back; seekToSeconds does the clamping.
                seekToSeconds(1, 10000L);
                break;
            }
            case R.id.btn_replay: {
                seekToSeconds(-1, 10000L);
                break;
            }
            // A tap on the video area shows the controls briefly, but only once the video is
            // prepared.
            case R.id.img_fake: {
                if (isPreparedDone) {
                    showControl(true);
                    autoHideControl();
                }
                break;
            }
            // This only requests the orientation; the layout switch happens in processConfigLayout
            // when the configuration change arrives.
            case R.id.btn_expand: {
                try {
                    if (isPortrait) {
                        isPortrait = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else {
                        isPortrait = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

    /**
     * Steps through the remaining list with wrap-around. With 3 entries, index 2 plus 1 gives 0,
     * and index 0 minus 1 gives 2. From the initial -1, next yields 0, and previous yields -2,
     * which wraps to 2. With an empty list nothing happens.
     */
    public void nextVideo(int next) {
        try {
            int size = 0;
            if (mListVideos != null) {
                size = mListVideos.size();
            }
            if (size > 0) {
                mCurrentIndex += next;
                if (mCurrentIndex < 0) {
                    mCurrentIndex = size - 1;
                }
                if (mCurrentIndex >= size) {
                    mCurrentIndex = 0;
                }
                setUpVideo(mListVideos.get(mCurrentIndex));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void autoHideControl() {
        // Any earlier pending hide is cancelled, so the 1500 ms count restarts from now.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> showControl(false), 1500);
    }

    /**
     * Reschedules itself every 1000 ms while isPreparedDone stays true, and the first tick after
     * it turns false ends the loop. For example, position 30000 of 120000 ms gives 0.25, and the
     * slider is set to 25.
     */
    private void autoCheckSeek() {
        mSeekHandler.postDelayed(() -> {
            try {
                if (isPreparedDone) {
                    long currentPosition = mVideoView.getCurrentPosition();
                    mTvCurrentTime.setText(getStringFromMillis(currentPosition));
                    long duration = mVideoView.getDuration();
                    mTvDuration.setText(getStringFromMillis(duration));
                    if (duration > 0) {
                        float percent = (float) currentPosition / duration;
                        mSeekBar.setValue((int) (percent * 100));
                    }
                    autoCheckSeek();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }, 1000L);
    }

    /**
     * While loading, a black background covers the video area and the controls are hidden; both
     * revert when loading ends.
     */
    private void showLoading(boolean isShow) {
        mCircularProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mImgFake.setBackgroundColor(isShow ? Color.BLACK : Color.TRANSPARENT);
        showControl(!isShow);
    }

    private void showControl(boolean isShow) {
        mLayoutBottom.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLayoutControl.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mImgOverlay.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mLayoutHeader.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean backToHome() {
        if (!isPortrait) {
            isPortrait = true;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            autoSetSensor();
            return true;
        } else {
            finish();
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // The adapter and list are dropped first, then all three handlers are cancelled so no
        // delayed callback touches views after destroy, and playback stops before super runs.
        try {
            mRecyclerView.setAdapter(null);
            if (mListVideos != null) {
                mListVideos.clear();
                mListVideos = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mSensorHandler.removeCallbacksAndMessages(null);
        mSeekHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        try {
            mVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // isPausing is inherited. Setting isPauseVideo without isActionFromUser lets
            // onDoWhenResume restart playback when the activity returns.
            isPausing = true;
            if (mVideoView.isPlaying()) {
                isPauseVideo = true;
                mVideoView.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDoWhenResume() {
        super.onDoWhenResume();
        try {
            // A pause from the play button leaves isActionFromUser set, so the video stays paused
            // on return.
            if (isPauseVideo && !isActionFromUser) {
                isPauseVideo = false;
                mVideoView.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        processConfigLayout(newConfig);
    }

    /**
     * Landscape fills the screen with the video container and view, while portrait uses the fixed
     * video_height_potrait_mode height. In both, the slider is told to recalculate, isPortrait
     * follows the real orientation, a present banner is rebuilt, and the sensor release is
     * scheduled; other orientations are ignored.
     */
    private void processConfigLayout(Configuration newConfig) {
        if (newConfig != null) {
            try {
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    mBtnExpand.setText(Html.fromHtml(getString(R.string.icon_exit_full_screen)));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    mLayoutVideo.setLayoutParams(params);
                    RelativeLayout.LayoutParams paramVideo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    mVideoView.setLayoutParams(paramVideo);
                    mSeekBar.setOnReCalculate(true);
                    isPortrait = false;
                    if (mLayoutAds != null && mLayoutAds.getChildCount() > 0) {
                        mLayoutAds.removeAllViews();
                        setUpLayoutBanner();
                    }
                    autoSetSensor();
                } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    mBtnExpand.setText(Html.fromHtml(getString(R.string.icon_full_screen)));
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelOffset(R.dimen.video_height_potrait_mode));
                    mLayoutVideo.setLayoutParams(params);
                    RelativeLayout.LayoutParams paramVideo = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            getResources().getDimensionPixelOffset(R.dimen.video_height_potrait_mode));
                    mVideoView.setLayoutParams(paramVideo);
                    mSeekBar.setOnReCalculate(true);
                    isPortrait = true;
                    if (mLayoutAds != null && mLayoutAds.getChildCount() > 0) {
                        mLayoutAds.removeAllViews();
                        setUpLayoutBanner();
                    }
                    autoSetSensor();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void autoSetSensor() {
        try {
            mSensorHandler.removeCallbacksAndMessages(null);
            // After 3000 ms the forced orientation is handed back to the sensor, so rotating the
            // device works again; a repeat call restarts the wait.
            mSensorHandler.postDelayed(() -> setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR), 3000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves by direction times time in milliseconds, only when prepared and not loading. At 5000
     * ms, going back 10000 gives -5000, clamped to 0; at 115000 of 120000 ms, going forward gives
     * 125000, which is set to 119000.
     */
    private void seekToSeconds(int direction, long time) {
        try {
            if (isPreparedDone && direction != 0 && mCircularProgressBar.getVisibility() != View.VISIBLE) {
                long currentPosition = mVideoView.getCurrentPosition();
                long duration = mVideoView.getDuration();
                currentPosition += direction * time;
                if (currentPosition < 0) {
                    currentPosition = 0;
                }
                if (currentPosition > duration) {
                    currentPosition = duration - 1000;
                }
                mVideoView.seekTo(currentPosition);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

/*
 * Binds every view field of ToyVideoActivity to its layout id, wires eight clickable views to the
 * activity's onClick, and undoes all of it in unbind. The one-argument constructor searches the
 * window's decor view, while the two-argument form takes any root view. Every lookup is required,
 * so a layout lacking one of these ids fails at bind time rather than later with a null field.
 * unbind nulls the fields and detaches the listeners, and a second call throws.
 */
package com.nortalor.tipsvideos;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.tipsvideos.ypylibs.view.CircularProgressBar;
import com.nortalor.tipsvideos.ypylibs.view.MaterialIconView;
import com.nortalor.tipsvideos.ypylibs.view.SliderView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.like.LikeButton;

/**
 * Keeps the target and each clickable view so that unbind can detach their listeners.
 */
public class ToyVideoActivity_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value marks the bindings as already cleared.
     */
    private ToyVideoActivity target;

    /**
     * These references are kept only so unbind can remove each view's click listener.
     */
    private View imgFakeView;
    private View btnExpandView;
    private View btnPlayView;
    private View backView;
    private View nextView;
    private View prevView;
    private View forwardView;
    private View replayView;

    /**
     * Binds against the window's decor view, so the activity's content must already be set when
     * this runs.
     */
    public ToyVideoActivity_ViewBinding(ToyVideoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ToyVideoActivity_ViewBinding(ToyVideoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is absent or the view has another type; the
        // quoted string names the field in that message.
        target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", RelativeLayout.class);
        target.mLayoutVideo = Utils.findRequiredViewAsType(source, R.id.layout_video, "field 'mLayoutVideo'", RelativeLayout.class);
        target.mLayoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'mLayoutBottom'", RelativeLayout.class);
        target.mLayoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'mLayoutControl'", RelativeLayout.class);
        target.mImgOverlay = Utils.findRequiredViewAsType(source, R.id.img_overlay, "field 'mImgOverlay'", ImageView.class);
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mVideoView'", VideoView.class);

        View view;
        // For a view that is both a field and a click target, the view is found once, cast into
        // the field, and remembered for unbind.
        view = Utils.findRequiredView(source, R.id.img_fake, "field 'mImgFake' and method 'onClick'");
        target.mImgFake = Utils.castView(view, R.id.img_fake, "field 'mImgFake'", ImageView.class);
        imgFakeView = view;
        // Each listener forwards to the activity's single onClick, which switches on the view id;
        // the debouncing base ignores clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seekBar1, "field 'mSeekBar'", SliderView.class);
        target.mTvCurrentTime = Utils.findRequiredViewAsType(source, R.id.tv_current_time, "field 'mTvCurrentTime'", TextView.class);
        target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);

        view = Utils.findRequiredView(source, R.id.btn_expand, "field 'mBtnExpand' and method 'onClick'");
        target.mBtnExpand = Utils.castView(view, R.id.btn_expand, "field 'mBtnExpand'", MaterialIconView.class);
        btnExpandView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onClick'");
        target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", MaterialIconView.class);
        btnPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.mBtnFav = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFav'", LikeButton.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_video, "field 'mRecyclerView'", RecyclerView.class);
        target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mCircularProgressBar'", CircularProgressBar.class);

        // Back, next, previous, forward and replay have no field, so only a listener is attached
        // to each.
        backView = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        nextView = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
        nextView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        prevView = Utils.findRequiredView(source, R.id.btn_prev, "method 'onClick'");
        prevView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        forwardView = Utils.findRequiredView(source, R.id.btn_forward, "method 'onClick'");
        forwardView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        replayView = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClick'");
        replayView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ToyVideoActivity target = this.target;
        // A repeat call fails here, because the first call already cleared the target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before any other work, so the guard above trips on any later call.
        this.target = null;

        // After this the activity's view fields are null, so any later use of them in the activity
        // meets null.
        target.mLayoutHeader = null;
        target.mLayoutVideo = null;
        target.mLayoutBottom = null;
        target.mLayoutControl = null;
        target.mImgOverlay = null;
        target.mVideoView = null;
        target.mImgFake = null;
        target.mSeekBar = null;
        target.mTvCurrentTime = null;
        target.mTvDuration = null;
        target.mTvTitle = null;
        target.mBtnExpand = null;
        target.mBtnPlay = null;
        target.mBtnFav = null;
        target.mRecyclerView = null;

        target.mCircularProgressBar = null;

        // Each listener is removed before its reference is dropped, so taps on views that are
        // still alive no longer reach the activity.
        imgFakeView.setOnClickListener(null);
        imgFakeView = null;
        btnExpandView.setOnClickListener(null);
        btnExpandView = null;
        btnPlayView.setOnClickListener(null);
        btnPlayView = null;
        backView.setOnClickListener(null);
        backView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        prevView.setOnClickListener(null);
        prevView = null;
        forwardView.setOnClickListener(null);
        forwardView = null;
        replayView.setOnClickListener(null);
        replayView = null;
    }
}

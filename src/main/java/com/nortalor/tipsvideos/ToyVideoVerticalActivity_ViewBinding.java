/*
 * Binds the player activity's view fields and click handling to the views under a root view, by
 * default the window's decor view. The constructor finds each required view by id and casts it to
 * the field's type. For the seven clickable ids it installs a debouncing listener that forwards to
 * target.onClick, and keeps each of those views so unbind can detach the listeners later. unbind
 * nulls the activity's fields and listeners and works once; a second call throws
 * IllegalStateException.
 */
package com.nortalor.tipsvideos;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.nortalor.tipsvideos.ypylibs.view.CircularProgressBar;
import com.nortalor.tipsvideos.ypylibs.view.MaterialIconView;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.like.LikeButton;

public class ToyVideoVerticalActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; that is how a repeated unbind is detected.
   */
  private ToyVideoVerticalActivity target;

  private View imgFakeView;

  private View btnPlayView;

  private View btnBackView;

  private View btnNextView;

  private View btnPrevView;

  private View btnForwardView;

  private View btnReplayView;

  public ToyVideoVerticalActivity_ViewBinding(ToyVideoVerticalActivity target) {
    // Uses the window's decor view as the root, so all ids are searched over the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ToyVideoVerticalActivity_ViewBinding(final ToyVideoVerticalActivity target, View source) {
    this.target = target;

    View view;
    // Butterknife's required lookups fail with an exception naming the field when the id is
    // missing or the view has the wrong type.
    target.mLayoutHeader = Utils.findRequiredViewAsType(source, R.id.layout_header, "field 'mLayoutHeader'", RelativeLayout.class);
    target.mLayoutControl = Utils.findRequiredViewAsType(source, R.id.layout_control, "field 'mLayoutControl'", RelativeLayout.class);
    target.mImgOverlay = Utils.findRequiredViewAsType(source, R.id.img_overlay, "field 'mImgOverlay'", ImageView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'mVideoView'", VideoView.class);
    // img_fake is both a field and a click source, so it is found once as a plain View, then cast
    // for the field and kept for the listener.
    view = Utils.findRequiredView(source, R.id.img_fake, "field 'mImgFake' and method 'onClick'");
    target.mImgFake = Utils.castView(view, R.id.img_fake, "field 'mImgFake'", ImageView.class);
    imgFakeView = view;
    // The debouncing listener filters rapid repeated clicks before calling the activity's single
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_play, "field 'mBtnPlay' and method 'onClick'");
    target.mBtnPlay = Utils.castView(view, R.id.btn_play, "field 'mBtnPlay'", MaterialIconView.class);
    btnPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCircularProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mCircularProgressBar'", CircularProgressBar.class);
    target.mBtnFav = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFav'", LikeButton.class);
    // Back, next, prev, forward and replay are bound only as click sources; the activity has no
    // fields for them.
    view = Utils.findRequiredView(source, R.id.btn_back, "method 'onClick'");
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next, "method 'onClick'");
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_prev, "method 'onClick'");
    btnPrevView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forward, "method 'onClick'");
    btnForwardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_replay, "method 'onClick'");
    btnReplayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    ToyVideoVerticalActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call fails at the check above.
    this.target = null;

    target.mLayoutHeader = null;
    target.mLayoutControl = null;
    target.mImgOverlay = null;
    target.mVideoView = null;
    target.mImgFake = null;
    target.mTvTitle = null;
    target.mBtnPlay = null;
    target.mCircularProgressBar = null;
    target.mBtnFav = null;

    // Each stored view drops its listener so it no longer holds the activity through the
    // forwarding closure.
    imgFakeView.setOnClickListener(null);
    imgFakeView = null;
    btnPlayView.setOnClickListener(null);
    btnPlayView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnPrevView.setOnClickListener(null);
    btnPrevView = null;
    btnForwardView.setOnClickListener(null);
    btnForwardView = null;
    btnReplayView.setOnClickListener(null);
    btnReplayView = null;
  }
}

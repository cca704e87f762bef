/*
 * Looks up the image, name, duration and root views of a play-list row and stores them in
 * ToyPlayAdapter.ChannelPlayHolder's fields, then sets them back to null on unbind. Every lookup
 * is required, so a row layout missing any of these ids fails when the binding is constructed.
 */
package com.nortalor.tipsvideos.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortalor.tipsvideos.R;

public class ToyPlayAdapter$ChannelPlayHolder_ViewBinding implements Unbinder {
  private ToyPlayAdapter.ChannelPlayHolder target;

  public ToyPlayAdapter$ChannelPlayHolder_ViewBinding(ToyPlayAdapter.ChannelPlayHolder target,
      View source) {
    this.target = target;

    target.mImgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgView'", AppCompatImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    ToyPlayAdapter.ChannelPlayHolder target = this.target;
    // unbind can be used once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgView = null;
    target.mTvName = null;
    target.mTvDuration = null;
    target.mLayoutRoot = null;
  }
}

/*
 * Fills ToyAdapter.ChannelHolder's six view fields from a channel row and clears them on unbind,
 * following ButterKnife's Unbinder contract. Every lookup except the card view is required and
 * fails when the row lacks the id. unbind may run only once.
 */
package com.nortalor.tipsvideos.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortalor.tipsvideos.R;
import com.like.LikeButton;

public class ToyAdapter$ChannelHolder_ViewBinding implements Unbinder {
  private ToyAdapter.ChannelHolder target;

  public ToyAdapter$ChannelHolder_ViewBinding(ToyAdapter.ChannelHolder target, View source) {
    this.target = target;

    target.mImgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgView'", AppCompatImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'mTvDuration'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
    // The card view is optional, so mCardView stays null when the inflated layout has no
    // card_view. This lets one holder serve layouts with or without that view.
    target.mCardView = Utils.findOptionalViewAsType(source, R.id.card_view, "field 'mCardView'", CardView.class);
    target.mBtnFavorite = Utils.findRequiredViewAsType(source, R.id.btn_favourite, "field 'mBtnFavorite'", LikeButton.class);
  }

  @Override
  public void unbind() {
    ToyAdapter.ChannelHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a second unbind reaches the null check above and
    // throws.
    this.target = null;

    target.mImgView = null;
    target.mTvName = null;
    target.mTvDuration = null;
    target.mLayoutRoot = null;
    target.mCardView = null;
    target.mBtnFavorite = null;
  }
}

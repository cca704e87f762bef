/*
 * Looks up the image, name and root views of a playlist row and stores them in
 * PlaylistAdapter.PlaylistHolder's public fields. unbind reverses this through ButterKnife's
 * Unbinder contract.
 */
package com.nortalor.tipsvideos.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortalor.tipsvideos.R;

public class PlaylistAdapter$PlaylistHolder_ViewBinding implements Unbinder {
  private PlaylistAdapter.PlaylistHolder target;

  public PlaylistAdapter$PlaylistHolder_ViewBinding(PlaylistAdapter.PlaylistHolder target,
      View source) {
    this.target = target;

    // Required lookups fail with an error naming the field if the row has no view with this id or
    // the view has another type.
    target.mImgView = Utils.findRequiredViewAsType(source, R.id.img_view, "field 'mImgView'", ImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mLayoutRoot = Utils.findRequiredView(source, R.id.layout_root, "field 'mLayoutRoot'");
  }

  @Override
  public void unbind() {
    PlaylistAdapter.PlaylistHolder target = this.target;
    // unbind works only once: the first call clears target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgView = null;
    target.mTvName = null;
    target.mLayoutRoot = null;
  }
}

/*
 * Attaches and detaches ToySplashActivity's progress bar. The constructor finds the required view
 * by id under the given root, which defaults to the window's decor view. unbind nulls the field
 * and throws if called a second time.
 */
package com.nortalor.tipsvideos;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.nortalor.tipsvideos.ypylibs.view.CircularProgressBar;

public class ToySplashActivity_ViewBinding implements Unbinder {
  private ToySplashActivity target;

  public ToySplashActivity_ViewBinding(ToySplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ToySplashActivity_ViewBinding(ToySplashActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
  }

  @Override
  public void unbind() {
    ToySplashActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
  }
}

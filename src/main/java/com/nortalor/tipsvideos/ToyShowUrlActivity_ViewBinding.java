/*
 * Butterknife binding for the URL activity: the constructor finds the progress bar and web view by
 * id and assigns them to the activity, and it fails when one is missing or of another type. unbind
 * clears both fields once and throws if called again.
 */
package com.nortalor.tipsvideos;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ToyShowUrlActivity_ViewBinding implements Unbinder {
  private ToyShowUrlActivity target;

  public ToyShowUrlActivity_ViewBinding(ToyShowUrlActivity target) {
    // Without an explicit source, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ToyShowUrlActivity_ViewBinding(ToyShowUrlActivity target, View source) {
    this.target = target;

    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", ProgressBar.class);
    target.mWebViewShowPage = Utils.findRequiredViewAsType(source, R.id.webview, "field 'mWebViewShowPage'", WebView.class);
  }

  @Override
  public void unbind() {
    ToyShowUrlActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mProgressBar = null;
    target.mWebViewShowPage = null;
  }
}

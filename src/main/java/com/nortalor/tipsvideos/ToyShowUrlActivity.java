/*
 * Loads the page named by the intent's "url" extra in a WebView, under an action bar titled from
 * the "title" extra. The WebViewClient shows the progress bar at each page start and hides it at
 * each finish, so links followed inside the view also get the bar. Back and the up arrow both go
 * through backToHome, which walks the view's history before closing the screen.
 */
package com.nortalor.tipsvideos;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.BindView;

/**
 * Shows a web page in the app, with a progress bar while it loads; its title and link come with
 * the intent.
 */
public class ToyShowUrlActivity extends ToyFragmentActivity {

    @BindView(R.id.progressBar1)
    ProgressBar mProgressBar;
    @BindView(R.id.webview)
    WebView mWebViewShowPage;

    @Override
    public int getResId() {
        return R.layout.activity_show_url;
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        setUpCustomizeActionBar(getResources().getColor(R.color.colorPrimary));
        setActionBarTitle(getIntent().getStringExtra("title"));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // setUpCustomizeActionBar must run before this line, because it is what sets
            // mBackDrawable.
            getSupportActionBar().setHomeAsUpIndicator(mBackDrawable);
        }
        mWebViewShowPage.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
            }
        });
        // Shown before loadUrl so the bar is already visible before the first onPageStarted
        // arrives.
        mProgressBar.setVisibility(View.VISIBLE);
        mWebViewShowPage.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean backToHome() {
        // Returns true in both branches, so the base onBackPressed never reaches its own exit path
        // here; the screen closes only through finish().
        if (mWebViewShowPage.canGoBack()) {
            mWebViewShowPage.goBack();
        } else {
            finish();
        }
        return true;
    }
}

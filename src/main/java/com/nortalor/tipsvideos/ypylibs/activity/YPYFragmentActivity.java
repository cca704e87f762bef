/*
 * Base activity of the app's screens. It keeps mListFragments, its own stack of detail fragments
 * added by goToFragment. Their tags go into the saved state so that onRestoreFragment can rebuild
 * the stack after recreation, and backStack pops it. Back first asks backToHome; it can then
 * require a second press within two seconds before it frees the ads and finishes. Ads are created
 * once, and one progress dialog and one connectivity receiver are kept and released in onDestroy.
 */
package com.nortalor.tipsvideos.ypylibs.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortalor.tipsvideos.R;
import com.nortalor.tipsvideos.ypylibs.ads.YPYAdvertisement;
import com.nortalor.tipsvideos.ypylibs.utils.ApplicationUtils;

import java.util.ArrayList;

/**
 * Base of the app's screens: ads, the action bar, dialogs and toasts, the network receiver, and a
 * stack of detail fragments over the screen's own content.
 */
public abstract class YPYFragmentActivity extends AppCompatActivity {

    private static final String KEY_FRAGMENT_TAGS = "fragment_tags";
    /**
     * In milliseconds: a second Back press within this time of the first one exits.
     */
    private static final long TIME_PRESS_TO_EXIT = 2000L;

    public interface INetworkListener {
        void onNetworkState(boolean isConnected);
    }

    /**
     * Null until createArrayFragment runs. onSaveInstanceState, getCurrentFragmentTag,
     * goToFragment, backStack and onRestoreFragment all dereference it, so subclasses create it in
     * onCreate.
     */
    public ArrayList<Fragment> mListFragments;
    public YPYAdvertisement mAdvertisement;
    public ViewGroup mLayoutAds;
    /**
     * Set by setUpCustomizeActionBar; stays null until then, or when the screen has no action bar.
     */
    public Drawable mBackDrawable;

    private ProgressDialog mProgressDialog;
    private BroadcastReceiver mNetworkReceiver;
    private boolean isAllowPressMoreToExit;
    /**
     * Time of the last Back press that showed the toast. It starts at 0, so the first press always
     * shows the toast.
     */
    private long mPivotPressTime;

    public abstract YPYAdvertisement createAds();

    /**
     * createAds is called again on each call for as long as it has returned null.
     */
    public void onStartCreateAds() {
        if (mAdvertisement == null) {
            mAdvertisement = createAds();
        }
    }

    /**
     * The banner is set up only when the ads already exist, so onStartCreateAds has to run first;
     * with isShow false the container is just hidden.
     */
    public void setUpBottomBanner(int layoutId, boolean isShow) {
        mLayoutAds = findViewById(layoutId);
        if (mLayoutAds != null) {
            mLayoutAds.setVisibility(isShow ? View.VISIBLE : View.GONE);
            if (isShow && mAdvertisement != null) {
                mAdvertisement.setUpAdBanner(mLayoutAds);
            }
        }
    }

    public void createArrayFragment() {
        mListFragments = new ArrayList<>();
    }

    /**
     * Takes back the detail fragments that the fragment manager restored, in their old order.
     */
    public void onRestoreFragment(Bundle savedInstanceState) {
        // After recreation the fragment manager restores the fragments and their tags by itself;
        // this only rebuilds the list, in the saved order. Tags whose fragment was not restored
        // are skipped.
        ArrayList<String> tags = savedInstanceState != null ? savedInstanceState.getStringArrayList(KEY_FRAGMENT_TAGS) : null;
        if (tags != null) {
            for (String tag : tags) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    mListFragments.add(fragment);
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        ArrayList<String> tags = new ArrayList<>();
        for (Fragment fragment : mListFragments) {
            tags.add(fragment.getTag());
        }
        outState.putStringArrayList(KEY_FRAGMENT_TAGS, tags);
    }

    public String getCurrentFragmentTag() {
        // The top of the stack is the last element.
        return mListFragments.isEmpty() ? null : mListFragments.get(mListFragments.size() - 1).getTag();
    }

    /**
     * Adds a fragment of the named class to the container over the one with the given id (0: none).
     */
    public void goToFragment(String tag, int containerId, String className, int parentId, Bundle bundle) {
        // parentId is matched against the fragment manager's fragments; findFragmentById(0) finds
        // nothing, so no parent is hidden.
        goToFragment(tag, containerId, className, getSupportFragmentManager().findFragmentById(parentId), bundle);
    }

    public void goToFragment(String tag, int containerId, String className, String parentTag, Bundle bundle) {
        goToFragment(tag, containerId, className, getSupportFragmentManager().findFragmentByTag(parentTag), bundle);
    }

    private void goToFragment(String tag, int containerId, String className, Fragment parent, Bundle bundle) {
        FragmentManager manager = getSupportFragmentManager();
        // The fragment factory builds the class by name through its public no-argument
        // constructor; a class without one makes this throw.
        Fragment fragment = manager.getFragmentFactory().instantiate(getClassLoader(), className);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = manager.beginTransaction();
        // add rather than replace, so the parent stays in the manager, hidden, with its state.
        // Nothing goes on the manager's back stack, so mListFragments is the only record of the
        // order.
        transaction.add(containerId, fragment, tag);
        if (parent != null) {
            transaction.hide(parent);
        }
        // commit runs later, but the fragment joins the list at once, so getCurrentFragmentTag
        // reports it right away. commit throws IllegalStateException once the state has been
        // saved.
        transaction.commit();
        mListFragments.add(fragment);
    }

    /**
     * Removes the top detail fragment and shows the one under it; false when there is none.
     */
    public boolean backStack() {
        if (mListFragments.isEmpty()) {
            return false;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The top fragment leaves the list and the manager in one step. The new top was hidden as
        // a parent in goToFragment, and showing it brings it back with its state.
        transaction.remove(mListFragments.remove(mListFragments.size() - 1));
        if (!mListFragments.isEmpty()) {
            transaction.show(mListFragments.get(mListFragments.size() - 1));
        }
        transaction.commit();
        return true;
    }

    /**
     * Handles Back on the screen's own terms; false lets the screen close.
     */
    public boolean backToHome() {
        return false;
    }

    public void setIsAllowPressMoreToExit(boolean isAllow) {
        this.isAllowPressMoreToExit = isAllow;
    }

    @Override
    public void onBackPressed() {
        // A true result means the screen handled Back itself.
        if (backToHome()) {
            return;
        }
        // Without the double press, Back finishes the screen without calling onDestroyData.
        if (isAllowPressMoreToExit) {
            long now = System.currentTimeMillis();
            // Example: with the pivot at 0, a press at 10000 ms gives 10000 > 2000, so the toast
            // shows and the pivot becomes 10000. A press at 11500 gives 1500, so the screen exits;
            // a press at 13000 instead gives 3000 and shows the toast again.
            if (now - mPivotPressTime > TIME_PRESS_TO_EXIT) {
                mPivotPressTime = now;
                showToast(R.string.info_press_again_to_exit);
                return;
            }
            onDestroyData();
        }
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The result is ignored and true is returned, so the default up navigation never runs,
            // even when backToHome returns false.
            backToHome();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Frees what the app holds when the user leaves it.
     */
    public void onDestroyData() {
        if (mAdvertisement != null) {
            mAdvertisement.onDestroy();
        }
    }

    public void showProgressDialog() {
        // Made once and reused. It cannot be cancelled, so Back does not close it and only
        // dismissProgressDialog does.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setMessage(getString(R.string.info_loading));
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when the dialog was never made or is not showing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void setStatusBarTranslucent(boolean makeTranslucent) {
        if (makeTranslucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public void setUpCustomizeActionBar(int color) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
            // Loaded from the action bar's themed context, so the arrow matches that bar's theme.
            mBackDrawable = ContextCompat.getDrawable(getSupportActionBar().getThemedContext(), androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        }
    }

    public void removeElevationActionBar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setElevation(0);
        }
    }

    public void setActionBarTitle(int resId) {
        setActionBarTitle(getString(resId));
    }

    public void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    public void hiddenKeyBoardForSearchView() {
        View view = getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void setUpRecyclerViewAsListView(RecyclerView recyclerView) {
        // Tells the RecyclerView that its size does not change with the adapter's contents.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
    }

    /**
     * Tells the listener of each change of connectivity until the screen is destroyed.
     */
    public void registerNetworkBroadcastReceiver(INetworkListener listener) {
        // Only one receiver per screen: a second call is ignored, along with its listener.
        if (mNetworkReceiver != null) {
            return;
        }
        mNetworkReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onNetworkState(ApplicationUtils.isOnline(context));
            }
        };
        // CONNECTIVITY_ACTION is a sticky broadcast, so the listener usually hears the current
        // state soon after registering.
        registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so the receiver does not outlive the screen; the dialog is closed for
        // the same reason.
        if (mNetworkReceiver != null) {
            unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
        dismissProgressDialog();
        super.onDestroy();
    }
}

/*
 * Hosts the home screen: a tab strip over a swipeable pager of four home fragments, plus a frame
 * container that replaces both when a playlist detail is opened. Setup runs in onDoWhenDone, which
 * reads the saved pager index before building the tabs so that the pager reopens on that page.
 * Video taps go through goToChannel, which builds a play queue off the UI thread, stores it in
 * mTotalMng and, once checkInterstitial has run, starts the video activity. A broadcast receiver
 * is registered during setup and removed in onDestroy, and it passes favourite changes on to the
 * top-video and favourite tabs.
 */
package com.nortalor.tipsvideos;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.nortalor.tipsvideos.fragment.FragmentDetailPlaylist;
import com.nortalor.tipsvideos.fragment.FragmentFavoriteVideo;
import com.nortalor.tipsvideos.fragment.FragmentInformationToy;
import com.nortalor.tipsvideos.fragment.FragmentPlaylist;
import com.nortalor.tipsvideos.fragment.FragmentTopVideo;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.model.PlaylistModel;
import com.nortalor.tipsvideos.setting.ToySettingManager;
import com.nortalor.tipsvideos.ypylibs.behavior.FixAppBarLayoutBehavior;
import com.nortalor.tipsvideos.ypylibs.executor.YPYExecutorSupplier;
import com.nortalor.tipsvideos.ypylibs.fragment.YPYFragment;
import com.nortalor.tipsvideos.ypylibs.fragment.YPYFragmentAdapter;
import com.nortalor.tipsvideos.ypylibs.task.IYPYCallback;
import com.nortalor.tipsvideos.ypylibs.utils.ShareActionUtils;
import com.nortalor.tipsvideos.ypylibs.utils.YPYLog;
import com.nortalor.tipsvideos.ypylibs.view.YPYViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class ToyMainActivity extends ToyFragmentActivity {

    /**
     * Bundle key that carries the pager page across recreation; onSaveInstanceState writes it and
     * onDoWhenDone reads it.
     */
    private static final String KEY_TOP_INDEX = "view_pager_index";


    /**
     * Pager pages in tab order, so a tab position is also an index into this list.
     */
    private ArrayList<Fragment> mListHomeFragments = new ArrayList<>();

    @BindView(R.id.tab_layout)
    TabLayout mTabLayout;
    /**
     * Page to select once the tabs are built; it stays 0 unless a saved state supplies a value.
     */
    private int mCurrentIndex;
    @BindView(R.id.app_bar)
    AppBarLayout mAppBarLayout;

    private FragmentTopVideo mFragmentTopVideo;


    /**
     * Kept so that registration happens once and onDestroy can unregister the same instance.
     */
    private BroadcastFavReceiver mBroadcastFavReceiver;
    private FragmentFavoriteVideo mFragmentFavorite;
    @BindView(R.id.view_pager)
    YPYViewPager mViewpager;

    @BindView(R.id.container)
    FrameLayout mLayoutContainer;


    @Override
    public int getResId() {
        return R.layout.activity_app_bar_main;
    }

    @Override
    public void onDoWhenDone() {
        super.onDoWhenDone();
        // The index must be read before setUpTab, whose last step selects mCurrentIndex.
        if (mSavedInstance != null) {
            mCurrentIndex = mSavedInstance.getInt(KEY_TOP_INDEX, -1);
        }
        setUpActionBar();

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams();
        layoutParams.setBehavior(new FixAppBarLayoutBehavior());
        setIsAllowPressMoreToExit(true);
        // swallow all touches on this overlay view
        this.findViewById(R.id.img_touch).setOnTouchListener((v, event) -> true);
        startLoadLoopAds();
        setUpTab();
        showAppRate();
        registerFavReceiver();
        // When the superclass already holds detail fragments, for example after recreation, the
        // container is shown instead of the tabs, and the title comes from the topmost fragment
        // when it has a screen name.
        if (mListFragments != null && mListFragments.size() > 0) {
            showHideLayoutContainer(true);
            YPYFragment fragment = (YPYFragment) mListFragments.get(mListFragments.size() - 1);
            if (!TextUtils.isEmpty(fragment.getScreenName())) {
                setActionBarTitle(fragment.getScreenName());
            }
        }
    }

    @Override
    public void onDoWhenNetworkOn() {
        super.onDoWhenNetworkOn();
        startLoadLoopAds();
    }

    /**
     * Gives the action bar the primary colour and the home title, with its elevation removed.
     */
    private void setUpActionBar() {
        removeElevationActionBar();
        setUpCustomizeActionBar(getResources().getColor(R.color.colorPrimary));
        setActionBarTitle(R.string.title_home_screen);
    }

    private void setUpTab() {
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tab_text_normal_color), getResources().getColor(R.color.tab_text_focus_color));
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabRippleColor(null);
        ViewCompat.setElevation(mTabLayout, 0);
        mViewpager.setPagingEnabled(true);
        // The four tabs are added in the same order as the fragments below; positions must stay
        // aligned because onTabSelected indexes mListHomeFragments by tab position.
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_feature));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_playlists));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_favourite));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_info));
        Bundle bundleTop = new Bundle();
        // Each page is created through the fragment manager's factory and marked with "is_tab"
        // plus a numeric "type" argument; the info page gets an empty bundle.
        mFragmentTopVideo = (FragmentTopVideo) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FragmentTopVideo.class.getName());
        bundleTop.putBoolean("is_tab", true);
        bundleTop.putInt("type", 1);
        mFragmentTopVideo.setArguments(bundleTop);
        mListHomeFragments.add(mFragmentTopVideo);
        mFragmentTopVideo.setFirstInTab(true);
        Bundle bundlePlaylist = new Bundle();
        FragmentPlaylist fragmentPlaylist = (FragmentPlaylist) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FragmentPlaylist.class.getName());
        bundlePlaylist.putBoolean("is_tab", true);
        bundlePlaylist.putInt("type", 2);
        fragmentPlaylist.setArguments(bundlePlaylist);
        mListHomeFragments.add(fragmentPlaylist);

        Bundle bundleFav = new Bundle();
        mFragmentFavorite = (FragmentFavoriteVideo) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FragmentFavoriteVideo.class.getName());
        bundleFav.putBoolean("is_tab", true);
        bundleFav.putBoolean("offline_data", true);
        bundleFav.putInt("type", 3);
        mFragmentFavorite.setArguments(bundleFav);
        mListHomeFragments.add(mFragmentFavorite);

        Bundle bundleInfo = new Bundle();
        FragmentInformationToy fragmentInformation = (FragmentInformationToy) getSupportFragmentManager().getFragmentFactory().instantiate(getClassLoader(), FragmentInformationToy.class.getName());
        fragmentInformation.setArguments(bundleInfo);
        mListHomeFragments.add(fragmentInformation);
        YPYFragmentAdapter adapter = new YPYFragmentAdapter(getSupportFragmentManager(), mListHomeFragments, mViewpager);
        mViewpager.setAdapter(adapter);
        // A limit equal to the page count keeps all four fragments alive while the user swipes.
        mViewpager.setOffscreenPageLimit(mListHomeFragments.size());
        // Keeps the tab indicator in step when the user swipes the pager.
        mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab hides the search keyboard, expands the app bar, moves the pager
                // and asks that page to start loading its data.
                hiddenKeyBoardForSearchView();
                int position = tab.getPosition();
                mAppBarLayout.setExpanded(true);
                mViewpager.setCurrentItem(position);
                YPYFragment fragment = (YPYFragment) mListHomeFragments.get(position);
                fragment.startLoadData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Shows the restored page; with no saved state this is page 0.
        mViewpager.setCurrentItem(mCurrentIndex);
    }

    /**
     * Back handling runs in three stages: first any home fragment whose isCheckBack returns true
     * consumes it, then the superclass, and last backStack(). Only when backStack() reports true
     * is the detail container hidden and the tabs shown again.
     */
    @Override
    public boolean backToHome() {
        if (mListHomeFragments != null && mListHomeFragments.size() > 0) {
            for (Fragment fragment : mListHomeFragments) {
                YPYFragment tmp = (YPYFragment) fragment;
                if (tmp.isCheckBack()) {
                    return true;
                }
            }
        }
        if (super.backToHome()) {
            return true;
        }

        if (backStack()) {
            showHideLayoutContainer(false);
            return true;
        }
        return false;
    }


    /**
     * Switches between the detail container and the tab strip with its pager; exactly one of the
     * two is visible. The up arrow is enabled only while the container shows, and hiding the
     * container resets the title to the home title.
     */
    public void showHideLayoutContainer(boolean isShow) {
        mLayoutContainer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        mTabLayout.setVisibility(isShow ? View.GONE : View.VISIBLE);
        mViewpager.setVisibility(isShow ? View.GONE : View.VISIBLE);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(isShow);
            getSupportActionBar().setHomeButtonEnabled(isShow);
            if (isShow) {
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                mAppBarLayout.setExpanded(true);
                getSupportActionBar().setHomeAsUpIndicator(mBackDrawable);
            } else {
                getSupportActionBar().setDisplayUseLogoEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                setActionBarTitle(R.string.title_home_screen);
            }
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise a progress dialog covers the work while the
     * queue is built on a background executor; the result is handled back on the UI thread. An
     * empty or null queue only dismisses the dialog, while a filled one becomes the playing list
     * and opens the video activity at index 0 through checkInterstitial.
     */
    public void goToChannel(ArrayList<ChannelModel> listItems, ChannelModel item) {
        try {
            if (listItems != null && listItems.size() > 0) {
                showProgressDialog();
                YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
                    ArrayList<ChannelModel> listPlayVideos = getListVideoInPlayList(listItems, item);
                    runOnUiThread(() -> {
                        dismissProgressDialog();
                        if (listPlayVideos != null && listPlayVideos.size() > 0) {
                            try {
                                mTotalMng.setListPlayingVideos(listPlayVideos);
                                checkInterstitial(() -> {
                                    Intent intent = new Intent(this, ToyVideoActivity.class);
                                    intent.putExtra("KEY_INDEX", 0);
                                    startActivity(intent);
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Builds the play queue: the chosen item first, then the items following it in the list.
    public ArrayList<ChannelModel> getListVideoInPlayList(ArrayList<ChannelModel> listItems, ChannelModel item) {
        try {
            // The queue holds at most getMaxVideoInPlaylist() + 1 entries: the chosen item plus up
            // to that many followers.
            long maxLength = mTotalMng.getMaxVideoInPlaylist() + 1;
            int size = 0;
            if (listItems != null) {
                size = listItems.size();
            }
            if (size > 0) {
                int i = listItems.indexOf(item);
                ArrayList<ChannelModel> list = new ArrayList<>();
                list.add(item.cloneObject());
                // Followers start just after the chosen item. Only when the chosen item is last
                // does the scan restart at index 0; otherwise indexes past the end are skipped.
                // Example: size 5, maximum 3, item at 2 gives items 2, 3 and 4; item at 4 gives 4,
                // 0, 1 and 2.
                int indexCompare = i + 1;
                if (indexCompare >= size) {
                    indexCompare = 0;
                }
                for (int j = 1; j < maxLength; j++) {
                    if (indexCompare < size) {
                        ChannelModel tmp = listItems.get(indexCompare);
                        list.add(tmp.cloneObject());
                    }
                    indexCompare++;
                }
                return list;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also reached for an empty list or when building fails.
        return null;
    }

    /**
     * Counts calls to checkInterstitial for as long as the activity lives; it is never reset.
     */
    private int countClick;

    /**
     * Shows the looping interstitial on every viewAdsRate-th call, passing it the callback; on
     * every other call the callback runs at once. Example: with a rate of 3, calls 3, 6 and 9 go
     * through the ad. A rate of 0 or less, or no advertisement object, always runs the callback
     * directly.
     */
    public void checkInterstitial(IYPYCallback callback) {
        countClick++;
        long viewAdsRate = mTotalMng.getRateViewAds();
        YPYLog.e(TAG, "=========>viewAdsRate=" + viewAdsRate + "==>countClick=" + countClick);
        if ((viewAdsRate > 0) && countClick % viewAdsRate == 0 && mAdvertisement != null) {
            mAdvertisement.showLoopInterstitialAd(callback);
        } else {
            if (callback != null) {
                callback.onAction();
            }
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // Inflate the menu; this adds items to the action bar if it is present.
            getMenuInflater().inflate(R.menu.menu_main, menu);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Both items fall through to open the same policy URL.
            case R.id.action_term_of_use:
            case R.id.action_privacy_policy:
                ShareActionUtils.goToUrl(this, URL_PRIVACY_POLICY);
                break;
            case R.id.action_share:
                // The store link is built from the running package name, so it follows the
                // installed application id.
                String linkStoreApp = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
                String appName = getString(R.string.app_name);
                String title = String.format(getString(R.string.info_share_app), appName, linkStoreApp);
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/*");

                sharingIntent.putExtra(Intent.EXTRA_TEXT, title);
                startActivity(Intent.createChooser(sharingIntent, getString(R.string.title_menu_share)));
                break;
            case R.id.action_rate_me:
                ShareActionUtils.goToUrl(this, String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));
                // Records that the user has rated the app.
                ToySettingManager.setRateApp(this, true);
                break;
        }
        // Every item, handled or not, is also passed to the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the page that onDoWhenDone restores.
        if (mViewpager != null && mViewpager.getCurrentItem() >= 0) {
            outState.putInt(KEY_TOP_INDEX, mViewpager.getCurrentItem());
        }
    }

    /**
     * Ignores a null item. Otherwise it shows the container, titles it with the playlist name and
     * opens the detail fragment with the playlist id. It uses the goToFragment overload that takes
     * 0 when there is no current fragment tag, and the one that takes that tag otherwise.
     */
    public void goToPlaylistModel(PlaylistModel item) {
        if (item != null) {
            setActionBarTitle(item.getName());
            showHideLayoutContainer(true);
            Bundle bundle = new Bundle();
            bundle.putInt("type", 5);
            bundle.putBoolean("allow_refresh", true);
            bundle.putString("name_screen", item.getName());
            bundle.putLong("playlist_id", item.getId());
            String currentTag = getCurrentFragmentTag();
            if (TextUtils.isEmpty(currentTag)) {
                goToFragment("TAG_FRAGMENT_DETAIL_PLAYLIST", R.id.container, FragmentDetailPlaylist.class.getName(), 0, bundle);
            } else {
                goToFragment("TAG_FRAGMENT_DETAIL_PLAYLIST", R.id.container, FragmentDetailPlaylist.class.getName(), currentTag, bundle);
            }
        }
    }

    @Override
    public void notifyFavorite(long video_id, boolean isFav) {
        // The top-video tab is told directly, while the favourite tab's refresh is posted to the
        // UI thread.
        super.notifyFavorite(video_id, isFav);
        if (mFragmentTopVideo != null) {
            mFragmentTopVideo.notifyFavorite(video_id, isFav);
        }
        runOnUiThread(() -> {
            if (mFragmentFavorite != null) {
                mFragmentFavorite.notifyData();
            }
        });
    }

    /**
     * Reacts only to the package-scoped ACTION_FAV action, compared without regard to case.
     * Missing extras default to not favourite and video id 0.
     */
    public class BroadcastFavReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            try {
                if (intent != null) {
                    String action = intent.getAction();
                    if (!TextUtils.isEmpty(action)) {
                        if (action.equalsIgnoreCase(getPackageName() + ".ACTION_FAV")) {
                            boolean isFav = intent.getBooleanExtra("is_fav", false);
                            long video_id = intent.getLongExtra("video_id", 0);
                            notifyFavorite(video_id, isFav);

                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass tears down and clears the field, so that it is not
        // unregistered twice.
        if (mBroadcastFavReceiver != null) {
            unregisterReceiver(mBroadcastFavReceiver);
            mBroadcastFavReceiver = null;
        }
        super.onDestroy();
    }

    private void registerFavReceiver() {
        // Guards against registering a second receiver; the action added here must match the one
        // onReceive checks.
        if (mBroadcastFavReceiver != null) {
            return;
        }
        mBroadcastFavReceiver = new BroadcastFavReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(getPackageName() + ".ACTION_FAV");
        registerReceiver(mBroadcastFavReceiver, intentFilter);
    }
}

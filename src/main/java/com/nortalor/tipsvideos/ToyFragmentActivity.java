/*
 * Abstract base activity that inflates the subclass layout, binds its views with ButterKnife,
 * makes sure a configure model is loaded and then starts ads and the bottom banner. Subclasses
 * supply getResId and may override hooks that run at fixed points: onDoBeforeSetView before the
 * base onCreate, onDoWhenDone once configuration is ready, onDoWhenResume on a resume that follows
 * a pause, and onDoWhenNetworkOn when connectivity returns. Favorite toggling goes through the
 * shared data manager and then notifies the playlist fragments. The class also holds the rate
 * prompt, a favorite broadcast and a minute:second formatter.
 */
package com.nortalor.tipsvideos;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.dataMng.ToyTotalDataManager;
import com.nortalor.tipsvideos.fragment.FragmentDetailPlaylist;
import com.nortalor.tipsvideos.model.ChannelModel;
import com.nortalor.tipsvideos.setting.ToySettingManager;
import com.nortalor.tipsvideos.ypylibs.activity.YPYFragmentActivity;
import com.nortalor.tipsvideos.ypylibs.ads.AdMobAdvertisement;
import com.nortalor.tipsvideos.ypylibs.ads.YPYAdvertisement;
import com.nortalor.tipsvideos.ypylibs.executor.YPYExecutorSupplier;
import com.nortalor.tipsvideos.ypylibs.utils.ApplicationUtils;
import com.nortalor.tipsvideos.ypylibs.utils.ShareActionUtils;

import hotchemi.android.rate.AppRate;

public abstract class ToyFragmentActivity extends YPYFragmentActivity implements ToyConstants {

    public static final String TAG = ToyFragmentActivity.class.getSimpleName();

    /**
     * Layout resource id that onCreate passes to setContentView; each subclass must supply it.
     */
    public abstract int getResId();

    private Unbinder mBinder;

    /**
     * Shared data manager singleton, set in onCreate before checkConfigure reads it; favorites and
     * onDestroyData depend on it too.
     */
    public ToyTotalDataManager mTotalMng;
    /**
     * Set in onPause and cleared in onResume, so onDoWhenResume fires only for a resume that
     * follows a pause, never for the first resume after creation.
     */
    public boolean isPausing;
    public Bundle mSavedInstance;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout is set, so whatever it changes is in
        // place before the view exists.
        onDoBeforeSetView();
        super.onCreate(savedInstanceState);
        setContentView(getResId());


        mTotalMng = ToyTotalDataManager.getInstance(getApplicationContext());

        this.mSavedInstance = savedInstanceState;

        createArrayFragment();

        onRestoreFragment(savedInstanceState);

        checkConfigure();

    }

    /**
     * When no configure model is held yet, it is fetched on a background executor while a progress
     * dialog shows, and the dialog dismissal plus onDoWhenDone are posted back to the UI thread
     * after the fetch returns. Otherwise onDoWhenDone runs at once, so either way it runs after
     * this check.
     */
    public void checkConfigure(){
        if (mTotalMng.getConfigureModel() == null) {
            showProgressDialog();
            YPYExecutorSupplier.getInstance().forBackgroundTasks()
                    .execute(() -> {
                        mTotalMng.getConfigureModelWithCheck(ToyFragmentActivity.this);

                        runOnUiThread(() -> {
                            dismissProgressDialog();
                            onDoWhenDone();
                        });
                    });
        }else{
            onDoWhenDone();
        }
    }


    @Override
    public YPYAdvertisement createAds() {
        String bannerId = getString(R.string.admob_banner_id);
        String interstitialId = getString(R.string.admob_interstitial_id);
        AdMobAdvertisement advertisement = new AdMobAdvertisement(
                ToyFragmentActivity.this,
                bannerId,
                interstitialId,
                "YOUR_TEST_DEVICE_ID");

        String admobId = getString(R.string.admob_app_id);
        advertisement.setAppId(admobId);
        return advertisement;
    }

    /**
     * Every layout set through this override is bound with ButterKnife, and the Unbinder kept here
     * is released in onDestroy.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        mBinder = ButterKnife.bind(this);
    }


    protected void onDoBeforeSetView() {
    }

    public void setUpLayoutBanner() {
        setUpBottomBanner(R.id.layout_ads, true);
    }

    public void onDoWhenResume() {

    }

    public void onDoWhenNetworkOn() {

    }

    @Override
    public void onDestroyData() {
        super.onDestroyData();
        mTotalMng.onDestroy();

    }



    @Override
    protected void onPause() {
        super.onPause();

        isPausing = true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isPausing) {
            isPausing = false;

            onDoWhenResume();
        }
    }


    /**
     * Starts ad creation and shows the banner in layout_ads; if the device is offline, it
     * registers a network listener that sets up the banner again and calls onDoWhenNetworkOn each
     * time the status reports true.
     */
    public void onDoWhenDone() {
        setStatusBarTranslucent(false);

        onStartCreateAds();

        setUpLayoutBanner();

        if (!ApplicationUtils.isOnline(this)) {
            this.registerNetworkBroadcastReceiver(status -> {
                if (status) {
                    setUpLayoutBanner();
                    onDoWhenNetworkOn();
                }
            });
        }


    }

    public void startLoadLoopAds(){
        // Guarded because mAdvertisement can be null, in which case no interstitial loop is set
        // up.
        if (mAdvertisement != null){
            mAdvertisement.setUpLoopInterstitial();
        }
    }

    public void showAppRate() {
        // Considered only while the user has not rated yet and the data manager allows it; AppRate
        // then shows the dialog from the fifth launch, with a remind interval of one, a later
        // button and no never button.
        if (!ToySettingManager.getRateApp(ToyFragmentActivity.this) && mTotalMng.isShowRate()) {
            AppRate.with(ToyFragmentActivity.this)
                    .setInstallDays(0)
                    .setLaunchTimes(5)
                    .setRemindInterval(1)
                    .setShowLaterButton(true)
                    .setShowNeverButton(false)
                    .setDebug(false)
                    .setOnClickButtonListener(which -> {
                                // -1 is the dialog's positive button; choosing it records the
                                // rating so the prompt is not offered again, then opens the store
                                // page for this package.
                                if (which == -1) {
                                    ToySettingManager.setRateApp(ToyFragmentActivity.this, true);

                                    ShareActionUtils.goToUrl(ToyFragmentActivity.this, String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName()));

                                }
                            }
                    ).monitor();
            AppRate.showRateDialogIfMeetsConditions(ToyFragmentActivity.this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mBinder != null) {
            mBinder.unbind();
        }
    }

    /**
     * 125000 ms gives "02:05"; minutes do not wrap, so 3725000 ms gives "62:05".
     */
    public String getStringFromMillis(long millis) {
        // Integer division drops the sub-second remainder, so 59999 ms gives "00:59".
        long seconds = millis / 1000;

        String minuteStr = String.valueOf((int) (seconds / 60));
        String secondStr = String.valueOf((int) (seconds % 60));


        return (minuteStr.length() < 2 ? "0" + minuteStr : minuteStr) + ":" +
                (secondStr.length() < 2 ? "0" + secondStr : secondStr);
    }

    /**
     * The catch only covers submitting the task, not failures inside it. Removal updates the item
     * and notifies fragments only when the cache reports success. Adding stores the result of
     * cloneObject marked favorite, then updates the caller's item, and does nothing if cloneObject
     * returns null.
     */
    public void updateFavorite(ChannelModel item, boolean isFav) {
        if (item != null) {
            try {
                YPYExecutorSupplier.getInstance()
                        .forBackgroundTasks()
                        .execute(() -> {
                            if (!isFav) {
                                if (mTotalMng.removeModelToCache(TYPE_FAVORITE, item)) {
                                    item.setFavorite(false);
                                    notifyFavorite(item.getId(), false);
                                }
                            } else {
                                ChannelModel tmp = item.cloneObject();
                                if (tmp != null) {
                                    tmp.setFavorite(true);
                                    mTotalMng.addModelToCache(TYPE_FAVORITE, tmp);
                                    item.setFavorite(true);
                                    notifyFavorite(item.getId(), true);
                                }
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only FragmentDetailPlaylist instances in the fragment list are told about the change. When
     * called from updateFavorite, this runs on the background executor thread, not the UI thread.
     */
    public void notifyFavorite(long videoId, boolean isFav) {
        if (mListFragments != null && mListFragments.size() > 0) {
            for (Fragment fragment : mListFragments) {
                if (fragment instanceof FragmentDetailPlaylist) {
                    ((FragmentDetailPlaylist) fragment).notifyFavorite(videoId, isFav);
                }
            }
        }
    }

    /**
     * The action is the package name plus ".ACTION_FAV", and the intent carries video_id and
     * is_fav extras; any exception while sending is printed and swallowed.
     */
    public void sendFavBroadcast(long videoId, boolean isFav){
        try{
            Intent intent = new Intent(getPackageName() + ".ACTION_FAV");
            intent.putExtra("video_id", videoId);
            intent.putExtra("is_fav", isFav);
            sendBroadcast(intent);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

}

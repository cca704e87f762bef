/*
 * Runs the launch screen: onCreate bumps a stored open counter, and onInitData fetches remote
 * config, with a 10-second fallback if no fetch callback arrives. loadDataFromFirebase applies
 * playlist and ad settings to the shared ToyTotalDataManager, then checkUpdate may block or delay
 * startup with a dialog. startCheckData reads cached data on a background executor, and
 * goToMainActivity may show an interstitial before opening ToyMainActivity. The isInitData and
 * isLoaded flags let each stage run once per activity, and mHandler holds the pending delayed
 * loads.
 */
package com.nortalor.tipsvideos;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.MaterialDialog;
import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.dataMng.ToyTotalDataManager;
import com.nortalor.tipsvideos.setting.ToySettingManager;
import com.nortalor.tipsvideos.ypylibs.activity.YPYSplashActivity;
import com.nortalor.tipsvideos.ypylibs.ads.AdMobAdvertisement;
import com.nortalor.tipsvideos.ypylibs.ads.YPYAdvertisement;
import com.nortalor.tipsvideos.ypylibs.executor.YPYExecutorSupplier;
import com.nortalor.tipsvideos.ypylibs.firebaseremote.YPYFirebaseRemoteModel;
import com.nortalor.tipsvideos.ypylibs.task.IYPYCallback;
import com.nortalor.tipsvideos.ypylibs.utils.ApplicationUtils;
import com.nortalor.tipsvideos.ypylibs.utils.ShareActionUtils;
import com.nortalor.tipsvideos.ypylibs.utils.YPYLog;
import com.nortalor.tipsvideos.ypylibs.view.CircularProgressBar;

import java.io.File;

public class ToySplashActivity extends YPYSplashActivity implements ToyConstants {
    public static final String TAG = ToySplashActivity.class.getSimpleName();

    /**
     * Pause after a fetch callback fires before the fetched values are read.
     */
    private static final long TIMER_WAIT = 1500L;

    /**
     * Longest wait for the remote fetch before loading goes ahead anyway.
     */
    private static final long TIME_OUT_MAX_TIME_WAIT = 10000L;

    /**
     * Built at construction with no looper argument, so it posts to the activity's main thread.
     * onDestroy clears every pending post.
     */
    private Handler mHandler = new Handler();

    /**
     * Keeps onInitData from starting a second fetch and timeout if it is called again.
     */
    private boolean isInitData;

    private Unbinder mBinder;

    private ToyTotalDataManager mTotalMng;

    private YPYFirebaseRemoteModel mFirebaseConfig;

    /**
     * Set on the first loadDataFromFirebase run, so the timeout path and the fetch-callback path
     * cannot both apply config and navigate.
     */
    private boolean isLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mBinder = ButterKnife.bind(this);

        YPYLog.setDebug(false);

        mTotalMng = ToyTotalDataManager.getInstance(getApplicationContext());

        setStatusBarTranslucent(false);

        // Counted on every creation; goToMainActivity compares this count with the rate_splash_ads
        // threshold.
        ToySettingManager.setOpenApp(this, ToySettingManager.getOpenApp(this) + 1);

        mFirebaseConfig = new YPYFirebaseRemoteModel(this,
                0L, R.xml.remote_config_defaults);


        onStartCreateAds();
    }


    @Override
    public void onInitData() {
        if (!isInitData) {
            isInitData = true;

            mProgressBar.setVisibility(View.VISIBLE);

            if (mFirebaseConfig != null) {
                mFirebaseConfig.fetchDataFromFireBase(() -> {
                    YPYLog.e("DCM", "=======>fetchDataFromFireBase");

                    // Success and failure both drop the pending 10-second timeout and schedule one
                    // load after TIMER_WAIT, so either outcome continues startup.
                    mHandler.removeCallbacksAndMessages(null);

                    mHandler.postDelayed(() -> loadDataFromFirebase(), TIMER_WAIT);

                }, () -> {

                    mHandler.removeCallbacksAndMessages(null);

                    mHandler.postDelayed(() -> loadDataFromFirebase(), TIMER_WAIT);
                });

                // If the fetch callback runs before this line, both runnables stay queued;
                // isLoaded makes the later one a no-op.
                mHandler.postDelayed(() -> {
                    YPYLog.e("DCM", "=======>loadDataFromFirebase");
                    loadDataFromFirebase();
                }, TIME_OUT_MAX_TIME_WAIT);
            } else {
                // With 1, the interstitial is requested once the open count is at least 1, which
                // the increment in onCreate normally ensures.
                startCheckData(1);
            }
        }
    }

    private void loadDataFromFirebase() {
        try {
            if (!isLoaded) {
                isLoaded = true;
                // Defaults used when a lookup throws. A throw partway keeps the values already
                // read, so rateViewAds may be remote while maxVideo stays 4.
                long isAllowShowAds = 1;
                long rateViewAds = 1;
                long maxVideo = 4;
                boolean isShowRate = false;
                try {
                    isAllowShowAds = mFirebaseConfig.getFirebaseLongConfig("rate_splash_ads");

                    rateViewAds = mFirebaseConfig.getFirebaseLongConfig("rate_view_video_ads");
                    isShowRate = mFirebaseConfig.getFirebaseBooleanConfig("show_rate_dialog");

                    // Only values of -2 or lower are replaced. For example, -5 becomes 1 while -1
                    // and 0 are kept.
                    rateViewAds = rateViewAds > -2 ? rateViewAds : 1;

                    maxVideo = mFirebaseConfig.getFirebaseLongConfig("max_video_playlist");

                    // Same floor as above, so a remote -3 becomes 4 and any value of -1 or more is
                    // kept.
                    maxVideo = maxVideo > -2 ? maxVideo : 4;

                } catch (Exception e) {
                    e.printStackTrace();
                }

                mTotalMng.setMaxVideoInPlaylist(maxVideo);
                mTotalMng.setRateViewAds(rateViewAds);
                mTotalMng.setShowRate(isShowRate);

                YPYLog.e("DCM", "=======>isAllowShowAds=" + isAllowShowAds + "==>rateViewAds=" + rateViewAds + "==>maxVideo=" + maxVideo);

                // Effectively final copy so the lambda below can capture it.
                final long allowShowAds = isAllowShowAds;

                // Data loading and navigation happen only if checkUpdate runs its callback. On the
                // banned path the activity finishes instead.
                checkUpdate(() -> startCheckData(allowShowAds));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Also logs on repeat calls that skipped loading.
        YPYLog.e("DCM", "=======>isLoaded=" + isLoaded);
    }

    private void startCheckData(long isAllowShowAds) {
        // The cache read runs off the UI thread, and navigation is posted back to it because it
        // shows an ad and starts an activity.
        YPYExecutorSupplier.getInstance().forBackgroundTasks().execute(() -> {
            mTotalMng.readAllCache(ToySplashActivity.this);

            mTotalMng.getConfigureModelWithCheck(ToySplashActivity.this);


            runOnUiThread(() -> goToMainActivity(isAllowShowAds));
        });
    }


    @Override
    public YPYAdvertisement createAds() {
        String bannerId = getString(R.string.admob_banner_id);
        String interstitialId = getString(R.string.admob_splash_interstitial_id);

        AdMobAdvertisement advertisement = new AdMobAdvertisement(this, bannerId, interstitialId, "77CD655DD06D71A0E10CE87CC862DBE2");
        advertisement.setAppId(getString(R.string.admob_app_id));
        return advertisement;
    }


    @Override
    public int getResId() {
        return R.layout.activity_splash;
    }


    @Override
    public String[] getListPermissionNeedGrant() {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mBinder != null) {
            mBinder.unbind();
        }
        // Drops the queued delayed loads so none runs after the activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public File getDirectoryCached() {
        return null;
    }

    @BindView(R.id.progressBar1)
    CircularProgressBar mProgressBar;

    /**
     * A threshold of 0 always requests the ad, and a positive n requests it from the nth open on.
     * For example, 3 gives false on opens 1 and 2 and true from open 3; any negative value gives
     * false.
     */
    public void goToMainActivity(long isAllowShowAds) {
        showInterstitialAd(isAllowShowAds == 0 || (isAllowShowAds > 0 && ToySettingManager.getOpenApp(this) >= isAllowShowAds),
                () -> {
                    try {
                        if (mProgressBar != null)
                            mProgressBar.setVisibility(View.INVISIBLE);

                        Intent intent = new Intent(ToySplashActivity.this, ToyMainActivity.class);

                        startActivity(intent);

                        // Finishing removes the splash from the back stack, so Back from the main
                        // screen does not return here.
                        finish();

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });


    }


    /**
     * Runs callback only when no blocking dialog is shown, or when the user cancels the optional
     * update prompt.
     */
    private void checkUpdate(IYPYCallback callback) {
        // Each lookup goes to the remote config model. The installed version code is read for the
        // comparison below.
        if (mFirebaseConfig != null) {
            long versionCode = mFirebaseConfig.getFirebaseLongConfig("version_code");
            boolean isBanned = mFirebaseConfig.getFirebaseBooleanConfig("isBanned");
            String updateMessage = mFirebaseConfig.getFirebaseStringConfig("update_message");
            String linkUpdate = mFirebaseConfig.getFirebaseStringConfig("link_update");
            long currentVersionCode = ApplicationUtils.getVersionCode(this);
            // The banned dialog has no exit that continues startup: touch outside is disabled,
            // Back is swallowed, and both buttons finish the activity.
            if (isBanned) {
                MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_info, R.string.title_upgrade, R.string.title_exit);
                builder.canceledOnTouchOutside(false);
                builder.content(updateMessage);

                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        ShareActionUtils.goToUrl(ToySplashActivity.this, linkUpdate);
                        onDestroyData();
                        finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        onDestroyData();
                        finish();
                    }
                });

                // Returning true consumes Back, so the dialog cannot be closed that way.
                builder.keyListener((dialog, keyCode, event) -> {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                });

                builder.show();

                return;
            } else if (versionCode > currentVersionCode && (System.currentTimeMillis() - ToySettingManager.getPivotTime(this)) >= 172800000L) {
                // ask again for the update at most once every two days
                ToySettingManager.setPivotTime(this, System.currentTimeMillis());

                MaterialDialog.Builder builder = createBasicDialogBuilder(R.string.title_info, R.string.title_upgrade, R.string.title_cancel);
                builder.content(updateMessage);


                builder.callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                        // Store listing for this app's own package name.
                        String url = String.format("https://play.google.com/store/apps/details?id=%1$s", getPackageName());
                        ShareActionUtils.goToUrl(ToySplashActivity.this, url);
                        onDestroyData();
                        finish();
                    }

                    @Override
                    public void onNegative(MaterialDialog dialog) {
                        super.onNegative(dialog);
                        // Cancel continues normal startup through the callback.
                        if (callback != null) {
                            callback.onAction();
                        }
                    }
                });
                // Back or a touch outside goes on as Cancel does.
                builder.cancelListener(dialog -> {
                    if (callback != null) {
                        callback.onAction();
                    }
                });

                builder.show();
                return;
            }

        }
        // Reached when there is no config model, the app is not banned, and either no newer
        // version exists or the prompt already ran within the last 48 hours.
        if (callback != null) {
            callback.onAction();
        }
    }

    /**
     * A resource id of 0 for either button text leaves that button out; all colours come from app
     * resources.
     */
    public MaterialDialog.Builder createBasicDialogBuilder(int title, int textPositive, int textNegative) {

        MaterialDialog.Builder builder = new MaterialDialog.Builder(this);

        builder.backgroundColor(getResources().getColor(R.color.dialog_bg_color));

        builder.title(title);

        builder.titleColor(getResources().getColor(R.color.dialog_color_text));

        builder.contentColor(getResources().getColor(R.color.dialog_color_text));

        builder.positiveColor(getResources().getColor(R.color.colorAccent));

        if (textPositive != 0)
            builder.positiveText(textPositive);

        if (textNegative != 0)
            builder.negativeText(textNegative);

        builder.negativeColor(getResources().getColor(R.color.dialog_color_secondary_text));


        // Closes the dialog after any button press, so the callbacks above need not dismiss it.
        builder.autoDismiss(true);

        return builder;
    }
}

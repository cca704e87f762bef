package com.nortalor.tipsvideos.ypylibs.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.nortalor.tipsvideos.ypylibs.task.IYPYCallback;

import java.io.File;

/**
 * Base of a splash screen: sets its layout, asks for the permissions it needs, then starts its
 * data; it loads an interstitial that may be shown before the next screen.
 */
public abstract class YPYSplashActivity extends YPYFragmentActivity {

    private static final int REQUEST_PERMISSION_CODE = 1001;

    public abstract int getResId();

    public abstract String[] getListPermissionNeedGrant();

    public abstract File getDirectoryCached();

    public abstract void onInitData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResId());
        createArrayFragment();
    }

    @Override
    protected void onStart() {
        super.onStart();
        String[] permissions = getListPermissionNeedGrant();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION_CODE);
                    return;
                }
            }
        }
        onInitData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            onInitData();
        }
    }

    @Override
    public void onStartCreateAds() {
        super.onStartCreateAds();
        if (mAdvertisement != null) {
            mAdvertisement.setUpLoopInterstitial();
        }
    }

    /**
     * Shows the loaded interstitial when told to, and goes on once it is closed; else at once.
     */
    public void showInterstitialAd(boolean isShow, IYPYCallback callback) {
        if (isShow && mAdvertisement != null) {
            mAdvertisement.showLoopInterstitialAd(callback);
        } else if (callback != null) {
            callback.onAction();
        }
    }
}

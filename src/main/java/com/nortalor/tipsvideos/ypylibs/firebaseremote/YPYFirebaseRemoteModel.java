/*
 * Wraps Firebase Remote Config: the constructor sets the in-app defaults, fetchDataFromFireBase
 * fetches and activates remote values, and the getters read whatever is active, which is the
 * defaults until a fetch succeeds. Only a successful fetch is activated, so a failed one leaves
 * the earlier values in place.
 */
package com.nortalor.tipsvideos.ypylibs.firebaseremote;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.nortalor.tipsvideos.ypylibs.task.IYPYCallback;

/**
 * Remote settings: the defaults from an XML resource until fetched values are activated.
 */
public class YPYFirebaseRemoteModel {

    private final FirebaseRemoteConfig mFirebaseRemoteConfig;
    private final long mCacheExpiration;

    public YPYFirebaseRemoteModel(Context context, long cacheExpiration, int defaultsXml) {
        this.mCacheExpiration = cacheExpiration;
        this.mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance(context);
        mFirebaseRemoteConfig.setDefaults(defaultsXml);
    }

    /**
     * Fetches the values, activates them and calls one of the two callbacks.
     */
    public void fetchDataFromFireBase(IYPYCallback onSuccess, IYPYCallback onFailure) {
        // The cache expiration given at construction is passed to every fetch.
        mFirebaseRemoteConfig.fetch(mCacheExpiration, isSuccessful -> {
            if (isSuccessful) {
                // Activation happens before the callback, so code run on success already reads the
                // new values.
                mFirebaseRemoteConfig.activate();
            }
            // Either callback may be null; then nothing runs for that outcome.
            IYPYCallback callback = isSuccessful ? onSuccess : onFailure;
            if (callback != null) {
                callback.onAction();
            }
        });
    }

    public long getFirebaseLongConfig(String key) {
        return mFirebaseRemoteConfig.getLong(key);
    }

    public boolean getFirebaseBooleanConfig(String key) {
        return mFirebaseRemoteConfig.getBoolean(key);
    }

    public String getFirebaseStringConfig(String key) {
        return mFirebaseRemoteConfig.getString(key);
    }
}

/*
 * Application class whose onCreate turns on the Firebase database wrapper's cache before any
 * activity starts.
 */
package com.nortalor.tipsvideos;

import androidx.multidex.MultiDexApplication;

import com.nortalor.tipsvideos.constants.ToyConstants;
import com.nortalor.tipsvideos.ypylibs.firebasedb.YPYFireBaseDatabase;

public class ToyApplication extends MultiDexApplication implements ToyConstants {

    @Override
    public void onCreate() {
        super.onCreate();

        YPYFireBaseDatabase.enableCache(true);
    }
}

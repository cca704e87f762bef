/*
 * Declares a single accessor for the File location where cached data should be saved.
 */
package com.nortalor.tipsvideos.ypylibs.cache;

import java.io.File;

public interface IYPYCacheListener {
    public File getSavePath();
}

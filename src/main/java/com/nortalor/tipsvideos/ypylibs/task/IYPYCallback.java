package com.nortalor.tipsvideos.ypylibs.task;

/**
 * An action to run once something has finished.
 */
public interface IYPYCallback {
    void onAction();
}

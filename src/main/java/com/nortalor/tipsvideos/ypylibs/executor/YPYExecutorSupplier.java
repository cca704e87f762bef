/*
 * Hands out one fixed thread pool for the whole process, made with the singleton on first request;
 * the tests wait on this same pool to know that background work is done.
 */
package com.nortalor.tipsvideos.ypylibs.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One shared pool for the app's background work.
 */
public class YPYExecutorSupplier {

    private static YPYExecutorSupplier mInstance;

    /**
     * At least two threads, more on devices with more cores: a four-core device gets four.
     */
    private final ExecutorService mForBackgroundTasks =
            Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors()));

    /**
     * Synchronized so that two threads asking at the same moment still share one instance.
     */
    public static synchronized YPYExecutorSupplier getInstance() {
        if (mInstance == null) {
            mInstance = new YPYExecutorSupplier();
        }
        return mInstance;
    }

    public ExecutorService forBackgroundTasks() {
        return mForBackgroundTasks;
    }
}

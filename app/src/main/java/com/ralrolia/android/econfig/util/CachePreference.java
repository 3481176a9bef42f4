/*
 * Loads one namespace's cached ConfigDO from disk on a background thread that the constructor
 * starts, and makes getConfigDO block until that load has finished. Three lock-guarded fields hold
 * the load state: mLoaded turns true once, configDO holds the restored object, and mThrowable
 * holds any load error that getConfigDO rethrows.
 */
package com.ralrolia.android.econfig.util;

import android.os.Build;

import androidx.annotation.GuardedBy;
import androidx.annotation.RequiresApi;

import com.ralrolia.android.econfig.model.ConfigDO;

public class CachePreference {
    private static final String TAG = "EConfigCachePreference";

    private final Object mLock = new Object();

    @GuardedBy("mLock")
    private boolean mLoaded;

    @GuardedBy("mLock")
    private ConfigDO configDO;

    @GuardedBy("mLock")
    private Throwable mThrowable;

    private final String namespace;

    public CachePreference(String namespace) {
        this.namespace = namespace;

        mLoaded = false;
        configDO = null;
        mThrowable = null;
        startLoadFromDisk();
    }

    private void startLoadFromDisk() {
        synchronized (mLock) {
            mLoaded = false;
        }
        new Thread("EConfigCachePreference-load") {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.O_MR1)
            public void run() {
                loadFromDisk();
            }
        }.start();
    }

    @RequiresApi(api = Build.VERSION_CODES.O_MR1)
    private void loadFromDisk() {
        synchronized (mLock) {
            if (mLoaded) {
                return;
            }
        }
        // The disk read runs without the lock; a caller in awaitLoadedLocked releases the lock
        // inside wait, so the loader can still enter the block below.
        ConfigDO config = null;
        Throwable err = null;
        try {
            // The cast is inside the try, so a file holding another type is stored as the error
            // instead of being thrown on the loader thread.
            config = (ConfigDO) FileUtil.restoreObject(EConfigUtils.cacheFileName(namespace));
        } catch (Throwable e) {
            err = e;
        }
        synchronized (mLock) {
            mLoaded = true;
            mThrowable = err;
            try {
                if (err == null && config != null) {
                    configDO = config;
                }
            } catch (Throwable t) {
                mThrowable = t;
            } finally {
                // Wakes every thread blocked in awaitLoadedLocked; mLoaded is already true, so
                // each leaves its loop.
                mLock.notifyAll();
            }
        }
    }

    @GuardedBy("mLock")
    private void awaitLoadedLocked() {
        while (!mLoaded) {
            try {
                mLock.wait();
            } catch (InterruptedException unused) {
            }
        }
        if (mThrowable != null) {
            throw new IllegalStateException(mThrowable);
        }
    }

    public ConfigDO getConfigDO() {
        synchronized (mLock) {
            awaitLoadedLocked();
            // Null when no cached file held a ConfigDO; a load error surfaces as
            // IllegalStateException on every call.
            return configDO;
        }
    }
}

/*
 * Keeps one lazily created database for the process, built over DAIDatabaseHelper with the context
 * held by SdkContext.
 */
package com.tmall.android.dai.internal.database;

import com.tmall.android.dai.internal.SdkContext;

/**
 * DAI数据库。
 */
public class DAIDatabase extends Database {

    private static DAIDatabase instance;

    private DAIDatabase() {
        super(new DAIDatabaseHelper(SdkContext.getInstance().getContext()));
    }

    /**
     * Synchronized so that concurrent first calls cannot create two instances. SdkContext must
     * already hold a context on the first call.
     */
    public synchronized static DAIDatabase getInstance() {
        if (instance == null) {
            instance = new DAIDatabase();
        }
        return instance;
    }

}

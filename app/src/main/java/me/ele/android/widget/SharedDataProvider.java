/*
 * Answers shared-storage requests with the current user info, encoded by UserInfoSync, in a Bundle
 * under "__sharedData". The Request argument is ignored, so every caller gets the same kind of
 * reply. "__expired" is set to the largest long value.
 */
package me.ele.android.widget;

import android.os.Bundle;

import me.ele.android.widget.util.UserInfoSync;
import me.ele.base.AppLogger;

import org.brivirel.storage.BaseSharedProvider;
import org.brivirel.storage.Request;

public class SharedDataProvider extends BaseSharedProvider {

    private static final String TAG = "SharedDataProvider";

    @Override
    public boolean onCreate() {
        AppLogger.logInfo("HwLivePush", TAG, "onCreate: ");
        return super.onCreate();
    }

    @Override
    public Bundle doHandleRequestData(Request request) {
        // Encoded afresh on each request rather than cached.
        String userInfo = UserInfoSync.encodeUserInfo();
        AppLogger.logInfo("HwLivePush", TAG, "doHandleRequestData: ");
        Bundle bundle = new Bundle();
        bundle.putString("__sharedData", userInfo);
        bundle.putLong("__expired", Long.MAX_VALUE);
        return bundle;
    }
}

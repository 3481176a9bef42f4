/*
 * Bound Android service that hands clients an EConfigApiServiceStub binder for the config API; its
 * other lifecycle callbacks only log and call through to Service.
 */
package com.ralrolia.android.econfig.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ralrolia.android.econfig.aidl.EConfigApiServiceStub;
import com.ralrolia.android.econfig.aidl.IEConfigApiService;
import com.ralrolia.android.econfig.util.EConfigLog;

public class EConfigApiService extends Service {

    private static final String TAG = "EConfigApiService";

    private IEConfigApiService.Stub mBinder = null;

    @Override
    public IBinder onBind(Intent intent) {
        EConfigLog.i(TAG, "onBind");
        // The stub is created on the first bind, and later binds to this service instance get the
        // same object.
        if (mBinder == null) {
            mBinder = new EConfigApiServiceStub(this);
        }
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        EConfigLog.i(TAG, "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        EConfigLog.d(TAG, "onCreate");
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        EConfigLog.d(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRebind(Intent intent) {
        EConfigLog.i(TAG, "onRebind", "intent", intent);
        super.onRebind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY tells the system not to recreate the service after it is killed while
        // started.
        return Service.START_NOT_STICKY;
    }
}

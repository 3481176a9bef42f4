/*
 * A bound Android service that creates one OrangeBindServiceStub on the first onBind and hands
 * that same binder to every later binding, while its other lifecycle callbacks only log. Each
 * callback first asks AndroidInstantRuntime whether $ipChange supports its method id; if so, the
 * call is dispatched there with the receiver and arguments, and its result is returned instead of
 * running the body.
 */
package com.taobao.orange.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.aidl.IOrangeBindService;
import com.taobao.orange.aidl.OrangeBindServiceStub;
import com.taobao.orange.util.OLog;

public class OrangeBindService extends Service {
    private static transient IpChange $ipChange;
    private static final String TAG = "OrangeBindService";

    /**
     * Null until the first onBind, then kept for the service's lifetime.
     */
    private IOrangeBindService.Stub mBinder = null;


    @Override
    public IBinder onBind(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange,"164771")) {
            return (IBinder) $ipChange.ipc$dispatch("164771", new Object[]{this,intent});
        }
        OLog.e(TAG, "onBind");

        // binder is created lazily on first bind
        if (mBinder == null) {
            mBinder = new OrangeBindServiceStub();
        }

        return mBinder;
    }

    @Override
    public void onCreate() {
        if (AndroidInstantRuntime.support($ipChange,"164784")) {
            $ipChange.ipc$dispatch("164784", new Object[]{this});
            return;
        }
        super.onCreate();
        OLog.e(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange,"164790")) {
            $ipChange.ipc$dispatch("164790", new Object[]{this});
            return;
        }
        super.onDestroy();
        OLog.e(TAG, "onDestroy");
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (AndroidInstantRuntime.support($ipChange,"164797")) {
            return ((Boolean) $ipChange.ipc$dispatch("164797", new Object[]{this,intent})).booleanValue();
        }
        OLog.e(TAG, "onUnbind");

        // Returns the base result, false by default in Service, so onRebind is not requested for
        // later bindings.
        return super.onUnbind(intent);
    }
}

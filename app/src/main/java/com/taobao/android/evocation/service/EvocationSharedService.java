/*
 * Serves, through a bound binder, the evocation string stored in the evocation_app_sdk
 * preferences. Each getContent call returns the stored value, or an empty string when none is
 * stored, and then clears the whole preferences file. A second call therefore returns empty until
 * something writes the value again.
 */
package com.taobao.android.evocation.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.RemoteException;

import com.taobao.android.evocation.IEvocationInterface;

public class EvocationSharedService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return new EvocationSharedBinder();
    }

    public class EvocationSharedBinder extends IEvocationInterface.Stub {

        EvocationSharedBinder() {}

        @Override
        public String getContent() throws RemoteException {
            SharedPreferences sp = getSharedPreferences("evocation_app_sdk", 0);
            String evocation = sp.getString("evocation", "");
            // commit writes the clearing synchronously before the value is returned to the remote
            // caller.
            sp.edit().clear().commit();
            return evocation;
        }

        @Override
        public void clearContent() throws RemoteException {
        }
    }
}

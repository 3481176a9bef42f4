// Stand-in for the image picker service's result callback (com.taobao.interact.publish.service.IServiceCallBack),
// shaped like the binder interface the service hands results through.
package com.taobao.interact.publish.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IServiceCallBack extends IInterface {

    void onResult(List<Image> list) throws RemoteException;

    abstract class Stub extends Binder implements IServiceCallBack {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}

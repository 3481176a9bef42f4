/*
 * Stand-in for the payment SDK's login-info binder interface (com.alipay.android.phone.inside.transfer.IFetchLoginInfo),
 * written out as AIDL would make it: one call, getTokenLoginInfo, answered by a Stub in this app.
 */
package com.alipay.android.phone.inside.transfer;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IFetchLoginInfo extends IInterface {
    String getTokenLoginInfo() throws RemoteException;

    /**
     * Unlike AIDL-generated code, this Stub has no asInterface method or Proxy class: it answers
     * getTokenLoginInfo transactions but offers callers no typed client.
     */
    abstract class Stub extends Binder implements IFetchLoginInfo {
        private static final String DESCRIPTOR = "com.alipay.android.phone.inside.transfer.IFetchLoginInfo";
        static final int TRANSACTION_getTokenLoginInfo = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_getTokenLoginInfo) {
                data.enforceInterface(DESCRIPTOR);
                String result = getTokenLoginInfo();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            }
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}

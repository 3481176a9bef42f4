/*
 * Client side of a Binder interface that fetches an open ID. asInterface turns an IBinder into an
 * OpenIdInterface. It returns an in-process object when one is registered under the descriptor
 * string and otherwise returns an OpenIdProxy, whose getOpenId marshals its arguments into a
 * Parcel transaction. OpenIdConnection calls asInterface when the service connects.
 */
package openid.aidl;

import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface OpenIdInterface extends android.os.IInterface {
    public abstract static class OpenIdStub extends android.os.Binder implements OpenIdInterface {
        private static transient IpChange $ipChange;

        public static OpenIdInterface asInterface(android.os.IBinder binder) {
            final IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "86487")) {
                return (OpenIdInterface) ipChange.ipc$dispatch("86487", new Object[]{binder});
            }
            // A null binder yields null rather than a proxy around nothing.
            if (binder == null) {
                return null;
            }
            // queryLocalInterface returns non-null only for a binder in this process that is
            // attached under this descriptor; the instanceof check also rejects a local object of
            // another type.
            final android.os.IInterface iIn = binder.queryLocalInterface("com.heytap.openid.IOpenID");
            if (iIn != null && iIn instanceof OpenIdInterface) {
                return (OpenIdInterface) iIn;
            } else {
                return new OpenIdProxy(binder);
            }
        }

        public static class OpenIdProxy implements OpenIdInterface {
            private static transient IpChange $ipChange;
            public android.os.IBinder remote;

            public OpenIdProxy(android.os.IBinder obj) {
                remote = obj;
            }

            public String getOpenId(String pkg, String appKey, String sign) throws RemoteException {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86520")) {
                    return (String) ipChange.ipc$dispatch("86520", new Object[]{this, pkg, appKey, sign});
                }
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    parcel.writeInterfaceToken("com.heytap.openid.IOpenID");
                    parcel.writeString(pkg);
                    parcel.writeString(appKey);
                    parcel.writeString(sign);
                    // Transaction code 1 with flags 0 is a synchronous call that blocks until the
                    // reply is filled.
                    remote.transact(1, parcel, reply, 0);
                    // Rethrows any exception the service wrote into the reply, before the result
                    // string is read.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Pooled parcels are recycled in finally, even when transact or readException
                    // throws.
                    reply.recycle();
                    parcel.recycle();
                }
            }

            @Override
            public android.os.IBinder asBinder() {
                final IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "86527")) {
                    return (android.os.IBinder) ipChange.ipc$dispatch(
                            "86527", new Object[]{this});
                }
                return remote;
            }
        }
    }
}

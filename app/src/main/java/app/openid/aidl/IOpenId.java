/*
 * Binder interface for asking another process for an OpenID string. Stub.asInterface turns an
 * IBinder into an IOpenId. It returns the binder's own local implementation when one is registered
 * under the interface descriptor, and otherwise a Proxy2 that marshals each call.
 * Proxy2.queryOpenId writes the descriptor and three strings into a Parcel and sends transaction
 * code 1. It then rethrows any exception reported by the service, or returns the reply string.
 */
package app.openid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public interface IOpenId extends IInterface {
    public static abstract class Stub extends Binder implements IOpenId {
        private static transient IpChange $ipChange = null;

        /**
         * Client-side proxy. Every call goes through remote, so remote must be the binder the
         * service handed back.
         */
        public static class Proxy2 implements IOpenId {
            private static transient IpChange $ipChange = null;
            public IBinder remote;

            public Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            public IBinder asBinder() {
                if (AndroidInstantRuntime.support($ipChange, "77229")) {
                    return (IBinder) $ipChange.ipc$dispatch("77229", new Object[]{this});
                }
                return this.remote;
            }

            /**
             * The three strings are sent in argument order and must match the order the service
             * reads them in.
             */
            public String queryOpenId(String str, String str2, String str3) throws RemoteException {
                if (AndroidInstantRuntime.support($ipChange, "77210")) {
                    return (String) $ipChange.ipc$dispatch("77210", new Object[]{this, str, str2, str3});
                }
                // Both parcels come from the shared pool and are recycled in finally, so they go
                // back even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    // The descriptor must equal the one the service checks and the one asInterface
                    // queries, or the call is rejected on the service side.
                    obtain.writeInterfaceToken("com.heytap.openid.IOpenID");
                    obtain.writeString(str);
                    obtain.writeString(str2);
                    obtain.writeString(str3);
                    // Flag 0 makes the call synchronous, so the reply parcel is filled once
                    // transact returns.
                    this.remote.transact(1, obtain, obtain2, 0);
                    // readException must come before readString: it consumes the reply's status
                    // header and rethrows any exception the service reported.
                    obtain2.readException();
                    return obtain2.readString();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public static IOpenId asInterface(IBinder iBinder) {
            if (AndroidInstantRuntime.support($ipChange, "77165")) {
                return (IOpenId) $ipChange.ipc$dispatch("77165", new Object[]{iBinder});
            } else if (iBinder == null) {
                return null;
            } else {
                IInterface queryLocalInterface = iBinder.queryLocalInterface("com.heytap.openid.IOpenID");
                // The instanceof guard prevents casting a local object of another type; in that
                // case a proxy is used instead.
                return (queryLocalInterface == null || !(queryLocalInterface instanceof IOpenId)) ? new Proxy2(iBinder) : (IOpenId) queryLocalInterface;
            }
        }
    }
}

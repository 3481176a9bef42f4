/*
 * Defines the callback Binder interface that delivers location updates across processes, using the
 * same Stub and Proxy2 pattern as the service interface. A Proxy2 call to onLocationChanged
 * parcels the location behind a presence flag and transacts with code 1. On the receiving side,
 * the Stub checks the token, rebuilds the location through HBLocation's CREATOR or passes null,
 * and invokes its own onLocationChanged.
 */
package me.ele.hb.location.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.hb.location.model.HBLocation;

public interface LocationListener2 extends IInterface {
    void onLocationChanged(HBLocation location) throws RemoteException;

    public abstract class Stub extends Binder implements LocationListener2 {
        private static transient IpChange $ipChange;

        private static final String DESCRIPTOR = "me.ele.hb.location.service.IHBLocationListener";
        static final int TRANSACTION_onLocationChanged = 1;

        /**
         * Attaching under the listener descriptor makes queryLocalInterface return this object, so
         * a listener in the same process is called directly rather than through a proxy.
         */
        public Stub() {
            this.attachInterface(this, "me.ele.hb.location.service.IHBLocationListener");
        }

        public static LocationListener2 asInterface(IBinder iBinder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84593")) {
                return (LocationListener2) change.ipc$dispatch("84593", new Object[]{iBinder});
            }
            if (iBinder == null) {
                return null;
            }
            // A binder from another process yields null here, so the call falls through to a new
            // Proxy2.
            IInterface iInterface = iBinder.queryLocalInterface("me.ele.hb.location.service.IHBLocationListener");
            return (iInterface != null && iInterface instanceof LocationListener2) ? (LocationListener2) iInterface : new Proxy2(iBinder);
        }

        @Override
        public IBinder asBinder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84583")) {
                return (IBinder) change.ipc$dispatch("84583", new Object[]{this});
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84608")) {
                return (Boolean) change.ipc$dispatch("84608", new Object[]{this, code, data, reply, flags});
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString("me.ele.hb.location.service.IHBLocationListener");
                    return true;
                }
                case TRANSACTION_onLocationChanged: {
                    // Rejects any parcel whose interface token is not the listener descriptor,
                    // before the location is read.
                    data.enforceInterface("me.ele.hb.location.service.IHBLocationListener");
                    HBLocation _arg0 = null;
                    // 0 means the sender passed null; any other value means HBLocation fields
                    // follow, and its CREATOR reads them.
                    if (data.readInt() != 0) {
                        _arg0 = HBLocation.CREATOR.createFromParcel(data);
                    }
                    onLocationChanged(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes other than the two handled above fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy2 implements LocationListener2 {
            private static transient IpChange $ipChange;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84564")) {
                    return (IBinder) change.ipc$dispatch("84564", new Object[]{this});
                }
                return this.remote;
            }

            public String getInterfaceDescriptor() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84570")) {
                    return (String) change.ipc$dispatch("84570", new Object[]{this});
                }
                return "me.ele.hb.location.service.IHBLocationListener";
            }

            @Override
            public void onLocationChanged(HBLocation location) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84575")) {
                    change.ipc$dispatch("84575", new Object[]{this, location});
                    return;
                }
                // The pooled parcels are recycled in finally, so they are returned even if the
                // listener's process has died and transact throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("me.ele.hb.location.service.IHBLocationListener");
                    if (location != null) {
                        // The presence marker is written with the code constant whose value is 1,
                        // which matches the stub's readInt() != 0 test.
                        _data.writeInt(TRANSACTION_onLocationChanged);
                        location.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_onLocationChanged, _data, _reply, 0);
                    // Because flags are 0, this waits for the listener to finish its callback and
                    // rethrows any exception it reported.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Defines the Binder callback that delivers location updates, with both ends of the wire. The
 * receiving side subclasses HBLocationListenerStub and passes it as a binder, as registerListener
 * and requestPoiUpdates in HBLocationInterface do. The other side gets a proxy through asInterface
 * and calls onLocationChanged, which marshals an HBLocation into a Parcel and transacts code 1.
 * The stub's onTransact checks the token, rebuilds the location and calls the subclass's
 * onLocationChanged. Each method first defers to the static $ipChange hook when that hook supports
 * the method's key.
 */
package me.ele.hb.location.d;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.hb.location.model.HBLocation;

public interface HBLocationListener extends IInterface {

    /**
     * A null location is encoded as a 0 marker and arrives as null, so implementations must handle
     * null.
     */
    void onLocationChanged(HBLocation hbLocation) throws RemoteException;

    abstract class HBLocationListenerStub extends Binder implements HBLocationListener {
        private static transient IpChange $ipChange;

        /**
         * Token written by the proxy and checked by enforceInterface; both ends must use this
         * exact string.
         */
        private static final String DESCRIPTOR = "me.ele.hb.location.service.IHBLocationListener";

        /**
         * The only call code; any other code is passed to Binder.onTransact.
         */
        static final int TRANSACTION_onLocationChanged = 1;

        public HBLocationListenerStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for null, the stub itself when the listener lives in this process, and
         * otherwise a new proxy. HBLocationInterfaceStub.onTransact uses this to rebuild listeners
         * read from parcels.
         */
        public static HBLocationListener asInterface(IBinder obj) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68980")) {
                return (HBLocationListener) change.ipc$dispatch("68980", new Object[]{obj});
            }
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof HBLocationListener))) {
                return ((HBLocationListener) iin);
            }
            return new HBLocationListener.HBLocationListenerStub.HBLocationListenerProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68969")) {
                return (IBinder) change.ipc$dispatch("68969", new Object[]{this});
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68987")) {
                return (Boolean) change.ipc$dispatch("68987", new Object[]{this, code, data, reply, flags});
            }
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onLocationChanged: {
                    // Throws SecurityException before reading anything if the token does not match
                    // DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    HBLocation _arg0;
                    // A nonzero marker means an HBLocation follows and is rebuilt by its CREATOR;
                    // 0 gives null.
                    if ((0 != data.readInt())) {
                        _arg0 = HBLocation.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onLocationChanged(_arg0);
                    // Marks success so the proxy's readException returns normally; if
                    // onLocationChanged throws, this line is not reached.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        public static class HBLocationListenerProxy implements HBLocationListener {
            private static transient IpChange $ipChange;
            /**
             * The listener's remote binder; asBinder returns it so the listener can be passed on
             * to another process.
             */
            private IBinder mRemote;

            HBLocationListenerProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69035")) {
                    return (IBinder) change.ipc$dispatch("69035", new Object[]{this});
                }
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69048")) {
                    return (String) change.ipc$dispatch("69048", new Object[]{this});
                }
                return DESCRIPTOR;
            }

            @Override
            public void onLocationChanged(HBLocation hbLocation) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69057")) {
                    change.ipc$dispatch("69057", new Object[]{this, hbLocation});
                    return;
                }
                // Both parcels come from the platform pool and are recycled in finally even when
                // the call throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((hbLocation != null)) {
                        _data.writeInt(1);
                        hbLocation.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes the call block until the listener's onLocationChanged returns,
                    // so a slow listener holds the sending thread.
                    mRemote.transact(TRANSACTION_onLocationChanged, _data, _reply, 0);
                    // Rethrows in the sender any exception the listener side wrote into the reply.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

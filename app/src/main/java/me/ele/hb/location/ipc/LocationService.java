/*
 * Defines a Binder interface for controlling location work across processes: starting and stopping
 * location, starting and stopping a POI search, and registering LocationListener2 callbacks. Stub
 * is the service side; it registers itself as the local implementation and, in onTransact, unpacks
 * each incoming call by transaction code and invokes the matching abstract method. Proxy2 is the
 * client side; each method writes the interface token and arguments into a Parcel, makes a
 * blocking transact and rethrows any exception the service reported. asInterface picks between the
 * local object and a Proxy2. For every code, the proxy's write order and the stub's read order
 * must stay identical, since Parcel data carries no field names.
 */
package me.ele.hb.location.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.hb.location.model.LocationConfig;
import me.ele.hb.location.model.POIRequest;

public interface LocationService extends IInterface {
    /**
     * The string is sent as-is and may be null; the proxy names this parameter userId.
     */
    void stopLocation(String processName) throws RemoteException;

    void startPoiSearch(POIRequest request) throws RemoteException;

    void startLocation(LocationConfig config) throws RemoteException;

    /**
     * Arguments travel in declaration order; a null request is sent as a zero flag, and both
     * booleans are encoded as ints.
     */
    void registerPoiListener(POIRequest request, LocationListener2 locationListener, boolean enableSDKDebugMode, String processName, boolean disableWorkThread) throws RemoteException;

    void registerListener(LocationListener2 locationListener, boolean enableSDKDebugMode, String processName) throws RemoteException;

    void stopPoiSearch(POIRequest request) throws RemoteException;

    /**
     * Abstract server-side base; a service subclasses it, implements the six methods and hands out
     * the instance as its IBinder.
     */
    public abstract class Stub extends Binder implements LocationService {
        private static transient IpChange $ipChange;

        private static final String DESCRIPTOR = "me.ele.hb.location.service.IHBLocationInterface";
        /**
         * Transaction codes shared by Stub and Proxy2; each must be unique and equal on both
         * sides, and they start at 1 because Binder reserves its own codes such as
         * INTERFACE_TRANSACTION.
         */
        static final int TRANSACTION_startLocation = 1;
        static final int TRANSACTION_startPoiSearch = 2;
        static final int TRANSACTION_stopLocation = 3;
        static final int TRANSACTION_registerListener = 4;
        static final int TRANSACTION_registerPoiListener = 5;
        static final int TRANSACTION_stopPoiSearch = 6;

        /**
         * Registering this object under the descriptor lets queryLocalInterface find it, so
         * asInterface returns the object itself to callers in the same process.
         */
        public Stub() {
            this.attachInterface(this, "me.ele.hb.location.service.IHBLocationInterface");
        }

        /**
         * Turns a binder into a LocationService: null gives null, a local object registered under
         * the descriptor is used directly with no parceling, and anything else is wrapped in a
         * Proxy2 that forwards calls over Binder.
         */
        public static LocationService asInterface(IBinder iBinder) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84586")) {
                return (LocationService) change.ipc$dispatch("84586", new Object[]{iBinder});
            }
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder.queryLocalInterface("me.ele.hb.location.service.IHBLocationInterface");
            return (iInterface != null && iInterface instanceof LocationService) ? (LocationService) iInterface : new Proxy2(iBinder);
        }

        @Override
        public IBinder asBinder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84577")) {
                return (IBinder) change.ipc$dispatch("84577", new Object[]{this});
            }
            return this;
        }

        /**
         * Handles each incoming remote call. Every handled case checks the interface token, reads
         * arguments in the proxy's write order, calls the implementation, and writes the
         * no-exception marker that the proxy's readException consumes.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "84596")) {
                return (Boolean) change.ipc$dispatch("84596", new Object[]{this, code, data, reply, flags});
            }
            switch (code) {
                // Answers the framework's descriptor query without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString("me.ele.hb.location.service.IHBLocationInterface");
                    return true;
                }
                case TRANSACTION_startLocation: {
                    data.enforceInterface("me.ele.hb.location.service.IHBLocationInterface");
                    LocationConfig _arg0 = null;
                    // A leading int marks whether a parcelable follows: zero means the caller
                    // passed null and nothing more was written, while any non-zero value means the
                    // object's fields come next.
                    if (data.readInt() != 0) {
                        _arg0 = LocationConfig.CREATOR.createFromParcel(data);
                    }
                    startLocation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPoiSearch: {
                    data.enforceInterface("me.ele.hb.location.service.IHBLocationInterface");
                    POIRequest _arg0 = null;
                    if (data.readInt() != 0) {
                        _arg0 = POIRequest.CREATOR.createFromParcel(data);
                    }
                    startPoiSearch(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopLocation: {
                    data.enforceInterface("me.ele.hb.location.service.IHBLocationInterface");
                    String arg0 = data.readString();
                    stopLocation(arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface("me.ele.hb.location.service.IHBLocationInterface");
                    // The binder may be null when the caller passed no listener;
                    // LocationListener2.Stub.asInterface decides what that becomes.
                    LocationListener2 _arg0 = LocationListener2.Stub.asInterface(data.readStrongBinder());
                    // Booleans travel as ints, and any non-zero value is read as true.
                    boolean _arg1 = (0 != data.readInt());
                    String _arg2 = data.readString();
                    registerListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerPoiListener: {
                    data.enforceInterface("me.ele.hb.location.service.IHBLocationInterface");
                    // Values are read in this order: request flag and body, listener binder, debug
                    // int, string, then a final boolean int; Proxy2.registerPoiListener writes the
                    // same sequence.
                    POIRequest _arg0 = null;
                    if (data.readInt() != 0) {
                        _arg0 = POIRequest.CREATOR.createFromParcel(data);
                    }
                    LocationListener2 _arg1 = LocationListener2.Stub.asInterface(data.readStrongBinder());
                    boolean _arg2 = (0 != data.readInt());
                    String _arg3 = data.readString();
                    boolean _arg4 = (0 != data.readInt());
                    registerPoiListener(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPoiSearch: {
                    data.enforceInterface("me.ele.hb.location.service.IHBLocationInterface");
                    POIRequest _arg0 = null;
                    if (data.readInt() != 0) {
                        _arg0 = POIRequest.CREATOR.createFromParcel(data);
                    }
                    stopPoiSearch(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder's default handling, which answers framework-level codes
            // and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client-side forwarder holding the remote binder. Each call obtains two pooled Parcels,
         * writes the token and arguments, blocks in transact until the service replies, then
         * checks the reply for an exception.
         */
        public static class Proxy2 implements LocationService {
            private static transient IpChange $ipChange;
            private IBinder remote;

            Proxy2(IBinder iBinder) {
                this.remote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84632")) {
                    return (IBinder) change.ipc$dispatch("84632", new Object[]{this});
                }
                return this.remote;
            }

            /**
             * Returns the same descriptor the stub enforces in onTransact.
             */
            public String getInterfaceDescriptor() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84649")) {
                    return (String) change.ipc$dispatch("84649", new Object[]{this});
                }
                return "me.ele.hb.location.service.IHBLocationInterface";
            }

            @Override
            public void startLocation(LocationConfig config) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84716")) {
                    change.ipc$dispatch("84716", new Object[]{this, config});
                    return;
                }
                // Both Parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("me.ele.hb.location.service.IHBLocationInterface");
                    if (config != null) {
                        // TRANSACTION_startLocation equals 1, so here it acts as the non-zero
                        // presence flag that onTransact tests before reading a LocationConfig; the
                        // code passed to transact is chosen separately.
                        _data.writeInt(TRANSACTION_startLocation);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 makes this a two-way call that waits for the service to finish.
                    // readException then either returns, when the stub wrote writeNoException, or
                    // rethrows the exception recorded in the reply.
                    remote.transact(TRANSACTION_startLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPoiSearch(POIRequest request) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84666")) {
                    change.ipc$dispatch("84666", new Object[]{this, request});
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("me.ele.hb.location.service.IHBLocationInterface");
                    if (request != null) {
                        // Same presence-flag use of the value 1 as in startLocation, checked by
                        // the TRANSACTION_startPoiSearch case.
                        _data.writeInt(TRANSACTION_startLocation);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_startPoiSearch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopLocation(String userId) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84661")) {
                    change.ipc$dispatch("84661", new Object[]{this, userId});
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("me.ele.hb.location.service.IHBLocationInterface");
                    // A null string is written and read back as null.
                    _data.writeString(userId);
                    remote.transact(TRANSACTION_stopLocation, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(LocationListener2 locationListener, boolean enableSDKDebugMode, String userId) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84687")) {
                    change.ipc$dispatch("84687", new Object[]{this, locationListener, enableSDKDebugMode, userId});
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("me.ele.hb.location.service.IHBLocationInterface");
                    // A null listener is sent as a null binder; otherwise its binder is passed so
                    // the service side can invoke it.
                    _data.writeStrongBinder((locationListener != null) ? locationListener.asBinder() : null);
                    // The debug flag goes out as 1 or 0 through the constant, and the stub treats
                    // any non-zero value as true.
                    _data.writeInt((enableSDKDebugMode) ? TRANSACTION_startLocation : 0);
                    _data.writeString(userId);
                    remote.transact(TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerPoiListener(POIRequest request, LocationListener2 locationListener, boolean enableSDKDebugMode, String processName, boolean reportMainThread) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84703")) {
                    change.ipc$dispatch("84703", new Object[]{this, request, locationListener, enableSDKDebugMode, processName, reportMainThread});
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("me.ele.hb.location.service.IHBLocationInterface");
                    if (request != null) {
                        _data.writeInt(TRANSACTION_startLocation);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder((locationListener != null) ? locationListener.asBinder() : null);
                    // Here the debug flag is written with a literal 1, equal in value to the
                    // constant used for the other flags.
                    _data.writeInt(enableSDKDebugMode ? 1 : 0);
                    _data.writeString(processName);
                    // This last boolean, named differently from the interface's parameter, is read
                    // into the stub's fifth argument.
                    _data.writeInt(reportMainThread ? TRANSACTION_startLocation : 0);
                    remote.transact(TRANSACTION_registerPoiListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopPoiSearch(POIRequest request) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "84671")) {
                    change.ipc$dispatch("84671", new Object[]{this, request});
                    return;
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("me.ele.hb.location.service.IHBLocationInterface");
                    if (request != null) {
                        // Presence flag for the request, matching the readInt check in the
                        // TRANSACTION_stopPoiSearch case.
                        _data.writeInt(TRANSACTION_startLocation);
                        request.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(TRANSACTION_stopPoiSearch, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

/*
 * Defines a Binder interface for location and POI requests together with both of its ends: a Stub
 * that a service subclasses to receive calls, and a Proxy that callers use to send them. A caller
 * obtains an HBLocationInterface from asInterface, which returns the implementation itself when
 * the binder lives in the same process and a Proxy otherwise. Each Proxy method flattens its
 * arguments into a Parcel, tags it with a numeric transaction code and blocks on transact. On the
 * other side, onTransact reads the same fields in the same order and calls the matching abstract
 * method. Both ends must agree on DESCRIPTOR, the codes and the field order, or calls are rejected
 * or read the wrong values.
 */
package me.ele.hb.location.d;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.hb.location.model.LocationConfig;
import me.ele.hb.location.model.POIRequest;

/**
 * Every method declares RemoteException because, when reached through the Proxy, the call crosses
 * a process boundary and can fail in transport as well as in the service.
 */
public interface HBLocationInterface extends IInterface {

    void startLocation(LocationConfig config) throws RemoteException;

    void startPoiRequest(POIRequest poiRequest) throws RemoteException;

    void cancelRequest(String key) throws RemoteException;

    /**
     * The listener is sent as a binder, so the service receives something it can call back into
     * the caller's process through.
     */
    void registerListener(HBLocationListener listener, boolean onlyGPS, String key) throws RemoteException;

    void requestPoiUpdates(POIRequest poiRequest, HBLocationListener listener, boolean onlyGPS, String key, boolean updateStorage) throws RemoteException;

    void stopPoiRequest(POIRequest poiRequest) throws RemoteException;

    /**
     * Service-side base class: a subclass implements the six operations, and incoming transactions
     * reach them only through onTransact below.
     */
    abstract class HBLocationInterfaceStub extends Binder implements HBLocationInterface {
        /**
         * Static hook checked at the top of every method in this class; when it is set and
         * AndroidInstantRuntime.support accepts that method's key, the arguments are forwarded to
         * ipc$dispatch and its result is returned instead of running the method body.
         */
        private static transient IpChange $ipChange;
        /**
         * Written as the interface token by the Proxy, checked by enforceInterface in onTransact,
         * and used by attachInterface and queryLocalInterface, so it must be identical in every
         * process that speaks this interface.
         */
        private static final String DESCRIPTOR = "me.ele.hb.location.service.IHBLocationInterface";

        /**
         * Transaction codes shared with the Proxy and numbered from 1, the value of
         * FIRST_CALL_TRANSACTION; changing a code on one side only routes calls to the wrong
         * method.
         */
        static final int TRANSACTION_startLocation = 1;
        static final int TRANSACTION_startPoiRequest = 2;
        static final int TRANSACTION_cancelRequest = 3;
        static final int TRANSACTION_registerListener = 4;
        static final int TRANSACTION_requestPoiUpdates = 5;
        static final int TRANSACTION_stopPoiRequest = 6;

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface on it returns itself,
         * which is what lets asInterface skip the Proxy within one process.
         */
        public HBLocationInterfaceStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        public static HBLocationInterface asInterface(IBinder obj) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "69004")) {
                return (HBLocationInterface) change.ipc$dispatch("69004", new Object[]{obj});
            }
            if ((obj == null)) {
                return null;
            }
            // In the same-process case the binder is the implementation itself, so calls go
            // straight to it with no parceling; the instanceof check keeps an unrelated object
            // registered under the same descriptor from being cast.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof HBLocationInterface))) {
                return ((HBLocationInterface) iin);
            }
            // The binder belongs to another process, so each call has to be marshalled through a
            // Proxy.
            return new HBLocationInterface.HBLocationInterfaceStub.HBLocationInterfaceProxy(obj);
        }

        @Override
        public IBinder asBinder() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "68989")) {
                return (IBinder) change.ipc$dispatch("68989", new Object[]{this});
            }
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "69028")) {
                return (Boolean) change.ipc$dispatch("69028", new Object[]{this, code, data, reply, flags});
            }
            // Each case checks the token, rebuilds the arguments in exactly the order the Proxy
            // wrote them, calls the implementation and writes a no-exception header so the Proxy's
            // readException sees success.
            switch (code) {
                // The platform's descriptor query is answered with DESCRIPTOR without an
                // enforceInterface check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_startLocation: {
                    data.enforceInterface(DESCRIPTOR);
                    LocationConfig _arg0;
                    // The leading int is the null marker written by the Proxy: 0 means null with
                    // no object following, and any other value means a parcelled LocationConfig
                    // follows.
                    if ((0 != data.readInt())) {
                        _arg0 = LocationConfig.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.startLocation(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startPoiRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    POIRequest _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = POIRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.startPoiRequest(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cancelRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.cancelRequest(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    HBLocationListener _arg0;
                    // readStrongBinder returns the caller's listener binder, and the listener
                    // stub's asInterface turns it into an HBLocationListener the service can call
                    // back on.
                    _arg0 = HBLocationListener.HBLocationListenerStub.asInterface(data.readStrongBinder());
                    boolean _arg1;
                    // Booleans travel as ints, so any nonzero value reads as true.
                    _arg1 = (0 != data.readInt());
                    String _arg2;
                    _arg2 = data.readString();
                    this.registerListener(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestPoiUpdates: {
                    data.enforceInterface(DESCRIPTOR);
                    POIRequest _arg0;
                    // Fields arrive as marker plus POIRequest, listener binder, onlyGPS, key and
                    // updateStorage; for example, a null request with onlyGPS true is read as 0,
                    // binder, 1, key, then the flag.
                    if ((0 != data.readInt())) {
                        _arg0 = POIRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    HBLocationListener _arg1;
                    _arg1 = HBLocationListener.HBLocationListenerStub.asInterface(data.readStrongBinder());
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    String _arg3;
                    _arg3 = data.readString();
                    boolean _arg4;
                    _arg4 = (0 != data.readInt());
                    this.requestPoiUpdates(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopPoiRequest: {
                    data.enforceInterface(DESCRIPTOR);
                    POIRequest _arg0;
                    if ((0 != data.readInt())) {
                        _arg0 = POIRequest.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.stopPoiRequest(_arg0);
                    reply.writeNoException();
                    return true;
                }
                // Unknown codes go to Binder, which handles the platform's reserved codes and
                // otherwise reports the call as unhandled.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }

            }
        }

        /**
         * Client side returned by asInterface for a remote binder; its only per-instance state is
         * mRemote, and every call is synchronous because transact is given flags 0.
         */
        public static class HBLocationInterfaceProxy implements HBLocationInterface {
            private static transient IpChange $ipChange;
            private IBinder mRemote;

            HBLocationInterfaceProxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69075")) {
                    return (IBinder) change.ipc$dispatch("69075", new Object[]{this});
                }
                return mRemote;
            }

            /**
             * Returns the local constant without asking the remote side.
             */
            public String getInterfaceDescriptor() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69090")) {
                    return (String) change.ipc$dispatch("69090", new Object[]{this});
                }
                return DESCRIPTOR;
            }

            @Override
            public void startLocation(LocationConfig config) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69168")) {
                    change.ipc$dispatch("69168", new Object[]{this, config});
                    return;
                }
                // The Parcels come from the platform pool and are recycled in finally even when
                // transact or readException throws, so a failed call does not leak them.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Writes the 1/0 null marker that onTransact reads before deciding whether to
                    // unparcel a LocationConfig.
                    if ((config != null)) {
                        _data.writeInt(1);
                        config.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // With flags 0 this thread blocks until the service's onTransact returns and
                    // fills _reply.
                    mRemote.transact(TRANSACTION_startLocation, _data, _reply, 0);
                    // Rethrows any exception that the service side reported in the reply header.
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startPoiRequest(POIRequest poiRequest) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69113")) {
                    change.ipc$dispatch("69113", new Object[]{this, poiRequest});
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((poiRequest != null)) {
                        _data.writeInt(1);
                        poiRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_startPoiRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void cancelRequest(String key) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69101")) {
                    change.ipc$dispatch("69101", new Object[]{this, key});
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, so a null key arrives at the service's
                    // cancelRequest as null.
                    _data.writeString(key);
                    mRemote.transact(TRANSACTION_cancelRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(HBLocationListener listener, boolean onlyGPS, String key) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69130")) {
                    change.ipc$dispatch("69130", new Object[]{this, listener, onlyGPS, key});
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Only the listener's binder is sent, not the object itself; a null listener
                    // is sent as a null binder.
                    _data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
                    _data.writeInt(((onlyGPS) ? (1) : (0)));
                    _data.writeString(key);
                    mRemote.transact(TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestPoiUpdates(POIRequest poiRequest, HBLocationListener listener, boolean onlyGPS, String key, boolean updateStorage) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69139")) {
                    change.ipc$dispatch("69139", new Object[]{this, poiRequest, listener, onlyGPS, key, updateStorage});
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    // The write order here must match the read order of the
                    // TRANSACTION_requestPoiUpdates case in onTransact, field for field.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((poiRequest != null)) {
                        _data.writeInt(1);
                        poiRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    _data.writeStrongBinder(((listener != null) ? (listener.asBinder()) : (null)));
                    _data.writeInt(((onlyGPS) ? (1) : (0)));
                    _data.writeString(key);
                    _data.writeInt(((updateStorage) ? (1) : (0)));
                    mRemote.transact(TRANSACTION_requestPoiUpdates, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void stopPoiRequest(POIRequest poiRequest) throws RemoteException {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "69123")) {
                    change.ipc$dispatch("69123", new Object[]{this, poiRequest});
                    return;
                }
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if ((poiRequest != null)) {
                        _data.writeInt(1);
                        poiRequest.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    mRemote.transact(TRANSACTION_stopPoiRequest, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}

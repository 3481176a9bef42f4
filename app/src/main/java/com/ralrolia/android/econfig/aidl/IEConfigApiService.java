/*
 * Defines the config service's binder calls and implements both ends of them. Stub unpacks each
 * incoming transaction, calls the matching service method and writes the reply, while Proxy packs
 * the arguments into a Parcel, sends it over the remote binder and reads the result back. Each
 * call has its own transaction code, and Proxy writes arguments in exactly the order onTransact
 * reads them, so the two sides must change together. JSON objects travel as their JSON text and
 * are parsed again on the other side, with null staying null both ways.
 */
package com.ralrolia.android.econfig.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.econfig.EConfigContext;

import java.util.Map;

/**
 * Binder interface of the config service: the config client in any process reads configs and
 * registers listeners through it. JSON objects cross the binder as JSON text.
 */
public interface IEConfigApiService extends IInterface {

    void init(EConfigContext config) throws RemoteException;

    void setUserId(String userId) throws RemoteException;

    void addFails(String[] namespaces) throws RemoteException;

    void registerListener(String namespace, ParcelableConfigListener listener, boolean append) throws RemoteException;

    void unregisterListener(String namespace, ParcelableConfigListener listener) throws RemoteException;

    void unregisterListeners(String namespace) throws RemoteException;

    String getConfig(String namespace, String key, String defaultValue) throws RemoteException;

    Map<String, String> getConfigs(String namespace) throws RemoteException;

    JSONObject getJSONConfig(String namespace) throws RemoteException;

    void forceCheckUpdate(boolean force) throws RemoteException;

    void setExtInfo(JSONObject extInfo) throws RemoteException;

    /**
     * The service side: a concrete subclass supplies the eleven service methods, and the binder
     * framework hands every incoming call to onTransact.
     */
    abstract class Stub extends Binder implements IEConfigApiService {
        /**
         * The interface token, written by Proxy at the start of each call and checked by
         * onTransact; asInterface also looks up the local object under it, so both ends must use
         * the same text.
         */
        private static final String DESCRIPTOR = "com.ralrolia.android.econfig.aidl.IEConfigApiService";
        /**
         * Codes run from 1 to 11 with no gaps, and onTransact's range check uses the first and
         * last of them, so a call added after setExtInfo must also move that check.
         */
        static final int TRANSACTION_init = 1;
        static final int TRANSACTION_setUserId = 2;
        static final int TRANSACTION_addFails = 3;
        static final int TRANSACTION_registerListener = 4;
        static final int TRANSACTION_unregisterListener = 5;
        static final int TRANSACTION_unregisterListeners = 6;
        static final int TRANSACTION_getConfig = 7;
        static final int TRANSACTION_getConfigs = 8;
        static final int TRANSACTION_getJSONConfig = 9;
        static final int TRANSACTION_forceCheckUpdate = 10;
        static final int TRANSACTION_setExtInfo = 11;

        public Stub() {
            // Registering this object under the descriptor is what lets asInterface, in the same
            // process, return it directly instead of a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder is in this process, else a Proxy; null for null. */
        public static IEConfigApiService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This finds an object only when the binder lives in this process; for a binder from
            // another process it yields null and a Proxy wraps the binder.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IEConfigApiService) {
                return (IEConfigApiService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static String toText(JSONObject json) {
            // Null becomes null text, which writeString sends as null, so fromText on the other
            // side gives null again.
            return json == null ? null : json.toJSONString();
        }

        private static JSONObject fromText(String text) {
            // Parses the text back into a new JSONObject; null text stays null.
            return text == null ? null : JSON.parseObject(text);
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query, the one getInterfaceDescriptor uses,
            // before any token check.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Codes outside 1 to 11 are not this interface's and go to Binder's default handling,
            // which is why the switch's default branch only ever sees code 11, setExtInfo.
            if (code < TRANSACTION_init || code > TRANSACTION_setExtInfo) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's token differs from DESCRIPTOR, before any
            // argument is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_init:
                    // A leading int tells whether a context follows: 0 means null, and any other
                    // value means a parcelled EConfigContext comes next. Proxy.init writes 1 or 0
                    // to match.
                    init(data.readInt() != 0 ? EConfigContext.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_setUserId:
                    setUserId(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_addFails:
                    addFails(data.createStringArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_registerListener:
                    // Java evaluates arguments left to right, so the namespace, the listener
                    // binder and the append flag are read in the order Proxy.registerListener
                    // writes them.
                    registerListener(data.readString(), ParcelableConfigListener.Stub.asInterface(data.readStrongBinder()), data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterListener:
                    unregisterListener(data.readString(), ParcelableConfigListener.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterListeners:
                    unregisterListeners(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getConfig: {
                    // The three strings are read in the order Proxy.getConfig writes them:
                    // namespace, key, then default value.
                    String result = getConfig(data.readString(), data.readString(), data.readString());
                    // writeNoException comes before the result, so that Proxy's readException
                    // meets the status header first and then the value.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_getConfigs: {
                    Map<String, String> result = getConfigs(data.readString());
                    reply.writeNoException();
                    // Written with writeMap and read back with readHashMap, so the caller gets a
                    // HashMap, or null when the service returned null.
                    reply.writeMap(result);
                    return true;
                }
                case TRANSACTION_getJSONConfig: {
                    JSONObject result = getJSONConfig(data.readString());
                    reply.writeNoException();
                    reply.writeString(toText(result));
                    return true;
                }
                case TRANSACTION_forceCheckUpdate:
                    forceCheckUpdate(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                default:
                    // Only code 11 reaches this branch, because of the range check above.
                    setExtInfo(fromText(data.readString()));
                    reply.writeNoException();
                    return true;
            }
        }

        private static class Proxy implements IEConfigApiService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /** Sends one call and returns the reply, which the caller reads and recycles. */
            private Parcel call(int code, Parcel data) throws RemoteException {
                // The reply is returned to the caller, who reads the result from it and recycles
                // it.
                Parcel reply = Parcel.obtain();
                try {
                    // With flags 0 the call is synchronous: transact returns once the service's
                    // onTransact has filled the reply.
                    mRemote.transact(code, data, reply, 0);
                    // Rethrows here any exception the service wrote into the reply; on success it
                    // consumes the status header, so the result can be read next.
                    reply.readException();
                    return reply;
                } catch (RemoteException | RuntimeException e) {
                    // On failure the reply is recycled here, because the caller never receives it.
                    reply.recycle();
                    throw e;
                } finally {
                    // The request parcel is recycled in every case, so callers must not use data
                    // after call returns.
                    data.recycle();
                }
            }

            private static Parcel start() {
                Parcel data = Parcel.obtain();
                // Each request starts with the interface token that onTransact's enforceInterface
                // checks.
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public void init(EConfigContext config) throws RemoteException {
                Parcel data = start();
                if (config != null) {
                    // Writes 1 followed by the parcelled context, or 0 alone for null, matching
                    // the flag that onTransact reads.
                    data.writeInt(1);
                    config.writeToParcel(data, 0);
                } else {
                    data.writeInt(0);
                }
                // Even a call with no result recycles its reply once readException has passed.
                call(TRANSACTION_init, data).recycle();
            }

            @Override
            public void setUserId(String userId) throws RemoteException {
                Parcel data = start();
                data.writeString(userId);
                call(TRANSACTION_setUserId, data).recycle();
            }

            @Override
            public void addFails(String[] namespaces) throws RemoteException {
                Parcel data = start();
                data.writeStringArray(namespaces);
                call(TRANSACTION_addFails, data).recycle();
            }

            @Override
            public void registerListener(String namespace, ParcelableConfigListener listener, boolean append) throws RemoteException {
                Parcel data = start();
                data.writeString(namespace);
                // A null listener is sent as a null binder; otherwise the listener's binder goes
                // across and the service turns it back into a listener through
                // ParcelableConfigListener.Stub.asInterface.
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                // Booleans cross as ints, 1 for true and 0 for false; the service reads any
                // nonzero value as true.
                data.writeInt(append ? 1 : 0);
                call(TRANSACTION_registerListener, data).recycle();
            }

            @Override
            public void unregisterListener(String namespace, ParcelableConfigListener listener) throws RemoteException {
                Parcel data = start();
                data.writeString(namespace);
                data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                call(TRANSACTION_unregisterListener, data).recycle();
            }

            @Override
            public void unregisterListeners(String namespace) throws RemoteException {
                Parcel data = start();
                data.writeString(namespace);
                call(TRANSACTION_unregisterListeners, data).recycle();
            }

            @Override
            public String getConfig(String namespace, String key, String defaultValue) throws RemoteException {
                Parcel data = start();
                data.writeString(namespace);
                data.writeString(key);
                data.writeString(defaultValue);
                Parcel reply = call(TRANSACTION_getConfig, data);
                try {
                    // Reading happens inside try, so the reply is recycled even if reading throws.
                    return reply.readString();
                } finally {
                    reply.recycle();
                }
            }

            @Override
            @SuppressWarnings("unchecked")
            public Map<String, String> getConfigs(String namespace) throws RemoteException {
                Parcel data = start();
                data.writeString(namespace);
                Parcel reply = call(TRANSACTION_getConfigs, data);
                try {
                    // The loader of this Proxy class is used for any value classes in the map; the
                    // raw HashMap is cast to Map<String, String> unchecked.
                    return reply.readHashMap(getClass().getClassLoader());
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public JSONObject getJSONConfig(String namespace) throws RemoteException {
                Parcel data = start();
                data.writeString(namespace);
                Parcel reply = call(TRANSACTION_getJSONConfig, data);
                try {
                    // Parses the service's JSON text into a new JSONObject for the caller, or
                    // gives null for null text.
                    return fromText(reply.readString());
                } finally {
                    reply.recycle();
                }
            }

            @Override
            public void forceCheckUpdate(boolean force) throws RemoteException {
                Parcel data = start();
                data.writeInt(force ? 1 : 0);
                call(TRANSACTION_forceCheckUpdate, data).recycle();
            }

            @Override
            public void setExtInfo(JSONObject extInfo) throws RemoteException {
                Parcel data = start();
                // Sent as JSON text, which onTransact's default branch parses back into an object.
                data.writeString(toText(extInfo));
                call(TRANSACTION_setExtInfo, data).recycle();
            }
        }
    }
}

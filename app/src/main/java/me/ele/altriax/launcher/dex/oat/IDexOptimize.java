package me.ele.altriax.launcher.dex.oat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract of DexOptimizeService: asks the service process to optimize the dex files of a
 * package.
 */
public interface IDexOptimize extends IInterface {

    void dexOptimize(String packageName) throws RemoteException;

    /**
     * Service side of the contract; DexOptimizeService returns a subclass from onBind.
     */
    abstract class DexOptimizeStub extends Binder implements IDexOptimize {
        private static final String DESCRIPTOR = "me.ele.altriax.launcher.dex.oat.IDexOptimize";

        static final int TRANSACTION_dexOptimize = IBinder.FIRST_CALL_TRANSACTION;

        public DexOptimizeStub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder, the local object for a binder of this process, and a
         * proxy otherwise.
         */
        public static IDexOptimize asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IDexOptimize) {
                return (IDexOptimize) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_dexOptimize: {
                    data.enforceInterface(DESCRIPTOR);
                    String packageName = data.readString();
                    this.dexOptimize(packageName);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client side of the contract, made by asInterface for a binder of another process.
         */
        private static class Proxy implements IDexOptimize {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void dexOptimize(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(packageName);
                    remote.transact(TRANSACTION_dexOptimize, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}

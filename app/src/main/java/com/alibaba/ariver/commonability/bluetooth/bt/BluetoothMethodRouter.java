/*
 * Chooses which Android Bluetooth RFCOMM factory to call from the flags in a SocketParam, either
 * for a client socket on a remote device or for a listening server socket on a local adapter. Both
 * methods return null when an argument is null, when type is not 1, or when no flag combination
 * matches; the last two cases also log the param as JSON. Exceptions from the platform calls reach
 * the caller.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Method;

import p.r.o.x.y.PrivacyApi;

public class BluetoothMethodRouter {
    private static final String TAG = "CommonAbility#BluetoothMethodRouter";

    /**
     * Port -1 marks "no port". For example, encrypt=true, auth=true, port=-1 and a uuid gives a
     * service-record socket, while the same flags with uuid null and port 3 give a socket on
     * channel 3.
     */
    public static BluetoothSocket createBluetoothSocket(@Nullable BluetoothDevice bluetoothDevice, @Nullable SocketParam socketParam) throws Exception {
        BluetoothSocket bluetoothSocket = null;
        if (bluetoothDevice == null || socketParam == null) {
            return bluetoothSocket;
        }
        // type 1: RFCOMM
        if (socketParam.type == 1) {
            if (socketParam.encrypt && socketParam.auth && socketParam.port == -1 && socketParam.uuid != null) {
                bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(socketParam.uuid);
                RVLogger.d(TAG, "createBluetoothSocket: createRfcommSocketToServiceRecord");
                return bluetoothSocket;
            } else if (socketParam.encrypt && socketParam.auth && socketParam.uuid == null && socketParam.port != -1) {
                // The int-port factory is looked up by reflection, so a missing method surfaces as
                // an exception through the throws clause rather than as null.
                Method method = BluetoothDevice.class.getMethod("createRfcommSocket", int.class);
                method.setAccessible(true);
                bluetoothSocket = (BluetoothSocket) PrivacyApi.invoke(method, bluetoothDevice, socketParam.port);
                RVLogger.d(TAG, "createBluetoothSocket: createRfcommSocket");
                return bluetoothSocket;
            } else if (!socketParam.encrypt && !socketParam.auth && socketParam.port == -1 && socketParam.uuid != null) {
                bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(socketParam.uuid);
                RVLogger.d(TAG, "createBluetoothSocket: createInsecureRfcommSocketToServiceRecord");
                return bluetoothSocket;
            }
        }

        // Reached with non-null arguments when type is not 1 or the flags fit no branch above.
        RVLogger.d(TAG, "createBluetoothSocket: unknown socket param !" + JSON.toJSON(socketParam));
        return bluetoothSocket;
    }

    /**
     * The server side needs a non-empty name and a uuid; port is not read here, so a port-only
     * param returns null.
     */
    public static BluetoothServerSocket listenBluetoothServerSocket(@Nullable BluetoothAdapter bluetoothAdapter,
                                                                    @Nullable SocketParam socketParam) throws IOException {
        BluetoothServerSocket bluetoothServerSocket = null;
        if (bluetoothAdapter == null || socketParam == null) {
            return bluetoothServerSocket;
        }
        // type 1: RFCOMM
        if (socketParam.type == 1) {
            if (!TextUtils.isEmpty(socketParam.name)
                    && socketParam.uuid != null
                    && socketParam.auth
                    && socketParam.encrypt) {
                bluetoothServerSocket = bluetoothAdapter.listenUsingRfcommWithServiceRecord(socketParam.name, socketParam.uuid);
                RVLogger.d(TAG, "listenBluetoothServerSocket: listenUsingRfcommWithServiceRecord");
                return bluetoothServerSocket;
            } else if (!TextUtils.isEmpty(socketParam.name)
                    && socketParam.uuid != null
                    && !socketParam.auth
                    && !socketParam.encrypt) {
                bluetoothServerSocket = bluetoothAdapter.listenUsingInsecureRfcommWithServiceRecord(socketParam.name, socketParam.uuid);
                RVLogger.d(TAG, "listenBluetoothServerSocket: listenUsingRfcommWithServiceRecord");
                return bluetoothServerSocket;
            }
        }

        // The null return here means the caller gets no server socket and no exception.
        RVLogger.d(TAG, "listenBluetoothServerSocket: unknown socket param !" + JSON.toJSON(socketParam));
        return bluetoothServerSocket;
    }
}

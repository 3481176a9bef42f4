/*
 * Manages one Bluetooth socket to a remote classic or dual-mode device chosen by the inherited
 * device id. It validates the device, creates the socket from the socket parameters, connects,
 * then keeps reading incoming bytes while also sending outgoing ones. connect, listenSocket and
 * write each hand their work to execute, and they share the socket and device fields. Results and
 * errors go to the inherited callback, keyed by socketId. Listening starts only after a successful
 * connect, and onDestroy closes the streams and the socket, which ends a blocked read.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.task;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Build;

import androidx.annotation.Nullable;

import com.alibaba.ariver.commonability.bluetooth.bt.BluetoothMethodRouter;
import com.alibaba.ariver.commonability.bluetooth.bt.Response;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothService;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.commonability.core.util.ConfigService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Bluetooth socket service
 */
public class BluetoothSocketService extends BluetoothService {
    /**
     * Set by createBluetoothSocket, or lazily by connect, and null until then; closing it
     * elsewhere does not reset it to null.
     */
    private BluetoothSocket mBluetoothSocket;
    private BluetoothDevice mBluetoothDevice;


    public BluetoothSocketService(String socketId) {
        super(socketId);
    }

    public boolean isConnected() {
        return mBluetoothSocket != null && mBluetoothSocket.isConnected();
    }

    @Nullable
    public BluetoothSocket getBluetoothSocket() {
        return mBluetoothSocket;
    }

    /**
     * Runs its checks in this order: address format, device lookup, device type, socket
     * parameters, then socket creation. The first failure reports one error through the callback
     * and returns false. A null socket or any exception from the router is reported as
     * UNKNOWN_SOCKET_PARAM.
     */
    public boolean createBluetoothSocket() {
        if (!BluetoothAdapter.checkBluetoothAddress(getDeviceId())) {
            getCallback().onError(socketId(), Response.ILLEGAL_DEVICE_ADDRESS);
            return false;
        }

        mBluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(getDeviceId());
        if (mBluetoothDevice == null) {
            getCallback().onError(socketId(), Response.DEVICE_NOT_FOUND);
            return false;
        }

        // getType exists only from API 18, so older devices skip this check; on newer ones,
        // LE-only and unknown device types are rejected.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (mBluetoothDevice.getType() != BluetoothDevice.DEVICE_TYPE_CLASSIC
                    && mBluetoothDevice.getType() != BluetoothDevice.DEVICE_TYPE_DUAL) {
                getCallback().onError(socketId(), Response.DEVICE_NOT_SUPPORT);
                return false;
            }
        }

        if (getSocketParam() == null) {
            getCallback().onError(socketId(), Response.UNKNOWN_SOCKET_PARAM);
            return false;
        }

        try {
            mBluetoothSocket = BluetoothMethodRouter.createBluetoothSocket(mBluetoothDevice, getSocketParam());
            if (mBluetoothSocket == null) {
                getCallback().onError(socketId(), Response.UNKNOWN_SOCKET_PARAM);
                return false;
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "createBluetoothSocket", e);
            getCallback().onError(socketId(), Response.UNKNOWN_SOCKET_PARAM);
            return false;
        }

        return true;
    }

    public void connect() {
        execute(new Runnable() {
            @Override
            public void run() {
                // createBluetoothSocket has already reported the reason for the failure, so only a
                // log line is added here.
                if (mBluetoothSocket == null) {
                    if (!createBluetoothSocket()) {
                        RVLogger.d(TAG, "BluetoothSocket is null");
                        return;
                    }
                }

                if (mBluetoothDevice == null) {
                    getCallback().onError(socketId(), Response.DEVICE_NOT_FOUND);
                    return;
                }
                // An unbonded device fails with NOT_PAIR while the "ta_bluetooth_enable_pair"
                // config is true, which is its default; when it is false, the connect is attempted
                // anyway.
                if (mBluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {
                    boolean enablePair = ConfigService.getBoolean("ta_bluetooth_enable_pair", true);
                    if (enablePair) {
                        getCallback().onError(socketId(), Response.NOT_PAIR);
                        return;
                    }
                }

                // An already connected socket returns with no callback and without starting a
                // second listen task.
                if (mBluetoothSocket.isConnected()) {
                    return;
                }

                try {
                    mBluetoothSocket.connect();
                    // Reports the state read right after connect, with CONNECT_ERROR passed as the
                    // accompanying code.
                    getCallback().onSocketStateChanged(socketId(), mBluetoothSocket.isConnected(), Response.CONNECT_ERROR);
                } catch (IOException e) {
                    closeSocket(mBluetoothSocket);
                    RVLogger.e(TAG, "connect", e);
                    getCallback().onError(socketId(), Response.CONNECT_ERROR);
                    return;
                }

                // The read loop is queued as its own task, so it starts only after a connect that
                // did not throw.
                listenSocket();
            }
        });
    }

    private void closeSocket(BluetoothSocket socket) {
        if (socket == null) {
            return;
        }

        try {
            socket.close();
            RVLogger.d(TAG, "socket close");
        } catch (IOException e) {
            // ignore
        }
    }

    private void listenSocket() {
        execute(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
                    getCallback().onError(socketId(), Response.NOT_CONNECTED);
                    return;
                }

                // The buffer is at least 1024 bytes; on API 23 and up it grows to the socket's max
                // receive packet size if that is larger. For example, 990 keeps 1024, while 4096
                // gives 4096.
                int maxReceivePacketSize = 1024;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    maxReceivePacketSize = Math.max(maxReceivePacketSize, mBluetoothSocket.getMaxReceivePacketSize());
                }
                byte[] buffer = new byte[maxReceivePacketSize];
                int len;
                try {
                    getCallback().onListening(socketId());
                    // read blocks until data arrives, and -1 at the end of the stream ends the
                    // loop without a callback. Each chunk is copied into an array of exactly len
                    // bytes, so the callback gets only the bytes read while the buffer is reused.
                    while ((len = mBluetoothSocket.getInputStream().read(buffer)) != -1) {
                        RVLogger.d(TAG, "receive#len" + len + "; size:" + maxReceivePacketSize);
                        byte[] data = new byte[len];
                        System.arraycopy(buffer, 0, data, 0, len);
                        getCallback().onMessage(socketId(), data);
                    }
                } catch (IOException e) {
                    // When the service is no longer running, for example after onDestroy closed
                    // the socket, the exception counts as a normal shutdown. Otherwise the socket
                    // is closed and SERVER_SOCKET_INTERRUPTED is reported.
                    if (!isRunning()) {
                        RVLogger.d(TAG, "socket has closed");
                        return;
                    }
                    closeSocket(mBluetoothSocket);
                    getCallback().onError(socketId(), Response.SERVER_SOCKET_INTERRUPTED);
                    RVLogger.d(TAG, "server socket has intercepted");
                }
            }
        });
    }

    /**
     * When the socket is not connected, only the callback hears about it and the listener is never
     * called. A write failure reaches both the callback and the listener, with false and
     * WRITE_ERROR.
     */
    public void write(final byte[] data, final OnSendMessageListener listener) {
        execute(new Runnable() {
            @Override
            public void run() {
                if (mBluetoothSocket == null || !mBluetoothSocket.isConnected()) {
                    getCallback().onError(socketId(), Response.NOT_CONNECTED);
                    return;
                }
                try {
                    OutputStream out = mBluetoothSocket.getOutputStream();
                    out.write(data);
                    out.flush();

                    listener.onSendMessage(socketId(), true, Response.success());
                } catch (IOException e) {
                    getCallback().onError(socketId(), Response.WRITE_ERROR);
                    listener.onSendMessage(socketId(), false, Response.error(Response.WRITE_ERROR));
                }
            }
        });
    }

    /**
     * Closes the input stream, then the output stream, then the socket; an IOException skips the
     * remaining closes and is only logged.
     */
    @Override
    protected void onDestroy() {
        if (mBluetoothSocket == null) {
            return;
        }
        try {
            mBluetoothSocket.getInputStream().close();
            mBluetoothSocket.getOutputStream().close();
            mBluetoothSocket.close();
        } catch (IOException e) {
            RVLogger.e(TAG, "onDestroy", e);
        }
    }
}

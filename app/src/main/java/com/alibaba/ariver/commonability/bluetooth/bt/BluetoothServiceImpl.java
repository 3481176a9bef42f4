/*
 * Implements the classic Bluetooth service. It keeps one BluetoothSocketService per caller-chosen
 * socket id in a concurrent map, and hands scanning, connection-state and pairing broadcasts to
 * three receivers. onCreate must run first, to give the receivers a Context and register the
 * connection and bond receivers. setBluetoothCallback must run before any socket call, because
 * those calls report errors through mCallback directly. Socket calls look up the id and then
 * create, connect, write to or destroy the stored service, while the wrapped callback drops and
 * destroys a stored socket when its remote device disconnects.
 */
package com.alibaba.ariver.commonability.bluetooth.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.alibaba.ariver.commonability.bluetooth.ble.utils.BluetoothHelper;
import com.alibaba.ariver.commonability.bluetooth.bt.api.BluetoothSocketCallback;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnBondStateListener;
import com.alibaba.ariver.commonability.bluetooth.bt.api.OnSendMessageListener;
import com.alibaba.ariver.commonability.bluetooth.bt.task.BluetoothSocketService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class BluetoothServiceImpl implements BluetoothService {
    private static final String TAG = "CommonAbility#BluetoothServiceImpl";

    /**
     * Socket services keyed by socket id. Entries are added only in createBluetoothSocket and
     * removed on close, on device disconnect or in onDestroy. A ConcurrentHashMap lets the
     * worker-thread socket calls and the disconnect callback iterate and remove entries without
     * external locking.
     */
    private Map<String, BluetoothSocketService> mSocketServiceManager = new ConcurrentHashMap<>();

    private Context mContext;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothDiscoveryReceiver mDiscoveryReceiver;
    private BluetoothConnectionReceiver mConnectionReceiver;
    private BluetoothBondReceiver mBondReceiver;
    /**
     * Makes onCreate idempotent: a second call before onDestroy returns without registering the
     * receivers again. onDestroy clears it, so a later onCreate initializes again.
     */
    private AtomicBoolean mInitialized = new AtomicBoolean(false);

    /**
     * Holds the logging wrapper built by createCallbackWrapper, not the caller's callback itself,
     * and is null until setBluetoothCallback is called.
     */
    private BluetoothSocketCallback mCallback;

    public BluetoothServiceImpl() {
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        mDiscoveryReceiver = new BluetoothDiscoveryReceiver();

        mConnectionReceiver = new BluetoothConnectionReceiver();

        mBondReceiver = new BluetoothBondReceiver();
    }

    @Override
    public void onCreate(@NonNull Context context) {
        if (mInitialized.get()) {
            return;
        }

        mContext = context;

        mDiscoveryReceiver.onCreate(context);

        mConnectionReceiver.onCreate(context);

        mBondReceiver.onCreate(context);

        // Only the connection and bond receivers are registered here; the discovery receiver is
        // registered per scan in startBluetoothDevicesDiscovery.
        mConnectionReceiver.registerReceiver();

        mBondReceiver.registerReceiver();

        mInitialized.set(true);
    }

    @Override
    public void setBluetoothCallback(BluetoothSocketCallback callback) {
        // The same wrapper goes to the discovery and connection receivers and to each socket
        // created afterwards. Sockets created before a later call to this method keep the earlier
        // wrapper, since setCallback is applied only at creation.
        mCallback = createCallbackWrapper(callback);
        mDiscoveryReceiver.setOnDeviceFoundListener(mCallback);
        mConnectionReceiver.setOnDeviceConnectionListener(mCallback);
    }

    @Override
    @WorkerThread
    public void write(@NonNull String socketId, @NonNull byte[] bytes, OnSendMessageListener listener) {
        BluetoothSocketService socketService = mSocketServiceManager.get(socketId);

        // An unknown id is reported twice: to the shared callback as an error and to this call's
        // listener as a failed send.
        if (socketService == null) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            listener.onSendMessage(socketId, false, Response.error(Response.SOCKET_NO_EXISTED));
            return;
        }

        socketService.write(bytes, listener);
    }

    @Override
    @WorkerThread
    public Response createBluetoothSocket(@NonNull String serviceUUID, @NonNull String socketId, @NonNull SocketParam param) {
        // A duplicate id is rejected instead of replaced, so the existing service stays in the map
        // untouched.
        if (mSocketServiceManager.get(socketId) != null) {
            // 判断是否存在这个
            mCallback.onError(socketId, Response.SOCKET_EXISTED);
            return Response.error(Response.SOCKET_EXISTED);
        }

        // Only builds and stores the service with its UUID and parameters; no connection is
        // attempted until connect is called with the same id.
        BluetoothSocketService socketService = new BluetoothSocketService(socketId);
        socketService.setCallback(mCallback);
        socketService.setParam(serviceUUID, param);

        mSocketServiceManager.put(socketId, socketService);

        return Response.success();
    }

    @Override
    public Collection<BluetoothDeviceMirror> getBluetoothDevices() {
        return mDiscoveryReceiver.getDeviceMirrors();
    }

    @Override
    public List<BluetoothDeviceMirror> getConnectedDevices() {
        List<BluetoothDeviceMirror> devices = new ArrayList<>();
        // A socket counts only when it has a socket object, that socket reports a remote device,
        // and the service says it is connected. An id that was created but never connected adds
        // nothing.
        for (BluetoothSocketService service : mSocketServiceManager.values()) {
            if (service.getBluetoothSocket() != null && service.getBluetoothSocket().getRemoteDevice() != null) {
                BluetoothDevice device = service.getBluetoothSocket().getRemoteDevice();
                if (service.isConnected()) {
                    devices.add(BluetoothDeviceMirror.createMirror(device));
                }
            }
        }
        return devices;
    }

    @Override
    public void makeBluetoothPair(String address, byte[] pin, int pairingType, OnBondStateListener listener) {
        // Resolves the address through the adapter; the pairing itself and its outcome are handled
        // by the bond receiver, which reports to listener.
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            listener.onBondStateChanged(address, Response.error(Response.DEVICE_NOT_FOUND));
            return;
        }

        mBondReceiver.makeBluetoothPair(device, pin, pairingType, listener);
    }

    @Override
    public void cancelBluetoothPair(String address, OnBondStateListener listener) {
        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            listener.onBondStateChanged(address, Response.error(Response.DEVICE_NOT_FOUND));
            return;
        }

        mBondReceiver.cancelBluetoothPair(device, listener);
    }

    @Override
    public List<BluetoothDeviceMirror> getBluetoothPairs() {
        return mBondReceiver.getBluetoothPairs();
    }

    @Override
    public boolean isDiscovery() {
        return mBluetoothAdapter.isDiscovering();
    }

    @Override
    @WorkerThread
    public Response connect(@NonNull String socketId) {
        BluetoothSocketService socketService = mSocketServiceManager.get(socketId);
        if (socketService == null) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            return Response.error(Response.SOCKET_NO_EXISTED);
        }

        // An already connected socket returns success without reconnecting.
        if (socketService.getBluetoothSocket() != null && socketService.getBluetoothSocket().isConnected()) {
            return Response.success();
        }

        // A running scan is cancelled before connecting, since ongoing discovery slows classic
        // Bluetooth connections. This also unregisters the discovery receiver.
        if (mBluetoothAdapter.isDiscovering()) {
            stopBluetoothDevicesDiscovery();
        }

        // Success is returned whatever socketService.connect() does, because its outcome is not
        // read here.
        socketService.connect();

        return Response.success();
    }

    @Override
    @WorkerThread
    public Response closeBluetoothSocket(@NonNull String socketId) {
        // Closing by API reports onSocketStateChanged with CLOSE_BY_API whenever the id existed,
        // even if the socket never connected.
        if (!closeBluetoothSocketInner(socketId)) {
            mCallback.onError(socketId, Response.SOCKET_NO_EXISTED);
            return Response.error(Response.SOCKET_NO_EXISTED);
        }

        mCallback.onSocketStateChanged(socketId, false, Response.CLOSE_BY_API);
        return Response.success();
    }

    private boolean closeBluetoothSocketInner(@NonNull String socketId) {
        // The entry is removed before destroy, so a concurrent lookup of the same id cannot find a
        // service that is being torn down. Returns false for an unknown or already closed id.
        BluetoothSocketService service = mSocketServiceManager.remove(socketId);

        if (service == null) {
            return false;
        }

        service.destroy();

        return true;
    }

    @Override
    public Response startBluetoothDevicesDiscovery(boolean classical, int timeout) {
        // On API 23 and above, classic discovery results need location permission, so the scan is
        // refused up front with PERMISSION_DENIED.
        if (Build.VERSION.SDK_INT >= 23) {
            // Android 6.0以上 扫描需要位置权限
            if (!BluetoothHelper.hasLocationPermission(mContext)) {
                return Response.error(Response.PERMISSION_DENIED);
            }
        }

        // A running scan is stopped first, so the receiver is unregistered before it is registered
        // again with the new classical flag and timeout.
        if (mBluetoothAdapter.isDiscovering()) {
            // 停止扫描
            stopBluetoothDevicesDiscovery();
        }

        mDiscoveryReceiver.registerReceiver(classical, timeout);

        // 开启发现
        mBluetoothAdapter.startDiscovery();

        return Response.success();
    }

    @Override
    public Response stopBluetoothDevicesDiscovery() {
        // Also called from connect, startBluetoothDevicesDiscovery and onDestroy, so it runs even
        // when no scan is active.
        mDiscoveryReceiver.unregisterReceiver();
        mBluetoothAdapter.cancelDiscovery();
        return Response.success();
    }

    @Override
    public void onDestroy() {
        // The flag is cleared first, so onCreate can initialize again after this teardown.
        mInitialized.set(false);

        stopBluetoothDevicesDiscovery();

        mDiscoveryReceiver.onDestroy();

        mBondReceiver.onDestroy();

        mConnectionReceiver.onDestroy();

        // Remaining sockets are destroyed without any onSocketStateChanged notification, unlike in
        // closeBluetoothSocket.
        for (BluetoothSocketService service : mSocketServiceManager.values()) {
            service.destroy();
        }
        mSocketServiceManager.clear();
    }

    /**
     * Each event is logged and then forwarded to the given callback; only onConnectionChanged adds
     * behaviour of its own.
     */
    private BluetoothSocketCallback createCallbackWrapper(BluetoothSocketCallback bluetoothSocketCallback) {
        // 统一封装回调，处理断连问题
        return new BluetoothSocketCallback() {
            @Override
            public void onError(String socketId, Response.Message result) {
                RVLogger.d(TAG, "onError#socketId:" + socketId + "; code:" + result.code + "；message" + result.message);
                bluetoothSocketCallback.onError(socketId, result);
            }

            @Override
            public void onConnectionChanged(String deviceId, boolean connected) {
                RVLogger.d(TAG, "onConnectionChanged#address:" + deviceId + "; isConnected:" + connected);
                bluetoothSocketCallback.onConnectionChanged(deviceId, connected);

                // 如果断连，则需要移除存储的Socket
                String socketId = null;
                // Finds the socket for the device by comparing each socket's remote address with
                // deviceId; the first match wins.
                for (BluetoothSocketService service : mSocketServiceManager.values()) {
                    if (service.getBluetoothSocket() != null) {
                        if (TextUtils.equals(service.getBluetoothSocket().getRemoteDevice().getAddress(), deviceId)) {
                            socketId = service.socketId();
                            break;
                        }
                    }
                }

                if (connected) {
                    return;
                }

                // 如果断连，并且不存在当前socketId，无需任何处理
                if (TextUtils.isEmpty(socketId)) {
                    return;
                }
                // A null result from remove covers a close that happened between the search and
                // this point.
                BluetoothSocketService service = mSocketServiceManager.remove(socketId);
                if (service == null) {
                    return;
                }

                // The socket-closed event goes through mCallback, which is this wrapper, so it is
                // logged before it reaches the caller. It is sent only if the service still
                // reports itself connected.
                if (service.isConnected()) {
                    // 如果当前处于连接状态，则回调信道断连
                    mCallback.onSocketStateChanged(socketId, false, Response.DEVICE_DISCONNECTED);
                }

                service.destroy();
            }

            @Override
            public void onSocketStateChanged(String socketId, boolean opened, Response.Message result) {
                RVLogger.d(TAG, "onSocketStateChanged#socketId:" + socketId + ",isOpen:" + opened + ",message:" + result.toString());
                bluetoothSocketCallback.onSocketStateChanged(socketId, opened, result);
            }

            @Override
            public void onListening(String socketId) {
                RVLogger.d(TAG, "onListening#socketId:");
                bluetoothSocketCallback.onListening(socketId);
            }

            @Override
            public void onMessage(String socketId, byte[] bytes) {
                // The payload is decoded with the platform default charset for the log only; the
                // raw bytes are forwarded unchanged.
                RVLogger.d(TAG, "onMessage#socketId:" + socketId + "; bytes:" + new String(bytes));
                bluetoothSocketCallback.onMessage(socketId, bytes);
            }

            @Override
            public void onSendMessage(String socketId, boolean success, Response response) {
                RVLogger.d(TAG, "onSendMessage#socketId:" + socketId + "; success:" + success + "; response："
                        + response.toJSONObject());
                bluetoothSocketCallback.onSendMessage(socketId, success, response);
            }

            @Override
            public void onDeviceFound(Collection<BluetoothDeviceMirror> deviceMirrors) {
                RVLogger.d(TAG, "onDeviceFound#deviceMirrors:" + JSON.toJSON(deviceMirrors));
                bluetoothSocketCallback.onDeviceFound(deviceMirrors);
            }
        };
    }
}

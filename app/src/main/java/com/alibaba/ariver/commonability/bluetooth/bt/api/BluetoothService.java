/*
 * Base for socket tasks. It holds the socket id, device address, socket parameters, callback and a
 * running flag, and runs subclass work on the shared IO executor. destroy clears the flag before
 * calling onDestroy, so a subclass can tell a deliberate close from a failure.
 */
package com.alibaba.ariver.commonability.bluetooth.bt.api;

import com.alibaba.ariver.commonability.bluetooth.bt.SocketParam;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;

/**
 * Bluetooth Socket Service
 */
public abstract class BluetoothService {

    public static final String TAG = "CommonAbility#Task";

    private String mSocketId;
    private SocketParam mSocketParam;
    private String mDeviceId;

    private BluetoothSocketCallback mCallback;

    /**
     * True from construction onward. Only destroy sets it to false.
     */
    private boolean mRunning;

    /**
     * Resolved once per instance. If it is null, execute logs the fact and drops every task.
     */
    private RVExecutorService mExecutorService = RVProxy.get(RVExecutorService.class);

    public BluetoothService(String socketId) {
        mSocketId = socketId;
        mRunning = true;
    }

    public void setParam(String deviceId, SocketParam param) {
        mDeviceId = deviceId;
        mSocketParam = param;
    }

    protected boolean isRunning() {
        return mRunning;
    }

    public SocketParam getSocketParam() {
        return mSocketParam;
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public void setCallback(BluetoothSocketCallback callback) {
        mCallback = callback;
    }

    protected BluetoothSocketCallback getCallback() {
        return mCallback;
    }

    public String socketId() {
        return mSocketId;
    }

    public void setSocketId(String socketId) {
        mSocketId = socketId;
    }

    public void destroy() {
        mRunning = false;
        onDestroy();
    }

    protected abstract void onDestroy();

    /**
     * The wrapper logs any Exception from the task instead of letting it reach the executor
     * thread; a missing callback, for instance, ends up only in the log. Errors are not caught.
     */
    protected void execute(final Runnable runnable) {
        if (mExecutorService == null) {
            RVLogger.d(TAG, "ExecutorService is empty");
            return;
        }
        mExecutorService.getExecutor(ExecutorType.IO).execute(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (Exception e) {
                    RVLogger.e(TAG, "execute", e);
                }
            }
        });
    }
}

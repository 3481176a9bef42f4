/*
 * Process-wide singleton in front of an OverAccsConnection. init builds the connection once for a
 * service ID, registers AccsBridgeService with GlobalClientInfo under that ID and binds the Ark
 * bridge. After that, sendData, the listener methods and isNetworkAvailable pass straight to the
 * connection, and they throw a RuntimeException until init has run. Config entries, the
 * environment value and the logger are kept apart from the connection and can be set before or
 * after init. Each method first checks the IpChange hook: if the runtime supports the method's id,
 * the call and its arguments go to that hook instead of the body.
 */
package com.alibaba.dingtalk.accs;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.dingtalk.accs.connection.AccsBridgeService;
import com.alibaba.dingtalk.accs.connection.BridgeLogger;
import com.alibaba.dingtalk.accs.connection.OverAccsConnection;
import com.alibaba.dingtalk.androidarkbridge.ArkAccsBinding;
import com.alibaba.dingtalk.protocol.util.AndroidUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.client.GlobalClientInfo;

import java.util.HashMap;
import java.util.Map;

public class DtAccsManager implements Connection {
    /**
     * Static hook read at the top of every method; when AndroidInstantRuntime.support returns
     * false for a method's id, that method's own body runs.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "[gaea]AccsConnection";

    public final static int ENV_ONLINE = 0;
    public final static int ENV_DAILY = 1;
    public final static int ENV_PRE = 2;

    private static DtAccsManager sInstance;
    private OverAccsConnection mConnection;
    private Map<String, String> mConfig = new HashMap<>();
    private Context mContext;
    /**
     * Starts as ENV_ONLINE and changes only through setEnv; getEnv is the only reader in this
     * class.
     */
    private int mEnv = ENV_ONLINE;

    private DtAccsManager() {
    }

    public static DtAccsManager getInstance() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247876")) {
            return (DtAccsManager) ipc.ipc$dispatch("247876", new Object[0]);
        } else {
            // The null check and the construction both happen under the class lock, so callers
            // racing on the first access all receive the same instance.
            synchronized (DtAccsManager.class) {
                if (sInstance == null) {
                    sInstance = new DtAccsManager();
                }
            }
            return sInstance;
        }
    }

    public synchronized void init(Context context, String serviceID) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247891")) {
            ipc.ipc$dispatch("247891", new Object[]{this, context, serviceID});
        } else if (mConnection == null && !TextUtils.isEmpty(serviceID)) {
            // Only the application context is stored, so the singleton keeps no Activity alive.
            // The caller's context is still what goes to GlobalClientInfo below.
            mContext = context.getApplicationContext();
            mConnection = new OverAccsConnection(mContext, serviceID);
            GlobalClientInfo.getInstance(context).registerService(serviceID, AccsBridgeService.class.getName());
            ArkAccsBinding.bindingAccs();
            BridgeLogger.i(TAG, "DtAccsManager init");
        }
    }

    public synchronized void initConfig(Map<String, String> configMap) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247895")) {
            ipc.ipc$dispatch("247895", new Object[]{this, configMap});
        } else {
            // Merges into the existing map: incoming keys overwrite matching entries and all other
            // entries stay.
            mConfig.putAll(configMap);
        }
    }

    @Override
    public String sendData(String cmd, byte[] data) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247909")) {
            return (String) ipc.ipc$dispatch("247909", new Object[]{this, cmd, data});
        } else if (mConnection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        } else {
            return mConnection.sendData(cmd, data);
        }
    }

    @Override
    public void registerListener(Connection.Listener listener) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247905")) {
            ipc.ipc$dispatch("247905", new Object[]{this, listener});
        } else if (mConnection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        } else {
            mConnection.registerListener(listener);
        }
    }

    @Override
    public void unregisterListener(Connection.Listener listener) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247927")) {
            ipc.ipc$dispatch("247927", new Object[]{this, listener});
        } else if (mConnection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        } else {
            mConnection.unregisterListener(listener);
        }
    }

    public synchronized Map<String, String> getConfig() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247862")) {
            return (Map) ipc.ipc$dispatch("247862", new Object[]{this});
        } else {
            return mConfig;
        }
    }

    public boolean isNetworkAvailable() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247901")) {
            return (boolean) ipc.ipc$dispatch("247901", new Object[]{this});
        } else if (mConnection == null) {
            throw new RuntimeException("Please call DtAccsManager.init first!");
        } else {
            // The result is the connection's isConnected state, not a check of the device network.
            return mConnection.isConnected();
        }
    }

    public Network.Type getNetworkType() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247885")) {
            return (Network.Type) ipc.ipc$dispatch("247885", new Object[]{this});
        } else {
            // Unlike the connection-backed calls, this has no init guard and passes the stored
            // application context to AndroidUtils.
            return AndroidUtils.getNetworkType(mContext);
        }
    }

    public void setLogger(final Logger logger, int level) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247919")) {
            ipc.ipc$dispatch("247919", new Object[]{this, logger, level});
        } else {
            // Logger and level are static on BridgeLogger, so they apply to every BridgeLogger
            // caller, not only to this manager.
            BridgeLogger.setLogger(logger);
            BridgeLogger.setLevel(level);
        }
    }

    public int getEnv() {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247871")) {
            return (int) ipc.ipc$dispatch("247871", new Object[]{this});
        } else {
            return mEnv;
        }
    }

    public void setEnv(int env) {
        IpChange ipc = $ipChange;
        if (AndroidInstantRuntime.support(ipc, "247913")) {
            ipc.ipc$dispatch("247913", new Object[]{this, env});
        } else {
            // The value is not checked, so numbers other than the three ENV constants are stored
            // as given.
            mEnv = env;
        }
    }
}

/*
 * Wraps the ACCS push channel as ARTC's signaling transport. initAccs binds the app and registers
 * or binds the "artccrc2" service, either through the global ACCSManager or, when a config tag is
 * given, through a tagged ACCSClient; unInitAccs undoes this. Outgoing messages go through
 * sendData, which logs a monitoring event for each attempt and can back the payload up so that a
 * response with code -9 replays it on the signaling pool. Incoming callbacks (onResponse,
 * onSendError, onData) are forwarded to the one registered ArtcSignalRxHander. All state is
 * static, so the tag stored during initAccs decides which ACCS API every later call uses.
 */
package com.taobao.artc.accs;

import android.content.Context;
import android.content.IntentFilter;
import android.text.TextUtils;

import anet.channel.AwcnConfig;
import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.status.NetworkStatusHelper;

import com.alibaba.fastjson.JSON;
import com.ta.utdid2.device.UTDevice;
import com.taobao.accs.ACCSClient;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.artc.api.AConstants;
import com.taobao.artc.api.ArtcConfig;
import com.taobao.artc.api.ArtcSignalRxHander;
import com.taobao.artc.internal.ADefines;
import com.taobao.artc.internal.ArtcEngineEventProxy;
import com.taobao.artc.internal.ArtcGlobal;
import com.taobao.artc.signal.ArtcSignalChannel;
import com.taobao.artc.stat.AdapterAppMonitor;
import com.taobao.artc.utils.AThreadPool;
import com.taobao.artc.utils.ArtcLog;
import com.taobao.artc.utils.ArtcUT;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class ArtcAccsHandler {

    private static final String TAG = "ArtcAccs";

    public static final String ARTC_ACCS_SERVICE = "artccrc2";

    /**
     * Set true by bindService and false by unbindService even when the ACCS call threw, so it
     * reflects the calls made, not a confirmed binding.
     */
    public static AtomicBoolean isBindedArtc = new AtomicBoolean(false);

    /**
     * Recorded by bindUser and used only as the uid dimension of monitoring events, not as a send
     * target; stays empty until bindUser runs.
     */
    public static String mUserId = "";

    public static String mChannelId = "";

    /**
     * When true, sendData keeps a backup of every message in mRetry and onResponse resends it on
     * code -9; false by default, so nothing is kept.
     */
    public static boolean enable_retry = false;

    public static ArtcAccsRetryer mRetry = new ArtcAccsRetryer(10);

    /**
     * Only one receiver is held; both initAccs and unInitAccs clear it, so setRxHander must be
     * called after initAccs or incoming events are dropped.
     */
    private static ArtcSignalRxHander mSignalRxHander = null;

    private static ArtcConfig artcConfig_ = null;

    /**
     * Null or empty selects the global ACCSManager path; otherwise it names the ACCSClient used by
     * every send, bind, unbind and cancel. initAccs sets it only after the tagged client binds
     * without an AccsException.
     */
    private static String accsConfigTag = null;

    public static void setChannelId(String channelId) {
        mChannelId = channelId;
    }

    public static void setAccsConfigTag(String tag) {
        accsConfigTag = tag;
    }

    public static void setRxHander(ArtcSignalRxHander signalRxHander) {
        mSignalRxHander = signalRxHander;
    }

    /**
     * Given to setTimeOut on every request built in internalSendData, including resends.
     */
    private static final int ACCS_TIMEOUT = 6500;
    /**
     * Passed to onBindService and onUnbindService after the bind call returns or fails, not taken
     * from an ACCS reply.
     */
    private static final int ACCS_SUCCESS_CODE = 200;

    // 发送数据埋点
    public static void sendAccsUTData(String uid, String did, String cid, boolean issd) {
        // Null ids are left out of the map rather than stored, "mtp" is fixed to "acs", issd
        // becomes "1" or "0" and time is wall-clock milliseconds. Example: uid "u1", did null, cid
        // "c9", issd true gives keys uid, cid, mtp, issd "1" and time, serialized to one JSON
        // string.
        Map<String, String> dimensionValues = new HashMap<>();
        long now = new Date().getTime();
        if (uid != null) {
            dimensionValues.put("uid", uid);
        }
        if (did != null) {
            dimensionValues.put("did", did);
        }
        if (cid != null) {
            dimensionValues.put("cid", cid);
        }
        dimensionValues.put("mtp", "acs");
        dimensionValues.put("issd", issd ? "1" : "0");
        dimensionValues.put("time", String.valueOf(now));

        AdapterAppMonitor.commitSuccess("ArtcInfo", JSON.toJSONString(dimensionValues));
    }

    /**
     * Sends first, then backs up the payload under the returned data id, which is null or empty
     * when the send failed; the same id is returned so the caller can match responses or pass it
     * to cancelSend.
     */
    public static String sendData(String userId, String serviceId, byte[] data) {
        String ret = null;
        ret = internalSendData(userId, serviceId, data);
        if (enable_retry) {
            mRetry.backUp(userId, serviceId, data, ret);
        }

        ArtcLog.d(TAG, "sendData, userId: " + userId + ", serviceId: " + serviceId + ", dataId" + ret);
        return ret;
    }

    private static String internalSendData(String userId, String serviceId, byte[] data) {
        String ret = null;
        ACCSManager.AccsRequest request = new ACCSManager.AccsRequest(userId, serviceId, data, null);
        request.setTimeOut(ACCS_TIMEOUT);
        // Without a tag the global manager sends using the context in ArtcGlobal; with a tag the
        // named client sends the same request.
        if (TextUtils.isEmpty(accsConfigTag)) {
            ret = ACCSManager.sendData(ArtcGlobal.context, request);
        } else {
            // A thrown AccsException leaves ret null, so it is handled below exactly like a send
            // that returned no id.
            try {
                ret = ACCSClient.getAccsClient(accsConfigTag).sendRequest(request);
            } catch (AccsException e) {
                ArtcLog.e(TAG, "internalSendData error: " + e.getMessage());
            }
        }
        // Every attempt, resends included, commits one event: on failure the did dimension is an
        // empty string, on success it carries the returned data id; issd is always true here.
        if (TextUtils.isEmpty(ret)) {
            ArtcLog.w(TAG, "internalSendData", "error, result is null");
            //send err data
            sendAccsUTData(mUserId, "", mChannelId, true);
        } else {
            sendAccsUTData(mUserId, ret, mChannelId, true);
        }

        ArtcLog.d(TAG, "internalSendData, userId: " + userId + ", serviceId: " + serviceId + ", dataId" + ret);
        return ret;
    }

    /**
     * Sends the stored payload again and writes the new id back onto the backup before
     * onResponse's task hands it to mRetry.onResended; it does not call backUp, so a resend adds
     * no second backup.
     */
    private static String resendData(ArtcAccsRetryer.ArtcAccsMessageBackup backup) {
        ArtcLog.i(TAG, "resendData");
        String ret = null;
        ret = internalSendData(backup.userId, backup.serviceId, backup.data);
        backup.dataid = ret;
        return ret;
    }

    /**
     * With a tag, the tagged client binds the service; without one, no ACCS call is made here
     * because the global path registers the service in initAccs instead. The flag and callback
     * follow in both cases.
     */
    public static void bindService(String serviceId) {
        ArtcLog.d(TAG, "bindService", "serviceId", serviceId);
        try {
            if (!TextUtils.isEmpty(accsConfigTag)) {
                ACCSClient.getAccsClient(accsConfigTag).bindService(serviceId);
            }
        } catch (AccsException e) {
            ArtcLog.e(TAG, "bindService", e);
        }
        isBindedArtc.set(true);
        onBindService(ARTC_ACCS_SERVICE, ACCS_SUCCESS_CODE);
    }

    /**
     * The user id is stored before binding, so monitoring events carry it even if the bind fails.
     */
    public static void bindUser(String userId) {
        mUserId = userId;
        if (!TextUtils.isEmpty(accsConfigTag)) {
            try {
                ACCSClient.getAccsClient(accsConfigTag).bindUser(userId);
            } catch (AccsException e) {
                ArtcLog.e(TAG, "bindUser error: " + e.getMessage());
            }
        } else {
            ACCSManager.bindUser(ArtcGlobal.context, userId);
        }
    }

    /**
     * Routes like bindUser but leaves mUserId unchanged, so later events still report the old
     * user.
     */
    public static void unbindUser() {
        if (!TextUtils.isEmpty(accsConfigTag)) {
            try {
                ACCSClient.getAccsClient(accsConfigTag).unbindUser();
            } catch (AccsException e) {
                ArtcLog.e(TAG, "bindUser error: " + e.getMessage());
            }
        } else {
            ACCSManager.unbindUser(ArtcGlobal.context);
        }
    }

    /**
     * Passes straight to ACCSManager with the caller's context, whatever accsConfigTag holds.
     */
    public static void registerSerivce(Context cxt, String serviceId, String className) {
        ACCSManager.registerSerivce(cxt, serviceId, className);
    }

    public static void unregisterService(Context cxt, String serviceId) {
        ACCSManager.unregisterService(ArtcGlobal.context, serviceId);
    }

    /**
     * Mirror of bindService: the tagged client unbinds only when a tag is set, then the flag is
     * cleared and the callback runs.
     */
    public static void unbindService(String serviceId) {
        ArtcLog.d(TAG, "unbindService", "serviceId", serviceId);
        try {
            if (!TextUtils.isEmpty(accsConfigTag)) {
                ACCSClient.getAccsClient(accsConfigTag).unbindService(serviceId);
            }
        } catch (AccsException e) {
            ArtcLog.e(TAG, "bindService", e);
        }
        isBindedArtc.set(false);
        onUnbindService(ARTC_ACCS_SERVICE, ACCS_SUCCESS_CODE);
    }

    /**
     * Only the tagged client can cancel; with no tag, or when AccsException is thrown, the result
     * stays false.
     */
    public static boolean cancelSend(String dataId) {
        boolean cancelled = false;
        try {
            if (!TextUtils.isEmpty(accsConfigTag)) {
                cancelled = ACCSClient.getAccsClient(accsConfigTag).cancel(dataId);
            }
        } catch (AccsException e) {
            ArtcLog.e(TAG, "cancel", e);
        }
        return cancelled;
    }

    /**
     * Stores the config for setAccsSessionForbiddenInBg, which reads its appkey, so that method
     * needs initAccs to have run first.
     */
    public static void initAccs(final ArtcConfig config, Context ctx, final ArtcEngineEventProxy eventProxy) {
        mSignalRxHander = null;
        artcConfig_ = config;
        ArtcUT.apiCommit("isCheckAccsConnection: " + artcConfig_.isCheckAccsConnection());
        ArtcLog.e(TAG, "isCheckAccsConnection: " + artcConfig_.isCheckAccsConnection());
        // The listener is added on every call, before the protocol is checked.
        NetworkStatusHelper.addStatusChangeListener(mNetworkStatusChangeListener);

        ArtcLog.e(TAG, "isAppBackground: " + GlobalAppRuntimeInfo.isAppBackground());
        ArtcUT.apiCommit("isAppBackground: " + GlobalAppRuntimeInfo.isAppBackground());

        if (config.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            // With the connection check on, a receiver for the CONNECTINFO broadcast is registered
            // and the app is bound with appReceiver, whose onBindApp also sets the shared
            // connected flag to 1 on code 200.
            if (config.isCheckAccsConnection()) {
                IntentFilter intentFilter = new IntentFilter("com.taobao.accs.intent.action.CONNECTINFO");
                ctx.registerReceiver(accs_broadcast_receiver, intentFilter);

                ArtcLog.i(TAG, "initAccs, registerReceiver");
                // Global path: appkey and environment are set before mode and bindApp, so the bind
                // uses them.
                if (TextUtils.isEmpty(config.getAccsCfgTag())) {
                    ACCSManager.setAppkey(ArtcGlobal.context, config.appkey(), config.environment());
                    ACCSManager.setMode(ArtcGlobal.context, config.environment());
                    ACCSManager.bindApp(ArtcGlobal.context, config.appkey(), "artc-sdk", appReceiver);
                    ArtcLog.i(TAG, "initAccs, bindApp with appReceiver callback");
                } else {
                    try {
                        // Environment is set before ACCSClient.init, and the tag is stored only
                        // after bindApp returns; an AccsException leaves accsConfigTag as it was.
                        String tag = config.getAccsCfgTag();
                        ArtcLog.i(TAG, "initAccs, bindApp with appReceiver callback, configTag: " + tag);
                        ACCSClient.setEnvironment(ArtcGlobal.context, config.environment());
                        AccsClientConfig accsClientConfig = new AccsClientConfig.Builder()
                                .setAppKey(config.appkey())
                                .setTag(tag)
                                .build();
                        ACCSClient.init(ArtcGlobal.context, accsClientConfig);
                        ACCSClient.getAccsClient(tag).bindApp(null, appReceiver);
                        setAccsConfigTag(tag);
                    } catch (AccsException e) {
                        ArtcLog.d(TAG, e.getMessage());
                    }
                }

                // 等待ACCS连接结果后通知信令通道状态
                new Thread("accs_check") {
                    @Override
                    public void run() {
                        // Polls every 20 ms until connected leaves 0, set by appReceiver or by the
                        // broadcast receiver; there is no timeout, and an interrupt is printed and
                        // the loop keeps waiting.
                        while (AccsConnectionBroadcastReceiver.connected == 0) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // 1 means the channel is up; any other nonzero value is reported as a
                        // signaling connection error with code 0.
                        if (AccsConnectionBroadcastReceiver.connected == 1) {
                            ArtcGlobal.isAccsConnectd = true;
                            if (eventProxy != null) {
                                eventProxy.onSignalChannelAvailable();
                                ArtcLog.i(TAG, "[2]onSignalChannelAvailable");
                            }
                        } else {
                            ArtcGlobal.isAccsConnectd = false;
                            if (eventProxy != null) {
                                eventProxy.onError(AConstants.ArtcErrorEvent.ARTC_EVENT_SIGNALING_CONNECTION, 0);
                                ArtcLog.i(TAG, "[2]onError, ARTC_EVENT_SIGNALING_CONNECTION");
                            }
                        }
                    }
                }.start();
            }

            // Runs whether or not the connection check is on. It tests the config's tag, not
            // accsConfigTag: if tagged init threw, bindService finds accsConfigTag empty and only
            // sets the flag and callback.
            if (TextUtils.isEmpty(config.getAccsCfgTag())) {
                ACCSManager.registerSerivce(ArtcGlobal.context, ARTC_ACCS_SERVICE, "com.taobao.artc.accs.ArtcAccsService");
            } else {
                bindService(ARTC_ACCS_SERVICE);
            }
            ArtcLog.i(TAG, "initAccs, registerService with ", ARTC_ACCS_SERVICE);
            // Status is stored as the enum's ordinal, and set even when the service step above
            // failed.
            ArtcGlobal.isAccsInit = ADefines.AccsStatus.ARTC_ACCS_INIT.ordinal();
        }
    }

    /**
     * With a tag no unbindApp is issued; only the service is unbound. The listener is removed and
     * the status reset only for the ACCS protocol.
     */
    public static void unInitAccs(final ArtcConfig config) {
        mSignalRxHander = null;
        if (config.protocal().equals(ArtcSignalChannel.signal_ACCS)) {
            if (config.isCheckAccsConnection()) {
                if (TextUtils.isEmpty(config.getAccsCfgTag())) {
                    ACCSManager.unbindApp(ArtcGlobal.context);
                }
                ArtcLog.i(TAG, "unInitAccs, unbindApp");
            }
            if (TextUtils.isEmpty(config.getAccsCfgTag())) {
                ACCSManager.unregisterService(ArtcGlobal.context, ARTC_ACCS_SERVICE);
            } else {
                unbindService(ARTC_ACCS_SERVICE);
            }
            NetworkStatusHelper.removeStatusChangeListener(mNetworkStatusChangeListener);
            ArtcGlobal.isAccsInit = ADefines.AccsStatus.ARTC_ACCS_UNINIT.ordinal();
            ArtcLog.i(TAG, "unInitAccs, unregisterService");
        }
    }


    /**
     * Passed to bindApp on both paths; onBindApp is the only callback that changes state, and
     * getService and getAllServices answer from SERVICES.
     */
    private static final IAppReceiver appReceiver = new IAppReceiver() {

        @Override
        public void onUnbindUser(int errorCode) {
            ArtcLog.i(TAG, "appReceiver onUnbindUser", "errorCode", errorCode);
        }

        @Override
        public void onUnbindApp(int errorCode) {

        }

        @Override
        public void onBindUser(String userId, int errorCode) {
            ArtcLog.i(TAG, "appReceiver onBindUser", "userId", userId, "errorCode", errorCode);
        }

        @Override
        public void onBindApp(int errorCode) { //errorCode==200,bind app is successful
            // Only 200 marks success; any other code leaves connected untouched, so the checker
            // thread keeps waiting for the broadcast receiver.
            if (errorCode == 200) {
                //初始化动作均调用完成，触发accs可用回调
                AccsConnectionBroadcastReceiver.connected = 1;
            }
            ArtcLog.i(TAG, "appReceiver onBindApp", "errorCode", errorCode);
        }

        @Override
        public void onSendData(String dataId, int errorCode) {
        }

        @Override
        public void onData(String dataId, String userId, byte[] data) {

        }

        @Override
        public String getService(String serviceId) {
            ArtcLog.d(TAG, "getService, serviceId: " + serviceId);
            // An unknown service id yields an empty string, never null.
            String ret = SERVICES.get(serviceId);
            if (TextUtils.isEmpty(ret)) {
                return "";
            } else {
                return ret;
            }
        }

        @Override
        public Map<String, String> getAllServices() {
            // Returns the shared map itself, not a copy.
            return SERVICES;
        }
    };

    /**
     * Logs the argument and the current AwcnConfig flag; only when the stored appkey equals the
     * literal compared below does it allow background session creation. Throws if initAccs has not
     * stored a config.
     */
    public static void setAccsSessionForbiddenInBg(int forbidden) {
        boolean isForbidden = AwcnConfig.isAccsSessionCreateForbiddenInBg();
        ArtcLog.e(TAG, "setAccsSessionForbiddenInBg, forbidde: " + forbidden + ",current accs ForbiddenInBg: " + isForbidden);
        ArtcUT.apiCommit("setAccsSessionForbiddenInBg, forbidde: " + forbidden + ",current accs ForbiddenInBg: " + isForbidden);

        if (artcConfig_.appkey().equals("<APP_KEY>")) {
            ArtcUT.apiCommit("setAccsSessionForbiddenInBg, appkey: <APP_KEY>");
            ArtcLog.e(TAG, "setAccsSessionForbiddenInBg, appkey: <APP_KEY>");
            AwcnConfig.setAccsSessionCreateForbiddenInBg(false);
        }
    }

    public static String getDeviceId(Context ctx) {
        // Device id comes from the UTDevice utdid for the given context.
        return UTDevice.getUtdid(ctx);
    }

    public static void onBindService(String serviceId, int errorCode) {
        ArtcLog.d(TAG, "onBindService, serviceId: " + serviceId + ", errorCode:" + errorCode);
    }

    public static void onUnbindService(String serviceId, int errorCode) {
        ArtcLog.d(TAG, "onBindService, serviceId: " + serviceId + ", errorCode:" + errorCode);
    }

    public static void onResponse(String serviceId, String dataId, int errorCode, byte[] responseBody) {
        ArtcLog.e(TAG, "onResponse, dataId: " + dataId + ", errorCode: " + errorCode);
        ArtcUT.apiCommit("onResponse, dataId: " + dataId + ", errorCode: " + errorCode);
        // -9 is treated as a send timeout; with retry on, the backup is looked up by dataId and,
        // when found, resent and passed to onResended on the signaling pool, off the caller's
        // thread.
        if (errorCode == -9) {
            ArtcLog.i(TAG, "onResponse, send time out, dataid:" + dataId);
            if (enable_retry) {
                final ArtcAccsRetryer.ArtcAccsMessageBackup backup = mRetry.fetch(dataId);
                if (backup != null) {
                    ArtcLog.i(TAG, "onResponse, will resend, len:" + backup.data.length + ", dataid:" + backup.dataid);
                    AThreadPool.executeSig(new Runnable() {
                        @Override
                        public void run() {
                            resendData(backup);
                            ArtcLog.d(TAG, "onResponse, resend");

                            mRetry.onResended(backup);
                            ArtcLog.d(TAG, "onResponse, onResended");
                        }
                    });
                }
            }
        }

        // The handler is told immediately, so it may see the timeout before the resend finishes;
        // extra carries serviceId and dataId.
        if (mSignalRxHander != null) {
            Map<String, String> extra = new HashMap<>();
            extra.put("serviceId", serviceId);
            extra.put("dataId", dataId);
            mSignalRxHander.onResponse(dataId, errorCode, extra);
        }
    }

    public static void onSendError(String serviceId, String dataId, int errorCode) {
        // Without a registered handler the error is dropped.
        if (mSignalRxHander != null) {
            Map<String, String> extra = new HashMap<>();
            extra.put("serviceId", serviceId);
            extra.put("dataId", dataId);
            mSignalRxHander.onSendError(dataId, errorCode, extra);
        }
    }

    /**
     * extra carries serviceId and userId, while dataId goes as the first argument.
     */
    public static void onData(String serviceId, String userId, String dataId, byte[] data) {
        if (mSignalRxHander != null) {
            Map<String, String> extra = new HashMap<>();
            extra.put("serviceId", serviceId);
            extra.put("userId", userId);
            mSignalRxHander.onData(dataId, data, extra);
        }
    }

    /**
     * One entry maps the ARTC service id to the same handler class that initAccs registers; the
     * double-brace form makes an anonymous HashMap subclass, hence the serialVersionUID.
     */
    private static final Map<String, String> SERVICES = new HashMap<String, String>() {
        private static final long serialVersionUID = 2527336442338823324L;

        {
            put(ARTC_ACCS_SERVICE, "com.taobao.artc.accs.ArtcAccsService");
        }
    };

    /**
     * Registered in initAccs; its static connected field is shared with appReceiver and the
     * checker thread.
     */
    private static AccsConnectionBroadcastReceiver accs_broadcast_receiver = new AccsConnectionBroadcastReceiver();

    private static NetworkStatusHelper.INetworkStatusChangeListener mNetworkStatusChangeListener = new NetworkStatusHelper.INetworkStatusChangeListener() {

        @Override
        public void onNetworkStatusChanged(NetworkStatusHelper.NetworkStatus networkStatus) {
            // 网络类型发生变化后进行相应处理
            ArtcLog.e(TAG, "onNetworkTypeChanged, networkStatus: " + networkStatus.name());
            // Only logs and commits the new status name; nothing reconnects or resends here.
            ArtcUT.apiCommit("onNetworkStatusChanged, networkStatus:" + networkStatus.name());
        }
    };

}

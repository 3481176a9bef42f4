/*
 * Connects, authenticates and disconnects IM users through the DingPaaS engine, and keeps per-user
 * polling tasks that turn the engine's connection state into connecting, connected and
 * disconnected notifications on the shared EIMState. Login first registers or reuses a
 * ListenConnectTask for the user. It then asks the engine to create a DPSManager, attaches an
 * EIMDPSAuthListener to that manager's auth service and starts auth login, after which auth
 * callbacks report the result and forward status changes. Logout goes through the auth service and
 * then releases the manager from the engine. Adding or removing connect-status listeners starts or
 * stops the timers of every task in the shared list, and each task posts itself on the main
 * looper.
 */
package me.ele.im.base.connect;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.alibaba.dingpaas.base.DPSAuthListener;
import com.alibaba.dingpaas.base.DPSAuthService;
import com.alibaba.dingpaas.base.DPSConnectionStatus;
import com.alibaba.dingpaas.base.DPSEngine;
import com.alibaba.dingpaas.base.DPSError;
import com.alibaba.dingpaas.base.DPSLogoutListener;
import com.alibaba.dingpaas.base.DPSManager;
import com.alibaba.dingpaas.base.DPSManagerCreateListener;
import com.alibaba.dingpaas.base.DPSReleaseManagerListener;

import java.net.URI;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.ele.im.base.EIMAuthStatusListener;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMState;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.Apf2Utils;
import me.ele.im.base.utils.LimooLogUtil;
import me.ele.im.base.utils.StatisticUtil;
import me.ele.im.base.utils.TimeUtils;
import me.ele.im.base.utils.UI;

import okhttp3.Cookie;

public class EIM2ConnectServiceImpl implements EIMConnectService {

    private static final String TAG = "EIM2ConnectServiceImpl";

    /**
     * Polling delays used by ListenConnectTask: 5 s while disconnected, 10 s once connected, and 1
     * s while waiting for a connection to come up.
     */
    private static final int INTERVAL_LISTEN_SHORT = 5000;//ms
    private static final int INTERVAL_LISTEN_LONG = 10000;//ms
    private static final int INTERVAL_LISTEN_WHEN_CONNECTING = 1000;//ms
    /**
     * Fifteen failed 1 s checks in the connecting state means about 15 seconds of waiting before a
     * task falls back to DISCONNECTED.
     */
    private static final int MAX_DETECT_COUNT = 15;//最大连接检测次数

    private EIMState eimState;
    /**
     * Copy-on-write, so iterating in getSameTask, startListen and stopListen is not disturbed by a
     * login adding a task at the same time; this class adds tasks but never removes them.
     */
    private List<ListenConnectTask> connectTaskList;

    /**
     * The failed-check counter belongs to the service rather than to each task, so every
     * ListenConnectTask reads, increments and resets this one value.
     */
    private int detectCount;

    /**
     * A task's local view of the connection; it picks the next poll delay and decides which
     * transitions send notifications.
     */
    private enum ConnectStatus {
        CONNECTING, CONNECTED, DISCONNECTED,
    }

    public EIM2ConnectServiceImpl(EIMState eimState) {
        this.eimState = eimState;
        connectTaskList = new CopyOnWriteArrayList<>();
    }

    @Override
    public boolean isConnected(EIMUserId userId) {
        if (!EIMUserId.isValid(userId)) {
            return false;
        }
        DPSManager dpsManager = EIMClient.getDPSManager(userId.getUid());
        if (dpsManager != null && dpsManager.getAuthService() != null) {
            boolean isConnect = dpsManager.getAuthService().getConnectionStatus() == DPSConnectionStatus.CS_CONNECTED;
            return isConnect;
        }
        return false;
    }

    @Override
    public boolean isLogin(EIMUserId userId) {
        if (!EIMUserId.isValid(userId)) {
            return false;
        }
        return EIMClient.isLogin(userId.getUid());
    }

    @Override
    public void login(EIMLoginOption loginOption, final EIMRequestCallback<String> callback) {
        if (loginOption == null) {
            callback.onFailed("-1", "login2 fail, loginOption is null");
            return;
        }
        EIMUserId userId = new EIMUserId(loginOption.getIm2UserId(), loginOption.getDomain());
        addListenerTask(eimState, userId, callback);
        loginAim(userId, loginOption, callback);
    }

    /**
     * Reuses the existing task for a uid so that repeated logins do not stack timers; a reused
     * task keeps the callback from its first login. Both branches announce the current state and
     * restart the 1 s connect polling, unless the user is already logged in and connected.
     */
    private void addListenerTask(EIMState eimState, EIMUserId userId, EIMRequestCallback<String> callback) {
        ListenConnectTask listenConnectTask = this.getSameTask(userId);
        if (listenConnectTask != null) {
            listenConnectTask.notifyConnectStatusWhenLogin(null);
        } else {
            listenConnectTask = new ListenConnectTask(eimState, userId, callback);
            connectTaskList.add(listenConnectTask);
            listenConnectTask.notifyConnectStatusWhenLogin(null);
        }
    }

    /**
     * Linear search by uid. A null or empty uid never matches, so such a login always creates a
     * new task.
     */
    private ListenConnectTask getSameTask(EIMUserId userId) {
        if (null == userId || TextUtils.isEmpty(userId.getUid())) {
            return null;
        }
        for (ListenConnectTask connectTask : connectTaskList) {
            if (null == connectTask) {
                continue;
            }
            if (connectTask.isSameUserId(userId.getUid())) {
                return connectTask;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void loginAim(final EIMUserId userId, final EIMLoginOption loginOption, final EIMRequestCallback<String> callback) {
        // The engine comes from StatisticUtil. When any input is missing, the failure message
        // appends a note for each null one; for example, a missing engine and userId give "login2
        // fail,dpsEngine is nulluserId is null".
        DPSEngine engine = StatisticUtil.getInstance().getDPSEngine();
        if (null == engine || null == loginOption || userId == null) {
            callback.onFailed("-1", "login2 fail,"
                    + (engine == null ? "dpsEngine is null" : "")
                    + (loginOption != null ? "" : "loginOption is null")
                    + (userId == null ? "userId is null" : ""));
            return;
        }
        // Manager creation is asynchronous and keyed by aimUserId with an empty extra map. On
        // success, onCreateDPSManagerSuccess wires the auth listener and starts login; on failure,
        // the error is logged and the caller gets code -1.
        engine.createDPSManager(userId.aimUserId, new HashMap<String, String>() {
        }, new DPSManagerCreateListener() {
            @Override
            public void onSuccess(DPSManager aimManager) {
                onCreateDPSManagerSuccess(aimManager, callback, loginOption);
            }

            @Override
            public void onFailure(DPSError aimError) {
                LogMsg.buildMsg("engine->CreateIMManager, onFailure: " + aimError.toString())
                        .tag(TAG)
                        .e()
                        .submit();
                callback.onFailed("-1", "engine->CreateIMManager, onFailure");
            }
        });
    }

    /**
     * Bridges one manager's auth events to the login callback and to EIMState notifications for
     * the login's im2 user id.
     */
    public class EIMDPSAuthListener implements DPSAuthListener {
        private DPSManager dpsManager;
        private EIMRequestCallback<String> callback;
        private EIMLoginOption loginOption;

        /**
         * Both onLocalLogin and a CS_AUTHED status call onCallBackSuccess, and later reconnects
         * reach CS_AUTHED again; this flag makes the caller hear success only once per listener.
         */
        private boolean isSendSuccess = false;

        public EIMDPSAuthListener(DPSManager dpsManager, EIMRequestCallback<String> callback, EIMLoginOption loginOption) {
            this.dpsManager = dpsManager;
            this.callback = callback;
            this.loginOption = loginOption;
        }

        private void callBackFailed(String code, String msg) {
            if (callback != null) {
                callback.onFailed(code, msg);
            }
        }

        /**
         * Registers a conversation listener for the uid before reporting success. A failure there
         * is printed and does not block the success callback. With a null callback nothing is
         * registered, but the flag is still set.
         */
        private void onCallBackSuccess() {
            LimooLogUtil.LogI(dpsManager.getUserId() + "-onCallBackSuccess(): " + isSendSuccess);
            if (isSendSuccess) {
                return;
            }

            isSendSuccess = true;

            if (callback != null) {
                try {
                    EIMClient.getConversationService().addConversationListener(dpsManager.getUserId().getUid(), null);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                callback.onSuccess(loginOption.getIm2UserId());
            }
        }

        @Override
        public void onConnectionStatusChanged(DPSConnectionStatus aimConnectionStatus) {
            if (aimConnectionStatus == null) {
                callBackFailed("-1", "login2 fail, aimConnectionStatus is null");
                return;
            }

            LimooLogUtil.LogI(dpsManager.getUserId() + "-onConnectionStatusChanged: " + aimConnectionStatus.name());

            if (aimConnectionStatus == DPSConnectionStatus.CS_AUTHED) {
                if (eimState != null && eimState.getNotification() != null) {
                    eimState.getNotification().notifyLogin(loginOption.getIm2UserId());
                }
                onCallBackSuccess();//鉴权成功回调
            } else if (aimConnectionStatus == DPSConnectionStatus.CS_UNCONNECTED) {
                if (eimState != null && eimState.getNotification() != null) {
                    eimState.getNotification().notifyDisconnected(loginOption.getIm2UserId());
                }
            } else if (aimConnectionStatus == DPSConnectionStatus.CS_CONNECTED) {
                if (eimState != null && eimState.getNotification() != null) {
                    eimState.getNotification().notifyConnected(loginOption.getIm2UserId());
                }
            }
        }

        @Override
        public void onGetAuthCodeFailed(int errorCode, String errorMessage) {
            LimooLogUtil.LogI(dpsManager.getUserId() + "-onGetAuthCodeFailed: " + errorMessage);
            callback.onFailed(String.valueOf(errorCode), errorMessage);
            eimState.getNotification().notifyDisconnected(loginOption.getIm2UserId());
        }

        @Override
        public void onKickout(String reason) {
            // Only sends the kick-out notification; the callback is not touched, and no logout or
            // release happens here.
            LimooLogUtil.LogI(dpsManager.getUserId() + "-onKickout: " + reason);
            eimState.getNotification().notifyKickOut(loginOption.getIm2UserId());
        }

        @Override
        public void onDeviceStatus(int status, int expire, int deviceID, long deviceIn) {
            LimooLogUtil.LogI(dpsManager.getUserId() + "-onDeviceStatus: " + status);
        }

        @Override
        public void onLocalLogin() {//本地登录成功
            LimooLogUtil.LogI(dpsManager.getUserId() + "-onLocalLogin: ");
            onCallBackSuccess();
        }

        @Override
        public void onMainServerCookieRefresh(String sid) {
            LimooLogUtil.LogI(dpsManager.getUserId() + "-onMainServerCookieRefresh: " + sid);
            String mediaHost = EIMClient.MediaHost.forEnv(EIMClient.getIMEnv());
            try {
                mediaHost = URI.create(mediaHost).getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }

            Cookie cookie = new Cookie.Builder()
                    .domain(mediaHost)
                    .path("/")
                    .name("dd_sid")
                    .value(sid)
                    .expiresAt(TimeUtils.expireDaysFromNow(30))
                    .build();
            CookieManager.getInstance().setAcceptCookie(true);
            CookieManager.getInstance().setCookie(cookie.domain(), cookie.toString());

        }
    }

    /**
     * Fails the login callback when either the manager or its auth service is missing. Otherwise
     * the listener is added before login() is called, so the first status events of this login
     * reach it.
     */
    private void onCreateDPSManagerSuccess(DPSManager aimManager, final EIMRequestCallback<String> callback, final EIMLoginOption loginOption) {
        if (aimManager == null) {
            callback.onFailed("-1", "login2 fail, aimManager is null");
            return;
        }
        DPSAuthService authService = aimManager.getAuthService();
        if (authService == null) {
            callback.onFailed("-1", "login2 fail, aimManager.GetAuthService() is null");
            return;
        }

        authService.addListener(new EIMDPSAuthListener(aimManager, callback, loginOption));
        authService.login();
    }

    @Override
    public void logout(EIMUserId userId, EIMRequestCallback<Void> callback) {
        logout(userId, callback, true);
    }

    @Override
    public void logout(EIMUserId userId, final EIMRequestCallback<Void> callback, boolean hasSync) {
        if (userId == null || TextUtils.isEmpty(userId.getUid())) {
            if (callback != null) {
                final EIMRequestCallback safeCallback = callback;
                UI.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        safeCallback.onSuccess(null);
                    }
                }, 800);
            }
            return;
        }
        final EIMUserId eimUserId = userId;
        DPSManager dpsManager = EIMClient.getDPSManager(userId.getUid());

        if (dpsManager == null) {
            if (callback != null) {
                final EIMRequestCallback safeCallback = callback;
                UI.getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        safeCallback.onSuccess(null);
                    }
                }, 800);
            }
            return;
        }
        if (dpsManager != null && dpsManager.getAuthService() != null) {
            dpsManager.getAuthService().logout(new DPSLogoutListener() {
                @Override
                public void onSuccess() {
                    // The connection may still report CS_CONNECTED right after logout. In that
                    // case no disconnect or logout notification is sent, though release still
                    // runs.
                    if (!isConnected(eimUserId)) {
                        eimState.getNotification().notifyDisconnected(eimUserId.getUid());
                        eimState.getNotification().notifyLogout(eimUserId.getUid());
                    }
                    release(eimUserId, callback);
                }

                @Override
                public void onFailure(DPSError aimError) {
                    LogMsg.buildMsg(String.format("logout2, OnFailure: code:%s, msg:%s",
                            String.valueOf(aimError.code),
                            aimError.reason
                    ))
                            .tag(TAG)
                            .e()
                            .submit();
                    // Counts the failure with its code, its error text and the SDK 2.0 version
                    // tag.
                    Apf2Utils.logCountError("LogoutFail", null, new HashMap<String, Object>() {
                        {
                            put("code", aimError.code);
                            put("msg", aimError.toString());
                            put("version", EIMSdkVer.SDK_2_0.version);
                        }
                    });
                    final EIMRequestCallback safeCallback = callback;
                    if (safeCallback != null) {
                        safeCallback.onFailed(String.valueOf(aimError.code), aimError.toString());
                    }
                }
            });
        }
    }

    /**
     * Posts success after 500 ms, so the early-exit paths of release still answer asynchronously
     * on the UI handler.
     */
    private void onPostCallBack(final EIMRequestCallback<Void> callback) {
        UI.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }
        }, 500);
    }

    /**
     * Synchronized, so concurrent releases make their checks one at a time. A missing engine, user
     * id or manager counts as already released and posts success. Otherwise the engine releases
     * the manager for aimUserId, and its listener passes the result or error code to the callback.
     */
    private synchronized void release(EIMUserId userId, final EIMRequestCallback<Void> callback) {
        DPSEngine engine = StatisticUtil.getInstance().getDPSEngine();
        if (null == engine || null == userId) {
            onPostCallBack(callback);
            return;
        }
        DPSManager manager = EIMClient.getDPSManager(userId.uid);
        if (null == manager) {
            onPostCallBack(callback);
            return;
        }
        engine.releaseDPSManager(userId.aimUserId, new DPSReleaseManagerListener() {
            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onFailure(DPSError aimError) {
                LogMsg.buildMsg(String.format("release, OnFailure: code:%s, msg:%s", String.valueOf(aimError.code), aimError.reason))
                        .tag(TAG)
                        .addDetail(6, aimError)
                        .submit();
                if (callback != null) {
                    callback.onFailed(String.valueOf(aimError.code), aimError.toString());
                }
            }
        });
    }

    @Override
    public void addConnectStatusListener(EIMConnectStatusListener listener) {
        if (listener != null) {
            eimState.addIM2ConnectStatusListener(listener);
        }
        startListen();
    }

    @Override
    public void removeConnectStatusListener(EIMConnectStatusListener listener) {
        eimState.removeIM2ConnectStatusListener(listener);
        if (eimState.getEim2ConnectStatusListeners().isEmpty()) {
            stopListen();
        }
    }

    @Override
    public void addAuthStatusListener(EIMAuthStatusListener listener) {
        eimState.addIM2AuthStatusListener(listener);
    }

    @Override
    public void removeAuthStatusListener(EIMAuthStatusListener listener) {
        eimState.removeIM2AuthStatusListener(listener);
    }

    private void startListen() {
        for (ListenConnectTask connectTask : connectTaskList) {
            if (null == connectTask) {
                continue;
            }
            connectTask.startListen();
        }
    }

    private void stopListen() {
        for (ListenConnectTask connectTask : connectTaskList) {
            if (null == connectTask) {
                continue;
            }
            connectTask.stopListen();
        }
    }

    /**
     * Polls the connection state of one user on the main looper and sends notifications when its
     * local state changes. The handler field doubles as the running flag: null means stopped.
     */
    public class ListenConnectTask implements Runnable {
        private EIMUserId eimUserId;
        private EIMState eimState;
        private Handler timingHandler;
        private ConnectStatus connectStatus = ConnectStatus.DISCONNECTED;
        private EIMRequestCallback<String> callback;

        public ListenConnectTask(EIMState eimState, EIMUserId eimUserId, EIMRequestCallback<String> callback) {
            this.eimState = eimState;
            this.eimUserId = eimUserId;
            this.callback = callback;
            // The handler is created non-null, so startListen does nothing until stopListen has
            // cleared it.
            this.timingHandler = new Handler(Looper.getMainLooper());
        }

        public boolean isSameUserId(String userId) {
            if (TextUtils.isEmpty(userId)) {
                return false;
            }
            return userId.equals(eimUserId.getUid());
        }

        /**
         * If the user is already logged in and connected, reports connected directly and schedules
         * nothing; the report goes to the given listener, or to all listeners when it is null.
         * Otherwise it reports connecting, resets the shared counter and replaces any pending
         * check with one 1 s from now, so repeated logins never queue duplicate runs. A stopped
         * task schedules nothing.
         */
        public void notifyConnectStatusWhenLogin(EIMConnectStatusListener listener) {
            if (isLogin(eimUserId) && isConnected(eimUserId)) {
                //第一次提醒的时候自己提醒，后面就托给Handler去提醒
                connectStatus = ConnectStatus.CONNECTED;
                if (listener != null) {
                    listener.onConnected(eimUserId.getUid());
                } else {
                    eimState.getNotification().notifyConnected(eimUserId.getUid());
                }
                return;
            }
            connectStatus = ConnectStatus.CONNECTING;
            if (listener != null) {
                listener.onConnecting(eimUserId.getUid());
            } else {
                eimState.getNotification().notifyConnecting(eimUserId.getUid());
            }
            detectCount = 0;
            if (timingHandler != null) {
                timingHandler.removeCallbacks(this);
                timingHandler.postDelayed(this, INTERVAL_LISTEN_WHEN_CONNECTING);
            }
        }

        /**
         * Picks the first delay from the last known state: 1 s while connecting, 10 s when
         * connected, 5 s when disconnected.
         */
        public void startListen() {
            if (this.timingHandler != null) {
                return;
            }
            this.timingHandler = new Handler(Looper.getMainLooper());
            int delay;
            switch (connectStatus) {
                case CONNECTING:
                    delay = INTERVAL_LISTEN_WHEN_CONNECTING;
                    break;
                case CONNECTED:
                    delay = INTERVAL_LISTEN_LONG;
                    break;
                case DISCONNECTED:
                default:
                    delay = INTERVAL_LISTEN_SHORT;
            }
            this.timingHandler.postDelayed(this, delay);
        }

        /**
         * Removes pending checks and clears the handler, which also makes a run that is already
         * dispatched stop without rescheduling.
         */
        public void stopListen() {
            if (this.timingHandler == null) {
                return;
            }
            this.timingHandler.removeCallbacks(this);
            this.timingHandler = null;
        }

        @Override
        public void run() {
            // A run dispatched just before stopListen cleared the handler ends here without
            // rescheduling.
            if (timingHandler == null) {
                return;
            }
            boolean isConnected = false;
            try {
                isConnected = EIMClient.getIM2ConnectService().isConnected(eimUserId);
            } catch (SDKNotInitException e) {
                e.printStackTrace();
            }

            int interval = INTERVAL_LISTEN_SHORT;
            switch (connectStatus) {
                case CONNECTING:
                    if (isConnected) {
                        connectStatus = ConnectStatus.CONNECTED;
                        eimState.getNotification().notifyConnected(eimUserId.getUid());
                        detectCount = 0;
                        interval = INTERVAL_LISTEN_LONG;
                    } else {
                        detectCount++;
                        if (detectCount >= MAX_DETECT_COUNT) {
                            connectStatus = ConnectStatus.DISCONNECTED;
                            detectCount = 0;
                        } else {
                            interval = INTERVAL_LISTEN_WHEN_CONNECTING;
                        }
                    }
                    break;
                case CONNECTED:
                    if (!isConnected) {
                        connectStatus = ConnectStatus.DISCONNECTED;
                        eimState.getNotification().notifyDisconnected(eimUserId.getUid());
                    } else {
                        interval = INTERVAL_LISTEN_LONG;
                    }
                    break;
                case DISCONNECTED:
                    if (isConnected) {
                        connectStatus = ConnectStatus.CONNECTED;
                        eimState.getNotification().notifyConnected(eimUserId.getUid());
                        interval = INTERVAL_LISTEN_LONG;
                    } else {
                        eimState.getNotification().notifyDisconnected(eimUserId.getUid());
                    }
                    break;
                default:
                    interval = INTERVAL_LISTEN_LONG;
                    break;
            }
            // Every state reschedules the next check, so polling continues until stopListen clears
            // the handler.
            timingHandler.postDelayed(this, interval);
        }
    }
}

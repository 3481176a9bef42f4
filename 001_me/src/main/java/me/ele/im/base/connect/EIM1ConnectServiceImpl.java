/*
 * Connection and auth service for the first IM SDK, gated by EIMGrayConfig.useIM1(). When that
 * switch is off, the status checks report true and login reports success at once with the IM1 user
 * id. Login goes through AuthService with the option's user id, token and nickname, and on success
 * it saves the user id in shared preferences. Connection state is a three-state machine polled by
 * a task on a main-looper Handler while connect listeners are registered; polling stops once
 * EIMState's listener list is empty. Auth changes arrive as local broadcasts from the SDK, and
 * every status is forwarded through eimState's notification hub.
 */
package me.ele.im.base.connect;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.WKManager;
import com.alibaba.wukong.auth.AuthInfo;
import com.alibaba.wukong.auth.AuthService;
import com.alibaba.wukong.auth.LoginParams;
import com.alibaba.wukong.im.IMEngine;

import java.util.HashMap;

import me.ele.im.base.EIMAuthStatusListener;
import me.ele.im.base.EIMClient;
import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.EIMGrayConfig;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMState;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.exception.SDKNotInitException;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.log.LogMsg;
import me.ele.im.base.user.EIMUserId;
import me.ele.im.base.utils.ApfUtils;
import me.ele.im.base.utils.SharedPreferencesUtils;

public class EIM1ConnectServiceImpl implements EIMConnectService {

    private static final String TAG = EIM1ConnectServiceImpl.class.getSimpleName();

    /**
     * Poll delays in milliseconds: 8 s while disconnected, 15 s while connected and 1 s while
     * connecting. After 10 failed polls while connecting, roughly 10 s, the state drops to
     * DISCONNECTED.
     */
    private static final int INTERVAL_LISTEN_SHORT = 8000;
    private static final int INTERVAL_LISTEN_LONG = 15000;
    private static final int INTERVAL_LISTEN_WHEN_CONNECTING = 1000;
    private static final int MAX_DETECT_COUNT = 10;

    private EIMUserId userId;

    /**
     * Written by the login path, the LOGOUT branch of the receiver and every poll; startListen
     * reads it to pick the first delay.
     */
    private IM1ConnectStatus connectStatus = IM1ConnectStatus.DISCONNECTED;
    /**
     * Non-null only between startListen and stopListen, and startListen uses it as its "already
     * polling" check.
     */
    private Handler timingHandler;
    private ListenConnectTask listenConnectTask;

    private AuthReceiver authReceiver;

    /**
     * Number of consecutive failed polls in the CONNECTING state; it is reset on success, on
     * giving up and on each notifyConnectStatusWhenLogin that finds the user logged out.
     */
    private int detectCount;
    /**
     * Passed to notifyLogout when the LOGOUT broadcast arrives; it is set by logout and reset to
     * false on each new login.
     */
    private boolean initiativeLogout;
    private EIMState eimState;

    public EIM1ConnectServiceImpl(EIMState eimState) {
        this.eimState = eimState;
    }

    @Override
    public String getOpenId() {
        return String.valueOf(AuthService.getInstance().getOpenId());
    }

    @Override
    public EIMUserId getEIMUserId() {
        return userId;
    }

    @Override
    public boolean isConnected() {
        // Reports true when IM1 is switched off, so the combined check in ListenConnectTask
        // depends only on the SDKs that are in use.
        return !EIMGrayConfig.useIM1() || WKManager.isConnected();
    }

    @Override
    public boolean isLogin() {
        return !EIMGrayConfig.useIM1() || AuthService.getInstance().isLogin();
    }

    @Override
    public void login(final EIMLoginOption option, final EIMRequestCallback<String> callback) {
        // A missing option is reported as a failure with code -1.
        if (option == null) {
            callback.onFailed("-1", "login1 fail, loginOption is null");
            return;
        }

        if (!EIMGrayConfig.useIM1()) {
            if (callback != null) {
                callback.onSuccess(option.getIm1UserId());
            }
            return;
        }

        // If the SDK already has a session, the current openId is returned and no second login is
        // made.
        if (AuthService.getInstance().isLogin()) {
            EIMLogUtil.i(TAG, "IM1 already login, openId: " + AuthService.getInstance().getOpenId());
            if (callback != null) {
                callback.onSuccess(String.valueOf(AuthService.getInstance().getOpenId()));
            }
            return;
        }

        EIMLogUtil.i(TAG, String.format("login, userId: %s, nickname: %s", option.getIm1UserId(), option.getBizNickname()));
        // Resets the flag and then announces connecting (or connected) to all listeners before the
        // asynchronous login starts; when the user is not logged in, this also reschedules a
        // pending poll to 1 s.
        initiativeLogout = false;
        notifyConnectStatusWhenLogin(null);

        // Set before the asynchronous login finishes, so getEIMUserId returns it even if the login
        // later fails.
        userId = new EIMUserId(option.getIm1UserId());

        loginWK(option, callback);
    }

    private void loginWK(final EIMLoginOption option, final EIMRequestCallback<String> callback) {
        LoginParams params = new LoginParams();
        // When called from login, option is never null; the check leaves params empty otherwise.
        if (option != null) {
            params.bizUserId = option.getIm1UserId();
            params.loginToken = option.getIm1Token();
            params.bizNickname = option.getBizNickname();
        }
        String log = String.format("bizUserId: %s, bizNickname: %s", params.bizUserId, params.bizNickname);
        EIMLogUtil.i(TAG, "AuthService.login, params: " + log);
        IMEngine.getIMService(AuthService.class).login(params, new Callback<AuthInfo>() {
            @Override
            public void onProgress(AuthInfo data, int progress) {

            }

            @Override
            public void onSuccess(AuthInfo authInfo) {
                if (authInfo == null) {
                    callback.onFailed("-1", "login1 failure, authInfo is null");
                } else {
                    EIMLogUtil.i(TAG, "IM1 login success, openId: " + authInfo.getOpenId());
                    // Saves the business user id under key_user_id in the eim_sp_data.sp
                    // preferences file only after the SDK confirms the login.
                    SharedPreferencesUtils.putString(eimState.getContext(), "eim_sp_data.sp", "key_user_id", params.bizUserId);
                    if (callback != null) {
                        callback.onSuccess(String.valueOf(authInfo.getOpenId()));
                    }
                }
            }

            @Override
            public void onException(String code, String reason) {
                LogMsg.buildMsg(String.format("login1 failure, code: %s, reason: %s", code, reason)).tag(TAG).e().submit();
                if (callback != null) {
                    callback.onFailed(code, reason);
                }
            }
        });
    }

    @Override
    public void logout(EIMRequestCallback<Void> callback) {
        // The one-argument form counts the logout as user-initiated.
        logout(callback, true);
    }

    @Override
    public void logout(EIMRequestCallback<Void> callback, boolean initiativeLogout) {
        if (EIMGrayConfig.useIM1()) {
            EIMLogUtil.i(TAG, String.format("logout1, openId: %s", getOpenId()));
            // Stored before the SDK logout so the LOGOUT broadcast handler can report it. Any
            // exception from the SDK is counted through ApfUtils and then swallowed.
            this.initiativeLogout = initiativeLogout;
            try {
                IMEngine.getIMService(AuthService.class).logout();
            } catch (Exception e) {
                ApfUtils.logCount("LogoutFail", null, new HashMap<String, Object>() {{
                    put("msg", e.toString());
                    put("version", EIMSdkVer.SDK_1_0.version);
                }});
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addConnectStatusListener(EIMConnectStatusListener listener) {
        if (EIMGrayConfig.useIM1()) {
            EIMLogUtil.i(LogMsg.buildMsg("EIM1ConnectService addConnectStatusListener"));
            // A new listener first receives the current state on its own, and then polling is
            // started; startListen does nothing if polling is already running.
            if (listener != null) {
                eimState.addIM1ConnectStatusListener(listener);
                notifyConnectStatusWhenLogin(listener);
            }
            startListen();
        }
    }

    @Override
    public void removeConnectStatusListener(EIMConnectStatusListener listener) {
        if (EIMGrayConfig.useIM1()) {
            EIMLogUtil.i(LogMsg.buildMsg("EIM1ConnectService removeConnectStatusListener"));
            eimState.removeIM1ConnectStatusListener(listener);
            // Polling stops only when the last connect listener has been removed.
            if (eimState.getEim1ConnectStatusListeners().isEmpty()) {
                stopListen();
            }
        }
    }

    @Override
    public void addAuthStatusListener(EIMAuthStatusListener listener) {
        if (EIMGrayConfig.useIM1()) {
            EIMLogUtil.i(LogMsg.buildMsg("EIM1: addAuthStatusListener"));
            eimState.addIM1AuthStatusListener(listener);
            // Registers the receiver only once, so later listeners share the same receiver.
            registerAuthReceiver();
        }
    }

    @Override
    public void removeAuthStatusListener(EIMAuthStatusListener listener) {
        if (EIMGrayConfig.useIM1()) {
            EIMLogUtil.i(LogMsg.buildMsg("EIM1: removeAuthStatusListener"));
            eimState.removeIM1AuthStatusListener(listener);
            if (eimState.getEim1AuthStatusListeners().isEmpty()) {
                // The receiver is unregistered only after the last auth listener is gone.
                unRegisterAuthReceiver();
            }
        }
    }

    private void registerAuthReceiver() {
        if (EIMGrayConfig.useIM1() && this.authReceiver == null) {
            EIMLogUtil.d(TAG, "[authStatus1] registerAuthReceiver");
            this.authReceiver = new AuthReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.alibaba.wukong.auth.LOGIN");
            filter.addAction("com.alibaba.wukong.auth.LOGOUT");
            filter.addAction("com.alibaba.wukong.auth.KICKOUT");
            LocalBroadcastManager.getInstance(eimState.getContext()).registerReceiver(this.authReceiver, filter);
        }
    }

    private void unRegisterAuthReceiver() {
        if (EIMGrayConfig.useIM1() && this.authReceiver != null) {
            LocalBroadcastManager.getInstance(eimState.getContext()).unregisterReceiver(this.authReceiver);
            this.authReceiver = null;
        }
    }

    private class AuthReceiver extends BroadcastReceiver {
        private static final String TAG = "AuthReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // These actions match the filter set up in registerAuthReceiver.
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "com.alibaba.wukong.auth.LOGIN":
                        EIMLogUtil.i(TAG, "[authStatus1] login");
                        eimState.getNotification().notifyLogin(EIMSdkVer.SDK_1_0);
                        break;
                    case "com.alibaba.wukong.auth.LOGOUT":
                        EIMLogUtil.i(TAG, "[authStatus1] logout");
                        eimState.getNotification().notifyLogout(initiativeLogout, EIMSdkVer.SDK_1_0);
                        // On logout, if the SDK no longer reports a connection, the state moves
                        // straight to DISCONNECTED and listeners are told now, without waiting for
                        // the next poll.
                        if (connectStatus != IM1ConnectStatus.DISCONNECTED && !isConnected()) {
                            connectStatus = IM1ConnectStatus.DISCONNECTED;
                            eimState.getNotification().notifyDisconnected(EIMSdkVer.SDK_1_0);
                        }
                        break;
                    case "com.alibaba.wukong.auth.KICKOUT":
                        EIMLogUtil.i(TAG, "[authStatus1] kickOut");
                        eimState.getNotification().notifyKickOut(EIMSdkVer.SDK_1_0);
                        break;

                }
            }
        }
    }

    private void startListen() {
        // The first delay depends on the current state: 1 s when connecting, 15 s when connected
        // and the 8 s default when disconnected, because that case has no branch and keeps the
        // default.
        int duration = INTERVAL_LISTEN_SHORT;
        // Starts only when no handler exists, so adding more listeners does not post duplicate
        // poll tasks.
        if (timingHandler == null) {
            timingHandler = new Handler(Looper.getMainLooper());

            if (listenConnectTask == null) {
                listenConnectTask = new ListenConnectTask();
            }

            switch (connectStatus) {
                case CONNECTING:
                    duration = INTERVAL_LISTEN_WHEN_CONNECTING;
                    break;
                case CONNECTED:
                    duration = INTERVAL_LISTEN_LONG;
                    break;
            }
            EIMLogUtil.d(TAG, "[connectStatus] startListen");
            timingHandler.postDelayed(listenConnectTask, duration);
        }
    }

    private void stopListen() {
        if (timingHandler != null) {
            // Cancels the pending poll; clearing both fields lets the next startListen create a
            // new handler and task.
            timingHandler.removeCallbacks(listenConnectTask);
            timingHandler = null;
            listenConnectTask = null;
        }
    }

    /**
     * With a listener, only that listener hears the state; with null, all registered listeners are
     * told through eimState. A logged-in user sets the state to CONNECTED. Otherwise the state
     * becomes CONNECTING, the failure count resets and any running poll is moved to 1 s so the
     * connection is checked soon.
     */
    private void notifyConnectStatusWhenLogin(EIMConnectStatusListener listener) {
        if (isLogin()) {
            connectStatus = IM1ConnectStatus.CONNECTED;
            if (listener != null) {
                listener.onConnected();
            } else {
                eimState.getNotification().notifyConnected(EIMSdkVer.SDK_1_0);
            }
        } else {
            connectStatus = IM1ConnectStatus.CONNECTING;
            if (listener != null) {
                listener.onConnecting();
            } else {
                eimState.getNotification().notifyConnecting(EIMSdkVer.SDK_1_0);
            }
            detectCount = 0;
            if (timingHandler != null && listenConnectTask != null) {
                timingHandler.removeCallbacks(listenConnectTask);
                timingHandler.postDelayed(listenConnectTask, INTERVAL_LISTEN_WHEN_CONNECTING);
            }
        }
    }

    private enum IM1ConnectStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    /**
     * Each run checks the connection, moves the state machine on, notifies listeners and posts
     * itself again with a delay chosen by the new state. When IM2 is also on, the result counts as
     * connected only if both services are connected. An SDKNotInitException leaves the result as
     * not connected.
     */
    private class ListenConnectTask implements Runnable {

        @Override
        public void run() {
            boolean connected = false;
            try {
                if (!EIMGrayConfig.useIM2()) {
                    connected = EIMClient.getIM1ConnectService().isConnected();
                } else {
                    connected = EIMClient.getIM1ConnectService().isConnected()
                            && EIMClient.getIM2ConnectService().isConnected();
                }
            } catch (SDKNotInitException e) {
                e.printStackTrace();
            }
            int duration = INTERVAL_LISTEN_SHORT;
            // Example while connecting: failed polls 1 to 9 repost at 1 s. On the 10th failure the
            // state becomes DISCONNECTED, listeners are notified, the count resets and the next
            // poll is in 8 s.
            switch (connectStatus) {
                case CONNECTING:
                    if (connected) {
                        connectStatus = IM1ConnectStatus.CONNECTED;
                        eimState.getNotification().notifyConnected(EIMSdkVer.SDK_1_0);
                        detectCount = 0;
                        duration = INTERVAL_LISTEN_LONG;
                    } else {
                        detectCount++;
                        if (detectCount >= MAX_DETECT_COUNT) {
                            connectStatus = IM1ConnectStatus.DISCONNECTED;
                            eimState.getNotification().notifyDisconnected(EIMSdkVer.SDK_1_0);
                            detectCount = 0;
                            duration = INTERVAL_LISTEN_SHORT;
                        } else {
                            duration = INTERVAL_LISTEN_WHEN_CONNECTING;
                        }
                    }
                    break;
                case CONNECTED:
                    if (!connected) {
                        connectStatus = IM1ConnectStatus.DISCONNECTED;
                        eimState.getNotification().notifyDisconnected(EIMSdkVer.SDK_1_0);
                        duration = INTERVAL_LISTEN_SHORT;
                    } else {
                        duration = INTERVAL_LISTEN_LONG;
                    }
                    break;
                // While still disconnected, notifyDisconnected is sent again on every 8 s poll,
                // not only on the change.
                case DISCONNECTED:
                    if (connected) {
                        connectStatus = IM1ConnectStatus.CONNECTED;
                        eimState.getNotification().notifyConnected(EIMSdkVer.SDK_1_0);
                        duration = INTERVAL_LISTEN_LONG;
                    } else {
                        eimState.getNotification().notifyDisconnected(EIMSdkVer.SDK_1_0);
                        duration = INTERVAL_LISTEN_SHORT;
                    }
                    break;
            }
            timingHandler.postDelayed(listenConnectTask, duration);
        }

    }
}

/*
 * Links the app's IM layer to the WuKong auth and connection services. Login reuses an existing
 * session when there is one; otherwise it calls AuthService.login and, on success, saves the
 * business user id in shared preferences. Connection state is tracked by polling
 * WKManager.isConnected() on a main-looper Handler. Polling starts when a connect-status listener
 * is added and stops once none remain. Auth broadcasts reach a local receiver, registered by
 * addAuthStatusListener and unregistered when the auth listener list empties, which forwards them
 * to eimState's notification. The public calls, the polling task and the receiver all share the
 * fields connectStatus, detectCount and initiativeLogout.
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

import me.ele.im.base.EIMAuthStatusListener;
import me.ele.im.base.EIMConnectStatusListener;
import me.ele.im.base.EIMRequestCallback;
import me.ele.im.base.EIMState;
import me.ele.im.base.log.EIMLogUtil;
import me.ele.im.base.utils.SharedPreferencesUtils;

public class EIMConnectServiceImpl implements EIMConnectService {

    private static final String TAG = EIMConnectServiceImpl.class.getSimpleName();
    /**
     * Poll delays in milliseconds: 5 s after a drop or while disconnected, 10 s while connected,
     * and 1 s while waiting for a connection.
     */
    private static final int INTERVAL_LISTEN_SHORT = 5 * 1000;
    private static final int INTERVAL_LISTEN_LONG = 10 * 1000;
    private static final int INTERVAL_LISTEN_WHEN_CONNECTING = 1 * 1000;
    /**
     * While CONNECTING, 10 failed polls in a row at 1 s each, about 10 s in all, move the state to
     * DISCONNECTED.
     */
    private static final int MAX_DETECT_COUNT = 10;

    private EIMState eimState;
    private ConnectStatus connectStatus = ConnectStatus.DISCONNECTED;
    private Handler timingHandler;
    private ListenConnectTask listenConnectTask;
    private int detectCount;
    private AuthReceiver authReceiver;
    /**
     * login() sets this false and logout() sets it true; its value is passed to notifyLogout when
     * a logout broadcast arrives.
     */
    private boolean initiativeLogout;

    public EIMConnectServiceImpl(EIMState eimState) {
        this.eimState = eimState;
    }

    @Override
    public long getOpenId() {
        return AuthService.getInstance().getOpenId();
    }

    @Override
    public boolean isConnected() {
        return WKManager.isConnected();
    }

    @Override
    public boolean isLogin() {
        return AuthService.getInstance().isLogin();
    }

    @Override
    public void login(final EIMLoginOption loginOption, final EIMRequestCallback<Long> callback) {
        EIMLogUtil.i(TAG, String.format("login, userId: %s, nickname: %s", loginOption.getBizUserId(), loginOption
                .getBizNickname()));
        // The flag is cleared before the state report, so a later logout broadcast is not counted
        // as requested unless logout() runs again.
        initiativeLogout = false;
        // With a null listener this notifies every listener through eimState. If not connected, it
        // also sets CONNECTING, zeroes detectCount and pulls the next poll forward to 1 s.
        notifyConnectStatusWhenLogin(null);
        // An existing session is returned through the callback with its current openId, and the
        // service is not asked to log in again.
        if (AuthService.getInstance().isLogin()) {
            EIMLogUtil.i(TAG, "already login, openId: " + AuthService.getInstance().getOpenId());
            if (callback != null) {
                callback.onSuccess(AuthService.getInstance().getOpenId());
            }
        } else {
            loginWK(loginOption, callback);
        }
    }

    private void loginWK(final EIMLoginOption loginOption, final EIMRequestCallback<Long> callback) {
        final LoginParams loginParams = new LoginParams();
        loginParams.bizUserId = loginOption.getBizUserId();
        loginParams.loginToken = loginOption.getLoginToken();
        loginParams.bizNickname = loginOption.getBizNickname();
        String paramsLog = String.format("bizUserId: %s, bizNickname: %s", loginParams.bizUserId,
                                         loginParams.bizNickname);
        EIMLogUtil.d(TAG, "AuthService.login, params: " + paramsLog);
        IMEngine.getIMService(AuthService.class).login(loginParams, new Callback<AuthInfo>() {

            @Override
            public void onProgress(AuthInfo authInfo, int num) {

            }

            @Override
            public void onSuccess(AuthInfo authInfo) {
                EIMLogUtil.i(TAG, "login success, openId: " + authInfo.getOpenId());
                // The user id is written only on success, under "key_user_id" in "eim_sp_data.sp";
                // a failed login leaves any stored value as it was.
                SharedPreferencesUtils.putString(eimState.getContext(), "eim_sp_data.sp",
                                                 "key_user_id", loginParams.bizUserId);
                if (callback != null) {
                    callback.onSuccess(authInfo.getOpenId());
                }
            }

            @Override
            public void onException(String code, String reason) {
                EIMLogUtil.e(TAG, String.format("login failure, code: %s, reason: %s", code, reason));
                if (callback != null) {
                    callback.onFailed(code, reason);
                }
            }
        });
    }

    @Override
    public void logout() {
        EIMLogUtil.i(TAG, String.format("logout, openId: %s", getOpenId()));
        initiativeLogout = true;
        IMEngine.getIMService(AuthService.class).logout();
        // A disconnect is reported here only if the tracked state is not already DISCONNECTED and
        // the engine reports no connection right after logout; otherwise the polling task reports
        // it later.
        if (connectStatus != ConnectStatus.DISCONNECTED && !isConnected()) {
            connectStatus = ConnectStatus.DISCONNECTED;
            eimState.getNotification().notifyDisconnected();
        }
    }

    @Override
    public void addConnectStatusListener(EIMConnectStatusListener listener) {
        if (listener != null) {
            eimState.addConnectStatusListener(listener);
            // Only the new listener hears the current state, though the call still updates
            // connectStatus and may reschedule polling.
            notifyConnectStatusWhenLogin(listener);
        }
        // Runs even for a null listener; startListen does nothing when polling is already active.
        startListen();
    }

    @Override
    public void removeConnectStatusListener(EIMConnectStatusListener listener) {
        eimState.removeConnectStatusListener(listener);
        // Polling stops when the last connect-status listener is removed.
        if (eimState.getConnectStatusListeners().isEmpty()) {
            stopListen();
        }
    }

    @Override
    public void addAuthStatusListener(EIMAuthStatusListener listener) {
        eimState.addAuthStatusListener(listener);
        registerAuthReceiver();
    }

    @Override
    public void removeAuthStatusListener(EIMAuthStatusListener listener) {
        eimState.removeAuthStatusListener(listener);
        if (eimState.getAuthStatusListeners().isEmpty()) {
            unRegisterAuthReceiver();
        }
    }

    private void registerAuthReceiver() {
        // The null check means repeated addAuthStatusListener calls register a single receiver.
        if (authReceiver == null) {
            EIMLogUtil.d(TAG, "[authStatus] registerAuthReceiver");
            authReceiver = new AuthReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.alibaba.wukong.auth.LOGIN");
            filter.addAction("com.alibaba.wukong.auth.LOGOUT");
            filter.addAction("com.alibaba.wukong.auth.KICKOUT");
            LocalBroadcastManager.getInstance(eimState.getContext()).registerReceiver(authReceiver, filter);
        }
    }

    private void unRegisterAuthReceiver() {
        if (authReceiver != null) {
            LocalBroadcastManager.getInstance(eimState.getContext()).unregisterReceiver(authReceiver);
            // Cleared so that the next registerAuthReceiver call creates and registers a new
            // receiver.
            authReceiver = null;
        }
    }

    private void startListen() {
        // A non-null timingHandler marks polling as active, so repeated calls never queue a second
        // task.
        if (timingHandler == null) {
            timingHandler = new Handler(Looper.getMainLooper());
            if (listenConnectTask == null) {
                listenConnectTask = new ListenConnectTask();
            }
            int delayTime;
            // The first poll delay follows the current state, for example 1 s when a login has
            // just set CONNECTING.
            switch (connectStatus) {
                case CONNECTING:
                    delayTime = INTERVAL_LISTEN_WHEN_CONNECTING;
                    break;
                case CONNECTED:
                    delayTime = INTERVAL_LISTEN_LONG;
                    break;
                default:
                    delayTime = INTERVAL_LISTEN_SHORT;
                    break;
            }
            EIMLogUtil.d(TAG, "[connectStatus] startListen");
            timingHandler.postDelayed(listenConnectTask, delayTime);
        }
    }

    private void stopListen() {
        if (timingHandler != null) {
            timingHandler.removeCallbacks(listenConnectTask);
            // Both references are dropped, so the next startListen builds a new handler and task.
            timingHandler = null;
            listenConnectTask = null;
        }
    }

    private void notifyConnectStatusWhenLogin(EIMConnectStatusListener listener) {
        if (WKManager.isConnected()) {
            connectStatus = ConnectStatus.CONNECTED;
            if (listener != null) {
                listener.onConnected();
            } else {
                eimState.getNotification().notifyConnected();
            }
        } else {
            connectStatus = ConnectStatus.CONNECTING;
            if (listener != null) {
                listener.onConnecting();
            } else {
                eimState.getNotification().notifyConnecting();
            }
            detectCount = 0;
            // Rescheduling happens only while polling is active; removing the pending post first
            // keeps a single task queued.
            if (timingHandler != null && listenConnectTask != null) {
                timingHandler.removeCallbacks(listenConnectTask);
                timingHandler.postDelayed(listenConnectTask, INTERVAL_LISTEN_WHEN_CONNECTING);
            }
        }
    }

    private enum ConnectStatus {
        CONNECTING,
        CONNECTED,
        DISCONNECTED
    }

    /**
     * Polls the connection state, notifies changes and reschedules itself.
     */
    private class ListenConnectTask implements Runnable {

        @Override
        public void run() {
            int delayTime;
            // Each run compares the engine's flag with the tracked status, notifies only on a
            // change, and then picks the next delay.
            boolean connectState = WKManager.isConnected();
            switch (connectStatus) {
                case CONNECTING:
                    if (connectState) {
                        connectStatus = ConnectStatus.CONNECTED;
                        eimState.getNotification().notifyConnected();
                        detectCount = 0;
                        delayTime = INTERVAL_LISTEN_LONG;
                    } else {
                        detectCount += 1;
                        // For example, detectCount rises from 1 to 10 over ten failed 1 s polls,
                        // and the tenth reports a disconnect. After that the state is polled every
                        // 5 s and can still move to CONNECTED.
                        if (detectCount >= MAX_DETECT_COUNT) {
                            connectStatus = ConnectStatus.DISCONNECTED;
                            eimState.getNotification().notifyDisconnected();
                            detectCount = 0;
                            delayTime = INTERVAL_LISTEN_SHORT;
                        } else {
                            delayTime = INTERVAL_LISTEN_WHEN_CONNECTING;
                        }
                    }
                    break;
                case CONNECTED:
                    if (!connectState) {
                        connectStatus = ConnectStatus.DISCONNECTED;
                        eimState.getNotification().notifyDisconnected();
                        delayTime = INTERVAL_LISTEN_SHORT;
                    } else {
                        delayTime = INTERVAL_LISTEN_LONG;
                    }
                    break;
                case DISCONNECTED:
                    if (connectState) {
                        connectStatus = ConnectStatus.CONNECTED;
                        eimState.getNotification().notifyConnected();
                        delayTime = INTERVAL_LISTEN_LONG;
                    } else {
                        delayTime = INTERVAL_LISTEN_SHORT;
                    }
                    break;
                default:
                    delayTime = INTERVAL_LISTEN_LONG;
                    break;
            }
            // The task posts itself again on every run, so polling continues until stopListen
            // removes the callback.
            timingHandler.postDelayed(EIMConnectServiceImpl.this.listenConnectTask, delayTime);
        }

    }

    private class AuthReceiver extends BroadcastReceiver {

        /**
         * Shadows the outer TAG, so log lines from the receiver carry "AuthReceiver".
         */
        private static final String TAG = "AuthReceiver";

        @Override
        public void onReceive(Context context, Intent intent) {
            // A null action is ignored, and actions other than the three registered ones fall
            // through the switch without effect.
            if (intent.getAction() != null) {
                switch (intent.getAction()) {
                    case "com.alibaba.wukong.auth.LOGIN":
                        EIMLogUtil.i(TAG, "[authStatus] login");
                        eimState.getNotification().notifyLogin();
                        break;
                    case "com.alibaba.wukong.auth.LOGOUT":
                        EIMLogUtil.i(TAG, "[authStatus] logout");
                        eimState.getNotification().notifyLogout(initiativeLogout);
                        break;
                    case "com.alibaba.wukong.auth.KICKOUT":
                        EIMLogUtil.i(TAG, "[authStatus] kickOut");
                        eimState.getNotification().notifyKickOut();
                        break;
                }
            }
        }

    }

}

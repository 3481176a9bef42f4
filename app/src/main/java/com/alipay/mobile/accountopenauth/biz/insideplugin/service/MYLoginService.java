/*
 * Runs a login/authorisation request for a caller and reports the outcome to it as a Bundle
 * holding a result code and, on success, an authCode. Each call registers its thread in a shared
 * task map and then runs under a single lock, so only one attempt proceeds at a time. That attempt
 * first tries an auto-confirm RPC; if the server asks for a confirmation page, it opens
 * MYLoginActivity and blocks until the activity's callback fires. When an attempt finishes, the
 * outcome is written into every waiting thread's map entry, so callers queued behind it reuse that
 * outcome instead of running their own RPC.
 */
package com.alipay.mobile.accountopenauth.biz.insideplugin.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.framework.service.IInsideService;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.mobile.accountopenauth.api.rpc.model.res.TinyAppAuthExecuteResult;
import com.alipay.mobile.accountopenauth.biz.MYLoginDataManager;
import com.alipay.mobile.accountopenauth.ui.MYLoginActivity;

import java.util.HashMap;
import java.util.Map;

public class MYLoginService implements IInsideService<Bundle, Bundle> {
    private static final String TAG = "MYLoginService";

    /**
     * 等待中
     */
    private static final String TASK_STATE_WAIT = "wait";

    /**
     * 成功后使用
     */
    private static final String TASK_STATE_SUCCESS = "success";

    /**
     * 失败后使用
     */
    private static final String TASK_STATE_FAILED = "failed";

    /**
     * Keys and values of the Bundle passed to the caller's onComplted; resultCode carries one of
     * the three RESULT_ values.
     */
    private static final String AUTH_CODE = "authCode";
    private static final String RESULT_FAILED = "RESULT_FAILED";
    private static final String RESULT_SUCCESS = "RESULT_SUCCESS";
    private static final String RESULT_CODE = "resultCode";
    private static final String RESULT_CANCEL = "RESULT_CANCEL";

    /**
     * 需要弹出授权登录页错误码
     */
    private static final String ERROR_CODE_NEED_CONFIRM_PAGE = "NEED_POP_CONFIRM_PAGE";

    /**
     * 授权登录task map,其中存有是否成功的标记值
     */
    private Map<Long, String> mMYLoginTaskMap = new HashMap<Long, String>();

    /**
     * Serialises whole login attempts in syncDoMYLogin, while mMYLoginTaskMap is guarded by its
     * own monitor so threads can register and be updated even while another thread holds this
     * lock.
     */
    private Object mLock = new Object();

    @Override
    public void start(Bundle params) throws Exception {
        // Only the callback form of start is supported.
        throw new UnsupportedOperationException();
    }

    @Override
    public void start(IInsideServiceCallback<Bundle> callback, Bundle params) {
        // Nothing further runs when validation fails, because checkParams has already reported
        // RESULT_FAILED.
        if (checkParams(callback, params)) {
            doMYLogin(callback, params);
        }
    }

    /**
     * 检查参数有效性
     */
    private boolean checkParams(IInsideServiceCallback<Bundle> callback, Bundle params) {
        // All four values must be non-empty; uid is passed on to the activity later but is not
        // checked here.
        if (TextUtils.isEmpty(params.getString("appId"))
            || TextUtils.isEmpty(params.getString("productId"))
            || TextUtils.isEmpty(params.getString("accessToken"))
            || TextUtils.isEmpty(params.getString("SESSION_TYPE"))) {
            LoggerFactory.f().b(TAG, "checkParams 参数为null");
            Bundle bundle = new Bundle();
            bundle.putString(RESULT_CODE, RESULT_FAILED);
            // The failure result is dropped if there is no callback to receive it.
            if (null != callback) {
                callback.onComplted(bundle);
            }
            return false;
        } else {
            return true;
        }
    }

    /**
     * 执行登录逻辑
     */
    private void doMYLogin(IInsideServiceCallback<Bundle> callback, Bundle params) {
        // 等待该线程
        synchronized (mMYLoginTaskMap) {
            LoggerFactory.f().b(TAG, String.format("doMYLogin 加入等待线程 key=%s", Thread.currentThread().getId()));
            // Registering before taking mLock lets a thread that finishes earlier mark this one
            // with its outcome while it still waits.
            mMYLoginTaskMap.put(Thread.currentThread().getId(), TASK_STATE_WAIT);
        }
        syncDoMYLogin(callback, params);
        // 移除该线程
        synchronized (mMYLoginTaskMap) {
            LoggerFactory.f().b(TAG, String.format("doMYLogin 移除等待线程 key=%s", Thread.currentThread().getId()));
            // Removal comes after the attempt, so a stale success or failure never carries over to
            // a later call from the same thread id.
            mMYLoginTaskMap.remove(Thread.currentThread().getId());
        }
    }

    private void syncDoMYLogin(IInsideServiceCallback<Bundle> callback, Bundle params) {
        // Example: threads A and B call together. A takes the lock while B waits with state wait.
        // A's RPC returns SUCCESS, so both entries become success. B then enters, finds success
        // and reports RESULT_SUCCESS without an RPC and without an authCode.
        synchronized (mLock) {
            String state = mMYLoginTaskMap.get(Thread.currentThread().getId());
            Bundle result = new Bundle();
            if (TASK_STATE_SUCCESS.equals(state)) {
                LoggerFactory.f().b(TAG, "syncDoMYLogin 当前状态为success return");
                result.putString(RESULT_CODE, RESULT_SUCCESS);
                callback.onComplted(result);
            } else if (TASK_STATE_FAILED.equals(state)) {
                LoggerFactory.f().b(TAG, "syncDoMYLogin 当前状态为failed return");
                result.putString(RESULT_CODE, RESULT_FAILED);
                callback.onComplted(result);
            } else {
                // Reached with state wait, meaning no earlier attempt has finished while this
                // thread was registered.
                TinyAppAuthExecuteResult executeResult = MYLoginDataManager.getInstance().doTinyAppAuthRpc("", params,
                    "TINY_APP_IN_THIRD_PARTY_APP_AUTO_CONFIRM");

                if ("SUCCESS".equals(executeResult.errorCode)) {
                    result.putString(RESULT_CODE, RESULT_SUCCESS);
                    result.putString(AUTH_CODE, executeResult.authCode);
                    // Marks the other waiting threads before notifying this caller, so they read
                    // the outcome as soon as the lock is released.
                    setWaitingThreadOk();
                    callback.onComplted(result);
                } else {
                    // Only this error code leads to the confirmation page; any other non-SUCCESS
                    // code counts as a failure and is passed on to the waiting threads.
                    if (ERROR_CODE_NEED_CONFIRM_PAGE.equals(executeResult.errorCode)) {
                        startOAuthPage(callback, params, result, executeResult);
                    } else {
                        result.putString(RESULT_CODE, RESULT_FAILED);
                        setWaitingThreadCanceled();
                        callback.onComplted(result);
                    }
                }
            }
        }

    }

    /**
     * 启动授权页面
     */
    private void startOAuthPage(final IInsideServiceCallback<Bundle> callback, Bundle params, final Bundle result,
                                TinyAppAuthExecuteResult executeResult) {
        // A fresh monitor for each page launch, so the activity's callback wakes only the thread
        // that opened it.
        final Object lock = new Object();
        Intent intent = new Intent(LauncherApplication.a(), MYLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("appId", params.getString("appId"));
        bundle.putString("productId", params.getString("productId"));
        bundle.putString("accessToken", params.getString("accessToken"));
        bundle.putString("SESSION_TYPE", params.getString("SESSION_TYPE"));
        bundle.putString("uid", params.getString("uid"));
        Map<String, String> extInfo = executeResult.extInfo;
        // Display fields are copied only when the RPC returned extInfo; otherwise the activity
        // receives no tip, nickname, avatar or context-token extras.
        if (null != extInfo) {
            bundle.putString("LOGIN_BINDING_TIPS", extInfo.get("LOGIN_BINDING_TIPS"));
            bundle.putString("LOGIN_BTN_TIPS", extInfo.get("LOGIN_BTN_TIPS"));
            bundle.putString("LOGIN_APP_NAME_TIPS", extInfo.get("LOGIN_APP_NAME_TIPS"));
            bundle.putString("MY_PASS_LOGIN_NICK_NAME", extInfo.get("MY_PASS_LOGIN_NICK_NAME"));
            bundle.putString("MY_PASS_LOGIN_AVATAR", extInfo.get("MY_PASS_LOGIN_AVATAR"));
            bundle.putString("MY_PASS_LOGIN_CONTEXT_TOKEN", extInfo.get("MY_PASS_LOGIN_CONTEXT_TOKEN"));
        }
        intent.putExtras(bundle);
        // The callback is handed to the data manager so the activity's outcome can reach this
        // thread; each branch sets the shared states, answers the caller, then wakes the blocked
        // thread.
        MYLoginDataManager.getInstance().setTinyAppOauthCallBack(new ITinyAppOauthCallBack() {
            @Override
            public void onComplete(Bundle bundle) {
                // With a null bundle the result is sent without a result code, yet waiting threads
                // are still marked success.
                if (bundle != null) {
                    result.putString(RESULT_CODE, RESULT_SUCCESS);
                    result.putString(AUTH_CODE, bundle.getString(AUTH_CODE));
                }
                MYLoginService.this.setWaitingThreadOk();
                callback.onComplted(result);

                MYLoginService.this.notifyComplete(lock);
            }

            @Override
            public void onFailed() {
                result.putString(RESULT_CODE, RESULT_FAILED);
                MYLoginService.this.setWaitingThreadCanceled();
                callback.onComplted(result);

                MYLoginService.this.notifyComplete(lock);
            }

            @Override
            public void onCancel() {
                result.putString(RESULT_CODE, RESULT_CANCEL);
                MYLoginService.this.setWaitingThreadCanceled();
                callback.onComplted(result);

                MYLoginService.this.notifyComplete(lock);
            }
        });

        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        LauncherApplication.a().startActivity(intent);

        // Blocks this thread, which still holds mLock, until notifyComplete runs, so queued logins
        // stay paused while the page is open. An interrupt is logged and the method simply
        // returns.
        synchronized (lock) {
            try {
                lock.wait();
            } catch (Throwable t) {
                LoggerFactory.f().b(TAG, "startOauthPage error:" + t);
            }
        }
    }

    /**
     * Synchronous results are not supported; results are only delivered through the callback.
     */
    @Override
    public Bundle startForResult(Bundle params) throws Exception {
        throw new UnsupportedOperationException();
    }

    /**
     * Outcome of the confirmation page: onComplete receives a Bundle expected to hold authCode,
     * while onFailed and onCancel take no data.
     */
    public static interface ITinyAppOauthCallBack {

        /**
         * 授权完成
         *
         * @param authcode
         */
        public void onComplete(Bundle authcode);

        /**
         * 授权失败
         */
        public void onFailed();

        /**
         * 授权取消
         */
        public void onCancel();
    }

    /**
     * 设置等待线程为成功状态
     */
    final void setWaitingThreadOk() {
        synchronized (mMYLoginTaskMap) {
            // Replacing the value of an existing key does not change the map's structure, so doing
            // it during iteration does not fail. The caller's own entry is overwritten too.
            for (Map.Entry<Long, String> entry : mMYLoginTaskMap.entrySet()) {
                Long key = entry.getKey();
                LoggerFactory.f().b(TAG,
                    String.format("授权完成切授权成功，设置 登录 等待线程 为success状态 key=%s",
                        key));
                mMYLoginTaskMap.put(key, TASK_STATE_SUCCESS);
            }
        }
    }

    /**
     * 设置等待线程为失败状态
     */
    final void setWaitingThreadCanceled() {
        synchronized (mMYLoginTaskMap) {
            for (Map.Entry<Long, String> entry : mMYLoginTaskMap.entrySet()) {
                Long key = entry.getKey();
                LoggerFactory.f().b(TAG,
                    String.format("授权完成切授权失败，设置等待线程 为failed状态 key=%s", key));
                mMYLoginTaskMap.put(key, TASK_STATE_FAILED);
            }
        }
    }

    /**
     * Wakes the thread blocked in startOAuthPage; holding the lock's monitor is required before
     * calling notifyAll.
     */
    final void notifyComplete(Object lock) {
        synchronized (lock) {
            LoggerFactory.f().b(TAG, "lock notify");
            lock.notifyAll();
        }
    }
}

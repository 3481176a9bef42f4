/*
 * Runs a token-based trust login as an SDK action and lets concurrent callers share one outcome.
 * startAction creates a FAILED result and hands it to doTrustLogin. doTrustLogin registers the
 * calling thread as "wait" in a thread-status map from the helper, runs syncTrustLogin under the
 * helper's lock, and then removes the entry. Inside the lock, a thread whose entry an earlier
 * login already set to "thread_ok" or "canceled" returns that outcome at once. Otherwise the
 * thread fetches a token, calls the login service, blocks until the service callback fires, and
 * retries while the token is reported invalid. The callback rewrites every map entry so that
 * threads queued on the lock reuse the result.
 */
package com.alipay.android.phone.inside.main.action;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.inside.api.action.ActionEnum;
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.AlipayTokenTrustLoginHelper;
import com.alipay.android.phone.inside.api.alipaytokentrustlogin.AlipayTokenTrustLoginProvideManager;
import com.alipay.android.phone.inside.api.result.OperationResult;
import com.alipay.android.phone.inside.api.result.alipaytokentrustlogin.AlipayTokenTrustLoginCode;
import com.alipay.android.phone.inside.commonbiz.action.SdkAction;
import com.alipay.android.phone.inside.framework.service.IInsideServiceCallback;
import com.alipay.android.phone.inside.framework.service.ServiceExecutor;
import com.alipay.android.phone.inside.log.api.LoggerFactory;
import com.alipay.android.phone.inside.log.api.behavior.Behavior;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;

import java.util.Map;

import org.json.JSONObject;

/**
 * 支付宝二方token登录入口.
 */
public class AlipayTokenTrustLoginAction implements SdkAction {

    /**
     * Counts token-invalid retries of the current login; it is instance state, compared against 3
     * in syncTrustLogin and set back to 0 after the retry loop ends.
     */
    private int retryCount;

    /**
     * key:线程ID<br>
     * value:线程状态.<br>
     * canceled:取消；wait:等待；thread_ok:登录成功，后续等待线程可以直接复用这次登录成功的结果返回<br>
     */
    private Map<Long, String> taskMap = AlipayTokenTrustLoginHelper.getInstance()
        .getAlipayTokenTrustLoginTaskMap();

    @Override
    public String getActionName() {
        return ActionEnum.ALIPAY_TOKEN_TRUST_LOGIN.getActionName();
    }

    @Override
    public OperationResult startAction(JSONObject actionData) {
        LoggerFactory.getTraceLogger().info("AlipayTokenTrustLoginAction", "AlipayTokenTrustLoginAction::startAction");
        // Starts as FAILED so any path in doTrustLogin that sets no code still reports failure;
        // the code is changed in place and then returned.
        OperationResult<AlipayTokenTrustLoginCode> result = new OperationResult(
            AlipayTokenTrustLoginCode.FAILED, getActionName());
        //二方token登录逻辑
        doTrustLogin(result, actionData);
        return result;
    }

    /**
     * 二方token登录逻辑.
     */
    private void doTrustLogin(OperationResult<AlipayTokenTrustLoginCode> result, JSONObject actionData) {
        //初始化线程状态为等待
        LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", String.format("AlipayTokenTrustLoginAction "
            + "线程 key=%s", Thread.currentThread().getId()));
        synchronized (taskMap) {
            // The entry is registered before taking the login lock, so a thread already queued
            // when another thread's login finishes gets its entry rewritten to thread_ok or
            // canceled.
            taskMap.put(Thread.currentThread().getId(), "wait");
        }

        //同步调用二方token登录
        syncTrustLogin(result, actionData);

        //移除等待线程信息
        synchronized (taskMap) {
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", String.format("doDirectLogin 移除等待线程 key"
                + "=%s",
                Thread.currentThread().getId()));
            // Removing the entry keeps later sweeps by markWaitingThreadsOk or
            // markWaitingThreadsCanceled from touching a thread that has already returned; a later
            // call on the same thread ID starts again from wait.
            taskMap.remove(Thread.currentThread().getId());
        }
    }

    /**
     * 同步调用二方token登录.
     */
    private void syncTrustLogin(OperationResult<AlipayTokenTrustLoginCode> result, JSONObject actionData) {
        //同步调用二方token登录
        synchronized (AlipayTokenTrustLoginHelper.getInstance().getLock()) {
            //具体逻辑，涉及到线程等待复用部分
            String threadStatus = taskMap.get(Thread.currentThread().getId());
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", String.format("syncAlipayTokenTrustLogin 当"
                + "前线程被标记状态: %s",
                threadStatus));
            // Example: threads A and B both register as wait. A takes the lock and logs in, and
            // the success callback sets both entries to thread_ok. B then gets the lock, reaches
            // this check and returns SUCCESS without calling the service.
            if ("canceled".equals(threadStatus)) {
                // 已被标记为取消，直接返回登录失败
                result.setCode(AlipayTokenTrustLoginCode.FAILED);
                LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", "return掉，登录失败");
            } else if ("thread_ok".equals(threadStatus)) {
                result.setCode(AlipayTokenTrustLoginCode.SUCCESS);
                LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", "return掉，登录成功");
            } else {
                //获取到锁的线程完成二方登录，登录完成后更新其他等待线程的状态
                try {
                    // Only a thread still marked wait, or with no entry at all, gets here and runs
                    // the service login itself.
                    doReAlipayTokenTrustLogin(result, getTokenBundle());
                    //如果token失效，再重试
                    while (TextUtils.equals(result.getCode().getValue(),
                        AlipayTokenTrustLoginCode.TOKEN_INVALID.getValue())
                        && retryCount < 3) {
                        // Retry trace: the first call returns TOKEN_INVALID, so retryCount goes
                        // 0→1, 1→2 and 2→3 over up to three more calls, each with a fresh token
                        // from getTokenBundle. At 3 the loop stops whatever the code is, giving at
                        // most four service calls.
                        retryCount++;
                        try {
                            // The 300 ms pause comes before the token is fetched again; an
                            // interrupt here is swallowed and the retry goes ahead.
                            Thread.sleep(300L);
                        } catch (Exception e) {
                            //nothing
                        }
                        doReAlipayTokenTrustLogin(result, getTokenBundle());
                    }
                    // The reset means the next login on this instance starts with a full three
                    // retries.
                    retryCount = 0;
                    LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", "二方token登录完成");
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", "二方token登录失败");
                    // Any throwable from the login or the retries cancels every registered thread,
                    // so queued callers return FAILED instead of logging in again.
                    markWaitingThreadsCanceled();
                    result.setCode(AlipayTokenTrustLoginCode.FAILED);
                }
            }
        }
    }

    /**
     * 二方token登录.
     */
    private void doReAlipayTokenTrustLogin(OperationResult<AlipayTokenTrustLoginCode> result, Bundle bundle) {
        // A fresh monitor is made for each call: the service callback notifies it and the calling
        // thread waits on it, which turns the asynchronous service into a blocking call.
        final Object lock = new Object();
        try {

            //可能需要重试重入.
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", String.format(
                "ALIPAY_TOKEN_TRUST_LOGIN_LOCK doReAlipayTokenTrustLogin"));
            //将二方token传入sdk中处理.
            reportTrustLoginBehavior("Enter_AlipayTokenTrustLogin_Common", "");
            // The service is looked up by this name and gets the bundle from getTokenBundle, which
            // holds openAuthToken and openAuthFrom, or neither if fetching the token threw.
            ServiceExecutor.execute("ALIPAY_TOKEN_TRUST_LOGIN_SERVICE", bundle,
                new IInsideServiceCallback() {
                    @Override
                    public void onComplted(Object data) {

                        // The data is cast to Bundle; null data gives an empty status and so
                        // FAILED.
                        handleLoginStatus((Bundle) data);
                    }

                    public void handleLoginStatus(Bundle trustLoginResult) {

                        String loginStatus = "";
                        if (trustLoginResult != null) {
                            loginStatus = trustLoginResult.getString("loginStatus");
                        }
                        // A missing or empty loginStatus counts as failure.
                        if (TextUtils.isEmpty(loginStatus)) {
                            result.setCode(AlipayTokenTrustLoginCode.FAILED);
                            markWaitingThreadsCanceled();
                        } else {
                            // 更新其他等待线程的结果
                            if (TextUtils.equals("success", loginStatus)) {
                                // Only "success" marks waiting threads thread_ok; every other
                                // status, token invalid included, marks them canceled.
                                result.setCode(AlipayTokenTrustLoginCode.SUCCESS);
                                markWaitingThreadsOk();
                            } else if (TextUtils.equals("login_failed", loginStatus)) {
                                result.setCode(AlipayTokenTrustLoginCode.FAILED);
                                markWaitingThreadsCanceled();
                            } else if (TextUtils.equals("alipayTokenTrustTokenInvalid",
                                loginStatus)) {
                                // TOKEN_INVALID is the only code that makes syncTrustLogin retry.
                                result.setCode(AlipayTokenTrustLoginCode.TOKEN_INVALID);
                                markWaitingThreadsCanceled();
                            } else {
                                // Status strings not matched above map to FAILED.
                                result.setCode(AlipayTokenTrustLoginCode.FAILED);
                                markWaitingThreadsCanceled();
                            }

                        }
                        // This behavior is recorded for every completed callback, with the raw
                        // loginStatus as its parameter, whatever the outcome.
                        reportTrustLoginBehavior("AlipayTokenTrustLogin_Common_Failed",
                            loginStatus);
                        //唤醒在上面lock等待的线程
                        notifyOAuthComplete(lock);
                    }

                    @Override
                    public void onException(Throwable e) {
                        // Service errors fail the result and cancel queued threads, and then
                        // release the waiting caller.
                        result.setCode(AlipayTokenTrustLoginCode.FAILED);
                        markWaitingThreadsCanceled();
                        //唤醒在上面lock等待的线程
                        notifyOAuthComplete(lock);
                    }
                });

            // wait releases only this monitor, so the helper lock taken in syncTrustLogin stays
            // held and other threads stay queued during the service call.
            synchronized (lock) {
                try {
                    LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction",
                        String.format("ALIPAY_TOKEN_TRUST_LOGIN_LOCK wait"));
                    //等待服务回调，拿到二方登录详细登录结果
                    lock.wait();
                } catch (Throwable e) {
                    // An interrupt or other error while waiting ends the wait as FAILED and
                    // cancels queued threads.
                    result.setCode(AlipayTokenTrustLoginCode.FAILED);
                    markWaitingThreadsCanceled();
                    LoggerFactory.getExceptionLogger().record("AlipayTokenTrustLogin",
                        "AlipayTokenTrustLoginWaitEx", e);
                }
            }

        } catch (Throwable e) {
            // Errors thrown while starting the service call take the same failure path.
            result.setCode(AlipayTokenTrustLoginCode.FAILED);
            markWaitingThreadsCanceled();
            LoggerFactory.getExceptionLogger().record("AlipayTokenTrustLogin", "doAction", e);
            LoggerFactory.getTraceLogger().error("AlipayTokenTrustLoginAction", e);
        }
    }

    /**
     * 获取二方token信息.
     */
    private Bundle getTokenBundle() {
        // The bundle is returned even if fetching throws, in which case it is empty or only partly
        // filled.
        Bundle paramBundle = new Bundle();
        try {
            //通过provider获取二方token.
            Bundle trustTokenBundle = AlipayTokenTrustLoginProvideManager.getInstance().getProvider()
                .getAlipayTokenTrustLoginInfo();
            // An empty token is reported as a behavior carrying the provider's errorCode, but it
            // is still put into the bundle and passed to the service as is.
            if (TextUtils.isEmpty(trustTokenBundle.getString("mAuthToken"))) {
                reportTrustLoginBehavior("AlipayTokenTrustLogin_GetToken_Common_Failed",
                    trustTokenBundle.getString("errorCode"));
            }
            //将二方token信息放入bundle中
            paramBundle.putString("openAuthToken",
                trustTokenBundle.getString("mAuthToken"));
            paramBundle.putString("openAuthFrom", "taobao");
        } catch (Throwable ignored) {
        }
        return paramBundle;
    }

    /**
     * 唤醒lock对象上doReAlipayTokenTrustLogin中调用wait()阻塞的线程.
     */
    private void notifyOAuthComplete(Object lock) {
        synchronized (lock) {
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", String.format(
                "ALIPAY_TOKEN_TRUST_LOGIN_LOCK notifyOAuthComplete"));
            // notifyAll runs under the same monitor the caller in doReAlipayTokenTrustLogin waits
            // on, which wakes that caller.
            lock.notifyAll();
        }
    }

    /**
     * 已经登录完成且登录成功，设置 登录 等待线程 为ok状态.<br>
     * 返回掉，无需再走复用流程里面的旧流程
     */
    final void markWaitingThreadsOk() {
        // The sweep holds the same map monitor that doTrustLogin uses for put and remove, so no
        // entry is added or removed during iteration; put only replaces values of keys already
        // present.
        synchronized (taskMap) {
            for (Map.Entry<Long, String> longStringEntry : taskMap.entrySet()) {
                Long threadId = longStringEntry.getKey();
                LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction",
                    String.format("登录完成且登录成功，设置 登录 等待线程 为ok状态 key=%s", threadId));
                // Every entry is overwritten, including that of the thread that ran the login;
                // doTrustLogin removes the caller's own entry afterwards.
                taskMap.put(threadId, "thread_ok");
            }
        }
    }

    /**
     * 已经登录完成且登录失败，设置登录 等待线程 为取消状态.<br>
     * 可返回，无需再走复用流程里面的旧流程
     */
    final void markWaitingThreadsCanceled() {
        synchronized (taskMap) {
            for (Map.Entry<Long, String> longStringEntry : taskMap.entrySet()) {
                Long threadId = longStringEntry.getKey();
                LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction",
                    String.format("登录完成且登录失败，设置等待线程 为取消状态 key=%s", threadId));
                // Same sweep as markWaitingThreadsOk, but the queued threads will return FAILED.
                taskMap.put(threadId, "canceled");
            }
        }
    }

    /**
     * 上报行为日志.
     */
    private void reportTrustLoginBehavior(String behaviorId, String message) {
        // Logging errors are caught and traced, so reporting never changes the login outcome.
        try {
            Behavior behavior = new Behavior();
            behavior.category = "action";
            behavior.type = BehaviorType.EVENT;
            behavior.behaviorId = behaviorId;
            // Every behavior carries the same fixed category, type and source; only the id and the
            // parameter vary.
            behavior.source = "taobao";
            behavior.param = message;
            LoggerFactory.getBehaviorLogger().record(behavior);
            LoggerFactory.getTraceLogger().debug("AlipayTokenTrustLoginAction", "reportTrustLoginBehavior:" + behaviorId);
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error("AlipayTokenTrustLoginAction", e);
        }
    }

}

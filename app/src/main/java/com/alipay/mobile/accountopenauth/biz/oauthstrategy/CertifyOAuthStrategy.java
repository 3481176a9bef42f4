/*
 * Opens an authorization flow in another app by launching a deep link, then blocks until the user
 * comes back. doOAuth builds the link through getJumpScheme and buildDeviceEnv and fires it as a
 * VIEW intent. It then registers an activity lifecycle listener and waits on a shared lock. The
 * next resume of any activity in this process calls authComplete, which wakes the waiting thread,
 * and the elapsed time then picks a completion or a timeout code. The listener is removed on every
 * exit from doOAuth.
 */
package com.alipay.mobile.accountopenauth.biz.oauthstrategy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.android.phone.inside.common.util.RandamUtil;
import com.alipay.android.phone.inside.commonbiz.ids.RunningConfig;
import com.alipay.android.phone.inside.framework.LauncherApplication;
import com.alipay.android.phone.inside.log.api.behavior.BehaviorType;
import com.alipay.mobile.accountopenauth.api.OAuthStrategy;
import com.alipay.mobile.accountopenauth.common.CommonUtil;
import com.alipay.mobile.accountopenauth.common.OAuthBehaviorLogger;
import com.alipay.mobile.accountopenauth.common.OAuthTraceLogger;
import com.alipay.secstore.APSecurityStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class CertifyOAuthStrategy implements OAuthStrategy {

    private static final String TAG = "CertifyOAuthStrategy";

    private String                        authSource;

    /**
     * Monitor shared by the wait in doOAuth and the notifyAll in authComplete; both must
     * synchronize on this same object, or wait and notify throw IllegalMonitorStateException.
     */
    private Object lock = new Object();

    /**
     * 生命周期监听
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityResumed(Activity activity) {
            // Any activity that resumes counts as the user returning, whichever activity it is.
            authComplete();
        }
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }
        @Override
        public void onActivityDestroyed(Activity activity) {

        }
        @Override
        public void onActivityPaused(Activity activity) {

        }
        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }
        @Override
        public void onActivityStarted(Activity activity) {

        }
        @Override
        public void onActivityStopped(Activity activity) {

        }
    };

    public CertifyOAuthStrategy(String authSource) {
        this.authSource = authSource;
    }

    //超时时长，单位毫秒
    private static final long OAUTH_TIMEOUT = 300 * 1000;

    /**
     * Blocks the calling thread for up to about 301 seconds. Resume callbacks are dispatched on
     * the main thread, so calling this on the main thread would keep authComplete from running
     * until the wait expires.
     */
    @Override
    public Bundle doOAuth(String url, String bizNo,
                          Bundle extraInfo) {
        Bundle ret = new Bundle();
        try {

            //加载调起链接
            String jumpScheme = getJumpScheme(url);
            jumpAlipayScheme(LauncherApplication.a().getApplicationContext(), jumpScheme);
            long start = System.currentTimeMillis();
            // wait until an activity resumes or the timeout passes
            synchronized (lock) {
                // The extra second makes a wait that runs out on its own exceed OAUTH_TIMEOUT, so
                // the check below reports it as a timeout.
                lock.wait(OAUTH_TIMEOUT + 1000);
            }
            // Example: a resume after 120000 ms gives 120000, which is not above 300000, so
            // AUTH_COMPLETE; a wait nobody wakes gives about 301000 and AUTH_TIMEOUT.
            if (System.currentTimeMillis() - start > OAUTH_TIMEOUT) {
                ret.putString("resultCode", "AUTH_TIMEOUT");
                OAuthBehaviorLogger.logBehavor("action", "AccountCertifyAuth_Error", "certify_open_auth_5000", "", "", BehaviorType.EVENT);
            } else {
                ret.putString("resultCode", "AUTH_COMPLETE");
                OAuthBehaviorLogger.logBehavor("action", "AccountCertifyAuth_Finished", "certify_open_auth_9000", "", "", BehaviorType.EVENT);
            }

        } catch (Throwable e) {
            // Reached when building the link fails or the wait is interrupted; launch errors are
            // already caught inside jumpAlipayScheme and never get here.
            OAuthTraceLogger.w(TAG, "walletoauth", e);
            ret.putString("resultCode", "AUTH_FAILED");
            OAuthBehaviorLogger.logBehavor("action", "AccountCertifyAuth_Error", "certify_open_auth_8000", "walletAuthEx", "", BehaviorType.EVENT);

        } finally {
            // Runs on every path, so later resumes no longer notify the lock.
            LauncherApplication.a().unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
        }
        return ret;
    }

    private void jumpAlipayScheme(Context activity, String scheme) {
        try {
            Uri uri = Uri.parse(scheme);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            // The context passed in is the application context rather than an activity, and
            // starting an activity from it without a new task flag fails.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
            // Registered only after startActivity returns without throwing; if the launch fails,
            // no listener is added and doOAuth waits until its timeout.
            registerCallBack();
        } catch (Throwable t) {
            OAuthTraceLogger.w(TAG, "jumpAlipayScheme error", t);
        }
    }

    static final String JUMP_HOME_PARAMS = "thd_con=YES&pikshemo=YES&async_uc=YES&mainConnectDelayPush=YES&delayPipeline=YES&initCustomService=YES&flashTinyApp=YES&enableHotBoot=YES&";

    private String getJumpScheme(String urlParams) throws Exception {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("url", urlParams);
        parameters.put("insideEnv", RunningConfig.b(false));
        parameters.put("deviceEnv", buildDeviceEnv());

        parameters.put("mqpNotifyName", RandamUtil.a());

        Set<String> keys = parameters.keySet();
        int position = 0;

        // The fixed prefix already ends with an ampersand, so the first key follows it directly.
        String linkParams = CertifyOAuthStrategy.JUMP_HOME_PARAMS;
        for (String key : keys) {
            // Only values are percent-encoded; keys and the fixed prefix go in as written.
            linkParams += key + "=" + Uri.encode(parameters.get(key));
            // Adds a separator after every pair but the last, so four keys give three ampersands.
            // HashMap order is unspecified, so the order of the pairs can vary.
            if (position < keys.size() - 1) {
                linkParams += "&";
            }

            position++;
        }
        return "alipays://platformapi/startApp?appId=20000067&" + linkParams;
    }

    private String buildDeviceEnv() {
        Map<String, String> map = RunningConfig.f();
        if (map != null) {
            // Writes the two entries into the returned map itself before it is serialized.
            map.put("NEED_CHECK", "false");
            String localDeviceFeature = APSecurityStorage.getInstance(LauncherApplication.a().getApplicationContext()).getLocalDeviceFeature();
            map.put("localDeviceFeature", localDeviceFeature);
        }
        return CommonUtil.mapToJson(map);
    }

    private void registerCallBack() {
        LauncherApplication.a().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    /**
     * Wakes every thread waiting in doOAuth; a call made while no thread is waiting has no effect.
     */
    final void authComplete() {
        synchronized (lock) {
            lock.notifyAll();
        }
    }
}

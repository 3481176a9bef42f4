/*
 * Starts the UT A/B testing SDK and the AliSpeed launcher hooks at most once each. A static
 * AtomicBoolean guards each step, so repeat calls from any instance of this delegate do nothing.
 * initUTABTest picks an environment from build flags and initializes UTABTest in push mode with
 * multi-process support. It then sets the current user account and keeps it in step with login and
 * logout broadcasts. initWhiteList and updateAB each forward a single call to AliSpeedLauncher,
 * and preload has an empty body.
 */
package me.ele.altriax.tasks;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.alibaba.ut.abtest.UTABEnvironment;
import com.alibaba.ut.abtest.UTABMethod;
import com.alibaba.ut.abtest.UTABTest;
import com.taobao.android.alispeed.AliSpeedLauncher;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;
import com.taobao.login4android.broadcast.LoginBroadcastHelper;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.base.AggregationTracer;
import me.ele.altriax.launcher.biz.bridge.callback.ABTestBridge;
import me.ele.base.log.Logger2;
import me.ele.base.utils.AppUtils2;

public class ABTestDelegate extends AggregationTracer implements ABTestBridge {
    private static final String TAG = "abtest.ABTestDelegateX";
    /**
     * Static, so the once-only guard covers every ABTestDelegate instance, not just this one.
     */
    private static final AtomicBoolean sInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean sWhiteListInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean sAbUpdated = new AtomicBoolean(false);
    private Context appContext;

    public ABTestDelegate(@NonNull ApplicationContext context) {
        super(context);
        this.appContext = context;
    }

    @Override
    public void initUTABTest() {
        // compareAndSet lets exactly one caller flip the flag from false to true. The flag stays
        // true even if initialization below throws, so a failed start is not retried.
        if (sInitialized.compareAndSet(false, true)) {
            boolean h = AppUtils2.isDebuggable(appContext);
            // Production builds use Product. Other builds use Prepare in a PPE environment and
            // fall back to Daily otherwise.
            final UTABEnvironment abEnv = AppUtils2.isProduction() ? UTABEnvironment.Product : (AppUtils2.isPpeEnv() ? UTABEnvironment.Prepare : UTABEnvironment.Daily);
            Logger2.v(TAG, "initUTABTest isdebug " + h + "abEnv " + abEnv);
            try {
                Logger2.v(TAG, "initUTABTest initialize");
                UTABTest.initialize(appContext, UTABTest.newConfigurationBuilder()
                        .setDebugEnable(h)
                        .setEnvironment(abEnv)
                        .setMethod(UTABMethod.Push)
                        .setMultiProcessEnable(true)
                        .create());
                Logger2.v(TAG, "initUTABTest update nick " + Login.getNick());
                // Sets the account right after initialize, so the SDK knows the current nick and
                // user id before any login broadcast arrives.
                UTABTest.updateUserAccount(Login.getNick(), Login.getUserId());
                // Registered on the inherited context. Only login success and logout refresh the
                // account; every other login action falls through to the default branch and is
                // ignored.
                LoginBroadcastHelper.registerLoginReceiver(context, new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        if (intent == null) {
                            return;
                        }
                        LoginAction loginAction = LoginAction.valueOf(intent.getAction());
                        if (loginAction == null) {
                            return;
                        }
                        switch (loginAction) {
                            case NOTIFY_LOGIN_SUCCESS:
                            case NOTIFY_LOGOUT:
                                Logger2.v(TAG, "initUTABTest update nick " + Login.getNick());
                                UTABTest.updateUserAccount(Login.getNick(), Login.getUserId());
                                break;
                            default:
                                break;
                        }
                    }
                });
            } catch (Throwable t) {
                // Any failure during setup, including from registering the receiver, is only
                // printed, and the method still returns normally.
                t.printStackTrace();
            }
        }
    }

    @Override
    public void initWhiteList() {
        if (sWhiteListInitialized.compareAndSet(false, true)) {
            AliSpeedLauncher.initWhiteList(null);
        }
    }

    @Override
    public void updateAB() {
        if (sAbUpdated.compareAndSet(false, true)) {
            // Has its own flag, so it runs once whether or not initWhiteList has run.
            AliSpeedLauncher.updateAB(appContext, "elemespeed");
        }
    }

    @Override
    public void preload() {

    }
}

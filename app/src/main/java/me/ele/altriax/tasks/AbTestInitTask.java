/*
 * Sets up the UT A/B test SDK, the AliSpeed white list and the AliSpeed AB update for the launcher
 * bridge. Each step is guarded by a static AtomicBoolean, so it runs at most once per process
 * however many instances exist. initAbTest picks the SDK environment from build flags and
 * initializes the SDK. It then pushes the current login account and keeps it in sync through a
 * login broadcast receiver. initWhiteList and updateAb are independent one-shot calls into
 * AliSpeedLauncher, and onStart does nothing.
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
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.ABTestDataChannelBridge;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AppUtils2;

public class AbTestInitTask extends TraceHelper implements ABTestDataChannelBridge {

    private static final String TAG = "abtest.ABTestDelegateX";
    /**
     * Static, so every instance shares it. It is set true before initialization is attempted, so
     * if the try block throws, a later call does not retry.
     */
    private static final AtomicBoolean mInitDone = new AtomicBoolean(false);
    private static final AtomicBoolean mWhiteListInited = new AtomicBoolean(false);
    private static final AtomicBoolean mAbUpdated = new AtomicBoolean(false);
    /**
     * Same object handed to the superclass constructor; the login receiver below registers with
     * the inherited context field instead.
     */
    private Context mContext;

    public AbTestInitTask(@NonNull ApplicationContext context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public void initAbTest() {

        if (mInitDone.compareAndSet(false, true)) {
            boolean isDebug = AppUtils2.isDebuggable(mContext);
            UTABEnvironment abEnv;
            // Production takes precedence over PPE; any build that is neither falls back to the
            // Daily environment.
            if (AppUtils2.isProduction()) {
                abEnv = UTABEnvironment.Product;
            } else if (AppUtils2.isPpe()) {
                abEnv = UTABEnvironment.Prepare;
            } else {
                abEnv = UTABEnvironment.Daily;
            }


            LogUtil2.info(TAG, "initUTABTest isdebug " + isDebug + "abEnv " + abEnv);

            try {
                LogUtil2.info(TAG, "initUTABTest initialize");
                // Uses the Push method with multi-process enabled; debug logging follows whether
                // the app is debuggable, not which environment was chosen.
                UTABTest.initialize(
                        mContext,
                        UTABTest.newConfigurationBuilder()
                                .setDebugEnable(isDebug)
                                .setEnvironment(abEnv)
                                .setMethod(UTABMethod.Push)
                                .setMultiProcessEnable(true)
                                .create());

                // 初始化用户账号
                LogUtil2.info(TAG, "initUTABTest update nick " + Login.getNick());

                // Seeds the SDK with the account present at startup; the receiver below only
                // covers changes after this point.
                UTABTest.updateUserAccount(Login.getNick(), Login.getUserId());
                LoginBroadcastHelper.registerLoginReceiver(context,
                        new BroadcastReceiver() {
                            @Override
                            public void onReceive(Context context, Intent intent) {
                                if (intent != null) {
                                    // Maps the broadcast action string onto the LoginAction enum
                                    // by constant name.
                                    LoginAction action = LoginAction.valueOf(intent.getAction());
                                    if (null != action) {
                                        switch (action) {
                                            // Login success and logout both fall through to the
                                            // same refresh, which rereads nick and user id from
                                            // Login at that moment; other actions are ignored.
                                            case NOTIFY_LOGIN_SUCCESS:
                                            case NOTIFY_LOGOUT:
                                                LogUtil2.info(TAG, "initUTABTest update nick " + Login.getNick());
                                                UTABTest.updateUserAccount(Login.getNick(), Login.getUserId());
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                }
                            }
                        });

            } catch (Throwable e) {
                // Any failure here, including one from the receiver registration, is only printed,
                // and mInitDone stays true.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initWhiteList() {
        if (mWhiteListInited.compareAndSet(false, true)) {
            // black/white list inited
            AliSpeedLauncher.initWhiteList(null);
        }
    }

    @Override
    public void updateAb() {
        if (mAbUpdated.compareAndSet(false, true)) {
            // Runs once per process with the fixed key shown; later calls return without touching
            // AliSpeedLauncher.
            AliSpeedLauncher.updateAB(mContext, "elemespeed");
        }
    }

    @Override
    public void onStart() {
    }
}

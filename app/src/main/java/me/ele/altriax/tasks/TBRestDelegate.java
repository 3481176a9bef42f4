/*
 * Sets up the upload services. initSendService configures SendService with the app identity, user
 * id and upload host, while initOrangeRest and initBackground start their launchers. Each runs at
 * most once per process through static flags. After initSendService registers this object on the
 * event bus, login events refresh SendService's user id.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.alibaba.motu.tbrest.BackgroundLauncher;
import com.alibaba.motu.tbrest.OrangeRestLauncher;
import com.alibaba.motu.tbrest.SendService;
import com.taobao.monitor.procedure.Header;
import com.taobao.tao.log.TLog;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.hook.TraceHelper;
import me.ele.altriax.launcher.biz.bridge.callback.CameraBridge;
import me.ele.altriax.launcher.common.AltriaXLaunchTime;
import me.ele.altriax.launcher.common.LauncherConfig;
import me.ele.apm.ApmContext;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelInfo;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.AppUtils;
import me.ele.havana.biz.user.UserCache;
import me.ele.android.widget.util.UserInfoSync;
import me.ele.router.IntentBuilder;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.model.UserLoginToken;
import me.ele.service.account.wrapper.LoginEvent;
import me.ele.service.account.wrapper.LogoutEvent;

public class TBRestDelegate extends TraceHelper implements CameraBridge {
    private static final String TAG = "TBRestDelegateX";

    private static TBRestDelegate instance;

    /**
     * These flags are static while the launchers are per-instance fields, so only the first
     * instance's launcher is initialised even if getInstance builds another instance.
     */
    private static final AtomicBoolean sendServiceInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean orangeRestInitialized = new AtomicBoolean(false);
    private static final AtomicBoolean backgroundInitialized = new AtomicBoolean(false);


    private BackgroundLauncher backgroundLauncher = new BackgroundLauncher();
    private OrangeRestLauncher orangeRestLauncher = new OrangeRestLauncher();

    public TBRestDelegate(@NonNull ApplicationContext applicationContext) {
        super(applicationContext);
    }

    public static TBRestDelegate getInstance(@NonNull ApplicationContext applicationContext) {
        if (instance == null) {
            instance = new TBRestDelegate(applicationContext);
        }
        return instance;
    }

    /**
     * If the Application is not an ApplicationContext, the cast error is swallowed and the current
     * instance, possibly null, is returned.
     */
    public static TBRestDelegate getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                instance = new TBRestDelegate(((ApplicationContext) application));
            }
        } catch (Exception e) {
            // ignore
        }
        return instance;
    }

    @Override
    public void initSendService() {
        if (!sendServiceInitialized.compareAndSet(false, true)) {
            return;
        }
        SendService sendService = SendService.getInstance();
        // The first argument is the online app key with "@android" appended; the last is a fixed
        // app name string.
        sendService.init(context, AppUtils.APP_KEY_ONLINE + "@android"  ,
                AppUtils.getAppKey(), AppUtils.getVersionName(context),
                ChannelInfo.getChannel(context), "sampleapp");
        IntentBuilder.addExtraKey("spm");

        //监听user相关的event
        EventBusWrapper.getDefault().register(this);
        // Any failure reading the cached user is printed and leaves the APM process name,
        // Header.userId and user_id as they were. An empty id is stored as an empty string.
        try {
            String userId = String.valueOf(UserCache.loadUser(UserLoginToken.get()).getUserId());

            Log.e(TAG, "initSendService user id is empty: " + TextUtils.isEmpty(userId));

            ApmContext.getInstance().setProcessName(userId);

            Header.userId = userId;

            sendService.user_id = TextUtils.isEmpty(userId) ? "" : userId;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }


        // A config value of exactly "1" keeps SendService's default host; any other value,
        // including none, replaces it with the fixed upload host.
        String sendConfig = LauncherConfig.getConfig("boost_send_service_change_host_downgrade");

        if ("1".equals(sendConfig)) {
            AltriaXLaunchTime.v("send service host downgrade");
        } else {
            sendService.host = "upload-host.example";
        }
        TLog.loge(TAG, "initSendService", sendService.host);
        // The host finally chosen is logged to both TLog and the launch-time log.
        AltriaXLaunchTime.v("send service host", sendService.host);
    }

    @Override
    public void initOrangeRest() {
        if (!orangeRestInitialized.compareAndSet(false, true)) {
            return;
        }
        orangeRestLauncher.init(context, null);
    }

    @Override
    public void initBackground() {
        if (!backgroundInitialized.compareAndSet(false, true)) {
            return;
        }

        backgroundLauncher.init(context, null);
    }

    /**
     * Runs on login events once initSendService has registered this object. A null or empty user
     * id is stored as an empty string, and user info is written only while logged in. Nothing
     * happens if AccountFacade is unavailable.
     */
    public void onEvent(LoginEvent loginEvent) {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        if (accountFacade != null) {
            TLog.loge("Launcher", TAG, "user onEvent: " + accountFacade.isLogin());
            String userId = BaseApplication.getInstance(AccountFacade.class).getUserId();
            SendService.getInstance().user_id = TextUtils.isEmpty(userId) ? "" : userId;
            if (accountFacade.isLogin()) {
                UserInfoSync.writeUserInfo();
            }
        }
    }

    /**
     * Logout leaves SendService.user_id unchanged.
     */
    public void onEvent(LogoutEvent logoutEvent) {
    }
}

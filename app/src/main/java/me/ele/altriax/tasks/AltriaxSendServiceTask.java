/*
 * Starts the reporting services. initSendService configures the shared SendService once with the
 * app identity, host and current user. It also subscribes to the event bus so that LoginEvent
 * keeps the user id current. initOrangeRest and initBackground each start their launcher once.
 * Each init has its own static guard, so the three can run in any order and repeated calls do
 * nothing. The instance is a lazily created singleton over the application context.
 */
package me.ele.altriax.tasks;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.motu.tbrest.BackgroundLauncher;
import com.alibaba.motu.tbrest.OrangeRestLauncher;
import com.alibaba.motu.tbrest.SendService;
import com.taobao.tao.log.TLog;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.ApplicationContext;
import me.ele.altriax.launcher.biz.bridge.callback.CameraBridge;
import me.ele.altriax.launcher.biz.bridge.entries.SendServiceBridge;
import me.ele.altriax.launcher.common.LauncherConfig;
import me.ele.altriax.launcher.log.LaunchTimeLog;
import me.ele.altriax.monitor.TraceStarter;
import me.ele.base.BaseApplication;
import me.ele.base.ChannelUtils;
import me.ele.base.EventBusManager;
import me.ele.base.utils.AppUtils;
import me.ele.router.IntentBuilder;
import me.ele.service.account.AccountFacade;
import me.ele.service.account.event.LoginEvent;
import me.ele.service.account.event.LogoutEvent;

public class AltriaxSendServiceTask extends TraceStarter implements SendServiceBridge, CameraBridge {

    private static AltriaxSendServiceTask instance;

    /**
     * Each instance creates its own launcher, but the static guard in initBackground lets only the
     * first caller in the process initialize one.
     */
    private BackgroundLauncher backgroundLauncher = new BackgroundLauncher();

    private OrangeRestLauncher orangeRestLauncher = new OrangeRestLauncher();

    public AltriaxSendServiceTask(@NonNull ApplicationContext context) {
        super(context);
    }

    public static AltriaxSendServiceTask getInstance(@NonNull ApplicationContext context) {
        if (instance == null) {
            instance = new AltriaxSendServiceTask(context);
        }

        return instance;
    }

    public static AltriaxSendServiceTask getInstance(@NonNull Application application) {
        try {
            if (instance == null) {
                // A failed cast is swallowed, and the call returns null unless an instance already
                // exists.
                instance = new AltriaxSendServiceTask((ApplicationContext) application);
            }
        } catch (Exception e) {
            // not an ApplicationContext
        }

        return instance;
    }

    private static final AtomicBoolean sendServiceInited = new AtomicBoolean(false);

    @Override
    public void initSendService() {
        if (sendServiceInited.compareAndSet(false, true)) {
            SendService sendService = SendService.getInstance();
            String nick = AppUtils.APP_KEY_ONLINE + "@android";
            String appKey = AppUtils.getAppKey();
            String appVersion = AppUtils.getVersionName(context);
            String channel = ChannelUtils.getChannel(context);
            String pkgName = "demoapp";

            sendService.init(context, nick, appKey, appVersion, channel, pkgName);

            IntentBuilder.addExtraKey("spm");

            // After this registration, LoginEvent posts reach onEvent, which refreshes user_id
            // after the initial read below.
            EventBusManager.getDefault().register(this);

            String userId = BaseApplication.getInstance(AccountFacade.class).getUserId();
            // A null or empty user id is stored as an empty string, never null.
            sendService.user_id = TextUtils.isEmpty(userId) ? "" : userId;

            // A config value of exactly "1" leaves the host unchanged and only logs the downgrade.
            // Any other value, including null, switches to the fixed upload host.
            if ("1".equals(LauncherConfig.getConfig("boost_send_service_change_host_downgrade"))) {
                LaunchTimeLog.logLaunch("send service host downgrade");
            } else {
                sendService.host = "stats-upload.example";
            }

            TLog.loge("TBRestDelegateX", "initSendService", sendService.host);
            LaunchTimeLog.logLaunch("send service host", sendService.host);
        }
    }

    private static final AtomicBoolean orangeInited = new AtomicBoolean(false);

    @Override
    public void initOrangeRest() {
        if (orangeInited.compareAndSet(false, true)) {
            // The orange launcher is created per instance, but the static flag allows one init per
            // process.
            orangeRestLauncher.init(context, null);
        }
    }

    private static final AtomicBoolean backgroundInited = new AtomicBoolean(false);

    @Override
    public void initBackground() {
        // Background launcher and orange rest each start once, under their own guard.
        if (backgroundInited.compareAndSet(false, true)) {
            backgroundLauncher.init(context, null);
        }
    }

    public void onEvent(LoginEvent event) {
        AccountFacade accountFacade = BaseApplication.getInstance(AccountFacade.class);
        // Returns without touching user_id when no account service is available.
        if (accountFacade == null) {
            return;
        }

        String userId = BaseApplication.getInstance(AccountFacade.class).getUserId();
        SendService.getInstance().user_id = TextUtils.isEmpty(userId) ? "" : userId;
    }

    public void onEvent(LogoutEvent event) {

    }
}

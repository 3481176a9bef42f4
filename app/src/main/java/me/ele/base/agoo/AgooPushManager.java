/*
 * Starts push delivery for the app, in a fixed order: notification setup, then the ACCS
 * long-connection client, then the ACCS app binding (which maps service ids to handler classes),
 * then Agoo device registration, then a vendor push SDK chosen by the ROM type. Registration
 * failures rerun the whole sequence after a delay, at most MAX_RETRY_COUNT times per process.
 * Alias binding keeps the last bound alias in shared preferences so that the same id is not bound
 * twice. Failures at each stage are reported as PushMonitorEvent, with a type code that names the
 * stage.
 */
package me.ele.base.agoo;

import android.app.Application;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import anet.channel.AwcnConfig;
import anet.channel.util.ALog;

import anetwork.channel.config.NetworkConfigCenter;

import com.taobao.accs.ACCSClient;
import com.taobao.accs.AccsClientConfig;
import com.taobao.accs.AccsException;
import com.taobao.accs.IAppReceiver;
import com.taobao.accs.init.Launcher_InitAccs;
import com.taobao.accs.utl.ForeBackManager;
import com.taobao.adaemon.ADaemon;
import com.taobao.agoo.ICallback;
import com.taobao.agoo.IRegister;
import com.taobao.agoo.TaobaoRegister;
import com.taobao.android.alispeed.AliSpeedLauncher;
import com.ut.device.UTDevice;

import java.util.HashMap;
import java.util.Map;

import me.ele.TaobaoIntentService;
import me.ele.base.BaseApplication;
import me.ele.base.buildconfig.BuildInfo;
import me.ele.base.utils.AnalyticsTracker;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.MainHandler;
import me.ele.base.utils.StringUtils2;
import me.ele.foundation.Device;
import me.ele.log.LogCategory2;
import me.ele.log.LogFacade;
import me.ele.router.IntentBuilder;

import org.android.agoo.common.Config;

public class AgooPushManager {

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITING = 1;
    private static final int STATE_READY = 2;
    private static final int STATE_FAILED = 3;
    private static final int STATE_STOPPED = 4;
    private static final String EMPTY_KEY = "";
    private static final String TAG = AgooPushManager.class.getSimpleName();
    /**
     * Delay of 30 000 ms, used by both the registration retry and the alias retry.
     */
    private static final long RETRY_DELAY_MS = 30 * 1000L;
    /**
     * Cap shared by both retry paths; each counter is checked before it is incremented, so three
     * retries run at most.
     */
    private static final int MAX_RETRY_COUNT = 3;
    /**
     * Static and never reset here, so the process gets at most three delayed re-inits in total,
     * even if a later attempt succeeds and a new failure follows.
     */
    private static int initRetryCount = 0;
    /**
     * One counter for every alias id, so failures of different ids together use up the same three
     * retries.
     */
    private static int aliasRetryCount = 0;
    /**
     * Service id to handler class name, given to ACCS through the IAppReceiver in bindAccsApp;
     * getAllServices returns this same instance, not a copy.
     */
    private static final Map<String, String> SERVICE_MAP = new HashMap<>();

    static {
        SERVICE_MAP.put("accs", "me.ele.base.agoo.CallbackService");
        SERVICE_MAP.put("accs-console", "me.ele.base.agoo.CallbackService");
        SERVICE_MAP.put("agooSend", "org.android.agoo.accs.AgooService");
        // This empty-key entry is visible only through getAllServices, because getService answers
        // empty keys itself without reading the map.
        SERVICE_MAP.put("", "org.android.agoo.accs.AgooService");
        SERVICE_MAP.put("agooTokenReport", "org.android.agoo.accs.AgooService");
        SERVICE_MAP.put("powermsg", "me.ele.live.base.init.mkt.AccsReceiverService");
        SERVICE_MAP.put("pmmonitor", "me.ele.live.base.init.mkt.AccsReceiverService");
        SERVICE_MAP.put("orange", "com.taobao.orange.accssupport.OrangeAccsService");
    }

    /**
     * The order matters: bindAccsApp looks up the "default" client that initAccs creates, and
     * registerAgoo uses the same tag. retryRegister calls this method again, so every step reruns
     * on a retry.
     */
    public static void init(Context context) {
        LogFacade.info(TAG, "init push");
        AgooNotificationSetup.init(context);
        initAccs(context);
        bindAccsApp(context);
        registerAgoo(context);
    }

    /**
     * Fluent builder for push monitoring events. The type codes used in this class are 0 for ACCS
     * init, 1 for bindApp, 2 for registration, 3 for vendor push and 4 for alias binding.
     */
    public static class PushMonitorEvent extends AnalyticsTracker.MonitorEvent {
        public PushMonitorEvent() {
            super(AnalyticsTracker.MonitorEvent.MonitorType.PUSH_MONITOR);
        }

        public PushMonitorEvent type(int type) {
            put("type", type);
            return this;
        }

        public PushMonitorEvent utdid(String utdid) {
            put("utdid", utdid);
            return this;
        }

        public PushMonitorEvent deviceId(String deviceId) {
            put("device_id", deviceId);
            return this;
        }

        public PushMonitorEvent deviceToken(String token) {
            put("device_token", token);
            return this;
        }

        public PushMonitorEvent error(String error) {
            put("error", error);
            return this;
        }

        public PushMonitorEvent errorCode(String code) {
            put("error_code", code);
            return this;
        }

        public PushMonitorEvent result(int result) {
            put("result", result);
            return this;
        }
    }

    /**
     * Creates the "default" ACCS client. Failures are reported as type 0 and are not rethrown, so
     * init continues into bindAccsApp even when this step fails.
     */
    public static void initAccs(@NonNull final Context context) {
        initBackgroundHooks(context);
        ServiceStarter.startServiceOrSchedule(context, new Intent(context, TaobaoIntentService.class));

        // Background session creation is allowed by default; the branch below turns it off again
        // when BuildInfo.isPreHuawei() is true.
        AwcnConfig.setAccsSessionCreateForbiddenInBg(false);

        boolean isPreHuawei = BuildInfo.isPreHuawei();
        ALog.setUseTlog(true);
        com.taobao.accs.utl.ALog.setUseTlog(true);
        // When the flag is set, background network requests and background ACCS sessions are both
        // forbidden, and the builder below also disables the channel.
        if (isPreHuawei) {
            NetworkConfigCenter.setBgRequestForbidden(true);
            AwcnConfig.setAccsSessionCreateForbiddenInBg(true);
        }

        if (isPreHuawei) {
            Config.a(context, false);
        }

        // TaobaoRegister and ACCSClient get the same environment before the config is built, so
        // the config env, the register env and the client env all match.
        TaobaoRegister.setEnv(context, AppUtils2.getEnvType());
        ACCSClient.setEnvironment(context, AppUtils2.getEnvType());
        AccsClientConfig config = null;
        try {
            // The tag "default" must match the tag passed to getAccsClient in bindAccsApp and to
            // TaobaoRegister.register.
            AccsClientConfig.Builder builder = new AccsClientConfig.Builder()
                    .setConfigEnv(AppUtils2.getEnvType())
                    .setAppKey(AppUtils2.getAppKey())
                    .setAutoCode("")
                    .setTag("default")
                    .setChannelHost(AppUtils2.getAcsHost())
                    .setInappHost(AppUtils2.getAcsHost())
                    .setChannelPubKey(AppUtils2.getMaxConnections())
                    .setInappPubKey(AppUtils2.getMaxConnections())
                    .setKeepAlive(true)
                    .setAutoUnit(false);
            if (isPreHuawei) {
                builder.setDisableChannel(true);
            }
            config = builder.build();
            ACCSClient.init(context, config);
            // ADaemon starts only when AliSpeedLauncher reports the "adaemon" switch for this
            // context; the same check guards its lifecycle hook in initBackgroundHooks.
            if (AliSpeedLauncher.isSpeed(context, "adaemon")) {
                ADaemon.initialize(context);
            }
        } catch (AccsException e) {
            LogFacade.reportEvent(LogCategory2.KEY_BIZ, "InitAccsFailed", Log.getStackTraceString(e));
            AnalyticsTracker.sendEvent(new PushMonitorEvent()
                    .type(0)
                    .deviceId(Device.getAppUUID())
                    .utdid(UTDevice.getUtdid(context))
                    .error(e.toString()));
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless it receives the Application itself. Passing an Activity or a service
     * context skips foreground and background tracking, the extra key and the ADaemon lifecycle
     * hook.
     */
    private static void initBackgroundHooks(@NonNull Context context) {
        if (context instanceof Application) {
            ForeBackManager.getManager().initialize((Application) context);
            IntentBuilder.addExtraKey("");
            if (AliSpeedLauncher.isSpeed(context, "adaemon")) {
                ADaemon.initializeLifecycle(context);
            }
        }
    }

    private static void bindAccsApp(Context context) {
        try {
            // Registers the receiver that tells ACCS which class handles each service id; a thrown
            // AccsException is reported as type 1.
            ACCSClient.getAccsClient("default").bindApp(null, new IAppReceiver() {
                @Override
                public String getService(String appKey) {
                    // An unknown non-empty key gives null from the HashMap; when StringUtils2
                    // reports the key empty, an empty string is returned.
                    if (StringUtils2.isNotEmpty(appKey)) {
                        return SERVICE_MAP.get(appKey);
                    } else {
                        return "";
                    }
                }

                @Override
                public Map<String, String> getAllServices() {
                    return SERVICE_MAP;
                }

                @Override
                public void onBindApp(int i) {
                    Log.e("accs", "bindApp");
                    try {
                        // Only the code 200 counts as success; both outcomes are just logged, and
                        // a failed bind is neither retried nor reported.
                        if (i == 200) {
                            Log.e(TAG + "_accs", "bindApp success");
                        } else {
                            Log.e(TAG + "_accs", "bindApp fail");
                        }
                    } catch (Exception e) {
                        Log.e(TAG + "_accs", "exception==" + e.toString());
                    }
                }

                @Override
                public void onBindUser(String s, int i) {

                }

                @Override
                public void onData(String s, String s1, byte[] bytes) {
                }

                @Override
                public void onSendData(String s, int i) {

                }

                @Override
                public void onUnbindApp(int i) {

                }

                @Override
                public void onUnbindUser(int i) {

                }
            });
        } catch (AccsException e) {
            AnalyticsTracker.sendEvent(new PushMonitorEvent()
                    .type(1)
                    .deviceId(Device.getAppUUID())
                    .utdid(UTDevice.getUtdid(context))
                    .error(e.toString()));
        }
    }

    /**
     * Sets the environment again, because retries and outside callers may reach this method
     * without initAccs having run just before.
     */
    public static void registerAgoo(Context context) {
        TaobaoRegister.setEnv(context, AppUtils2.getEnvType());
        try {
            TaobaoRegister.register(context, "default", AppUtils2.getAppKey(), null,
                    null, new IRegister() {
                        @Override
                        public void onSuccess(String deviceToken) {
                            Log.i(TAG, "init success: " + deviceToken);
                            // The token goes to DeviceBindService before
                            // Launcher_InitAccs.mIsInited is set and before the saved click
                            // messages are reported.
                            bindDeviceToken(deviceToken, context);
                            Launcher_InitAccs.mIsInited = true;
                            ForeBackManager.getManager().reportSaveClickMessage();
                        }

                        @Override
                        public void onFailure(String code, String errorMsg) {
                            Log.i(TAG, "init failed, code:" + code + " msg:" + errorMsg);
                            // DeviceBindService is still started, with a null "token" extra, so it
                            // hears about failed registrations too.
                            bindDeviceToken(null, context);
                            // The retry is scheduled before the event is sent; after three retries
                            // only the event is sent.
                            retryRegister(context);
                            AnalyticsTracker.sendEvent(new PushMonitorEvent()
                                    .type(2)
                                    .deviceId(Device.getAppUUID())
                                    .utdid(UTDevice.getUtdid(context))
                                    .errorCode(code)
                                    .error(errorMsg));
                        }
                    });
        } catch (AccsException e) {
            AnalyticsTracker.sendEvent(new PushMonitorEvent()
                    .type(2)
                    .deviceId(Device.getAppUUID())
                    .utdid(UTDevice.getUtdid(context))
                    .error(e.toString()));
        }
        // Runs right after the register call returns, whether or not registration has succeeded; a
        // synchronous AccsException does not stop it either.
        initVendorPush(context);
    }

    /**
     * Each failed registration schedules a full re-init on the main handler 30 s later, up to the
     * cap.
     */
    private static void retryRegister(Context context) {
        if (initRetryCount >= MAX_RETRY_COUNT) {
            return;
        }

        initRetryCount++;
        MainHandler.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "start try...");
                // Reruns the whole init, notification setup and ACCS init included, not only
                // registration.
                AgooPushManager.init(context);
            }
        }, RETRY_DELAY_MS);
    }

    /**
     * token may be null; the service gets the extra as given.
     */
    private static void bindDeviceToken(String token, Context context) {
        final Intent intent = new Intent(context, DeviceBindService.class);
        intent.putExtra("token", token);
        ServiceStarter.startServiceOrSchedule(context, intent);
    }

    /**
     * Posted to the main thread. The application context is cast to Application, which assumes it
     * is the app's Application object.
     */
    private static void initHuaweiPush(final Context context) {
        if (context == null) {
            return;
        }

        MainHandler.handler.post(new Runnable() {
            @Override
            public void run() {
                org.android.agoo.huawei.a_2.a((Application) context.getApplicationContext());
            }
        });
    }

    private static void initVendorPush(Context context) {
        try {
            // Exactly one vendor SDK entry point is called, chosen by the detected ROM type; other
            // ROMs get no vendor push.
            DeviceRomDetector.RomType romType = DeviceRomDetector.getRomType();

            switch (romType) {
                case MIUI:
                    org.android.agoo.xiaomi.a_2.a(context, "", "");
                    break;
                case FLYME:
                    org.android.agoo.mezu.a_2.a(context, "", "");
                    break;
                case EMUI:
                    //华为推送！
                    initHuaweiPush(context);
                    break;
                case OPPO:
                    org.android.agoo.oppo.b_2.a(context, "", "");
                    break;
                case VIVO:
                    org.android.agoo.vivo.b_2.a(context);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            AnalyticsTracker.sendEvent(new PushMonitorEvent()
                    .type(3)
                    .deviceId(Device.getAppUUID())
                    .utdid(UTDevice.getUtdid(context))
                    .error(e.toString()));
        }
    }

    public static class AgooRetryService extends IntentService {

        public AgooRetryService() {
            super("AgooRetryService");
        }

        @Override
        protected void onHandleIntent(@Nullable Intent intent) {
        }
    }

    /**
     * Binds the user alias id. The last id bound successfully is kept in "agoo_bind_alias" under
     * "agoo_alias", and a repeat call with that id returns without a network call.
     */
    public static void bindAlias(final Context context, final String id) {
        final SharedPreferences sp = BaseApplication.get().getSharedPreferences("agoo_bind_alias", Context.MODE_PRIVATE);
        String __id = sp.getString("agoo_alias", "");
        // For example, with "42" already stored, bindAlias(ctx, "42") returns here; bindAlias(ctx,
        // "886") always returns here and is never bound.
        if (__id.equals(id) || String.valueOf(886).equals(id)) {
            // 已绑定过或为 886 时不重复 bind
            return;
        }
        TaobaoRegister.setAlias(context, id, new ICallback() {
            @Override
            public void onSuccess() {
                // The id is stored only on success, so a failed id still counts as unbound and can
                // be retried.
                sp.edit().putString("agoo_alias", id).apply();
            }

            @Override
            public void onFailure(String s, String s1) {
                if (aliasRetryCount >= MAX_RETRY_COUNT) {
                    return;
                }
                aliasRetryCount++;
                MainHandler.handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry calls bindAlias again, which repeats the stored-id check, so
                        // it stops if the same id has been bound in the meantime.
                        bindAlias(context, id);
                    }
                }, RETRY_DELAY_MS);

                // The device token for the report is read from the "Agoo_AppStore" preferences
                // under "deviceId" and is null when absent.
                SharedPreferences sharedPreferences = BaseApplication.get().getSharedPreferences("Agoo_AppStore", Context.MODE_PRIVATE);
                AnalyticsTracker.sendEvent(new PushMonitorEvent()
                        .type(4)
                        .deviceId(Device.getAppUUID())
                        .deviceToken(sharedPreferences.getString("deviceId", null))
                        .utdid(UTDevice.getUtdid(context))
                        .error(s1));
            }

        });

    }

    /**
     * The result is ignored, and the stored "agoo_alias" is left in place, so a later bindAlias
     * with the same id still returns early.
     */
    public static void removeAlias(Context context) {
        TaobaoRegister.removeAlias(context, new ICallback() {

            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure(String s, String s1) {
            }

        });
    }

    /**
     * Unbinds the device from Agoo; both callbacks are empty, so failures are not retried or
     * reported.
     */
    public static void unbindDevice(Context context) {
        TaobaoRegister.unbindAgoo(context, new ICallback() {
            @Override
            public void onFailure(String s, String s1) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Binds the device back to Agoo; as with unbindDevice, the outcome is ignored.
     */
    public static void bindDevice(Context context) {
        TaobaoRegister.bindAgoo(context, new ICallback() {
            @Override
            public void onFailure(String s, String s1) {
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}

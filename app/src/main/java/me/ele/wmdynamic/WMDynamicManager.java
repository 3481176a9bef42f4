/*
 * Sets up the bridge between Weex MUS pages and native code. init does its work only once per
 * process: it initialises ElemeMuise, registers the script modules, opens two MessageChannels and
 * a local-broadcast receiver, then caches compensation settings in Hawk. Messages on the wmcep
 * channel become JsonHolder events on the event bus, and messages on the broadcast_native_channel
 * become local broadcasts named by their event field. In the other direction, postMessage2 and
 * postToMistChannel wrap an event and its params into a channel message, and broadcasts with the
 * mist notification action reach the wmcep channel through postMessage2.
 */
package me.ele.wmdynamic;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.android.searchbaseframe.eleshop.ElemeMuise;
import com.taobao.android.weex_framework.MUSEngine;
import com.taobao.weaver.broadcast.MessageCallback;
import com.taobao.weaver.broadcast.MessageChannel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBusWrapper;
import me.ele.base.ActivityTracker;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.AbTestHelper;
import me.ele.router.Router;
import me.ele.wm.utils.SlsUtils;
import me.ele.wm.utils.WmMonitorUtils;
import me.ele.wmdynamic.interceptor.CacheModule;
import me.ele.wmdynamic.interceptor.LMagexCacheModule;
import me.ele.wmdynamic.interceptor.LogModule;
import me.ele.wmdynamic.interceptor.LogicModule;
import me.ele.wmdynamic.interceptor.ResponseInterceptorModule;
import me.ele.wmdynamic.interceptor.UefEventModule;
import me.ele.wmdynamic.interceptor.UtStreamModule;
import me.ele.wmdynamic.interceptor.UtilsModule;
import me.ele.wmdynamic.stream.LtStreamModule;
import me.ele.wmdynamic.util.JsonHolder;
import me.ele.wmdynamic.util.LcepMonitor;

public class WMDynamicManager {

    public static final String TAG = "WMDynamicManager";

    /**
     * Created once in registerChannel and never replaced; postMessage2 sends through it.
     */
    private static MessageChannel wmcepChannel;

    // 用于js向原生发送事件同时注册的messageChannel
    private static MessageChannel mistChannel;
    /**
     * Channel name that JS posts to so that native code can hear its events as local broadcasts.
     */
    public static String BROADCAST_NATIVE_CHANNEL  = "broadcast_native_channel";
    /**
     * Local-broadcast action that mistToNativeReceiver listens for in order to relay events into
     * the wmcep channel.
     */
    public static String MIST_NOTIFICATION_ACTION  = "wmcep_mist_notification";
    public static String EVENT_KEY = "event";
    public static String PARAM_KEY = "param";


    /**
     * Set before any setup step runs, so a second call returns at once even if an earlier step
     * threw.
     */
    private static boolean initialized = false;

    public static void init(Application application) {
        if (initialized) {
            return;
        }
        initialized = true;
        ElemeMuise.init(application);
        // Modules are registered before the channels open.
        registerMUSModules(application);
        registerChannel(application);
        registerMistReceiver(application);
        saveCompensateConfig();
    }

    private static void registerMUSModules(Application application) {
        MUSEngine.registerModule("wmLogicModule", LogicModule.class);
        MUSEngine.registerModule("utstream", UtStreamModule.class);
        MUSEngine.registerModule("wmcache", CacheModule.class);
        MUSEngine.registerModule("cache", CacheModule.class);
        MUSEngine.registerModule("ltstream", LtStreamModule.class);
        MUSEngine.registerModule("wmlog", LogModule.class);
        MUSEngine.registerModule("log", LogModule.class);
        MUSEngine.registerModule("uef", UefEventModule.class);
        // The A/B flag is read only here, at init time, so the responseInterceptor module's
        // presence is fixed until the process restarts.
        if (isMtopAspectEnabled()) {
            MUSEngine.registerModule("responseInterceptor", ResponseInterceptorModule.class);
        }
        MUSEngine.registerModule("utils", UtilsModule.class);
        MUSEngine.registerModule("lmagexcache", LMagexCacheModule.class);

        try {
            // Runs before the wmshop module is registered.
            startShopDetailPreConfig(application);

            // Each reflective registration has its own try block, so a class that cannot be loaded
            // is logged and the later modules still register.
            MUSEngine.registerModule("wmshop", (Class) Class.forName("me.ele.shopdetailv2.f.a"));
        } catch (Exception e) {
            e.printStackTrace();
            WmMonitorUtils.logLogicMonitorError("WMDynamicManager UnfeelingPrefetch registerMUSModules Exception!", e);
        }

        try {
            MUSEngine.registerModule("wmchannel", (Class) Class.forName("me.ele.foodchannel.emagex.f.a"));
        } catch (Exception e) {
            e.printStackTrace();
            WmMonitorUtils.logLogicMonitorError("WMDynamicManager UnfeelingPrefetch registerMUSModules Exception!", e);
        }

        try {
            MUSEngine.registerModule("batchOrder", (Class) Class.forName("me.ele.ebatchorder.c.a"));
        } catch (Exception e) {
            e.printStackTrace();
            WmMonitorUtils.logLogicMonitorError("WMDynamicManager batchOrder registerMUSModules Exception!", e);
        }
    }

    private static void registerChannel(Application application) {

        if (wmcepChannel == null) {
            // Only JSONObject messages are handled; anything else is dropped without logging.
            wmcepChannel = new MessageChannel(application, "wmcep_channel", new MessageCallback() {
                @Override
                public void onMessage(Object o) {
                    if (o instanceof JSONObject) {
                        JsonHolder holder = new JsonHolder((JSONObject) o);
                        WmMonitorUtils.logInfo("WMDynamicManager", "registerChannel.onMessage");
                        try {
                            // The holder goes out on the event bus; a failure while posting is
                            // logged and swallowed so the channel callback never throws.
                            EventBusWrapper.getDefault().post(holder);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LcepMonitor.logError(TAG, "registerChannel channel_error", e);
                        }
                    }
                }
            });
        }

        // JS向原生发送事件
        registerJsToNativeMistChannel(application);
    }

    private static void startShopDetailPreConfig(Context context) {
        try {
            // Uses the foreground activity as the routing context when there is one, else the
            // given context; any error is only logged.
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            Router.open(activity != null ? activity : context, "eleme://shopDetailPreConfig");
        } catch (Throwable e) {
            e.printStackTrace();
            LcepMonitor.logError(TAG, "startShopDetailPreConfig", e);
        }
    }

    public static MessageChannel getWmcepChannel() {
        return wmcepChannel;
    }

    // 获取用于js向原生发送事件同时注册的messageChannel
    public static MessageChannel getMistChannel() {
        return mistChannel;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isMtopAspectEnabled () {
        // Checks whether the "enable" value of the "wm_cep_mtop_aspect" experiment matches "1".
        return AbTestHelper.isTargetValueNew("wm_cep_mtop_aspect", "enable", "1", "1");
    }

    /**
     * 注册一个新的messageChannel，
     * 使得JS能够向原生发送事件，事件以本地广播转发，原生可监听该事件。
     */
    public static void registerJsToNativeMistChannel(Application application) {
        try {
            // Guards against a second channel on the same name; a repeat call only records a
            // tracking event.
            if (mistChannel == null) {
                mistChannel = new MessageChannel(application, BROADCAST_NATIVE_CHANNEL, new MessageCallback() {
                    @Override
                    public void onMessage(Object message) {
                        if (message instanceof JSONObject) {
                            JSONObject json = (JSONObject) message;
                            // Every incoming message is logged at error level.
                            LogUtil2.error(TAG, "onMessage: " + json.toJSONString());
                            String event = json.getString(EVENT_KEY);
                            JSONObject param = json.getJSONObject(PARAM_KEY);
                            // Messages without an event name are ignored; the event string becomes
                            // the broadcast action.
                            if (!TextUtils.isEmpty(event)) {
                                LocalBroadcastManager instance = LocalBroadcastManager.getInstance(application);
                                Intent intent = new Intent(event);
                                // The same params object goes out under both "params" and "param",
                                // and a missing one becomes an empty object, so receivers reading
                                // either key always get a JSONObject.
                                intent.putExtra("params", param != null ? param :new JSONObject());
                                intent.putExtra(PARAM_KEY, param == null ? new JSONObject() : param);
                                instance.sendBroadcast(intent);
                                HashMap<String, String> args = new HashMap<>();
                                args.put("event", "broadcastNativeChannel");
                                // Tracks each forwarded event with value 1; the repeat-init branch
                                // below uses value 0.
                                SlsUtils.slsTrackTimingBase("smartCoupon", 1L, args, null, true);
                            }
                        }
                    }
                });
            } else {
                HashMap<String, String> args = new HashMap<>();
                args.put("event", "messageChannelRepeatInit");
                // Records that registration was attempted again while the channel already existed.
                SlsUtils.slsTrackTimingBase("smartCoupon", 0L, args, null, true);
            }
        } catch (Throwable e) {
            WmMonitorUtils.logLogicMonitorError("WMDynamicManager#registerJsToNativeMistChannel", e);
        }
    }

    /**
     * Builds {"instanceId":"wmcep_native","message":{"event":message,"params":params}}, e.g.
     * postMessage2("refresh", p) sends message.event = "refresh"; a null or empty name returns
     * without sending.
     */
    public static void postMessage2(String message, JSONObject params) {
        if (TextUtils.isEmpty(message)) return;
        try {
            JSONObject json = new JSONObject();
            json.put("instanceId", "wmcep_native");

            JSONObject inner = new JSONObject();
            inner.put("event", message);
            inner.put("params", params);

            json.put("message", inner);

            // getWmcepChannel() is not null-checked, so any exception here is caught and logged
            // below.
            getWmcepChannel().postMessage(json);

        } catch (Throwable e) {
            WmMonitorUtils.logLogicMonitorError("WMDynamicManager#postMessage", e);
        }
    }

    /**
     * Sends the same envelope as postMessage2 but over the mist channel, and silently skips
     * sending when that channel has not been created.
     */
    public static void postToMistChannel(String message, JSONObject params) {
        if (TextUtils.isEmpty(message)) return;
        try {
            JSONObject json = new JSONObject();
            json.put("instanceId", "wmcep_native");

            JSONObject inner = new JSONObject();
            inner.put("event", message);
            inner.put("params", params);

            json.put("message", inner);
            MessageChannel mistChannel = getMistChannel();
            if (mistChannel != null) {
                mistChannel.postMessage(json);
            }
        } catch (Throwable e) {
            WmMonitorUtils.logLogicMonitorError("WMDynamicManager#postMessage", e);
        }
    }

    /**
     * Same as postMessage2, sending over the wmcep channel.
     */
    public static void postNativeEvent(String name, JSONObject params) {
        postMessage2(name, params);
    }

    /**
     * Relays mist notifications into the wmcep channel; the "params" extra must be a Serializable
     * Map holding "event" and "param".
     */
    private static BroadcastReceiver mistToNativeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (TextUtils.equals(intent.getAction(), MIST_NOTIFICATION_ACTION)) {
                    Serializable map = intent.getSerializableExtra("params");
                    if (!(map instanceof Map)) return;
                    Map<String, Object> params = (Map<String, Object>) map;
                    Object event = params.get(EVENT_KEY);
                    Object data = params.get(PARAM_KEY);

                    // A missing event or one whose string form is empty ends handling here.
                    if (params.get(EVENT_KEY) == null || TextUtils.isEmpty(event.toString())) return;
                    JSONObject json = new JSONObject();
                    // The "param" value is parsed from its string form; if it is null or not valid
                    // JSON the error is swallowed and an empty object is sent. Example:
                    // {"event":"refresh","param":"{\"a\":1}"} leads to postMessage2("refresh",
                    // {"a":1}).
                    try {
                        json = JSON.parseObject(data.toString());
                    }catch (Throwable e){
                    }
                    WMDynamicManager.postMessage2(event.toString(), json);
                }
            } catch (Throwable e) {
                WmMonitorUtils.logLogicMonitorError("WMDynamicManager#sMistToNativeReceiver", e);
            }
        }
    };

    private static void registerMistReceiver(Context context) {
        // Unregistering first keeps repeated calls from leaving the receiver registered twice.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(mistToNativeReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MIST_NOTIFICATION_ACTION);
        LocalBroadcastManager.getInstance(context).registerReceiver(mistToNativeReceiver, intentFilter);
    }

    // 将补偿配置写入Hawk缓存
    public static void saveCompensateConfig() {
        // Each value falls back to its default when the experiment gives none: enable "1",
        // cacheTime "60".
        Object enable = AbTestHelper.getActivatedValueNew("wm_cep_enable_compensate", "enable", "1");
        Object cacheTime = AbTestHelper.getActivatedValueNew("wm_cep_enable_compensate", "cacheTime", "60");
        JSONArray apiList = new JSONArray();
        apiList.add("mtop.alsc.eleme.homepagev1");
        apiList.add("mtop.alsc.eleme.bottomtab");
        // The default API list holds the homepage and bottom-tab mtop names.
        Object api = AbTestHelper.getActivatedValueNew("wm_cep_enable_compensate", "api", apiList);
        Hawk.put("wm_cep_enable_compensate_enable", enable);
        Hawk.put("wm_cep_enable_compensate_cacheTime", cacheTime);
        // The API list is stored as a JSON string, while enable and cacheTime are stored as the
        // objects returned.
        Hawk.put("wm_cep_enable_compensate_api", JSON.toJSONString(api));
    }

}

/*
 * Keeps static, app-wide state for live-room interactive components: a business code, a weakly
 * held context, a default URL, three UI adapters and a map from room id to TBDWLiveInstance. init
 * sets the first three, and the setters or fallback defaults supply the adapters. notify is the
 * entry point for incoming messages: it parses each one and hands the result to the instance
 * registered for its room. resume, pause and destroy pass lifecycle changes on to every registered
 * instance, and destroy also drops the adapters and context.
 */
package com.taobao.alilive.interactive;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.alilive.interactive.adapter.DefaultH5RenderAdapter;
import com.taobao.alilive.interactive.adapter.DefaultWebViewAdapter;
import com.taobao.alilive.interactive.adapter.IH5RenderAdapter;
import com.taobao.alilive.interactive.adapter.INavAdapter;
import com.taobao.alilive.interactive.adapter.IWebViewAdapter;
import com.taobao.gardelix.interactive.protocol.DWInteractiveObject;
import com.taobao.alilive.interactive.protocol.DWProtocolParser;
import com.taobao.gardelix.interactive.utils.TrackUtils;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import me.ele.base.log.BaseLogger;

/**
 * 组件化管理中心，管理所有注册了的房间
 *
 */
public class TBDWInteractiveCenter {
    private static final String TAG = "TBDWInteractiveCenter";
    private static String sBizCode;

    /**
     * Returns "default" when init was never called or was given a null or empty code.
     */
    public static String getBizCode() {
        return TextUtils.isEmpty(sBizCode) ? "default" : sBizCode;
    }

    private static String sDefaultUrl;

    public static String getDefaultUrl() {
        return sDefaultUrl;
    }

    public static void init(Context context, String bizCode) {
        init(context, bizCode, null);
    }

    /**
     * The context is held through a WeakReference so this registry does not keep it alive; calling
     * init again overwrites all three values, and the two-argument form clears the default URL to
     * null.
     */
    public static void init(Context context, String bizCode, String defaultUrl) {
        sBizCode = bizCode;
        sContext = new WeakReference<>(context);
        sDefaultUrl = defaultUrl;
    }

    private static WeakReference<Context> sContext;

    private static IWebViewAdapter sWebViewAdapter;

    public static void setWebViewAdapter(IWebViewAdapter webViewAdapter) {
        sWebViewAdapter = webViewAdapter;
    }

    /**
     * Lazily creates a DefaultWebViewAdapter and caches it, so later calls return that same object
     * until a setter or destroy replaces it.
     */
    public static IWebViewAdapter getWebViewAdapter() {
        if (sWebViewAdapter == null) {
            sWebViewAdapter = new DefaultWebViewAdapter();
        }
        return sWebViewAdapter;
    }

    private static IH5RenderAdapter sH5RenderAdapter;

    public static void setH5RenderAdapter(IH5RenderAdapter h5RenderAdapter) {
        sH5RenderAdapter = h5RenderAdapter;
    }

    /**
     * Unlike the web view adapter, this default is not cached: each call made while no adapter is
     * set returns a new DefaultH5RenderAdapter.
     */
    public static IH5RenderAdapter getH5RenderAdapter() {

        return sH5RenderAdapter == null ? new DefaultH5RenderAdapter() : sH5RenderAdapter;
    }

    private static INavAdapter sNavAdapter;

    public static void setNavAdapter(INavAdapter navAdapter) {
        sNavAdapter = navAdapter;
    }

    /**
     * Has no fallback, so callers get null until setNavAdapter is called, and again after destroy.
     */
    public static INavAdapter getNavAdapter() {
        return sNavAdapter;
    }

    /**
     * Holds one instance per room; registering an id that is already present replaces the old
     * entry without destroying it.
     */
    private static HashMap<String, TBDWLiveInstance> sLiveInstanceMap = new HashMap<>();

    //当进入一个房间后注册
    public static void register(String roomId, TBDWLiveInstance instance) {
        if (TextUtils.isEmpty(roomId) || instance == null) {
            BaseLogger.e(TAG, "enterLiveInteractiveRoom >>> roomId||instance can not be null, enter interactive room failed.");
            return;
        }

        sLiveInstanceMap.put(roomId, instance);
    }

    //出一个房间后销毁
    public static void unregister(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        // The instance is destroyed before it is removed; empty or unknown ids do nothing.
        TBDWLiveInstance instance = sLiveInstanceMap.get(roomId);
        if (instance != null) {
            instance.destroy();
            sLiveInstanceMap.remove(roomId);
        }
    }

    public static TBDWLiveInstance getDWLiveInstance(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return null;
        }
        return sLiveInstanceMap.get(roomId);
    }

    /**
     * 消息回调入口，所有消息分发自此处
     *
     * @param content 消息原文
     * @param roomId  消息所属的房间
     * @param params  扩展字段
     * @return 消息是否解析成功
     */
    public static boolean notify(String content, String roomId, String params) {
        // Records every received message, while the event at the next check records only messages
        // that parsed.
        TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "interactive_msg", TrackUtils.buildArgs(content));
        // A null result means parsing failed, and notify then returns false.
        DWInteractiveObject interactiveObject = DWProtocolParser.parse(content, roomId, params);
        if (interactiveObject != null) {
            TLiveAdapter.getInstance().getAppMonitor().commitSuccess("taolive", "interactive_parse", TrackUtils.buildArgs(content));
            // Returns true once parsing succeeds, even when the room id is empty or no instance is
            // registered for it; in that case the message is dropped.
            if (!TextUtils.isEmpty(roomId)) {
                TBDWLiveInstance liveInstance = getDWLiveInstance(roomId);
                if (liveInstance != null) {
                    liveInstance.createComponent(content,interactiveObject);
                }
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Iterates over the keys and looks each instance up again; null values are skipped.
     */
    public static void resume() {
        if (sLiveInstanceMap != null && !sLiveInstanceMap.isEmpty()) {
            for (String roomId : sLiveInstanceMap.keySet()) {
                TBDWLiveInstance liveInstance = sLiveInstanceMap.get(roomId);
                if (liveInstance != null) {
                    liveInstance.resume();
                }
            }
        }
    }

    public static void pause() {
        if (sLiveInstanceMap != null && !sLiveInstanceMap.isEmpty()) {
            for (String roomId : sLiveInstanceMap.keySet()) {
                TBDWLiveInstance liveInstance = sLiveInstanceMap.get(roomId);
                if (liveInstance != null) {
                    liveInstance.pause();
                }
            }
        }
    }

    /**
     * Adapters and context are nulled first, so the getters fall back to defaults again, except
     * the nav adapter; sBizCode and sDefaultUrl are left as they were.
     */
    public static void destroy() {
        sContext = null;
        sH5RenderAdapter = null;
        sWebViewAdapter = null;
        sNavAdapter = null;
        if (sLiveInstanceMap != null && !sLiveInstanceMap.isEmpty()) {
            for (String roomId : sLiveInstanceMap.keySet()) {
                TBDWLiveInstance liveInstance = sLiveInstanceMap.get(roomId);
                if (liveInstance != null) {
                    liveInstance.destroy();
                }
            }
            // The map is cleared only after every instance has had destroy called.
            sLiveInstanceMap.clear();
        }

    }
}

/*
 * Static entry point that stores the application context and forwards configuration, extra
 * parameters and events to the SamplingManager instance obtained with that context. init must run
 * first: it saves the context and builds a SamplingRule from the SceneLimit's name, count limit
 * and type. Both record methods return silently while no context is stored, but addExtras does not
 * check for this.
 */
package me.ele.normandie_lite.sampling;

import android.content.Context;

import java.util.HashMap;

import me.ele.normandie_lite.sampling.config.SamplingManager;
import me.ele.normandie_lite.sampling.config2.SamplingRule;
import me.ele.normandie_lite.sampling.config2.SceneLimit;
import me.ele.normandie_lite.sampling.util.Log2;
import me.ele.normandie_lite.sampling.util.LocationClock;

public class SamplingSdk {

    /**
     * Set only by init and null until then.
     */
    public static Context appContext;


    /**
     * 需要外部传入context和配置
     *
     * @param context
     * @param sceneLimit 场景限制配置
     */
    public static void init(Context context, SceneLimit sceneLimit) {
        SamplingSdk.appContext = context;
        SamplingManager.getInstance(context).init(new SamplingRule(sceneLimit.getName(), sceneLimit.getCountLimit(), sceneLimit.getType()));
        Log2.debug("init_sdk", "packageName:" + context.getPackageName());
    }


    /**
     * 主动附加参数
     */
    public static void addExtras(HashMap<String, String> extras) {
        SamplingManager.getInstance(appContext).setExtraParams(extras);
    }

    /**
     * 提供时间戳参数
     */
    public static void registerTimeProvider (TimestampProvider provider) {
        LocationClock.setCurrentLocation(provider);
    }


    /**
     * 对外提供接口触发事件
     */
    public static void recordEvent(String event, Double lat, Double lng, HashMap<String, Object> extras) {
        if (appContext == null) {
            return;
        }
        // When no code is given, the event is recorded with code -1, and the longitude goes to
        // collectSample before the latitude.
        SamplingManager.getInstance(appContext).collectSample(event, -1, lng, lat, extras);

    }

    /**
     * 提供事件name和一个int型的code
     */
    public static void recordEventWithCode(String event, int code, Double lat, Double lng, HashMap<String, Object> extras) {
        if (appContext == null) {
            return;
        }
        // Same argument order as recordEvent, with the caller's code in place of -1.
        SamplingManager.getInstance(appContext).collectSample(event, code, lng, lat, extras);
    }
}

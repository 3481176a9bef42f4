/*
 * Exposes map operations to Weex script: a readiness check, reading the map centre, and moving the
 * camera. Readiness needs both a static flag set through setMapInit and a reflection check that
 * the AMap SDK's CameraPosition class loads. Setting the flag true also sends the EVENT_MAP_READY
 * local broadcast. Centre and move requests go to whatever controller MapRegistry currently holds.
 * When a callback is given, they reply with JSON strings ("{}" or a success/error object) whenever
 * no controller is registered or the call throws.
 */
package me.ele.taobao.flash.sale.map;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.weex.WeexCallback;
import com.taobao.android.weex.WeexMethod;
import com.taobao.android.weex.WeexModule;
import com.taobao.android.weex.WeexModuleInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.taobao.flash.sale.AppServices;
import me.ele.taobao.flash.sale.log.Logger2;

public class MapModule implements WeexModule {

    private static final String TAG = "MapModule";
    public static final String EVENT_MAP_READY = "elemapReady";
    /**
     * Static, so the flag is shared by every module instance and can be set by map-owning code
     * with no reference to a module.
     */
    private static final AtomicBoolean mapInit = new AtomicBoolean(false);

    private static final String CAMERA_POSITION_CLASS = "com.amap.api.maps.model.CameraPosition";

    @Override
    public void onInit(String appId, WeexModuleInterface activity) {
        // no-op
    }

    /**
     * Runs off the UI thread and replies with a plain Boolean rather than JSON.
     */
    @WeexMethod(uiThread = false)
    public void getMapState(String params, WeexCallback callback) {
        boolean ready = isMapAvailable();
        if (callback != null) callback.invoke(ready);
    }

    @WeexMethod(uiThread = true)
    public void getCenterLocation(WeexCallback callback) {
        if (callback == null) return;
        // The controller is read once into a local, so a concurrent clearController cannot turn it
        // null between the check and the call.
        MapRegistry.MapController c = MapRegistry.getController();
        if (c == null) {
            callback.invoke("{}");
            return;
        }
        try {
            String json = c.getCenterJson();
            callback.invoke(json != null ? json : "{}");
        } catch (Exception e) {
            Logger2.info(TAG, "getCenterLocation error: " + e.getMessage());
            callback.invoke("{}");
        }
    }

    @WeexMethod(uiThread = true)
    public void moveToLocation(String paramsJson, WeexCallback callback) {
        MapRegistry.MapController c = MapRegistry.getController();
        if (c == null) {
            if (callback != null) callback.invoke("{\"success\":false,\"error\":\"MapView not available\"}");
            return;
        }
        try {
            JSONObject p = JSON.parseObject(paramsJson);
            if (p == null) {
                if (callback != null) callback.invoke("{\"success\":false,\"error\":\"Invalid params\"}");
                return;
            }
            // fastjson's getDoubleValue and getBooleanValue give 0 and false for absent keys, so
            // "{}" moves to latitude 0, longitude 0 without animation.
            double lat = p.getDoubleValue("latitude");
            double lng = p.getDoubleValue("longitude");
            boolean animated = p.getBooleanValue("animated");
            c.moveTo(lat, lng, animated);
            if (callback != null) callback.invoke("{\"success\":true}");
        } catch (Exception e) {
            Logger2.info(TAG, "moveToLocation error: " + e.getMessage());
            // The message is run through toJSONString so quotes inside it are escaped;
            // String.valueOf turns a null message into the text "null".
            if (callback != null) callback.invoke("{\"success\":false,\"error\":" + JSON.toJSONString(String.valueOf(e.getMessage())) + "}");
        }
    }


    /**
     * Passing false only clears the flag; the broadcast goes out each time true is passed, even if
     * the flag was already true.
     */
    public static void setMapInit(boolean ready) {
        mapInit.set(ready);
        if (ready) notifyMapReady();
    }

    private boolean isMapAvailable() {
        try {
            Class<?> cls = Class.forName(CAMERA_POSITION_CLASS);
            Logger2.info(TAG, "cls: " + cls + " mapInit: " + mapInit.get());
            // Once the class loads, the answer rests entirely on mapInit.
            return cls != null && mapInit.get();
        } catch (ClassNotFoundException e) {
            Logger2.warn(TAG, "AMap SDK not found", e);
            return false;
        } catch (Exception e) {
            Logger2.warn(TAG, "Failed to check map availability", e);
            return false;
        }
    }

    private static void notifyMapReady() {
        try {
            JSONObject payload = new JSONObject();
            payload.put("ready", true);
            Intent intent = new Intent(EVENT_MAP_READY);
            intent.putExtra("data", payload);
            // Throwable is caught so a missing runtime context or broadcast failure never reaches
            // setMapInit's caller; the flag is already set by then.
            LocalBroadcastManager.getInstance(AppServices.getIPRuntime().getContext()).sendBroadcast(intent);
            Logger2.info(TAG, "notifyMapReady sent");
        } catch (Throwable t) {
            Logger2.info(TAG, "notifyMapReady failed: " + t.getMessage());
        }
    }

    @Override
    public void onJSThreadDestroy() {
        // no-op
    }

    @Override
    public void onMainThreadDestroy() {
        // no-op
    }
}

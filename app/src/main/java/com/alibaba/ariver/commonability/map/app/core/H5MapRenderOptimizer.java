/*
 * Keeps one JSONObject of map render properties that the methods below build up and read. wrapData
 * either replaces the held properties with an incoming update or, when the update carries
 * optimize=true, merges the update over them. put and putAll add entries directly, and both sync
 * overloads pass the held object to H5MapUtils.sync. The writing methods and sync are synchronized
 * on the instance, but getData is not and returns the held object itself, so changes made through
 * that reference bypass the lock.
 */
package com.alibaba.ariver.commonability.map.app.core;

import com.alibaba.ariver.commonability.map.app.utils.H5MapUtils;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

/**
 * H5地图数据结构优化
 */
public class H5MapRenderOptimizer {
    /**
     * Checked at the start of every method; when AndroidInstantRuntime reports support for a
     * method's id, the call and its arguments go to ipc$dispatch and that result is returned
     * instead of running the method body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Created once and only cleared or added to, never reassigned, so references returned by
     * getData and wrapData stay valid across later updates.
     */
    private JSONObject mRenderData = new JSONObject();

    public JSONObject getData() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252738")) {
            return (JSONObject) ipChange.ipc$dispatch("252738", new Object[]{this});
        }
        return mRenderData;
    }

    public synchronized JSONObject wrapData(JSONObject data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252766")) {
            return (JSONObject) ipChange.ipc$dispatch("252766", new Object[]{this, data});
        }
        if (data == null) {
            // A null update returns null and leaves the held data untouched.
            return null;
        }
        // 非增量更新时先清空旧数据
        if (!data.getBooleanValue(KEY_OPTIMIZE)) {
            mRenderData.clear();
        }
        for (Map.Entry<String, Object> entry : data.entrySet()) {
            String key = entry.getKey();
            // The flag only steers this call and is never stored in the held data.
            if (KEY_OPTIMIZE.equals(key)) {
                continue;
            }
            mRenderData.put(key, entry.getValue());
        }
        return mRenderData;
    }

    public synchronized void put(String key, Object value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252746")) {
            ipChange.ipc$dispatch("252746", new Object[]{this, key, value});
            return;
        }
        mRenderData.put(key, value);
    }

    public synchronized void putAll(Map<? extends String, ? extends Object> map) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252749")) {
            ipChange.ipc$dispatch("252749", new Object[]{this, map});
            return;
        }
        mRenderData.putAll(map);
    }

    public synchronized boolean sync(JSONObject keys, String[] value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252753")) {
            return ((Boolean) ipChange.ipc$dispatch("252753", new Object[]{this, keys, value})).booleanValue();
        }
        // The two overloads differ only in the type of value, and each runs H5MapUtils.sync while
        // holding this instance's lock.
        return H5MapUtils.sync(mRenderData, keys, value);
    }

    public synchronized boolean sync(JSONObject keys, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "252759")) {
            return ((Boolean) ipChange.ipc$dispatch("252759", new Object[]{this, keys, value})).booleanValue();
        }
        return H5MapUtils.sync(mRenderData, keys, value);
    }

    /**
     * 参数字段
     */
    public static final String KEY_SETTING = "setting";

    /**
     * Attribute names used in the map data; of these, only KEY_OPTIMIZE is read in this class.
     */
    public static final String KEY_LATITUDE = "latitude";

    public static final String KEY_LONGITUDE = "longitude";

    public static final String KEY_MARKERS = "markers";

    public static final String KEY_POLYLINE = "polyline";

    public static final String KEY_POLYGON = "polygon";

    public static final String KEY_INCLUDE_POINTS = "include-points";

    public static final String KEY_INCLUDE_PADDING = "include-padding";

    public static final String KEY_PANELS = "panels";

    public static final String KEY_SHOW_LOCATION = "show-location";

    public static final String KEY_MAP_TYPE = "map-type";

    public static final String KEY_MAX_SCALE = "max-scale";

    public static final String KEY_MIN_SCALE = "min-scale";

    public static final String KEY_LIMIT_REGION = "limit-region";

    public static final String KEY_SCALE = "scale";

    public static final String KEY_ROTATE = "rotate";

    public static final String KEY_SKEW = "skew";

    public static final String KEY_SKEW_ANIM = "skewAnim";

    /**
     * When true in an update passed to wrapData, the update is merged into the existing data
     * instead of replacing it.
     */
    public static final String KEY_OPTIMIZE = "optimize";

    public static final String KEY_CUSTOM_MAP_STYLE_ID = "customMapStyleId";

    public static final String KEY_CUSTOM_MAP_STYLE_SRC = "customMapStyleSrc";

    public static final String KEY_CUSTOM_MAP_STYLE_OVERSEA_SRC = "customMapStyleOverseaSrc";

    public static final String KEY_CUSTOM_TEXTURE_SRC = "customTextureSrc";

    public static final String KEY_ENABLE_SATELLITE = "enable-satellite";

    public static final String KEY_MARKER_CLUSTER = "markerCluster";

    public static final String KEY_LOCATION_MARKER = "locationMarker";

    public static final String KEY_CUSTOM_MAP_STYLE = "custom-map-style";

}

/*
 * Decides whether order-list data came from a cache that has a visible map, and checks the
 * fake-map data under __kb__/shop and rider_track. fixData and isCache are the public entry
 * points. Each wraps its private helpers in a catch of Throwable, so any failure is logged through
 * TLog and gives back the input object or false. isCache picks a path by runtime type:
 * TemplateObject or fastjson JSONObject. Both paths read __cache_meta_read__ and end in
 * isMapVisible.
 */
package me.ele.order.ui.widget;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.tao.log.TLog;

/**
 * 订单列表假地图数据的修正与缓存判断工具
 */
public final class FakeMapOrderCacheUtils {

    /**
     * Tag passed to TLog; the module name "__order__" is fixed separately in logWarning.
     */
    private static final String TAG = "FakeMapOrderListUtils";

    /**
     * Compile-time switch: when false, isCache and both cache helpers return false, and
     * fixTemplateData returns its input untouched.
     */
    private static final boolean ENABLED = true;
    /**
     * 最外层的 kb key
     */
    private static final String KEY_KB = "__kb__";
    /**
     * __kb__ 内部的 key, 用于获取商户配送信息
     */
    private static final String KEY_SHOP = "shop";
    /**
     * shop 内部 key, 用于获取纬度
     */
    private static final String KEY_LATITUDE = "latitude";
    /**
     * shop 内部 key, 用于获取经度
     */
    private static final String KEY_LONGITUDE = "longitude";
    /**
     * 与 __kb__ 同级的 key, 用于获取配送轨迹
     */
    private static final String KEY_RIDER_TRACK = "rider_track";

    private static final String KEY_DISTANCE = "distance";

    /**
     * 读取元数据
     */
    private static final String KEY_CACHE_META_READ = "__cache_meta_read__";
    /**
     * 读取地图
     */
    private static final String KEY_MAP = "map";
    /**
     * 读取地图显示 key
     */
    private static final String KEY_VISIBLE = "visible";


    static {
        ReportUtil.addClassCallTime(-1123086989);
    }
    /**
     * 修正假地图数据
     */
    public static Object fixData(Object dataObject){
        // Throwable is caught, not just Exception, so even a runtime error from TemplateObject.get
        // is logged and the caller gets its original object back.
        try {
            return fixTemplateData(dataObject);
        } catch (Throwable e) {
            // 出错时返回原始数据
            logWarning("---[fixData]---error---" + e);
        }
        return dataObject;
    }

    /**
     * 是否是缓存数据
     */
    public static boolean isCache(@NonNull Object dataObject){
        // Checked again inside the helpers because they can be reached only through this guard or
        // fixData.
        if(!ENABLED) return false;
        try {
            // Any other type, including a Map that is neither class, counts as not cached instead
            // of being converted.
            if (dataObject instanceof TemplateObject) {
                return isCacheInTemplate((TemplateObject) dataObject);
            } else if (dataObject instanceof JSONObject) {
                return isCacheInJson((JSONObject) dataObject);
            } else {
                logWarning("---[isCache]---is-Neither-TemplateObject-nor-JSONObject---");
                return false;
            }
        } catch (Throwable e) {
            // 判断是否是缓存数据失败, 直接返回假即可
            logWarning("---[isCache]---error---" + e);
        }
        return false;
    }

    /**
     * 修正外层组件数据
     */
    private static Object fixTemplateData(Object dataObject){
        if(!ENABLED) return dataObject;
        if (!(dataObject instanceof TemplateObject)) {
            logWarning("---[fixData]---dataValue-is-not-TemplateObject---");
            return dataObject;
        }
        TemplateObject dataValue = (TemplateObject) dataObject;

        // A missing key returns null, which fails instanceof. So an absent level takes the same
        // early return as a wrong type, and the unchanged dataValue is returned.
        Object kbValueAny = dataValue.get(KEY_KB);
        if (!(kbValueAny instanceof TemplateObject)) {
            logWarning("---[fixData]---kbValue-is-not-TemplateObject---");
            return dataValue;
        }

        Object shopValueAny = ((TemplateObject) kbValueAny).get(KEY_SHOP);
        if(!(shopValueAny instanceof TemplateObject)){
            logWarning("---[fixData]---shopValue-is-not-TemplateObject---");
            return dataValue;
        }
        TemplateObject shopValue = (TemplateObject) shopValueAny;

        // Coordinates must be stored as String: a number stored under latitude fails this check.
        // For example, "31.23" passes, while "abc" makes parseCoordinate return null and exits
        // here.
        Object objLatitude = shopValue.get(KEY_LATITUDE);
        if (!(objLatitude instanceof String)) {
            logWarning("---[fixData]---latitudeValue-is-not-String---");
            return dataValue;

        }
        // The parsed values serve only as a validity gate and are not kept.
        Double latitudeDouble = parseCoordinate((String) objLatitude);
        if(latitudeDouble == null){
            logWarning("---[fixData]---latitudeDouble-is-null---");
            return dataValue;
        }

        Object objLongitude = shopValue.get(KEY_LONGITUDE);
        if(!(objLongitude instanceof String)){
            logWarning("---[fixData]---longitudeValue-is-not-String---");
            return dataValue;
        }
        Double longitudeDouble = parseCoordinate((String) objLongitude);
        if(longitudeDouble == null){
            logWarning("---[fixData]---longitudeDouble-is-null---");
            return dataValue;
        }

        // rider_track is checked only after both coordinates parse. A shop with bad coordinates
        // returns before the track is looked at.
        Object riderTrackObject = dataValue.get(KEY_RIDER_TRACK);
        if (!(riderTrackObject instanceof TemplateObject)) {
            logWarning("---[fixData]---riderTrackValue-is-not-TemplateObject---");
            return dataValue;
        }
        dataValue.put(KEY_RIDER_TRACK, (TemplateObject) riderTrackObject);
        return dataValue;
    }

    /**
     * 是否是缓存数据, TemplateObject 类型
     */
    private static boolean isCacheInTemplate(@NonNull TemplateObject dataObject){
        if(!ENABLED) return false;
        // On the TemplateObject path the read metadata must already be a fastjson JSONObject; a
        // nested TemplateObject is treated as not cached.
        Object readObject = dataObject.get(KEY_CACHE_META_READ);
        if (!(readObject instanceof JSONObject)) {
            logWarning("---[doIsCache]---ReadValue-is-not-TemplateObject---");
            return false;
        }

        return isMapVisible(((JSONObject) readObject));
    }

    /**
     * 是否是缓存数据, JSONObject 类型
     */
    private static boolean isCacheInJson(@NonNull JSONObject dataObject) {
        if (!ENABLED) return false;

        // Returns null when the key is absent. Any exception raised while converting the value is
        // caught by isCache.
        JSONObject readObject = dataObject.getJSONObject(KEY_CACHE_META_READ);
        if (readObject == null) {
            logWarning("---[doIsCache]---read-is-null---");
            return false;
        }
        return isMapVisible(readObject);
    }

    /**
     * 经度纬度 -> Lon Lat
     */
    private static Double parseCoordinate(@NonNull String coordinate){
        try {
            // parseDouble trims surrounding whitespace and also accepts "NaN" and "Infinity". On a
            // NumberFormatException the boxed null return tells the caller the parse failed.
            return Double.parseDouble(coordinate);
        } catch (Throwable e) {
            logWarning("---[parserDouble]---error---" + e);
        }
        return null;
    }

    /**
     * 地图是否可见
     */
    private static boolean isMapVisible(@NonNull JSONObject readObject){
        // With no map object, the data counts as not cached, whatever else the metadata holds.
        JSONObject mapObject = readObject.getJSONObject(KEY_MAP);
        if (mapObject == null) {
            logWarning("---[doIsCache]---map-is-null---");
            return false;
        }
        // getBooleanValue returns false when visible is absent or null, so only an explicit
        // true-like value marks the data as cached.
        return mapObject.getBooleanValue(KEY_VISIBLE);
    }

    /**
     * All messages in this class go to TLog at warning level under the "__order__" module.
     */
    private static void logWarning(@NonNull String message) {
        TLog.logw("__order__", TAG, message);
    }

}

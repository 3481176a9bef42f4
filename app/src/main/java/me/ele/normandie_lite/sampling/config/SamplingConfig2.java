/*
 * Holds the key names used for sampling metadata and the static, process-wide map from each sensor
 * key to the SampleBatch that collectors read and fill. Only registerSensors fills the map, so
 * until it runs the map is empty, collectors find no batch, and their values are dropped.
 */
package me.ele.normandie_lite.sampling.config;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.normandie_lite.sampling.model.SampleBatch;
import me.ele.normandie_lite.sampling.model.SceneItem;
import me.ele.animation.convert.Record;

public class SamplingConfig2 {
    public static final String ORDER_ID = "orderId";
    public static final String PLATFORM = "platform";
    public static final String SYSTEM_VERSION = "systemVersion";
    public static final String UTDID = "UTDID";
    public static final String DEVICE_BRAND = "deviceBrand";
    public static final String DEVICE_MODEL = "deviceModel";
    public static final String THING_MODEL_VERSION = "thingModelVersion";
    public static final String SDK_VERSION = "sdkVersion";
    public static final String CLIENT_TYPE = "clientType";
    public static final String CITY_ID = "cityId";
    public static final String USER_IDENTITY = "userIdentity";
    public static final String PRODUCT_KEY = "productKey";
    public static final String RESOURCE_VERSION = "resourceVersion";
    public static final String GLOBAL_CUSTOM_PROPERTY = "globalCustomProperty";
    public static final String RESOURCE_KEY = "resourceKey";
    public static final String WIFI_LIST = "wifi_list";
    public static final String SCENE = "scene";

    public static final String UPLOAD_TIME = "uploadTime";

    /**
     * A LinkedHashMap keeps sensors in registration order, the wifi list before the scene, for any
     * code that iterates the map.
     */
    private static Map<String, SampleBatch> sensors = new LinkedHashMap<>();

    public static Map<String, SampleBatch> getSensors() {
        return sensors;
    }

    public static void registerSensors() {
        // Clearing first means each call replaces every batch with a new one and discards any
        // samples already buffered.
        sensors.clear();
        // The trailing braces make an anonymous subclass, whose generic superclass keeps the List
        // type argument at runtime, unlike a plain new SampleBatch<>().
        sensors.put(WIFI_LIST, new SampleBatch<List<Record>>() {
        });
        sensors.put(SCENE, new SampleBatch<List<SceneItem>>() {
        });
    }

}

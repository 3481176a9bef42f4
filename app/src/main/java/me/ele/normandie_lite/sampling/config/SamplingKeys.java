/*
 * Defines the string key constants and a process-wide, insertion-ordered registry that maps a
 * sensor key to the SampleRecord collecting its samples. The registry starts empty, so
 * resetSensorRegistry must run before any sample can be stored. Samplers read and change that same
 * map through getSensorRegistry.
 */
package me.ele.normandie_lite.sampling.config;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.ele.animation.codec.Keyframe2;
import me.ele.normandie_lite.sampling.config.model.SampleRecord;
import me.ele.normandie_lite.sampling.config.model.SceneItem;

public class SamplingKeys {
    /**
     * When AndroidInstantRuntime reports support for a method id, the method passes its arguments
     * to this hook and skips its own body.
     */
    private static transient IpChange $ipChange;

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
     * LinkedHashMap keeps insertion order, so after a reset wifi_list iterates before scene.
     */
    private static Map<String, SampleRecord> sensorRegistry = new LinkedHashMap<>();

    public static Map<String, SampleRecord> getSensorRegistry() {
        if (AndroidInstantRuntime.support($ipChange, "85023")) {
            return (Map) $ipChange.ipc$dispatch("85023", new Object[0]);
        }
        // Returns the live map rather than a copy, so every change a caller makes is seen by all
        // other users.
        return sensorRegistry;
    }

    public static void resetSensorRegistry() {
        if (AndroidInstantRuntime.support($ipChange, "85032")) {
            $ipChange.ipc$dispatch("85032", new Object[0]);
            return;
        }
        sensorRegistry.clear();
        // The empty braces make each record an anonymous subclass, so its generic element type
        // stays in the class's superclass signature at runtime.
        sensorRegistry.put(WIFI_LIST, new SampleRecord<List<Keyframe2>>() {});
        sensorRegistry.put(SCENE, new SampleRecord<List<SceneItem>>() {});
    }
}

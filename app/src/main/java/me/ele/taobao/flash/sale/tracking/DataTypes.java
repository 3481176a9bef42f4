/*
 * Marks a tracking payload with where its data came from. The source value is written into
 * track.commonArgs.dataFromSource, and either nested object is created or replaced when it is
 * missing, null or not an object.
 */
package me.ele.taobao.flash.sale.tracking;

import com.alibaba.fastjson.JSONObject;

import me.ele.taobao.flash.sale.log.Logger2;

/**
 * 数据类型公用
 */
public class DataTypes {

    /**
     * 数据来源
     */
    public static final String DATA_FROM_SOURCE = "dataFromSource";

    // 数据来源类型常量
    //默认值
    public static final String DEFAULT_SOURCE = "default";

    //Orange配置
    public static final String ORANGE_SOURCE = "orange";

    //缓存
    public static final String CACHE_SOURCE = "cache";

    private static final String TAG = "DataTypes";

    public static void setDataFromSource(JSONObject jsonObject, String sourceValue) {
        // A null payload is logged and ignored instead of throwing.
        if (jsonObject == null) {
            Logger2.info(TAG, "Input JSONObject is null");
            return;
        }
        
        try {
            // 获取或创建 track 对象
            JSONObject track;
            // An absent key gets a fresh object attached. A key that holds null goes to the else
            // branch, because containsKey is true for it.
            if (!jsonObject.containsKey("track")) {
                track = new JSONObject();
                jsonObject.put("track", track);
            } else {
                try {
                    track = jsonObject.getJSONObject("track");
                    if (track == null) {
                        track = new JSONObject();
                        jsonObject.put("track", track);
                    }
                } catch (Throwable t) {
                    // If the stored value cannot be read as an object, for example a number, that
                    // old value is discarded and replaced with an empty object.
                    Logger2.error(TAG, "track is not a JSONObject, replacing with new one", t);
                    track = new JSONObject();
                    jsonObject.put("track", track);
                }
            }
            
            // 获取或创建 commonArgs 对象
            JSONObject commonArgs;
            // The same create-or-replace steps run one level down, so after this block both levels
            // exist as objects.
            if (!track.containsKey("commonArgs")) {
                commonArgs = new JSONObject();
                track.put("commonArgs", commonArgs);
            } else {
                try {
                    commonArgs = track.getJSONObject("commonArgs");
                    if (commonArgs == null) {
                        commonArgs = new JSONObject();
                        track.put("commonArgs", commonArgs);
                    }
                } catch (Throwable t) {
                    Logger2.error(TAG, "commonArgs is not a JSONObject, replacing with new one", t);
                    commonArgs = new JSONObject();
                    track.put("commonArgs", commonArgs);
                }
            }
            
            // 设置 dataFromSource
            final boolean didExist = commonArgs.containsKey(DATA_FROM_SOURCE);
            // The previous value is always overwritten; didExist only picks the log text. Example:
            // {} with "orange" becomes {"track":{"commonArgs":{"dataFromSource":"orange"}}} and
            // logs "Added new".
            commonArgs.put(DATA_FROM_SOURCE, sourceValue);
            
            if (didExist) {
                Logger2.info(TAG, "Updated existing dataFromSource value to " + sourceValue);
            } else {
                Logger2.info(TAG, "Added new dataFromSource value:" + sourceValue);
            }
        } catch (Exception e) {
            // Any other failure is logged and swallowed, so callers never see an exception, and
            // the payload may be left only partly filled.
            Logger2.error(TAG, "Unexpected error while setting dataFromSource", e);
        }
    }
}

/*
 * Reads cart settings from the remote "ALSCCarts" config namespace, with a Hawk cache as fallback,
 * and pulls the root component's fields out of a hierarchy-shaped JSON document.
 */
package me.ele.alsccarts;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.orhanobut.hawk.Hawk;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

public class CartConfigs {

    /**
     * 获取Orange配置
     *
     * @param key key
     * @return value
     */
    public static String getConfig2(String key, String defaultValue) {
        Map<String, String> orangeConfig = OrangeConfig
                .getInstance().getConfigs("ALSCCarts");
        String json;
        // When the namespace or key is absent remotely, the last value cached in Hawk is used;
        // otherwise the fresh value is read and cached for later fallbacks.
        if (orangeConfig == null
                || orangeConfig.get(key) == null) {
            json = Hawk.get(key);

        } else {
            json = OrangeConfig.getInstance().getConfig("ALSCCarts", key, defaultValue);
            Hawk.put(key, json);
        }
        if (TextUtils.isEmpty(json)) {
            json = defaultValue;
        }
        return json;
    }

    public static JSONObject findMappingData(JSONObject json) {
        try {
            // For example, {"hierarchy":{"root":"r1"},"data":{"r1":{"fields":{…}}}} returns that
            // fields object. A null json or a missing hierarchy, data or root entry throws, which
            // is logged and gives an empty object.
            String id = json.getJSONObject("hierarchy").getString("root");
            return json.getJSONObject("data").getJSONObject(id).getJSONObject("fields");
        } catch (Exception e) {
            CartMonitor.logError("findMappingdata", e);
            return new JSONObject();
        }
    }
}

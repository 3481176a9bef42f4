/*
 * Serves "getConfig" by reading one Orange configuration value for the "group" and "key" given by
 * the page and returning it under "result"; other actions return false.
 */
package me.ele.component.webcontainer.plugin;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import org.json.JSONObject;

public class OrangePlugin extends WVApiPlugin {

    private static final String TAG = "OrangePlugin";

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("getConfig".equals(action)) {
            try {
                JSONObject object = new JSONObject(params);
                String group = object.getString("group");
                String key = object.getString("key");
                // The "" default means a key with no configured value reaches the page as an empty
                // string, not as an error.
                String result = OrangeConfig.getInstance().getConfig(group, key, "");
                WVResult wvResult = new WVResult();
                wvResult.addData("result", result);
                callback.success(wvResult);
            } catch (Throwable e) {
                TLog.loge(TAG, "", e);
                callback.error();
            }
            return true;
        }
        return false;
    }
}

/*
 * Loads JSON configuration by key, first asking OrangeConfig in namespace wm_xaas_dsl_android for
 * directory/key and falling back to a bundled asset file directory/key.json. Asset results are
 * cached in memory by file name after their first successful parse; remote values are parsed on
 * every call and never cached. Both lookups prefix the key with the directory field, which stays
 * null until setDirectory is called. Asset read and parse failures are printed and yield null
 * rather than throwing.
 */
package me.ele.android.wmxaas.parser;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class OrangeAssetsConfigProvider {
    private static transient IpChange $ipChange;
    public static final String NAMESPACE = "wm_xaas_dsl_android";
    private Context appContext;
    private String directory;
    /**
     * Holds only successfully parsed asset files, keyed by file name alone; missing or unparsable
     * files are read again on each call.
     */
    private Map<String, JSONObject> cache = new HashMap<>();

    static {
        ReportUtil.addClassCallTime(659692606);
    }

    public OrangeAssetsConfigProvider(Context context) {
        this.appContext = context;
    }

    public void setDirectory(String name) {
        IpChange $ipChange = OrangeAssetsConfigProvider.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "105036")) {
            $ipChange.ipc$dispatch("105036", new Object[]{this, name});
            return;
        }

        directory = name;
    }

    public JSONObject loadConfig(String key) {
        IpChange $ipChange = OrangeAssetsConfigProvider.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "105004")) {
            return (JSONObject) $ipChange.ipc$dispatch("105004", new Object[]{this, key});
        }

        String configName = key;
        // A null or empty key returns null without touching remote config or assets.
        if (configName == null || configName.isEmpty()) {
            return null;
        }

        // With a null default, a missing remote entry falls through to the asset file instead of
        // producing an empty string.
        String config = OrangeConfig.getInstance().getConfig(NAMESPACE, directory + "/" + configName, null);
        if (config != null) {
            return JSONObject.parseObject(config);
        }
        return loadJsonConfig(appContext, configName);
    }


    public JSONObject loadJsonConfig(Context context, String fileName) {
        IpChange $ipChange = OrangeAssetsConfigProvider.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "105016")) {
            return (JSONObject) $ipChange.ipc$dispatch("105016", new Object[]{this, context, fileName});
        }

        if (cache.containsKey(fileName)) {
            return cache.get(fileName);
        }

        // E.g. directory "dsl" and file name "home" give the asset path dsl/home.json.
        String text = readAssetFile(context, directory + File.separator + fileName + ".json");
        if (text == null || text.isEmpty()) {
            return null;
        }
        // Surrounding whitespace is trimmed before parsing; parse exceptions are caught below and
        // give null, with nothing cached.
        text = text.trim();
        try {
            JSONObject jsonObject = JSONObject.parseObject(text);
            cache.put(fileName, jsonObject);

            return jsonObject;
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public String readAssetFile(Context context, String fileName) {
        IpChange $ipChange = OrangeAssetsConfigProvider.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "105025")) {
            return (String) $ipChange.ipc$dispatch("105025", new Object[]{this, context, fileName});
        }

        String jsonString = null;
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by one read call, then decoded as
            // UTF-8.
            int length = is.available();
            byte[] bytes = new byte[length];
            is.read(bytes);
            is.close();
            jsonString = new String(bytes, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return jsonString;
    }

}

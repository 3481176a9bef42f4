/*
 * Supplies JSON configuration objects by name, checking the Orange remote configuration first and
 * falling back to a JSON file bundled in the app's assets. getConfig builds a key from configDir
 * and the resource name and parses any Orange string directly. Otherwise it calls loadAssetConfig,
 * which reads the file through readAssetFile and caches successful parses. setConfigDir must be
 * called first, because a null directory becomes the literal text "null" in both the key and the
 * path.
 */
package me.ele.lxaas.parser;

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

import me.ele.lxaas.log.XaasLogger;

/**
 * 优先从Orange里读取配置，读取不到从Assets下读
 */
public class OrangeAssetsConfigProvider {
    /**
     * When this is set and supports a method's id, that method's call and arguments go to it
     * instead of the body below.
     */
    private static transient /* synthetic */ IpChange $ipChange;


    public static final String ORANGE_NAMESPACE = "lxaas_dsl_android";

    /**
     * Holds only configs parsed from assets, keyed by bare file name, while Orange results are
     * parsed fresh on every call.
     */
    private final Map<String, JSONObject> jsonCache = new HashMap<>();
    private final Context context;
    private String configDir;

    static {
        ReportUtil.addClassCallTime(312428004);
    }

    public OrangeAssetsConfigProvider(Context context) {
        this.context = context;
    }

    public void setConfigDir(String configDir) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49428")) {
            ipChange.ipc$dispatch("49428", new Object[]{this, configDir});
        } else {
            this.configDir = configDir;
        }
    }

    public JSONObject getConfig(String resource) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49388")) {
            return (JSONObject) ipChange.ipc$dispatch("49388", new Object[]{this, resource});
        } else {
            if (resource == null || resource.isEmpty()) {
                return null;
            }

            // For configDir "dsl" and resource "home", this looks up key "dsl/home" in namespace
            // lxaas_dsl_android, with null as the default when the key is absent.
            String orangeCfg = OrangeConfig.getInstance().getConfig(ORANGE_NAMESPACE, configDir + "/" + resource, null);
            if (orangeCfg != null) {
                return JSONObject.parseObject(orangeCfg);
            }
            return loadAssetConfig(context, resource);
        }
    }

    public JSONObject loadAssetConfig(Context context, String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49401")) {
            return (JSONObject) ipChange.ipc$dispatch("49401", new Object[]{this, context, fileName});
        } else {
            if (jsonCache.containsKey(fileName)) {
                return jsonCache.get(fileName);
            }

            // Continuing the example, the asset path becomes "dsl/home.json".
            String json = readAssetFile(context, configDir + File.separator + fileName + ".json");
            // A missing or empty file returns null and adds no cache entry, so the next call reads
            // the asset again.
            if (json == null || json.isEmpty()) {
                return null;
            }
            json = json.trim();
            try {
                JSONObject config = JSONObject.parseObject(json);
                jsonCache.put(fileName, config);
                return config;
            } catch (Exception e) {
                // A parse failure is logged and yields null, which is also not cached.
                XaasLogger.logError("getConfigFromAssets", "", e);
            }
            return null;
        }
    }

    public String readAssetFile(Context context, String fileName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "49415")) {
            return (String) ipChange.ipc$dispatch("49415", new Object[]{this, context, fileName});
        } else {
            String json = null;
            try {
                InputStream is = context.getAssets().open(fileName);
                int size = is.available();
                // Read the entire asset into a local byte buffer.
                byte[] buffer = new byte[size];
                is.read(buffer);
                is.close();
                // Convert the buffer into a string.
                json = new String(buffer, "UTF-8");

            } catch (IOException ex) {
                ex.printStackTrace();
                // A missing asset ends here, and loadAssetConfig treats the null as no config.
                return null;
            }
            return json;
        }
    }
}

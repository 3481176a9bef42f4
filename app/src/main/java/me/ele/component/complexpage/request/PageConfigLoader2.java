/*
 * Supplies a page's JSON configuration. It first reads the Orange config namespace
 * "android_wm_magex_page_config" keyed by the page name, and falls back to a bundled asset of
 * key=json lines. The asset path caches the first config it parses in this instance.
 */
package me.ele.component.complexpage.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.io.IOException;
import java.io.InputStream;

public class PageConfigLoader2 implements JsonDataProvider {

    private JSONObject cachedConfig;

    @Override
    public JSONObject fetchJson(Context context, String page) {
        // A null or empty page returns null without consulting either source.
        if (page == null || page.isEmpty()) {
            return null;
        }
        String configJson = OrangeConfig.getInstance().getConfig("android_wm_magex_page_config", page, null);
        // A remote value wins and is parsed fresh on every call. The asset fallback runs only when
        // Orange returns null.
        if (configJson != null) {
            return JSONObject.parseObject(configJson);
        }
        return parseAssetConfig(context, page);
    }

    public JSONObject parseAssetConfig(Context context, String page) {
        // The cache is not keyed by page: once set, it is returned for any page asked for.
        if (this.cachedConfig != null) {
            return cachedConfig;
        }
        String page3ConfigString = readAsset(context, "complex_page_orange_config");
        if (page3ConfigString == null || page3ConfigString.isEmpty()) {
            return null;
        }
        // Each line is "key=json"; lines starting with '#' are comments
        String[] rows = page3ConfigString.trim().split("\n");
        for (String row : rows) {
            if (row == null || row.startsWith("#")) {
                continue;
            }
            int start = row.indexOf("=");
            // The key is the text before the first '='. A row such as "=x" (start 0) or "shop="
            // ('=' at the end) is skipped.
            if (start > 0 && start < row.length() - 1) {
                String key = row.substring(0, start);
                if (page.equals(key)) {
                    String val = row.substring(start + 1);
                    // This unescapes quotes, so shop={\"a\":1} yields the value {"a":1}.
                    val = val.replace("\\\"", "\"");
                    try {
                        cachedConfig = JSONObject.parseObject(val);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // If parsing failed, the previous cache value is returned, which is null on a
                    // first lookup.
                    return cachedConfig;
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole asset in one read sized by available() and decodes it as UTF-8. It returns
     * null on an IOException.
     */
    public String readAsset(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            String result = new String(buffer, "UTF-8");
            return result;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }
}

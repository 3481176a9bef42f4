/*
 * Looks up a page's JSON config by key, first in the remote config namespace
 * "android_wm_magex_page_config" and, when that has no value, in a bundled asset file. fetchJson
 * drives the lookup; loadFromOrange parses asset text read by readAssetFile and keeps what it
 * parses on the instance.
 */
package me.ele.component.complexpage.request;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.OrangeConfig;

import java.io.IOException;
import java.io.InputStream;

public class PageConfigLoader implements JsonDataProvider {

    /**
     * Set by the first successful asset parse and returned by every later loadFromOrange call,
     * whatever page name is asked for.
     */
    private JSONObject cachedConfig;

    @Override
    public JSONObject fetchJson(Context context, String key) {
        // Null or empty keys return null without touching either source.
        if (key == null || key.isEmpty()) {
            return null;
        }

        // The null default means a missing key falls through to the asset file.
        String config = OrangeConfig.getInstance().getConfig("android_wm_magex_page_config", key, null);
        if (config != null) {
            return JSONObject.parseObject(config);
        } else {
            return loadFromOrange(context, key);
        }
    }

    // Bundled fallback: each line is "pageName=json", lines starting with '#' are skipped.
    public JSONObject loadFromOrange(Context context, String pageName) {
        if (cachedConfig != null) {
            return cachedConfig;
        }
        String config = readAssetFile(context, "complex_page_orange_config");
        if (config != null && !config.isEmpty()) {
            String lines[] = config.trim().split("\n");
            for (String line : lines) {
                if (line == null || line.startsWith("#")) {
                    continue;
                }
                int index = line.indexOf("=");
                // Skips lines with no '=', an empty key (index 0) or an empty value ('=' last).
                // For "home={...}", index is 4, so the key is "home" and the value is "{...}".
                if (index <= 0 || index >= line.length() - 1) {
                    continue;
                }
                String key = line.substring(0, index);
                if (pageName.equals(key)) {
                    // Turns each backslash-quote pair into a plain quote before parsing.
                    String conf = line.substring(index + 1).replace("\\\"", "\"");
                    // A parse failure is printed and leaves cachedConfig null, so null is
                    // returned.
                    try {
                        cachedConfig = JSONObject.parseObject(conf);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return cachedConfig;
                }
            }
        }
        return null;
    }

    /**
     * Reads the whole asset into one buffer and decodes it as UTF-8; an IOException is printed and
     * gives null.
     */
    public String readAssetFile(Context context, String fileName) {
        String json;
        try {
            InputStream is = context.getAssets().open(fileName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");
            return json;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}

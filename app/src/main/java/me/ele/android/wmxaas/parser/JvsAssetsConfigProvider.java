/*
 * Loads JSON configs from the app assets by class name, reading basePath/className.json and
 * parsing it with fastjson. Each parsed result is kept in an in-memory map, so repeat requests for
 * the same name skip the read. getConfig rejects null or empty names and then goes through
 * loadConfig. A missing, empty or unparseable file yields null and is not cached, so it is read
 * again on every request. setBasePath must be called before the first load; otherwise the path
 * begins with "null".
 */
package me.ele.android.wmxaas.parser;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class JvsAssetsConfigProvider {
    private Context context;
    private Map<String, JSONObject> cache = new HashMap<>();

    private String basePath;

    public JvsAssetsConfigProvider(Context context) {
        this.context = context;
    }

    public void setBasePath(String basePath) {
        this.basePath = basePath;
    }

    public JSONObject getConfig(String className) {
        if (className == null || className.isEmpty()) {
            return null;
        }

        JSONObject config = null;
        if (config != null) {
            return JSONObject.parseObject(null);
        } else {
            config = loadConfig(context, className);
            return config;
        }
    }

    // Reads <basePath>/<className>.json from the assets and caches the parsed result.
    public JSONObject loadConfig(Context context, String className) {
        // Cache hit by name: a second request for "Foo" returns the same object without touching
        // the assets.
        if (cache.containsKey(className)) {
            return cache.get(className);
        }

        // With basePath "jvs" and className "Foo" this opens "jvs/Foo.json", since the separator
        // is "/" on Android.
        String jsonAssets = readAsset(context, basePath + File.separator + className + ".json");

        if (jsonAssets == null || jsonAssets.isEmpty()) {
            return null;
        }

        // Surrounding whitespace is trimmed before parsing.
        jsonAssets = jsonAssets.trim();

        JSONObject json = null;

        try {
            json = JSONObject.parseObject(jsonAssets);
            // Only successful parses are cached; a parse failure prints the trace and returns
            // null.
            cache.put(className, json);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }


    public String readAsset(Context context, String name) {

        String res = null;
        try {
            InputStream inputStream = context.getAssets().open(name);

            // Sizes the buffer from available() and decodes the bytes as UTF-8.
            int size = inputStream.available();

            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            res = new String(buffer, "UTF-8");

        } catch (IOException e) {
            // An IOException, such as a missing asset, leaves res null.
            e.printStackTrace();
        }

        return res;
    }

}

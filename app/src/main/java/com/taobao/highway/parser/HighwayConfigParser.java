/*
 * Turns a JSON config string into a HighwayConfigBean. It reads a version and an "events" array,
 * passes each element to HighwayStrategyParser, and stores every usable strategy twice: by key
 * name, and under the scene name derived from that key. An empty or malformed string yields null,
 * while a missing or empty events array yields a bean carrying only the version.
 */
package com.taobao.highway.parser;

import android.text.TextUtils;
import android.util.Log;

import com.taobao.highway.bean.HighwayConfigBean;
import com.taobao.highway.bean.HighwayStrategyBean;
import com.taobao.highway.util.KeyNameUtil;

import java.util.ArrayList;
import java.util.List;

import me.ele.base.j.a_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighwayConfigParser {

    private static final String TAG = "HighwayConfigParser";

    public static HighwayConfigBean parse(String configStr) {
        if (TextUtils.isEmpty(configStr)) {
            a_2.e(TAG, "parse: configStr is empty");
            return null;
        }

        JSONObject object;
        try {
            object = new JSONObject(configStr);
        } catch (JSONException e) {
            Log.e(TAG, "parse: create config object error", e);
            return null;
        }

        HighwayConfigBean config = new HighwayConfigBean();
        // optLong yields 0 when "version" is absent or not numeric.
        config.version = object.optLong("version");
        JSONArray strategyArray = object.optJSONArray("events");
        if (strategyArray == null || strategyArray.length() == 0) {
            a_2.d(TAG, "parse: strategyArray is empty");
            return config;
        }

        for (int i = 0; i < strategyArray.length(); i++) {
            JSONObject strategyObject = strategyArray.optJSONObject(i);
            if (strategyObject == null) {
                a_2.d(TAG, "parse: strategyObject is null");
                continue;
            }

            HighwayStrategyBean strategy = HighwayStrategyParser.parse(strategyObject);
            if (strategy == null) {
                a_2.e(TAG, "parse: highwayStrategy is null");
                continue;
            }
            // A strategy without a name is dropped because keyName is the key for both the
            // strategy map and the scene lists.
            if (TextUtils.isEmpty(strategy.keyName)) {
                a_2.e(TAG, "parse: keyName is empty");
                continue;
            }

            // A repeated keyName replaces the earlier strategy here but is appended to its scene
            // list again, so that list can hold the same name twice.
            config.strategies.put(strategy.keyName, strategy);

            String scene = KeyNameUtil.getSceneNameFromKeyName(strategy.keyName);
            List<String> keyNames = config.scene2EventMap.get(scene);
            // The list for a scene is created the first time one of its key names appears.
            if (keyNames == null) {
                keyNames = new ArrayList<>();
                config.scene2EventMap.put(scene, keyNames);
            }
            keyNames.add(strategy.keyName);
        }

        return config;
    }
}

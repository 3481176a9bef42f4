/*
 * Builds behavior topic strings from scene and page identifiers. Each identifier is resolved
 * through getAlias, which uses either the configured topic-mapping rules or the adapter's name
 * lookup, depending on a switch that defaults to on. The rules are checked in order, the first one
 * with a name wins, and an identifier with no alias is used unchanged.
 */
package com.taobao.android.behavix.task;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.behavix.adapter.HighwayAdapter;
import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.safe.BehaviXMonitor;

import java.util.regex.Pattern;

public class TaskUtils {
    /**
     * If the lookup throws, the exception is recorded and null is returned.
     */
    public static String getAlias(String scene) {
        String name = null;
        try {
            if(BehaviXSwitch.getBoolConfig("enableTopicUrlMap", true)) {
                name = getMappingName(scene);
            } else {
                name = HighwayAdapter.getInstance().getName(scene);
            }
        } catch (Exception e) {
            BehaviXMonitor.recordThrowable("getAlias", null, null, e);
        }

        return name;
    }


    /**
     * An empty alias falls back to the raw value, so scene home, event click and page detail with
     * no aliases give behavior.click.home.detail.
     */
    public static String getTopic(String scene, String eventType, String page) {
        String scene_id = getAlias(scene);
        if (TextUtils.isEmpty(scene_id)) {
            scene_id = scene;
        }

        String target_id = getAlias(page);
        if (TextUtils.isEmpty(target_id)) {
            target_id = page;
        }

        return String.format("behavior.%s.%s.%s", eventType, scene_id, target_id);
    }

    private static String getMappingName(String topic) {

        // Null or empty input is returned as is, because the matchers below call methods on topic.
        if (TextUtils.isEmpty(topic)) {
            return topic;
        }

        String name = "";
        JSONArray mappingData = BehaviXSwitch.getTopicMapping();
        if (mappingData == null) return topic;

        //1.type=0字符串全量匹配
        //2.type=1正则匹配
        //3.type=2包含匹配
        for (int i = 0; i < mappingData.size(); ++i) {
            JSONObject obj = mappingData.getJSONObject(i);

            if (obj == null) continue;

            switch (obj.getIntValue("type")) {
                case 0:
                    String str = obj.getString("string");
                    if (topic.equals(str)) {
                        name = obj.getString("name");
                    }
                    break;
                case 1:
                    String regex = obj.getString("regex");
                    // The regex must match the whole topic, not just a part of it.
                    if (Pattern.matches(regex, topic)) {
                        name = obj.getString("name");
                    }
                    break;
                case 2:
                    JSONArray subArray = obj.getJSONArray("substrings");

                    if (subArray != null && subArray.size() > 0) {
                        for (int j = 0; j < subArray.size(); ++j) {
                            String item = subArray.getString(j);
                            // One matching substring is enough, and the break skips the rest.
                            if (topic.contains(item)) {
                                name = obj.getString("name");
                                break;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // A rule that matches but has an empty or missing name does not stop the search.
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }

        return topic;
    }
}

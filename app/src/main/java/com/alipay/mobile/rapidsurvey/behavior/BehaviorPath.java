/*
 * Builds a behavior-matching description from one JSON object: an ordered list of expected
 * behaviors, a map of unexpected behaviors keyed by their value, a match mode, and a set holding
 * the action of every behavior parsed from either list. Parsing is lenient, so an entry that
 * throws or parses to null is dropped, and a missing or empty array leaves its field null. The
 * public fields are filled only by fromJson; questionId is not set there.
 */
package com.alipay.mobile.rapidsurvey.behavior;

import com.alipay.mobile.columbus.common.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public class BehaviorPath {
    public MatchMode matchMode;//匹配模式
    public HashSet<String> expectedEvents;//期望事件集合
    public ArrayList<Behavior> expectedBehaviors;//期望路径
    public HashMap<String, Behavior> unexpectedBehaviors;//非预期行为集合
    public String questionId;

    private static final String PARAM_MATCHMODE = "matchMode";
    private static final String PARAM_EXPECTEDPATH = "expectedPath";
    private static final String PARAM_UNEXPECTEDPATH = "unexpectedBehavior";
    private static final String TAG = "[Questionnaire]BehaviorPath";

    /**
     * Returns null for null input and also when no behavior could be parsed from either array.
     */
    public static BehaviorPath fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        ArrayList<Behavior> expectedPath = null;
        HashMap<String, Behavior> unexpectedPath= null;
        // Filled from both arrays, so its size shows whether anything usable was parsed at all.
        HashSet<String> expectedEvents = new HashSet<String>();
        JSONArray jsonArray = jsonObject.optJSONArray(PARAM_EXPECTEDPATH);
        if (jsonArray!=null && jsonArray.length() > 0) {
            expectedPath = new ArrayList<Behavior>();
            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                // The try sits inside the loop, so one bad entry is skipped while the rest still
                // load.
                try {
                    Behavior behavior = Behavior.fromJson(jsonArray.getJSONObject(i));
                    if (behavior!=null) {
                        expectedPath.add(behavior);
                        expectedEvents.add(behavior.action);
                    }
                } catch (Exception e) {
                    LogUtil.warn(TAG, e);
                }
            }
        }

        jsonArray = jsonObject.optJSONArray(PARAM_UNEXPECTEDPATH);
        if (jsonArray!=null && jsonArray.length()>0) {
            unexpectedPath = new HashMap<String, Behavior>();
            for (int i = 0, count = jsonArray.length(); i < count; i++) {
                try {
                    Behavior behavior = Behavior.fromJson(jsonArray.getJSONObject(i));
                    if (behavior != null) {
                        // Keyed by value, so a later entry with the same value replaces an earlier
                        // one.
                        unexpectedPath.put(behavior.value, behavior);
                        // Actions of unexpected behaviors also go into this set, not only those of
                        // the expected path.
                        expectedEvents.add(behavior.action);
                    }
                } catch (Exception e) {
                    LogUtil.warn(TAG, e);
                }
            }
        }

        // For example, two expectedPath entries that both fail to parse and no unexpectedBehavior
        // array give size 0 and a null result.
        if (expectedEvents.size()==0) {
            return null;
        }

        BehaviorPath path = new BehaviorPath();
        path.expectedBehaviors = expectedPath;
        path.unexpectedBehaviors = unexpectedPath;
        path.expectedEvents = expectedEvents;
        path.matchMode = MatchMode.fromString(jsonObject.optString(PARAM_MATCHMODE));

        return path;
    }
}

/*
 * Walks a parsed JSON response depth-first and swaps each object found under the key "trace" for a
 * newly generated id string, recording the parsed bean in the search result under that id.
 * parseUniTrace is the entry point. recursiveReplaceTrace handles objects and visitJsonArrayNode
 * handles arrays; the two call each other, so trace objects are found at any depth inside any mix
 * of arrays and objects.
 */
package com.taobao.android.searchbaseframe.unitrace;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;

import java.util.Map;
import java.util.Set;

public class UniTraceParser {
    /**
     * Checked at the top of each method: when AndroidInstantRuntime.support accepts it for that
     * method's id, the call and its arguments go through ipc$dispatch and the method's own body is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private static final String KEY_TRACE = "trace";
    public static final String KEY_XS_TRACE = "xstrace";
    /**
     * Called once per trace object found, so one parse uses as many ids as there are trace
     * objects.
     */
    private TraceIdGenerator mIdGenerator;

    public UniTraceParser(TraceIdGenerator generator) {
        this.mIdGenerator = generator;
    }

    /**
     * Changes jsonObject in place, so code that later reads "trace" from it gets the id string
     * rather than the original object.
     */
    public void parseUniTrace(@NonNull JSONObject jsonObject, BaseSearchResult result) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119968")) {
            change.ipc$dispatch("119968", new Object[]{this, jsonObject, result});
            return;
        }
        recursiveReplaceTrace(jsonObject, result);
    }

    private void recursiveReplaceTrace(JSONObject jsonObject, BaseSearchResult result) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119990")) {
            change.ipc$dispatch("119990", new Object[]{this, jsonObject, result});
            return;
        }
        Set<Map.Entry<String, Object>> entries = jsonObject.entrySet();
        for (Map.Entry<String, Object> map : entries) {
            String str = map.getKey();
            Object value = map.getValue();
            if (value instanceof JSONObject) {
                // Only an object under "trace" is replaced. A "trace" that is already a string is
                // left alone, and a replaced trace object's own contents are not searched.
                if (TextUtils.equals(KEY_TRACE, str)) {
                    // Replace the trace object with a generated id and keep the bean in the result
                    JSONObject valueObj = (JSONObject) value;
                    UniTraceBean traceBean = UniTraceBean.fromJson(valueObj);
                    String traceId = this.mIdGenerator.generateTraceId();
                    result.recordUniTrace(traceId, traceBean);
                    // This overwrites the value of an existing key without adding or removing
                    // keys, so the entry-set loop goes on normally.
                    jsonObject.put(KEY_TRACE, traceId);
                } else {
                    recursiveReplaceTrace((JSONObject) value, result);
                }
            } else if (value instanceof JSONArray) {
                visitJsonArrayNode((JSONArray) value, result);
            }
        }
    }

    private void visitJsonArrayNode(JSONArray jsonArray, BaseSearchResult result) {
        final IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "119999")) {
            change.ipc$dispatch("119999", new Object[]{this, jsonArray, result});
            return;
        }
        for (int i = 0; i < jsonArray.size(); i++) {
            Object obj = jsonArray.get(i);
            if (obj instanceof JSONObject) {
                recursiveReplaceTrace((JSONObject) obj, result);
            } else if (obj instanceof JSONArray) {
                visitJsonArrayNode((JSONArray) obj, result);
            }
        }
    }
}

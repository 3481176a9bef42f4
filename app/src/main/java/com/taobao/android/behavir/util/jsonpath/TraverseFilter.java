package com.taobao.android.behavir.util.jsonpath;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Handles the ".." step by gathering every JSONObject reachable from the current results, depth
 * first and parent first. Arrays are searched but never added themselves, so [{"a":{"b":1}}]
 * yields [{"a":...}, {"b":1}].
 */
public class TraverseFilter implements JsonPathFilterBase {

    /**
     * 默认构造函数
     */
    TraverseFilter() {
    }

    @Override
    public JSONArray apply(JSONArray result) {
        JSONArray traversed = new JSONArray();
        collect(result, traversed);
        return traversed;
    }

    /**
     * 遍历数据
     *
     * @param data      需要遍历的数据
     * @param collected 收集的数据
     */
    private void collect(Object data, List<Object> collected) {
        if (data instanceof JSONObject) {
            collected.add(data);
            for (Object value : ((JSONObject) data).values()) {
                // Scalar values are skipped, since only JSON containers can hold further objects.
                if (value instanceof JSON) {
                    collect(value, collected);
                }
            }
        } else if (data instanceof JSONArray) {
            for (Object value : ((JSONArray) data)) {
                if (value instanceof JSON) {
                    collect(value, collected);
                }
            }
        }
    }
}

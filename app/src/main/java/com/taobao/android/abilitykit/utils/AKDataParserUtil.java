/*
 * Writes a value into a fastjson object tree at a text path such as "list[1].name". The path is
 * split into tokens on spaces, dots and brackets. All tokens but the last are walked as object
 * keys or array indexes, and the last names the slot to write. The result is false for an empty
 * path, a non-numeric index on an array, or a step that lands on anything other than an object or
 * array, including a missing key.
 */
package com.taobao.android.abilitykit.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.StringTokenizer;

public class AKDataParserUtil {

    private static final String DELIMITER = " .[]";


    /**
     * For example, "list[1].name" gives the tokens list, 1 and name: object.get("list"), then
     * get(1), then put("name", data). If the final container is neither an object nor an array,
     * nothing is written but true is still returned.
     */
    public static boolean updateKeyPath(String keyPath, Object data, JSONObject object) {
        if (TextUtils.isEmpty(keyPath)) {
            return false;
        }
        Queue<String> queue = new ArrayDeque<>();
        parseKeyPathQueue(keyPath, queue);
        Object dataObj = object;
        while (!queue.isEmpty()) {
            String key = queue.poll();
            if (queue.isEmpty()) {
                if (dataObj instanceof JSONObject) {
                    ((JSONObject) dataObj).put(key, data);
                } else if (dataObj instanceof JSONArray) {
                    if (!TextUtils.isDigitsOnly(key)) {
                        return false;
                    }
                    // An array slot is replaced by removing and re-inserting at the same index, so
                    // the array's length stays the same. An index outside the array throws instead
                    // of returning false.
                    int index = Integer.parseInt(key);
                    ((JSONArray) dataObj).remove(index);
                    ((JSONArray) dataObj).add(index, data);
                }
            } else if (dataObj instanceof JSONObject) {
                dataObj = ((JSONObject) dataObj).get(key);
            } else if (dataObj instanceof JSONArray) {
                if (!TextUtils.isDigitsOnly(key)) {
                    return false;
                }
                int index = Integer.parseInt(key);
                dataObj = ((JSONArray) dataObj).get(index);
            } else {
                return false;
            }
        }
        return true;
    }


    private static void parseKeyPathQueue(String keyPath,
            Queue<String> queue) {
        // Delimiters are not returned as tokens, and runs of them give no empty tokens, so "a..b"
        // and "a[0]" split as "a b" and "a 0".
        StringTokenizer st = new StringTokenizer(keyPath, DELIMITER, false);
        while (st.hasMoreTokens()) {
            queue.offer(st.nextToken());
        }
    }

}

/*
 * Resolves a dotted path against the JSONObject stored under "default_key". lookup splits the path
 * on dots, and resolvePath walks one segment per recursion level. Segments of the form name[index]
 * read from arrays, and string values are reparsed as JSON so the walk can continue.
 * JSONObject.NULL becomes a Java null before it is returned.
 */
package com.lorradex.expression;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.lorradex.ast.Token;
import com.lorradex.token.TokenKind;
import com.lorradex.token.NodeKind;
import com.lorradex.annotation.VersionInfo;

/**
 * 变量节点<br>
 * 变量的值从 variables 中 key=default_key 的 JSONObject 里按路径查找<br>
 * 路径以 . 分隔,支持 name[index] 的形式访问数组元素<br>
 * 中间值为字符串时,会尝试解析成 JSONObject 后继续查找<br>
 */
@VersionInfo(version = {0,1,244,396})
public class VariableNode implements Token {
    /**
     * 变量路径,以 . 分隔,如 "test.eo.ui"<br>
     */
    public final String path;

    public VariableNode(String path) {
        this.path = path;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public Object evaluate(Map<String, JSONObject> variables) {
        // A null or empty map gives null. A map without "default_key" also ends in null, because
        // resolvePath returns null when it receives a null object.
        if (variables == null || variables.size() <= 0) {
            return null;
        }
        JSONObject obj = variables.get("default_key");
        Object lookup = lookup(path, obj);
        return lookup == JSONObject.NULL ? null : lookup;
    }

    @Override
    public TokenKind getKind() {
        return NodeKind.VARIABLE;
    }

    @Override
    public String toString() {
        return "VariableNode [literals=" + path + "]";
    }

    @Override
    public String toExpression() {
        return path;
    }

    /**
     * 在传入的Json对象中按路径查询并返回对应的值<br>
     *
     * @param key  对应的KEY属性或KEY 的路径
     * @param json 传入的Json对象
     * @return 返回json 对应的key的值
     */
    public Object lookup(String key, JSONObject json) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        String[] keys = key.split("\\.");
        return resolvePath(keys, 0, json);
    }

    // 按路径逐级解析（支持数组下标）
    private Object resolvePath(String[] keys, int startIndex, JSONObject json) {
        // 边界检查
        if (keys == null || keys.length <= 0 || startIndex >= keys.length || json == null) {
            return null;
        }

        String currentKey = keys[startIndex];
        Object value = null;

        // 处理数组访问（含索引关键字）
        int leftBracket = currentKey.indexOf("[");
        int rightBracket = currentKey.indexOf("]");
        // A segment such as "items[2]" reads index 2 of the array "items". A non-numeric index
        // returns null at once. A missing field, a non-array field or an out-of-range index leaves
        // value as null.
        if (leftBracket >= 0 && rightBracket >= 0 && leftBracket <= rightBracket) {
            String arrayName = currentKey.substring(0, leftBracket);
            int index;
            try {
                index = Integer.parseInt(currentKey.substring(leftBracket + 1, rightBracket));
            } catch (NumberFormatException e) {
                return null;
            }
            Object arrayObj = json.opt(arrayName);
            if (arrayObj instanceof JSONArray) {
                value = ((JSONArray) arrayObj).opt(index);
            }
        } else {
            // 处理普通对象属性
            value = json.opt(currentKey);
        }

        // 到达最后一个键，直接返回值
        if (startIndex == keys.length - 1) {
            return value;
        }

        // 处理中间键，递归解析下一级
        if (value instanceof String) {
            try {
                JSONObject nextJson = new JSONObject((String) value);
                return resolvePath(keys, startIndex + 1, nextJson);
            } catch (JSONException e) {
                return value;
            }
        } else if (value instanceof JSONObject) {
            return resolvePath(keys, startIndex + 1, (JSONObject) value);
        }

        // Any other intermediate value, such as a number or an array reached without an index,
        // ends the walk with null.
        return null;
    }

}

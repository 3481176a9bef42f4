/*
 * Converts stored values to strings with toString and back. Decoding first tries a JSON object,
 * then a JSON array, and otherwise returns the raw string, so callers of the DAO receive
 * structured JSON when the text holds it. A single instance is shared through a holder class.
 */
package me.ele.android.lwalle.embedding;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import me.ele.android.lwalle.embedding.dao.ValueConverter;
import me.ele.android.lwalle.util.WalleLog;

/**
 * =====================================================================================================================
 * 统一对数据的使用
 * 参数的存储
 * =====================================================================================================================
 */

public class SceneValueConverter implements ValueConverter {

    private static final String TAG = "SceneValue";

    public static SceneValueConverter getInstance() {
        return SceneValueConverter.InstanceHolder.INSTANCE;
    }

    private SceneValueConverter() {
    }

    @Override
    public String encode(Object value) {
        // Null stays null; the DAO then stores it as an empty string.
        if (value == null) {
            return null;
        }

        return value.toString();
    }

    @Override
    public Object decode(String value) {
        // An empty string decodes to null, so a value saved as null comes back as null.
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        // 兼容对象
        try {
            // If object parsing fails, the error is only logged and the array attempt follows.
            // Plain text can log twice before being returned unchanged.
            JSONObject jsonObject = JSON.parseObject(value);
            if (jsonObject != null) {
                return jsonObject;
            }
        } catch (Throwable t) {
            WalleLog.errorThrowable(TAG, t);
        }

        // 兼容数组
        try {
            JSONArray jsonArray = JSON.parseArray(value);
            if (jsonArray != null) {
                return jsonArray;
            }
        } catch (Throwable t) {
            WalleLog.errorThrowable(TAG, t);
        }

        return value;
    }

    private static final class InstanceHolder {
        private static final SceneValueConverter INSTANCE = new SceneValueConverter();
    }
}

/*
 * Removes null, empty-string, empty-collection and empty-array values from an event's params and
 * then from its tags and extra maps, and gives trace events an empty fields map before passing the
 * event on.
 */
package me.ele.wp.apfanswers.filestore.interceptor;

import android.text.TextUtils;

import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 清理数据中的空值
 */
public class EmptyValueCleaner implements Processor2 {

    @Override
    public Event2 intercept(Chain chain) {
        HashMap<String, Object> params = chain.getParams();

        // 1. 清理主属性中的空值
        removeEmptyValues(params);

        // 2. 清理 tags 中的空值
        Object tagsObj = params.get("tags");
        if (tagsObj != null) {
            removeEmptyValues(tagsObj);
        }

        // 3. 清理 extra 中的空值（如果存在）
        Object extraObj = params.get("extra");
        if (extraObj != null) {
            removeEmptyValues(extraObj);
        }

        // 4. trace 日志：如果不存在 fields 字段，则新增空的 key-value
        if ("trace".equals(chain.getName()) && !params.containsKey("fields")) {
            // The map is added after cleaning, so it is not removed again, and an empty fields map
            // dropped above is put back.
            params.put("fields", new HashMap<String, Object>());
        }

        // 继续处理
        return chain.proceed(chain.getName(), params);
    }

    /**
     * 清理对象中的空值
     * - 空Map、空List、空数组，清除
     * - 空字符串，清除
     * - null，清除
     *
     * @param obj 要清理的对象
     */
    private void removeEmptyValues(Object obj) {
        try {
            // Only Map inputs are cleaned, and only one level deep; nested maps and lists are
            // removed when empty, but their contents are not cleaned.
            if (obj instanceof Map) {
                Iterator<?> iterator = ((Map<?, ?>) obj).values().iterator();
                while (iterator.hasNext()) {
                    Object value = iterator.next();

                    if (value == null) {
                        // null -> 清除
                        iterator.remove();
                    } else if (value instanceof Map) {
                        // 空Map -> 清除
                        if (((Map<?, ?>) value).isEmpty()) {
                            iterator.remove();
                        }
                    } else if (value instanceof List) {
                        // 空List -> 清除
                        if (((List<?>) value).isEmpty()) {
                            iterator.remove();
                        }
                    } else if (value instanceof String) {
                        // 空字符串 -> 清除
                        if (TextUtils.isEmpty((CharSequence) value)) {
                            iterator.remove();
                        }
                    } else if (value.getClass().isArray()) {
                        // 空数组 -> 清除
                        if (Array.getLength(value) == 0) {
                            iterator.remove();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a read-only map refusing iterator removal, stops the
            // cleaning: values already removed stay gone and the rest stay in place.
            e.printStackTrace();
        }
    }
}

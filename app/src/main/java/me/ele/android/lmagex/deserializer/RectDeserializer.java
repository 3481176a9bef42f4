/*
 * Reads a JSON object with left, right, top and bottom keys straight from the parser into a
 * Padding. Unlike the other classes, it implements ObjectDeserializer rather than the bean hook.
 * Each side goes through readIntField, which accepts numbers or numeric strings and maps the
 * string "auto" to a sentinel value.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.model.Padding;

public class RectDeserializer implements ObjectDeserializer {
    @Override
    public <T> T deserialze(DefaultJSONParser p, Type type, Object fieldName) {
        // The whole object is parsed first, so the side keys may appear in any order.
        JSONObject object = p.parseObject();

        Padding padding = new Padding();

        int left = readIntField(object, "left");
        int right = readIntField(object, "right");
        int top = readIntField(object, "top");
        int bottom = readIntField(object, "bottom");
        padding.setLeft(left);
        padding.setRight(right);
        padding.setTop(top);
        padding.setBottom(bottom);

        return (T) padding;
    }

    /**
     * Returns the sentinel -100000 for "auto" and the parsed value for a numeric string, so "12"
     * gives 12. A Number is truncated, so 3.7 gives 3. A missing key, null, another type or an
     * unparsable string such as "12px" gives 0.
     */
    private int readIntField(Map<String, Object> map, String key) {
        Object curVal = map.get(key);
        if (curVal instanceof String) {
            if ("auto".equals(curVal)) {
                return -100000;
            } else {
                try {
                    return Integer.parseInt((String) curVal);
                } catch (NumberFormatException e) {
                    return 0;
                }
            }
        } else if (curVal instanceof Number) {
            return ((Number) curVal).intValue();
        } else {
            return 0;
        }
    }
}

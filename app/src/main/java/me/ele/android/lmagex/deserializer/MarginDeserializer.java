/*
 * Reads one JSON object from the fastjson parser and turns its left, right, top and bottom entries
 * into a Margin. Each side may be a number, a numeric string or the word auto.
 */
package me.ele.android.lmagex.deserializer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.DefaultJSONParser;
import com.alibaba.fastjson.parser.deserializer.ObjectDeserializer;

import java.lang.reflect.Type;
import java.util.Map;

import me.ele.android.lmagex.model.Margin;

public class MarginDeserializer implements ObjectDeserializer {
    @Override
    @SuppressWarnings("unchecked")
    public <T> T deserialze(DefaultJSONParser parser, Type type, Object o) {
        JSONObject jsonObject = parser.parseObject();
        Margin margin = new Margin();
        // Each side is read on its own, so a bad value on one side leaves the other three
        // unaffected.
        int left = readIntOrAuto(jsonObject, "left");
        int right = readIntOrAuto(jsonObject, "right");
        int top = readIntOrAuto(jsonObject, "top");
        int bottom = readIntOrAuto(jsonObject, "bottom");
        margin.setLeft(left);
        margin.setRight(right);
        margin.setTop(top);
        margin.setBottom(bottom);
        return (T) margin;
    }

    /**
     * The parameter named left carries whichever key is being read. For example, "12" gives 12,
     * 3.7 gives 3 by truncation, and "12px", a missing key or any other type gives 0.
     */
    private int readIntOrAuto(Map<String, Object> jsonObject, String left) {
        Object obj = jsonObject.get(left);
        if (obj instanceof String) {
            if ("auto".equals(obj)) {
                // sentinel value standing for "auto"
                return -100000;
            }
            try {
                return Integer.parseInt((String) obj);
            } catch (NumberFormatException e) {
                return 0;
            }
        } else if (obj instanceof Number) {
            return ((Number) obj).intValue();
        } else {
            return 0;
        }
    }
}

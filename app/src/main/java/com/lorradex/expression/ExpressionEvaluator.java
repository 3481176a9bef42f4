package com.lorradex.expression;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * Fills the "${expression}" parts of a template string from data. Text without "${" is returned
 * as it is; a part that does not compile stays as written, and a part that gives null becomes "".
 */
public class ExpressionEvaluator {

    public static String evaluate(String text, JSONObject data) {
        if (TextUtils.isEmpty(text) || !text.contains("${")) {
            return text;
        }
        StringBuilder out = new StringBuilder();
        int from = 0;
        while (true) {
            int start = text.indexOf("${", from);
            int end = start < 0 ? -1 : text.indexOf('}', start + 2);
            if (start < 0 || end < 0) {
                out.append(text, from, text.length());
                return out.toString();
            }
            out.append(text, from, start);
            ExpressionCompiler compiled = ExpressionCompiler.compile(text.substring(start + 2, end));
            if (compiled == null) {
                out.append(text, start, end + 1);
            } else {
                Object value;
                try {
                    value = compiled.evaluate(data);
                } catch (RuntimeException e) {
                    value = null;
                }
                if (value != null) {
                    out.append(value);
                }
            }
            from = end + 1;
        }
    }
}

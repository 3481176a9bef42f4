/*
 * Evaluates a string only when it is wholly wrapped as ${...}: the inner text is compiled,
 * evaluated against the JSON data, and the result turned into a string. A MethodResult result is
 * serialized to JSON. Any other input, a null compile result or any thrown error returns the input
 * unchanged.
 */
package com.lorradex.threading;

import android.text.TextUtils;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.expression.ExpressionCompiler;
import com.lorradex.invoke.MethodResult;
import com.lorradex.util.JsonUtils2;

import org.json.JSONObject;

/**
 * 表达式解析工具类。
 * <p>
 * 处理 ${expression} 格式的模板字符串。
 */
@VersionInfo(value = {0, 1, 462, 39})
public class ExpressionResolver {

    /**
     * 解析表达式字符串。
     * <p>
     * 当整个字符串为 {@code ${xxx}} 形式时，对其中的表达式进行求值并返回结果的字符串形式；
     * 否则返回原字符串。
     *
     * @param content 可能为表达式的字符串
     * @param data    提供上下文数据
     * @return 求值结果字符串；如果不是表达式或无法求值则返回原字符串
     */
    public static String resolveTemplate(String content, JSONObject data) {
        // Empty content or null data skip evaluation and return content as given, null included.
        if (!TextUtils.isEmpty(content) && null != data) {
            try {
                if (content.startsWith("${") && content.endsWith("}")) {
                    // Strips the two-character prefix and the closing brace, so "${a.b}" gives
                    // "a.b".
                    String expression = content.substring(2, content.length() - 1);
                    ExpressionCompiler runtimeExecutor = ExpressionCompiler.compile(expression);
                    if (runtimeExecutor == null) {
                        return content;
                    }
                    Object output = runtimeExecutor.evaluate(data);
                    if (output instanceof String) {
                        return (String) output;
                    } else if (output instanceof MethodResult) {
                        return String.valueOf(JsonUtils2.toJson((MethodResult) output));
                    } else {
                        // A null result becomes the text "null" here.
                        return String.valueOf(output);
                    }
                } else {
                    return content;
                }
            } catch (Throwable ignored) {
                return content;
            }
        }
        return content;
    }
}

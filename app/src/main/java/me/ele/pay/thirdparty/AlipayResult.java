/*
 * Parses the semicolon-separated string returned by the Alipay client into status, result and memo
 * fields, and turns the status code into a readable message. All parsing happens once in the
 * constructor. The getters and the success, cancel and failure checks only read those fields, and
 * getMessage stores a fallback message the first time it finds none.
 */
package me.ele.pay.thirdparty;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import me.ele.pay.api2.PayLogger;

public class AlipayResult {

    private static final String TAG = "AlipayResult";

    private String resultStatus;
    private String result;
    private String memo;
    private String resultMessage;

    /**
     * Maps each known status code to its display text; an unknown or empty status gives null here,
     * which getMessage later replaces.
     */
    private Map<String, String> resultMap;

    public AlipayResult(String rawResult) {
        resultMap = new HashMap<>();
        resultMap.put("9000", "支付成功");
        resultMap.put("8000", "正在处理中");
        resultMap.put("4000", "支付失败");
        resultMap.put("6001", "主动取消支付");
        resultMap.put("6002", "网络连接出错");

        // Fields start empty so that a parse that stops early still leaves non-null values for the
        // getters.
        resultStatus = "";
        result = "";
        memo = "";
        // A null input or a segment without a closing brace throws inside this block. The catch
        // logs it and keeps whatever fields were set before the failure, leaving resultMessage
        // null.
        try {
            String[] resultParams = rawResult.split(";");
            for (String resultParam : resultParams) {
                if (resultParam.startsWith("resultStatus")) {
                    resultStatus = extractField(resultParam, "resultStatus");
                }
                if (resultParam.startsWith("result")) {
                    result = extractField(resultParam, "result");
                }
                if (resultParam.startsWith("memo")) {
                    memo = extractField(resultParam, "memo");
                }
            }
            resultMessage = resultMap.get(resultStatus);
        } catch (Exception e) {
            PayLogger.warn(TAG, e);
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }

    /**
     * Falls back from the mapped status text to result, then memo, then the fixed unknown-error
     * text. The first non-empty fallback is stored in resultMessage, so later calls return it
     * directly.
     */
    public String getMessage() {
        if (TextUtils.isEmpty(resultMessage)) {
            if (!TextUtils.isEmpty(result)) {
                resultMessage = result;
            } else if (!TextUtils.isEmpty(memo)) {
                resultMessage = memo;
            }
        }
        if (TextUtils.isEmpty(resultMessage)) {
            return "未知错误";
        }
        return resultMessage;
    }

    /**
     * Returns the text between the first "field={" and the last closing brace; for example
     * "memo={ok}" gives since = 0 + 6 = 6 and last = 8, so "ok".
     */
    private String extractField(String resultParams, String field) {
        String prefix = field + "={";
        int since = resultParams.indexOf(prefix) + prefix.length();
        int last = resultParams.lastIndexOf('}');

        String result = resultParams.substring(since, last);
        return result;
    }

    public boolean isSuccess() {
        return "9000".equals(resultStatus);
    }

    public boolean isCanceled() {
        return  "6001".equals(resultStatus);
    }

    /**
     * Any status other than 9000 or 6001 counts as failed, including 8000 (still processing) and
     * an empty status.
     */
    public boolean isFailed() {
        return  !isSuccess() && !isCanceled();
    }
}

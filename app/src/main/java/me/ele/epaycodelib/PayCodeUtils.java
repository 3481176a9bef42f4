package me.ele.epaycodelib;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.DebugConfig;
import me.ele.foundation.Application;

public class PayCodeUtils {
    private static transient IpChange $ipChange;

    /**
     * Splits on "&" then "=", so "a=1&b=2" gives {a=1, b=2}. The input is not cut at "?", so
     * "x?a=1" yields key "x?a". Only the first value after "=" is kept ("a=1=2" gives "1"), a
     * repeated key keeps its last value, and any pair without a value, such as "a" or "a=", throws
     * inside the loop and makes the whole result null.
     */
    public static Map<String, String> parseQueryString(String url) {
        final IpChange $ipChange = PayCodeUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28165")) {
            return (Map<String, String>) $ipChange.ipc$dispatch("28165", new Object[]{url});
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        final String[] queryStrings = url.split("&");
        // A non-empty input made only of separators, such as "&&", splits to an empty array and
        // lands here.
        if (queryStrings == null || queryStrings.length == 0) {
            return null;
        }
        try {
            final Map<String, String> showApiQueryMap = new HashMap<>();
            for (String param : queryStrings) {
                String[] values = param.split("=");
                showApiQueryMap.put(values[0], values[1]);
            }
            return showApiQueryMap;
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Casts toward zero: 3dp at density 1.5 is 4.5 and becomes 4.
     */
    public static int dpToPx(Context context, float dp) {
        final IpChange $ipChange = PayCodeUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28118")) {
            return (int) $ipChange.ipc$dispatch("28118", new Object[]{context, dp});
        }
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Keeps the fraction, so the same 3dp at density 1.5 returns 4.5.
     */
    public static float dpToPxFloat(Context context, float dp) {
        final IpChange $ipChange = PayCodeUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28130")) {
            return (float) $ipChange.ipc$dispatch("28130", new Object[]{context, dp});
        }
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Input of four or fewer characters is returned unchanged. Longer input gets three spaces
     * after every fourth character, including after the last group when the length is a multiple
     * of four: "123456" becomes "1234   56" and "12345678" becomes "1234   5678   ". content must
     * be non-null.
     */
    public static String groupByFour(String content) {
        final IpChange $ipChange = PayCodeUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28136")) {
            return (String) $ipChange.ipc$dispatch("28136", new Object[]{content});
        }
        final char[] digits = content.toCharArray();
        if (digits.length > 4) {
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < digits.length; i++) {
                sb.append(digits[i]);
                if ((i + 1) % 4 == 0) {
                    sb.append("   ");
                }
            }
            content = sb.toString();
        }
        return content;
    }

    public static boolean isAlipayInstalled() {
        final IpChange $ipChange = PayCodeUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28161")) {
            return (boolean) $ipChange.ipc$dispatch("28161", new Object[0]);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://"));
        ComponentName componentName = intent.resolveActivity(Application.getApplicationContext().getPackageManager());
        return (componentName != null);
    }

    public static String getSecretEmail(String email) {
        final IpChange $ipChange = PayCodeUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28144")) {
            return (String) $ipChange.ipc$dispatch("28144", new Object[]{email});
        }
        if (DebugConfig.debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("getSecretEmail email = ");
            sb.append(email);
            PayCodeLog.logInfo(sb.toString());
        }
        try {
            String[] emailInfo = email.split("@");
            String beforeAt = emailInfo[0];
            String afterAt = emailInfo[1];
            char[] beforeAtChars = beforeAt.toCharArray();
            StringBuilder sb = new StringBuilder();
            if (beforeAtChars.length >= 3) {
                sb.append(beforeAtChars[0]);
                sb.append(beforeAtChars[1]);
                sb.append(beforeAtChars[2]);
            } else {
                sb.append(beforeAt);
            }
            sb.append("***");
            sb.append("@");
            sb.append(afterAt);
            return sb.toString();
        } catch (Throwable t) {
            PayCodeLog.logException("", t);
        }
        return null;
    }

    /**
     * Keeps the first three and last two characters around six stars, whatever the input length:
     * "13812345678" gives "138******78". Input shorter than three characters, or null, ends in the
     * catch and returns null.
     */
    public static String getSecretMobile(String mobile) {
        final IpChange $ipChange = PayCodeUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "28153")) {
            return (String) $ipChange.ipc$dispatch("28153", new Object[]{mobile});
        }
        if (DebugConfig.debug) {
            StringBuilder sb = new StringBuilder();
            sb.append("getSecretMobile mobile = ");
            sb.append(mobile);
            PayCodeLog.logInfo(sb.toString());
        }
        try {
            char[] mobileChars = mobile.toCharArray();
            StringBuilder sb = new StringBuilder();
            sb.append(mobileChars[0]);
            sb.append(mobileChars[1]);
            sb.append(mobileChars[2]);
            sb.append("******");
            sb.append(mobileChars[mobileChars.length - 2]);
            sb.append(mobileChars[mobileChars.length - 1]);
            return sb.toString();
        } catch (Throwable t) {
            PayCodeLog.logException("", t);
        }
        return null;
    }

}

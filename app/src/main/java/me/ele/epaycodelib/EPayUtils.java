package me.ele.epaycodelib;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.AppState;
import me.ele.foundation.Application;

/**
 * ClassName: EPayUtils
 * Description: EPayUtils
 */

public class EPayUtils {

    /**
     * Splits on & and then each pair on =, so "a=1&b=2" gives {a=1, b=2}. No URL decoding is done,
     * and a repeated key keeps its last value. A pair such as "a" or "a=" has no keyValue[1],
     * which throws and turns the whole result into null. For "a=1=2" only "1" is kept.
     */
    public static Map<String, String> parseQueryParams(String query) {
        if (TextUtils.isEmpty(query)) {
            return null;
        }

        String[] params = query.split("&");
        // split never returns null; an empty array comes from input made only of separators, such
        // as "&&".
        if (params == null || params.length == 0) {
            return null;
        }
        try {
            Map<String, String> map = new HashMap<>();
            String[] keyValue;
            for (String param : params) {
                keyValue = param.split("=");
                map.put(keyValue[0], keyValue[1]);
            }
            return map;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The cast truncates: 1.5 dp at density 2.75 is 4.125 px, returned as 4. Use dpToPxFloat to
     * keep the fraction.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Appends three spaces after every fourth character, so "123456789" becomes "1234   5678   9"
     * and "12345678" becomes "1234   5678   " with trailing spaces. A null argument throws.
     */
    public static String formatGroupedDigits(String digits) {
        if (digits.toCharArray().length <= 4) {
            return digits;
        }
        StringBuilder builder = new StringBuilder();
        char[] charArray = digits.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            builder.append(charArray[i]);
            if ((i + 1) % 4 == 0) {
                builder.append("   ");
            }
        }
        return builder.toString();
    }

    public static boolean isAlipayInstalled() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://"));
        return intent.resolveActivity(Application.getApplicationContext().getPackageManager()) != null;
    }

    public static String maskEmail(String email) {
        // Only in debug mode is the unmasked address written to the log.
        if (AppState.isDebugMode) {
            EPayLog.logInfo("getSecretEmail email = " + email);
        }
        String secretEmail = null;
        try {
            String[] split = email.split("@");
            final String prefix = split[0];
            final String mailSuffix = split[1];
            char[] prefixChars = prefix.toCharArray();
            StringBuilder prefixBuilder = new StringBuilder();
            if (prefixChars.length >= 3) {
                prefixBuilder.append(prefixChars[0]);
                prefixBuilder.append(prefixChars[1]);
                prefixBuilder.append(prefixChars[2]);
            } else {
                prefixBuilder.append(prefix);
            }
            final String secretPrefix = prefixBuilder.toString();
            final String secretMailSuffix = mailSuffix;

            StringBuilder builder = new StringBuilder(secretPrefix);
            builder.append("***@");
            builder.append(secretMailSuffix);
            secretEmail = builder.toString();
        } catch (Throwable e) {
            EPayLog.logException("", e);
        }
        return secretEmail;
    }

    /**
     * Keeps the first three and last two characters with six asterisks between, whatever the
     * length, so "12345678901" gives "123******01". For "1234" the kept ends overlap, giving
     * "123******34". Input shorter than three characters, or null, throws, is logged and returns
     * null.
     */
    public static String maskMobile(String mobile) {
        if (AppState.isDebugMode) {
            EPayLog.logInfo("getSecretMobile mobile = " + mobile);
        }
        String secretMobile = null;
        try {
            final char[] mobileChars = mobile.toCharArray();
            StringBuilder builder = new StringBuilder();
            builder.append(mobileChars[0]);
            builder.append(mobileChars[1]);
            builder.append(mobileChars[2]);
            builder.append("******");
            builder.append(mobileChars[mobileChars.length - 2]);
            builder.append(mobileChars[mobileChars.length - 1]);
            secretMobile = builder.toString();
        } catch (Throwable e) {
            EPayLog.logException("", e);
        }
        return secretMobile;
    }
}

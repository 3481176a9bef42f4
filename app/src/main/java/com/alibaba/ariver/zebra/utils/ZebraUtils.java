/*
 * Static helpers for a view-rendering component: lenient number parsing that logs failures and
 * falls back to a default, first and last character checks, dp conversion passed to ZebraDisplay,
 * bitmap decoding, drawing a view into a bitmap after measuring and laying it out, and filling
 * placeholders in a template string from JSON values. Parsing, decoding and drawing log errors
 * through ZebraLog instead of throwing, and decoding and drawing return null on failure.
 */
package com.alibaba.ariver.zebra.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.ariver.zebra.internal.ZebraDisplay;
import com.alibaba.ariver.zebra.internal.ZebraLog;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.InputStream;
import java.util.Map;

public class ZebraUtils {
    static {
        ReportUtil.addClassCallTime(-1509604299);
    }

    private static final String TAG = "ZebraUtils";
    public static final float DEFAULT_FLOAT = -1f;
    public static final int DEFAULT_INT = -1;

    public static float parseFloat(String value) {
        return parseFloat(value, DEFAULT_FLOAT);
    }

    public static float parseFloat(String value, float d) {
        float f = d;

        try {
            // Null or malformed text is caught and d is returned, so "1.5" gives 1.5f while "abc"
            // gives d.
            f = Float.parseFloat(value);
        } catch (Exception e) {
            ZebraLog.e(TAG, e);
        }

        return f;
    }

    public static int parseInt(String value) {
        return parseInt(value, DEFAULT_INT);
    }

    public static int parseInt(String value, int d) {
        int f = d;

        try {
            // As with parseFloat, any parse failure is logged and the fallback d is kept.
            f = Integer.parseInt(value);
        } catch (Exception e) {
            ZebraLog.e(TAG, e);
        }

        return f;
    }

    public static boolean startsWith(String str, char match) {
        // Null and empty strings both count as length 0 and give false.
        int length = str != null ? str.length() : 0;
        return length == 0 ? false : str.charAt(0) == match;
    }

    public static boolean endWiths(String str, char match) {
        int length = str != null ? str.length() : 0;
        return length == 0 ? false : str.charAt(length - 1) == match;
    }

    /**
     * 设备像素转换
     *
     * @param dpValue 设备无关像素
     */
    public static int dp2px(Context context, float dpValue) {
        return ZebraDisplay.dp2px(context, dpValue);
    }

    public static Bitmap decodeStream(InputStream stream) {
        try {
            // Throwable is caught so that errors, not just exceptions, during decoding become a
            // logged null result.
            return BitmapFactory.decodeStream(stream);
        } catch (Throwable e) {
            ZebraLog.e(TAG, e);
            return null;
        }
    }

    /**
     * 截屏
     */
    public static Bitmap snapshot(View view) {
        if (null == view) {
            return null;
        }

        int width = 0, height = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only positive sizes are used; MATCH_PARENT and WRAP_CONTENT are negative, so they become
        // 0 with UNSPECIFIED and the view picks its own size, while a width of 300 becomes EXACTLY
        // 300.
        if (lp != null) {
            width = lp.width > 0 ? lp.width : 0;
            height = lp.height > 0 ? lp.height : 0;
        }

        int realWidthSpec = width > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED;
        int realHeightSpec = height > 0 ? View.MeasureSpec.EXACTLY : View.MeasureSpec.UNSPECIFIED;

        view.measure(View.MeasureSpec.makeMeasureSpec(width, realWidthSpec),
                View.MeasureSpec.makeMeasureSpec(height, realHeightSpec));
        // Laying out at the origin sets getWidth and getHeight to the measured size, which draw
        // relies on.
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        return draw(view);
    }

    public static Bitmap draw(View view) {
        try {
            // A zero width or height makes createBitmap throw; this is caught and null is
            // returned.
            Bitmap cache = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cache);
            view.draw(canvas);

            return cache;

        } catch (Throwable e) {
            ZebraLog.e(TAG, e);
            return null;
        }
    }

    /**
     * 动态数据替换
     */
    public static String applyLayoutParams(String template, JSONObject params) {
        // An empty template or null params returns the template unchanged.
        if (!TextUtils.isEmpty(template) && null != params) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                Object param = entry.getValue();
                if (param == null) {
                    continue;
                }
                String key = entry.getKey();

                // Keys that already start with '$' are used as is; otherwise "title" becomes
                // "${title}".
                if (!ZebraUtils.startsWith(key, '$')) {
                    key = "${" + key + "}";
                }

                // replace swaps every occurrence, so {"title":"Hi"} turns "${title}-${title}" into
                // "Hi-Hi"; null values were skipped, which leaves their placeholders in place.
                template = template.replace(key, param.toString());
            }
        }

        return template;
    }
}

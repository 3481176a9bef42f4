/*
 * Static helpers for a PHA-based UI: they fetch a URL as a byte stream, apply gradients and
 * backgrounds across API levels, convert dp to pixels, read the status bar height, parse colour
 * strings and check whether the code runs in the main process. The helpers share no mutable state;
 * dpToPx and getStatusBarHeight read resources through PHASDK.context(), so that context must be
 * set before they are called. Colour parsing runs getColorOrDefault, then parseColor, then
 * isValidColor, then matchesHexColor, so malformed input is rejected by HEX_COLOR_PATTERN before
 * Color.parseColor sees it.
 */
package me.ele.pha.controller;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import p.r.o.x.y.PrivacyApi;

public class PhaUiUtils {
    public static final String TAG = "b";
    private static final int DEFAULT_COLOR = Color.parseColor("#333333");
    /**
     * Accepts an optional '#' followed by exactly 6 (RRGGBB) or 8 (AARRGGBB) hex digits, so "#fff"
     * or "red" fail the check.
     */
    private static final Pattern HEX_COLOR_PATTERN = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");

    /**
     * Executes synchronously on the calling thread with a new OkHttpClient, so Android forbids
     * calling it on the main thread. It returns null for an empty URL, an I/O failure, a non-2xx
     * status or a missing body, and the caller owns the returned stream.
     */
    public static InputStream openUrlStream(String requestUrl) {
        if (TextUtils.isEmpty(requestUrl)) {
            return null;
        }
        Response response = null;
        try {
            Request request = new Request.Builder().url(requestUrl).build();
            okhttp3.Call call = new OkHttpClient().newCall(request);
            response = call.execute();

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Response is still null here when execute() threw.
        if (response != null && response.isSuccessful()) {
            ResponseBody body = response.body();
            if (body != null) {
                return body.byteStream();
            }
        }

        return null;
    }

    public static GradientDrawable setGradientColors(GradientDrawable drawable, int startColor, int
            endColor, GradientDrawable.Orientation orientation) {
        // From API 16 the passed drawable is changed in place; older versions build a new drawable
        // with the old bounds, so callers must use the returned drawable.
        if (Build.VERSION.SDK_INT >= 16) {
            drawable.setColors(new int[] {startColor, endColor});
            drawable.setOrientation(orientation);
        } else {
            GradientDrawable newDrawable = new GradientDrawable(orientation, new int[] {startColor, endColor});
            newDrawable.setBounds(drawable.getBounds());
            drawable = newDrawable;
        }
        return drawable;
    }

    public static void setBackgroundKeepPadding(View view, Drawable backgroundDrawable) {
        // Setting the background may reset the padding, so restore it afterwards.
        int pLeft = view.getPaddingLeft();
        int pTop = view.getPaddingTop();
        int pRight = view.getPaddingRight();
        int pBottom = view.getPaddingBottom();
        if (Build.VERSION.SDK_INT >= 16) {
            view.setBackground(backgroundDrawable);
        } else {
            view.setBackgroundDrawable(backgroundDrawable);
        }
        view.setPadding(pLeft, pTop, pRight, pBottom);
    }

    public static int dpToPx(float dp) {
        Resources resources = PHASDK.context().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        // For example, 10dp at density 2.75 gives 27.5, plus 0.5 is 28.0, cast to 28; adding 0.5
        // rounds half up for positive values.
        float px = dp * (metrics.density);
        return (int) (px + 0.5f);
    }

    public static int dpToPxInt(float dp) {
        return dpToPx(dp);
    }

    public static boolean isAboveLollipop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }

        return false;
    }

    public static int getStatusBarHeight() {
        int statusBarHeight = 0;
        Resources res = PHASDK.context().getResources();
        // Looks up the framework's own dimen; if it is absent, the id is 0 and the height stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = res.getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * Prepends '#' when missing, so "ff0000" parses, but unlike parseColor there is no format
     * check, so "red" becomes "#red" and fails. Any failure is logged and yields Color.BLACK; a
     * null argument fails at trim().
     */
    public static int parseColorSafe(@NonNull String color) {
        color = color.trim();
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        int result = Color.BLACK;
        try {
            result = Color.parseColor(color);
        } catch (Exception e) {
            PHASDK.adapter().getLogHandler().loge("PhaUtils.parseColor", e.getMessage());
        }
        return result;
    }

    /**
     * @param color alpha + rgb
     */
    @ColorInt
    public static int getColorOrDefault(String color) {
        // Null, empty or malformed input yields DEFAULT_COLOR (#333333).
        return parseColor(color, DEFAULT_COLOR);
    }

    @ColorInt
    public static int parseColor(String color, int defaultColor) {
        int result = defaultColor;
        // The pattern check runs first, so null and empty strings never reach the '#' prefixing or
        // Color.parseColor.
        if (!isValidColor(color)) {
            return result;
        }
        if (!color.startsWith("#")) {
            color = "#" + color;
        }
        try {
            result = Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            // Debug builds rethrow so bad colours surface; release builds fall back to
            // defaultColor.
            if (CommonUtils.isApkDebug()) {
                throw e;
            }
            result = defaultColor;
        }
        return result;
    }

    public static boolean isValidColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return false;
        }
        return matchesHexColor(color);
    }

    private static boolean matchesHexColor(String color) {
        return HEX_COLOR_PATTERN.matcher(color).matches();
    }

    /**
     * Compares the name of the process whose pid matches this one with the package name. A null
     * context returns true, and an exception while querying leaves the result true. If no entry
     * matches the pid, processName stays "" and the result is false.
     */
    public static boolean isMainProcess(Context context) {

        if (context == null) {
            return true;
        }

        boolean isMain = true;
        try {
            int pid = android.os.Process.myPid();
            String processName = "";
            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo proc : PrivacyApi.getRunningAppProcesses(am)) {
                if (proc.pid == pid) {
                    processName = proc.processName;
                }
            }
            if (!context.getPackageName().equals(processName)) {
                PHASDK.adapter().getLogHandler().loge(TAG, "Exception! isMainProcess:false");
                isMain = false;
            } else {
                PHASDK.adapter().getLogHandler().logi(TAG, "isMainProcess:true");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isMain;
    }
}

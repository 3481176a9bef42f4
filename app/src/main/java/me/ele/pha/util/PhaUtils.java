/*
 * Static helpers for the PHA layer: fetching a URL as a stream, setting gradient and view
 * backgrounds across API levels, converting dp to pixels, reading the status bar height, parsing
 * color strings and checking whether this is the app's main process. Each method first asks
 * AndroidInstantRuntime whether $ipChange handles its key and, if so, returns the dispatched
 * result instead of running its own body. The color parsers share COLOR_PATTERN and
 * DEFAULT_TEXT_COLOR. The dp and status bar helpers read resources through PHASDK.context(), so
 * PHASDK must already hold a context.
 */
package me.ele.pha.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.utils.CommonUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import p.r.o.x.y.PrivacyApi;

public class PhaUtils {

    /**
     * Checked at the top of each method; when AndroidInstantRuntime reports support for that
     * method's key, the call goes through ipc$dispatch and the body is skipped.
     */
    private static transient IpChange $ipChange;

    public static final String TAG = "b";

    /**
     * Fallback that parseColorOrDefault uses when a string is rejected.
     */
    private static final int DEFAULT_TEXT_COLOR = Color.parseColor("#333333");

    /**
     * Accepts exactly 6 or 8 hex digits with an optional leading '#', such as "ff0000" or
     * "#80ff0000"; shorthand like "#fff" and surrounding spaces fail.
     */
    private static final Pattern COLOR_PATTERN = Pattern.compile("^#?([A-Fa-f0-9]{6}|[A-Fa-f0-9]{8})$");

    /**
     * Runs a blocking OkHttp call on the calling thread and returns the body's byte stream. It
     * returns null for a null or empty URL, an IOException, a non-2xx status or a missing body.
     */
    public static InputStream openUrlStream(String url) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149242")) {
            return ((InputStream) $ipChange.ipc$dispatch("149242", new Object[]{url}));
        }
        if (!TextUtils.isEmpty(url)) {
            Response response = null;
            try {
                response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null && response.isSuccessful()) {
                ResponseBody body = response.body();
                if (body != null) {
                    return body.byteStream();
                }
            }
        }

        return null;
    }

    /**
     * On API 16+ the given drawable is changed in place and returned. Below that a different
     * object comes back, so callers must use the return value rather than the argument.
     */
    public static GradientDrawable setGradientColors(GradientDrawable gradientDrawable, int startColor, int endColor, GradientDrawable.Orientation orientation) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149353")) {
            return ((GradientDrawable) $ipChange.ipc$dispatch("149353", new Object[]{gradientDrawable, Integer.valueOf(startColor), Integer.valueOf(endColor), orientation}));
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            gradientDrawable.setColors(new int[]{startColor, endColor});
            gradientDrawable.setOrientation(orientation);
        } else {
            // 旧版本无法修改颜色，创建新的渐变并沿用原边界
            GradientDrawable newGradientDrawable = new GradientDrawable(orientation, new int[]{startColor, endColor});
            newGradientDrawable.setBounds(gradientDrawable.getBounds());
            gradientDrawable = newGradientDrawable;
        }
        return gradientDrawable;
    }

    /**
     * Padding is read first and restored last because assigning a background can replace the
     * view's padding with the drawable's own.
     */
    public static void setViewBackground(View view, Drawable drawable) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149352")) {
            $ipChange.ipc$dispatch("149352", new Object[]{view, drawable});
            return;
        }
        int left = view.getPaddingLeft();
        int top = view.getPaddingTop();
        int right = view.getPaddingRight();
        int bottom = view.getPaddingBottom();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
        view.setPadding(left, top, right, bottom);
    }

    /**
     * dp转成px
     */
    public static int dpToPx(float dp) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149234")) {
            return ((Integer) $ipChange.ipc$dispatch("149234", new Object[]{Float.valueOf(dp)}));
        }
        final float scale = PHASDK.context().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28.
        return (int) (dp * scale + 0.5f);
    }

    /**
     * 同 dpToPx
     */
    public static int convertDpToPx(float f) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149331")) {
            return ((Integer) $ipChange.ipc$dispatch("149331", new Object[]{Float.valueOf(f)}));
        }
        return dpToPx(f);
    }

    public static boolean isAboveLollipop() {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149335")) {
            return ((Boolean) $ipChange.ipc$dispatch("149335", new Object[0]));
        }
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static int getStatusBarHeight() {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149333")) {
            return ((Integer) $ipChange.ipc$dispatch("149333", new Object[0]));
        }
        Resources resources = PHASDK.context().getResources();
        // Looks up the platform dimension by name; getIdentifier returns 0 when it is absent, so
        // the method returns 0 instead of throwing.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    // 解析失败时记录日志并返回黑色，不对外抛出异常
    public static int parseColorSafe(@NonNull String str) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149350")) {
            return ((Integer) $ipChange.ipc$dispatch("149350", new Object[]{str}));
        }
        // Trims the input and adds a missing '#', so " 333333 " becomes "#333333". There is no
        // pattern check here, so Color.parseColor alone decides what is valid.
        str = str.trim();
        if (!str.startsWith("#")) {
            str = '#' + str;
        }
        try {
            return Color.parseColor(str);
        } catch (Exception e) {
            PHASDK.adapter().getLogHandler().loge("PhaUtils.parseColor", e.getMessage());
        }
        return Color.BLACK;
    }

    /**
     * Same as parseColorOrFallback with DEFAULT_TEXT_COLOR as the fallback.
     */
    @ColorInt
    public static int parseColorOrDefault(String colorString) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149342")) {
            return ((Integer) $ipChange.ipc$dispatch("149342", new Object[]{colorString}));
        }
        return parseColorOrFallback(colorString, DEFAULT_TEXT_COLOR);
    }

    @ColorInt
    public static int parseColorOrFallback(String colorString, int fallbackColor) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149346")) {
            return ((Integer) $ipChange.ipc$dispatch("149346", new Object[]{colorString, Integer.valueOf(fallbackColor)}));
        }
        // Null, empty and non-matching strings return the fallback without reaching
        // Color.parseColor. For example, "#fff" has only three digits.
        if (!isValidColor(colorString)) {
            return fallbackColor;
        }
        // The pattern lets '#' be absent, but Color.parseColor needs it, so "ff0000" becomes
        // "#ff0000".
        if (!colorString.startsWith("#")) {
            colorString = '#' + colorString;
        }
        try {
            return Color.parseColor(colorString);
        } catch (IllegalArgumentException e) {
            // Debug builds rethrow the parse failure to the caller; other builds return
            // fallbackColor.
            if (CommonUtils.isApkDebug()) {
                throw e;
            } else {
                return fallbackColor;
            }
        }
    }

    public static boolean isValidColor(String color) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149337")) {
            return ((Boolean) $ipChange.ipc$dispatch("149337", new Object[]{color}));
        }
        // TextUtils.isEmpty covers null, so the matcher never receives null.
        return !TextUtils.isEmpty(color) && matchesColorPattern(color);
    }

    private static boolean matchesColorPattern(String color) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149339")) {
            return ((Boolean) $ipChange.ipc$dispatch("149339", new Object[]{color}));
        }
        return COLOR_PATTERN.matcher(color).matches();
    }

    public static boolean isMainProcess(Context context) {
        final IpChange $ipChange = PhaUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "149340")) {
            return ((Boolean) $ipChange.ipc$dispatch("149340", new Object[]{context}));
        }
        // A null context counts as the main process.
        if (context == null) {
            return true;
        }
        try {
            int pid = android.os.Process.myPid();
            // Stays empty when no running process has this pid, which makes the comparison below
            // false. If several entries match, the last one wins.
            String processName = "";
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = PrivacyApi.getRunningAppProcesses(mActivityManager);
            for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcesses) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                }
            }
            boolean result = context.getPackageName().equals(processName);
            if (!result) {
                PHASDK.adapter().getLogHandler().loge(TAG, "Exception! isMainProcess:false");
            } else {
                PHASDK.adapter().getLogHandler().logi(TAG, "isMainProcess:true");
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}

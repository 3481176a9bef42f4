/*
 * Static helpers for UI code: unit and screen size conversion, number rounding, click throttling,
 * colour parsing, query rewriting, accessibility text, level stepping and checks for other
 * installed apps. Display density and screen width and height are read from the system once and
 * then served from static fields, and both isFastClick overloads share one static timestamp.
 * Accessibility text is stored as a view tag under DESCRIPTION_TAG_KEY and read back by one shared
 * delegate, so the setter and that delegate depend on the same key.
 */
package me.ele.shopping.ui.favor;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.BaseApplication;
import me.ele.router.scheme.Scheme2;

public class FavoredShopUtils {
    /**
     * Each method first checks AndroidInstantRuntime.support for its id and, when supported,
     * forwards the call to $ipChange with the arguments boxed and returns its result.
     */
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(709081657);
    }

    public static final String APNG_RESUME_ACTION = "apngaddon_resume_action";
    public static final String APNG_PAUSE_ACTION = "agpnaddon_pause_action";

    public static final String NO_NETWORK = "ANDROID_SYS_NO_NETWORK";

    public static final String QUERY_FEEDS_FAILED = "queryFeedsFailed";

    public static final String LIMIT_ELE_TAB_INVOKE = "limitEleTabInvoke";

    /**
     * Shared by both isFastClick overloads, so a call accepted under one interval also starts the
     * window the other one checks.
     */
    private static long lastClickTime;

    /**
     * Cached display values; -1 means not read yet, and once a positive value is stored it is
     * returned on every later call whatever context is passed.
     */
    private static int screenWidth = -1;
    private static int screenHeight = -1;
    private static float density = -1;
    private static int navigationBarHeight = -1;

    /**
     * Tag key shared by setAccessibilityDescription, which stores the text, and
     * accessibilityDelegate, which reads it.
     */
    private static int DESCRIPTION_TAG_KEY = -1;

    public static void openLogin(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6793")) {
            ipChange.ipc$dispatch("6793", new Object[]{context});
            return;
        }
        Scheme2.newBuilder(context, "eleme://login").addParam("scheme_request_code", -1).start();
    }

    public static int dpToPx(float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6695")) {
            return (Integer) ipChange.ipc$dispatch("6695", new Object[]{f});
        }
        // Takes its context from BaseApplication.get(), so callers need none.
        return dpToPx(BaseApplication.get(), f);
    }

    public static int dpToPx(Context context, float f) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6699")) {
            return (Integer) ipChange.ipc$dispatch("6699", new Object[]{context, f});
        }
        if (context == null) return 0;
        // Density is read once and cached; a reported density of 0 is replaced by 1.5 so
        // conversions do not collapse to 0.
        if (0 >= density) {
            density = context.getApplicationContext().getResources().getDisplayMetrics().density;
            if (density == 0) {
                density = (float) 1.5;
            }
        }
        // Adding 0.5 then casting rounds positive values to nearest: density 3 and 10.2 dp give
        // 30.6 + 0.5 = 31.1, so 31; the cast truncates toward zero, so -10 dp at density 2 gives
        // -19.5 and then -19.
        return (int) (density * f + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6768")) {
            return (Integer) ipChange.ipc$dispatch("6768", new Object[]{context});
        }
        if (screenWidth <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6756")) {
            return (Integer) ipChange.ipc$dispatch("6756", new Object[]{context});
        }
        if (screenHeight <= 0) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            screenHeight = dm.heightPixels;
        }
        return screenHeight;
    }

    public static float roundToHalf(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6708")) {
            return (Float) ipChange.ipc$dispatch("6708", new Object[]{str});
        }
        // Blank or whitespace-only input gives 0; any other text must parse as a BigDecimal or the
        // constructor throws NumberFormatException.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            return 0f;
        }
        BigDecimal raw = new BigDecimal(str);
        // round to the nearest 0.5: double, round to an integer, halve
        raw = raw.multiply(new BigDecimal(2));

        // Math.rint breaks ties toward the even integer, so 1.25 doubles to 2.5, rounds to 2 and
        // gives 1.0, while 1.75 gives 3.5, then 4, then 2.0; 4.3 gives 8.6, then 9, then 4.5.
        raw = new BigDecimal(Math.rint(raw.doubleValue()));
        // The doubled value is a whole number, so dividing by 2 always terminates and
        // BigDecimal.divide without a scale does not throw.
        return raw.divide(new BigDecimal(2)).floatValue();
    }

    public static <V> boolean isListEmpty(List<V> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6825")) {
            return (Boolean) ipChange.ipc$dispatch("6825", new Object[]{list});
        }
        return null == list || list.isEmpty();
    }

    /**
     * Returns true while less than 500 ms have passed since the last accepted call; a rejected
     * call does not move the timestamp, so calls at 0, 300 and 600 ms give false, true, false.
     * Synchronized on the class so concurrent checks read and write one timestamp.
     */
    public static synchronized boolean isFastClick() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6827")) {
            return (Boolean) ipChange.ipc$dispatch("6827", new Object[0]);
        }
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Same rule with the caller's interval, still reading and writing the shared lastClickTime.
     */
    public static synchronized boolean isFastClick(int intervalMills) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6836")) {
            return (Boolean) ipChange.ipc$dispatch("6836", new Object[]{intervalMills});
        }
        long time = System.currentTimeMillis();
        if (time - lastClickTime < intervalMills) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    public static int measureWidth(View view) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6783")) {
            return (Integer) ipChange.ipc$dispatch("6783", new Object[]{view});
        }
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Runs a measure pass on the view itself, so its stored measured size is overwritten by
        // this call before the width is read.
        view.measure(width, height);
        return view.getMeasuredWidth();
    }

    public static int parseColor(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6852")) {
            return (Integer) ipChange.ipc$dispatch("6852", new Object[]{str});
        }
        if (str == null || str.isEmpty()) {
            // Null or empty input gives the fallback colour rgb(0x32, 0x87, 0xa7), the same value
            // parseRgbColor returns on every failure.
            return Color.rgb(0x32, 0x87, 0xa7);
        }
        if (str.startsWith("#")) {
            // Strings starting with # go to Color.parseColor, which throws
            // IllegalArgumentException for an unknown format instead of falling back.
            return Color.parseColor(str);
        } else {
            return parseRgbColor(str);
        }
    }

    private static int parseRgbColor(String str) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6860")) {
            return (Integer) ipChange.ipc$dispatch("6860", new Object[]{str});
        }
        if (str != null && str.trim().length() > 0) {
            /**
             * 定义正则表达式   ：match:  RGB(51, 135, 167)
             */
            Pattern p = Pattern.compile("\\(.*\\)");
            Matcher m = p.matcher(str);
            if (m.find()) {
                // Splitting "(51, 135, 167)" on (, comma and ) gives "", "51", " 135", " 167"
                // because split drops trailing empty strings, so exactly four parts means three
                // components at indexes 1 to 3.
                List<String> list = Arrays.asList(m.group().split("\\(|,|\\)"));
                if (list != null && list.size() == 4) {
                    try {
                        return Color.rgb(Integer.parseInt(list.get(1).trim()),
                                Integer.parseInt(list.get(2).trim()),
                                Integer.parseInt(list.get(3).trim()));
                    } catch (NumberFormatException e) {
                        // A component that is not an integer after trimming falls back to the
                        // default colour.
                        return Color.rgb(0x32, 0x87, 0xa7);
                    }
                }
            }
        }

        return Color.rgb(0x32, 0x87, 0xa7);
    }

    public static String replaceQueryParam(String url, String key, String value) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6846")) {
            return (String) ipChange.ipc$dispatch("6846", new Object[]{url, key, value});
        }
        // An empty url or value leaves the url unchanged; a key that does not appear also leaves
        // it unchanged, since nothing is appended.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(value)) {
            return url;
        }
        // Replaces every key= run up to the next & or the end, e.g. a?x=1&y=2 with key x and value
        // 5 becomes a?x=5&y=2. key is read as regex syntax and value as a replacement string, so
        // characters like . or $ keep those meanings.
        return url.replaceAll("(" + key + "=[^&]*)", key + "=" + value);
    }

    public static void setAccessibilityDescription(View widget, String description) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6880")) {
            ipChange.ipc$dispatch("6880", new Object[]{widget, description});
            return;
        }
        // A null widget or empty text does nothing, leaving any earlier tag and delegate in place.
        if (null != widget && !TextUtils.isEmpty(description)) {
            widget.setTag(DESCRIPTION_TAG_KEY, description);
            widget.setAccessibilityDelegate(accessibilityDelegate);
        }
    }

    public static String toDisplayString(Object obj) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6845")) {
            return (String) ipChange.ipc$dispatch("6845", new Object[]{obj});
        }
        if (null != obj) {
            // Strings are returned as they are; other objects are shown as class name, @ and hex
            // hash code, the form of Object.toString, even when their class overrides toString.
            return obj instanceof String ? (String) obj : obj.getClass().getName() + '@' + Integer.toHexString(obj.hashCode());
        }
        return "null";
    }

    public static int decreaseLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6874")) {
            return (Integer) ipChange.ipc$dispatch("6874", new Object[]{level});
        }
        // 5 or more drops to 3, anything lower drops by 2 with a floor of 0: 7 gives 3, 4 gives 2,
        // 1 gives 0.
        return level >= 5 ? 3 : Math.max(level - 2, 0);
    }

    public static int increaseLevel(int level) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6809")) {
            return (Integer) ipChange.ipc$dispatch("6809", new Object[]{level});
        }
        // Anything from 0 up rises by 2 capped at 5, and -1 or below becomes 2: 4 gives 5, 0 gives
        // 2, -3 gives 2.
        return level > -1 ? Math.min(level + 2, 5) : 2;
    }

    // height of the system navigation bar, 0 when it is not shown or cannot be read
    public static int getNavigationBarHeight(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6733")) {
            return (Integer) ipChange.ipc$dispatch("6733", new Object[]{context});
        }
        if (context == null) {
            return 0;
        }
        if (navigationBarHeight > 0) {
            return navigationBarHeight;
        }
        int navigationBarOffset = 0;
        try {
            Resources resources = context.getResources();
            // Looks up the platform's config_showNavigationBar and navigation_bar_height resources
            // by name; a missing id, a false flag or any thrown error leaves the result 0.
            int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
            if (id > 0) {
                boolean hasNav = resources.getBoolean(id);
                if (hasNav) {
                    int navigationId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                    if (navigationId > 0) {
                        navigationBarOffset = resources.getDimensionPixelSize(navigationId);
                    }
                }
            }
        } catch (Throwable t) {
        }
        return navigationBarOffset;
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6816")) {
            return (Boolean) ipChange.ipc$dispatch("6816", new Object[]{context, packageName});
        }
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            // Flag 1 is PackageManager.GET_ACTIVITIES; a package that is not installed makes
            // getPackageInfo throw, which is caught and reported as false.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 1);
        } catch (Throwable t) {
        }
        if (packageInfo == null) return false;
        return true;
    }

    public static boolean openInstalledApp(Context context, String packageName, String uri) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6886")) {
            return (Boolean) ipChange.ipc$dispatch("6886", new Object[]{context, packageName, uri});
        }
        if (isPackageInstalled(context, packageName)) {
            Uri mUri = Uri.parse(uri);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(mUri);
            // The activity is started from the application context, which is not an activity, so
            // FLAG_ACTIVITY_NEW_TASK is needed; setPackage limits the VIEW intent to that app, and
            // if it has no activity for the uri, startActivity throws out of this method.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(packageName);
            context.getApplicationContext().startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public static String getPreviewType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6715")) {
            return (String) ipChange.ipc$dispatch("6715", new Object[0]);
        }
        Boolean exist = false;
        try {
            // Class.forName never returns null, so the check is whether the named class loads; a
            // ClassNotFoundException or other error is caught and gives "image".
            exist = Class.forName("me.ele.warlock.o2olifecircle.mist.adon.ApngAddonImpl") != null;
        } catch (Throwable t) {
        }
        return exist ? "apng-view" : "image";
    }

    public static boolean isNewPageEnabled() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6799")) {
            return (Boolean) ipChange.ipc$dispatch("6799", new Object[0]);
        }
        return true;
    }

    public static boolean canOpenApp(Context context, String packageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6891")) {
            return (Boolean) ipChange.ipc$dispatch("6891", new Object[]{context, packageName});
        }
        return false;
    }

    public static boolean isFallbackMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6839")) {
            return (Boolean) ipChange.ipc$dispatch("6839", new Object[0]);
        }
        return false;
    }

    public static String getPageTag(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "6722")) {
            return (String) ipChange.ipc$dispatch("6722", new Object[]{context});
        }
        return "";
    }

    /**
     * One delegate serves every view given a description, since it reads the text from each host's
     * own tag.
     */
    private static View.AccessibilityDelegate accessibilityDelegate = new View.AccessibilityDelegate() {
        private static transient IpChange $ipChange;

        static {
            ReportUtil.addClassCallTime(-1472326522);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "6621")) {
                ipChange.ipc$dispatch("6621", new Object[]{this, host, info});
                return;
            }
            super.onInitializeAccessibilityNodeInfo(host, info);
            // A host without a String under the key gets a null content description in its node
            // info.
            if (host.getTag(DESCRIPTION_TAG_KEY) instanceof String) {
                info.setContentDescription(host.getTag(DESCRIPTION_TAG_KEY).toString());
            } else {
                info.setContentDescription(null);
            }
        }
    };
}

/*
 * Static helpers for UI code. They cover unit conversion and screen metrics cached in static
 * fields, click debouncing through one shared timestamp, and parsing of colors and half-step
 * ratings. They also rewrite URL parameters, store accessibility descriptions as view tags, and
 * launch other apps or the login page. Density and screen width and height are read once, from
 * whichever context is passed first, and then reused for the life of the process, so later calls
 * ignore a different context. Both isRapidClick overloads read and write the same lastClickTime,
 * so an accepted call to either one restarts the window for both.
 */
package me.ele.shopping.ui.favor;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.BaseApplication;
import me.ele.router.scheme.ActivitySchemeRequest;

public class UiUtils {
    /**
     * When AndroidInstantRuntime.support reports a method's id, that method forwards its arguments
     * to $ipChange and returns that result, skipping the local body. The comments below describe
     * the local bodies.
     */
    private static transient IpChange $ipChange;
    public static final String APNG_PAUSE_ACTION = "agpnaddon_pause_action";
    public static final String APNG_RESUME_ACTION = "apngaddon_resume_action";
    public static final String LIMIT_ELE_TAB_INVOKE = "limitEleTabInvoke";
    public static final String NO_NETWORK_ERROR = "ANDROID_SYS_NO_NETWORK";
    public static final String QUERY_FEEDS_FAILED = "queryFeedsFailed";
    /**
     * Key under which setContentDesc stores the description text and the shared delegate reads it
     * back.
     */
    private static int CONTENT_DESC_TAG_KEY = -1;
    /**
     * One delegate instance is shared by every view given a description. It needs no per-view
     * state because it reads the text from the view's own tag each time.
     */
    private static View.AccessibilityDelegate contentDescDelegate = new View.AccessibilityDelegate() {
        private static transient IpChange $ipChange;

        @Override
        public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfo accessibilityNodeInfo) {
            if (AndroidInstantRuntime.support($ipChange, "49059")) {
                $ipChange.ipc$dispatch("49059", new Object[]{this, view, accessibilityNodeInfo});
                return;
            }
            super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfo);
            // A missing or non-String tag clears the description rather than keeping whatever
            // super set.
            if (view.getTag(UiUtils.CONTENT_DESC_TAG_KEY) instanceof String) {
                accessibilityNodeInfo.setContentDescription(view.getTag(UiUtils.CONTENT_DESC_TAG_KEY).toString());
            } else {
                accessibilityNodeInfo.setContentDescription(null);
            }
        }
    };
    /**
     * Cached display density. -1 means it has not been read yet, and dpToPx fills it on the first
     * call that has a context.
     */
    private static float density = -1.0f;
    /**
     * Time in ms of the last click accepted by either isRapidClick overload. It starts at 0, so
     * the first call is accepted.
     */
    private static long lastClickTime;
    private static int navigationBarHeight = -1;
    /**
     * Screen sizes in pixels. -1 means not yet read; each getter fills its own field on first use.
     */
    private static int screenHeight = -1;
    private static int screenWidth = -1;

    public static int dpToPx(float f) {
        // Uses the BaseApplication instance as the context, so it can be called without one.
        return AndroidInstantRuntime.support($ipChange, "49072") ? ((Integer) $ipChange.ipc$dispatch("49072", new Object[]{Float.valueOf(f)})).intValue() : dpToPx(BaseApplication.get(), f);
    }

    public static boolean canOpenScheme(Context context, String str) {
        if (AndroidInstantRuntime.support($ipChange, "49218")) {
            return ((Boolean) $ipChange.ipc$dispatch("49218", new Object[]{context, str})).booleanValue();
        }
        return false;
    }

    public static int dpToPx(Context context, float f) {
        if (AndroidInstantRuntime.support($ipChange, "49078")) {
            return ((Integer) $ipChange.ipc$dispatch("49078", new Object[]{context, Float.valueOf(f)})).intValue();
        } else if (context == null) {
            // With no context the result is 0, and the density cache is left unset.
            return 0;
        } else {
            // The density is read once. A reported 0 is replaced with 1.5 so conversions never
            // collapse to 0. For example, density 3.0 and 10.5 dp gives (int)(31.5 + 0.5) = 32, so
            // positive values round half up.
            if (0.0f >= density) {
                float f2 = context.getApplicationContext().getResources().getDisplayMetrics().density;
                if (f2 == 0.0f) {
                    f2 = 1.5f;
                }
                density = f2;
            }
            return (int) ((density * f) + 0.5f);
        }
    }

    public static int getScreenWidth(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "49122")) {
            return ((Integer) $ipChange.ipc$dispatch("49122", new Object[]{context})).intValue();
        }
        // The width is read from the default display once, so the context must be non-null on that
        // first call and is not touched afterwards. A rotation after caching does not change the
        // returned value.
        if (screenWidth <= 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            screenWidth = displayMetrics.widthPixels;
        }
        return screenWidth;
    }

    public static int getScreenHeight(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "49114")) {
            return ((Integer) $ipChange.ipc$dispatch("49114", new Object[]{context})).intValue();
        }
        // The height is cached the same way as the width, from the first call's context.
        if (screenHeight <= 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(displayMetrics);
            screenHeight = displayMetrics.heightPixels;
        }
        return screenHeight;
    }

    public static float roundToHalf(String str) {
        if (AndroidInstantRuntime.support($ipChange, "49082")) {
            return ((Float) $ipChange.ipc$dispatch("49082", new Object[]{str})).floatValue();
        }
        // Null, empty or whitespace-only input gives 0. Other non-numeric text makes the
        // BigDecimal constructor throw NumberFormatException.
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str.trim())) {
            return 0.0f;
        }
        // Doubling, rounding to the nearest whole number with Math.rint (ties go to even) and
        // halving gives the nearest multiple of 0.5. So 4.3 becomes 8.6, then 9, then 4.5, while
        // 4.25 becomes 8.5, then 8, then 4.0.
        return new BigDecimal(Math.rint(new BigDecimal(str).multiply(new BigDecimal(2)).doubleValue())).divide(new BigDecimal(2)).floatValue();
    }

    public static <V> boolean isListEmpty(List<V> list) {
        return AndroidInstantRuntime.support($ipChange, "49137") ? ((Boolean) $ipChange.ipc$dispatch("49137", new Object[]{list})).booleanValue() : list == null || list.isEmpty();
    }

    // Returns true if called again within 500 ms of the last accepted call.
    public static synchronized boolean isRapidClick() {
        if (AndroidInstantRuntime.support($ipChange, "49144")) {
            return ((Boolean) $ipChange.ipc$dispatch("49144", new Object[0])).booleanValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < 500) {
            return true;
        } else {
            lastClickTime = currentTimeMillis;
            return false;
        }
    }

    /**
     * Same check with a window of i ms chosen by the caller. A rejected call does not move the
     * timestamp, so a burst of fast taps is measured from the last accepted one.
     */
    public static synchronized boolean isRapidClick(int i) {
        if (AndroidInstantRuntime.support($ipChange, "49147")) {
            return ((Boolean) $ipChange.ipc$dispatch("49147", new Object[]{Integer.valueOf(i)})).booleanValue();
        }
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - lastClickTime < ((long) i)) {
            return true;
        } else {
            lastClickTime = currentTimeMillis;
            return false;
        }
    }

    public static int measureWidth(View view) {
        if (AndroidInstantRuntime.support($ipChange, "49124")) {
            return ((Integer) $ipChange.ipc$dispatch("49124", new Object[]{view})).intValue();
        }
        // Runs a measure pass right away, so a width is available even before the view has been
        // laid out.
        view.measure(-2, -2);
        return view.getMeasuredWidth();
    }

    // Accepts "#rrggbb"-style colors or "rgb(r, g, b)"-style colors.
    public static int parseColor(String str) {
        if (AndroidInstantRuntime.support($ipChange, "49171")) {
            return ((Integer) $ipChange.ipc$dispatch("49171", new Object[]{str})).intValue();
        }
        if (str != null && !str.isEmpty()) {
            // Any non-empty string that does not start with # goes to the rgb parser.
            // Color.parseColor throws IllegalArgumentException on a malformed # string. Null or
            // empty input returns the default color, rgb(50, 135, 167).
            return str.startsWith("#") ? Color.parseColor(str) : parseRgbColor(str);
        }
        return Color.rgb(50, 135, 167);
    }

    private static int parseRgbColor(String str) {
        if (AndroidInstantRuntime.support($ipChange, "49188")) {
            return ((Integer) $ipChange.ipc$dispatch("49188", new Object[]{str})).intValue();
        }
        if (str != null && str.trim().length() > 0) {
            // The greedy match runs from the first "(" to the last ")", so "rgb(10, 20, 30)"
            // yields "(10, 20, 30)". Text with no parentheses falls through to the default color.
            Matcher matcher = Pattern.compile("\\(.*\\)").matcher(str);
            if (matcher.find()) {
                // Splitting on "(", "," or ")" gives an empty first element, and the trailing
                // empty element is dropped. A three-channel value therefore gives exactly 4 parts:
                // "", "10", " 20", " 30". Four channels, as in "rgba(1, 2, 3, 4)", give 5 parts
                // and fall back to the default.
                List asList = Arrays.asList(matcher.group().split("\\(|,|\\)"));
                if (asList != null && asList.size() == 4) {
                    try {
                        // Channels are trimmed before parsing. A non-integer channel such as "1.5"
                        // lands in the catch and returns the default color.
                        return Color.rgb(Integer.parseInt(((String) asList.get(1)).trim()), Integer.parseInt(((String) asList.get(2)).trim()), Integer.parseInt(((String) asList.get(3)).trim()));
                    } catch (NumberFormatException unused) {
                        return Color.rgb(50, 135, 167);
                    }
                }
            }
        }
        return Color.rgb(50, 135, 167);
    }

    public static String replaceUrlParam(String str, String str2, String str3) {
        if (AndroidInstantRuntime.support($ipChange, "49169")) {
            return (String) $ipChange.ipc$dispatch("49169", new Object[]{str, str2, str3});
        } else if (TextUtils.isEmpty(str) || TextUtils.isEmpty(str3)) {
            // An empty url or an empty new value returns the url unchanged. A key that does not
            // appear also leaves the url as it is.
            return str;
        } else {
            // Every "key=value" run up to the next & is replaced. The key is used as
            // regular-expression text, while the replacement is quoted so $ or \ in the value
            // stays literal. For example, "a?id=1&x=2" with key "id" and value "9" becomes
            // "a?id=9&x=2".
            return str.replaceAll("(" + str2 + "=[^&]*)", Matcher.quoteReplacement(str2 + "=" + str3));
        }
    }

    public static void setContentDesc(View view, String str) {
        if (AndroidInstantRuntime.support($ipChange, "49211")) {
            $ipChange.ipc$dispatch("49211", new Object[]{view, str});
        } else if (view != null && !TextUtils.isEmpty(str)) {
            // A null view or empty text is ignored, so this method never clears an existing
            // description.
            view.setTag(CONTENT_DESC_TAG_KEY, str);
            view.setAccessibilityDelegate(contentDescDelegate);
        }
    }

    public static String toStringSafe(Object obj) {
        if (AndroidInstantRuntime.support($ipChange, "49160")) {
            return (String) $ipChange.ipc$dispatch("49160", new Object[]{obj});
        } else if (obj == null) {
            return "null";
        } else {
            // Strings are returned as they are.
            if (obj instanceof String) {
                return (String) obj;
            }
            // Any other object gets the class@hash form that Object.toString produces, without
            // calling the object's own toString override.
            StringBuilder sb = new StringBuilder();
            sb.append(obj.getClass().getName());
            sb.append("@");
            sb.append(Integer.toHexString(obj.hashCode()));
            return sb.toString();
        }
    }

    public static int getPrevLevel(int i) {
        // Steps two levels down with a floor of 0, except that any level of 5 or more goes
        // straight to 3. So 4 gives 2, 1 gives 0, and 7 gives 3.
        return AndroidInstantRuntime.support($ipChange, "49204") ? ((Integer) $ipChange.ipc$dispatch("49204", new Object[]{Integer.valueOf(i)})).intValue() : i >= 5 ? 3 : Math.max(i - 2, 0);
    }

    public static int getNextLevel(int i) {
        // Steps two levels up, capped at 5, and any value of -1 or below gives 2. So 0 gives 2, 4
        // gives 5, and -3 gives 2.
        return AndroidInstantRuntime.support($ipChange, "49133") ? ((Integer) $ipChange.ipc$dispatch("49133", new Object[]{Integer.valueOf(i)})).intValue() : i > -1 ? Math.min(i + 2, 5) : 2;
    }

    public static int getNavigationBarHeight(Context context) {
        int identifier;
        if (AndroidInstantRuntime.support($ipChange, "49093")) {
            return ((Integer) $ipChange.ipc$dispatch("49093", new Object[]{context})).intValue();
        } else if (context == null) {
            return 0;
        } else {
            int i = navigationBarHeight;
            if (i > 0) {
                return i;
            }
            try {
                Resources resources = context.getResources();
                // A height is reported only when the system's config_showNavigationBar flag exists
                // and is true and the navigation_bar_height dimension exists. A missing
                // identifier, a false flag or any exception gives 0.
                int identifier2 = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                if (identifier2 <= 0 || !resources.getBoolean(identifier2) || (identifier = resources.getIdentifier("navigation_bar_height", "dimen", "android")) <= 0) {
                    return 0;
                }
                return resources.getDimensionPixelSize(identifier);
            } catch (Throwable unused) {
                return 0;
            }
        }
    }

    public static boolean isAppInstalled(Context context, String str) {
        if (AndroidInstantRuntime.support($ipChange, "49135")) {
            return ((Boolean) $ipChange.ipc$dispatch("49135", new Object[]{context, str})).booleanValue();
        } else if (TextUtils.isEmpty(str) || context == null) {
            return false;
        } else {
            try {
                // Flag 1 is PackageManager.GET_ACTIVITIES. A package that is not installed raises
                // NameNotFoundException, which is caught and reported as false.
                return context.getPackageManager().getPackageInfo(str, 1) != null;
            } catch (Throwable unused) {
                return false;
            }
        }
    }

    public static boolean launchAppWithUri(Context context, String str, String str2) {
        if (AndroidInstantRuntime.support($ipChange, "49214")) {
            return ((Boolean) $ipChange.ipc$dispatch("49214", new Object[]{context, str, str2})).booleanValue();
        } else if (!isAppInstalled(context, str)) {
            return false;
        } else {
            Uri parse = Uri.parse(str2);
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(parse);
            // 268435456 is FLAG_ACTIVITY_NEW_TASK. It is required because the activity is started
            // from the application context rather than from an Activity.
            intent.setFlags(268435456);
            // setPackage limits the VIEW intent to the named app, so no chooser or other handler
            // is involved.
            intent.setPackage(str);
            context.getApplicationContext().startActivity(intent);
            return true;
        }
    }

    public static void openLogin(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "49127")) {
            $ipChange.ipc$dispatch("49127", new Object[]{context});
        } else {
            ActivitySchemeRequest.create(context, "eleme://login").putExtra("scheme_request_code", -1).start();
        }
    }

    public static boolean isPlaceholderEnabled() {
        return AndroidInstantRuntime.support($ipChange, "49154") ? ((Boolean) $ipChange.ipc$dispatch("49154", new Object[0])).booleanValue() : false;
    }

    public static String getDefaultSource(Context context) {
        return AndroidInstantRuntime.support($ipChange, "49089") ? (String) $ipChange.ipc$dispatch("49089", new Object[]{context}) : "";
    }

    public static boolean isFeatureEnabled() {
        return AndroidInstantRuntime.support($ipChange, "49132") ? ((Boolean) $ipChange.ipc$dispatch("49132", new Object[0])).booleanValue() : true;
    }
}

/*
 * Static helpers for the life-circle screens: dp conversion, cached screen metrics, click
 * debouncing, color and URL string parsing, rating index mapping, accessibility descriptions and
 * checks for launching other apps. The density and screen-size helpers store the first value read
 * from a Context in a static field and reuse it, so later calls ignore the Context they are given.
 * Both isFastClick overloads share one timestamp, so a call to either one affects the next call to
 * the other. Only that debounce pair is synchronized.
 */
package me.ele.warlock.o2olifecircle.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.BaseApplication;
import me.ele.router.RouteRequest;

public class CommonUtils {

    public static final String MTOP_NO_NETWORK_ERROR = "ANDROID_SYS_NO_NETWORK";
    public static final String MTOP_ELE_LIMIT_INVOKE = "limitEleTabInvoke";
    public static final String MTOP_NO_SUPPLY_FEED = "queryFeedsFailed";
    public static final String MTOP_TPP_RECOMMEND_EMPTY = "tpp_recommend_empty";

    public static final String APGNADDON_PAUSE_ACTION = "agpnaddon_pause_action";
    public static final String APGNADDON_RESUME_ACTION = "apngaddon_resume_action";

    /**
     * Starts the login route through the router builder with scheme_request_code set to -1.
     */
    public static void gotoLoginActivity(Context context) {
        RouteRequest.newBuilder(context, "eleme://login")
                .withParam("scheme_request_code", -1).start();
    }

    /**
     * Uses the application object returned by BaseApplication.get() as the Context.
     */
    public static int dp2Px(float dpValue){
        return dp2Px(BaseApplication.get(), dpValue);
    }

    /**
     * -1 marks the density as not yet read, and any value of 0 or less causes a fresh read on the
     * next call.
     */
    private static float SCREEN_DENSITY = -1f;
    public static int dp2Px(Context context, float dpValue){
        if(context == null){
            return 0;
        }
        // Once cached, the density is reused. With density 3.0, 16dp becomes 16*3+0.5=48.5,
        // truncated to 48. For negative input the +0.5 moves toward zero instead: -1dp gives -2.5,
        // truncated to -2.
        if(0 >= SCREEN_DENSITY){
            SCREEN_DENSITY = context.getApplicationContext().getResources().getDisplayMetrics().density;
            // fall back to a default density when none is reported
            if(0 == SCREEN_DENSITY){
                SCREEN_DENSITY = 1.5f;
            }
        }
        return (int) (dpValue * SCREEN_DENSITY + 0.5f);
    }

    /**
     * The width is read once and then reused, so a later rotation or display change does not alter
     * the value returned.
     */
    private static int SCREEN_WIDTH = -1;
    public static int getScreenWidth(Context context) {
        if (SCREEN_WIDTH <= 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            SCREEN_WIDTH = displayMetrics.widthPixels;
        }
        return SCREEN_WIDTH;
    }

    private static int SCREEN_HEIGHT = -1;
    public static int getScreenHeight(Context context) {
        // Cached the same way as the width, so the first height read stays in use.
        if (SCREEN_HEIGHT <= 0) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
            SCREEN_HEIGHT = displayMetrics.heightPixels;
        }
        return SCREEN_HEIGHT;
    }

    /**
     * Rounds a numeric string to the nearest half by doubling it, rounding with rint and halving.
     * "4.3" becomes 8.6, then 9, then 4.5. "4.25" becomes 8.5, and rint rounds half to even,
     * giving 8 and then 4.0. Blank input returns 0. Text that is not a number makes BigDecimal
     * throw NumberFormatException, which is not caught.
     */
    public static float fitCommentScoreRule(String commentScore) {
        if (TextUtils.isEmpty(commentScore) || TextUtils.isEmpty(commentScore.trim())) {
            return 0;
        } else {
            BigDecimal doubleScore = (new BigDecimal(commentScore)).multiply(new BigDecimal(2));
            double vale = Math.rint(doubleScore.doubleValue());
            // Dividing an integer by 2 always ends in .0 or .5, so this BigDecimal divide without
            // a scale never meets a non-terminating result.
            float score = (new BigDecimal(vale)).divide(new BigDecimal(2)).floatValue();
            return score;
        }
    }

    public static <V> boolean isEmpty(List<V> data) {
        return null == data || data.isEmpty();
    }

    /**
     * Shared by both overloads and starts at 0, so the first call returns false. For example, a
     * call at t=1000 records 1000, a call at 1300 returns true without updating, and a call at
     * 1600 returns false and records 1600.
     */
    private static long lastClickTime;

    public synchronized static boolean isFastClick() {
        long time = System.currentTimeMillis();
        if ( time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Works like the 500 ms version with a caller-chosen window in milliseconds, written to the
     * same shared timestamp.
     */
    public synchronized static boolean isFastClick(int time) {
        long cur = System.currentTimeMillis();
        if (cur - lastClickTime < time) {
            return true;
        }
        lastClickTime = cur;
        return false;
    }

    /**
     * Forces a measure pass on the view and returns the width it measured, ignoring whatever size
     * the view has been laid out at.
     */
    public static int getViewWidth(View view) {
        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return view.getMeasuredWidth();
    }

    /**
     * Null or empty input falls back to rgb(50,135,167). Text starting with "#" goes to
     * Color.parseColor, which throws IllegalArgumentException for malformed hex. Anything else is
     * parsed as parenthesised components.
     */
    public static int resolveBgColor(String bgColor) {
        if (bgColor == null || bgColor.isEmpty()) {
            return Color.rgb(50, 135, 167);
        } else {
            if (bgColor.startsWith("#")) {
                return Color.parseColor(bgColor);
            } else {
                return resolveColor(bgColor);
            }
        }
    }

    private static int resolveColor(String color) {
        if (color != null && color.trim().length() > 0) {
            // The greedy match runs from the first "(" to the last ")". For "rgb(10, 20, 30)" it
            // gives "(10, 20, 30)", and splitting that gives ["", "10", " 20", " 30"] because
            // trailing empty strings are dropped. That is 4 items, trimmed before parsing.
            Pattern pattern = Pattern.compile("\\(.*\\)");
            Matcher matcher = pattern.matcher(color);
            if (matcher.find()) {
                String tmpColor = matcher.group();
                List<String> colors = Arrays.asList(tmpColor.split("\\(|,|\\)"));
                // Any other count falls back to the default color. For example, "rgba(1,2,3,0.5)"
                // splits into 5 items.
                if (colors != null && colors.size() == 4) {
                    try {
                        return Color.rgb(Integer.parseInt(colors.get(1).trim()), Integer.parseInt(colors.get(2).trim()), Integer.parseInt(colors.get(3).trim()));
                    } catch (NumberFormatException e) {
                        return Color.rgb(50, 135, 167);
                    }
                } else {
                    return Color.rgb(50, 135, 167);
                }
            } else {
                return Color.rgb(50, 135, 167);
            }
        } else {
            return Color.rgb(50, 135, 167);
        }
    }

    /**
     * Replaces every "key=" followed by characters up to the next "&". For example, ("a?id=1&x=2",
     * "id", "9") gives "a?id=9&x=2". The url is returned unchanged when the value is empty or the
     * key does not occur.
     */
    public static String replaceUrlParam(String fullUrl, String key, String value) {
        if ((TextUtils.isEmpty(fullUrl) || TextUtils.isEmpty(value))) {
            return fullUrl;
        } else {
            String regex = "(" + key + "=" + "[^&]*)";
            String replace = key + "=" + value;
            return fullUrl.replaceAll(regex, replace);
        }
    }

    private static int CONTENT_DESC_TAG_ID = -1;
    /**
     * One delegate is shared by all views. It reads the tag each time accessibility builds the
     * node, so a later setContentDesc on the same view takes effect, and a tag that is not a
     * String clears the description.
     */
    private static View.AccessibilityDelegate ACCESS_DELEGATE = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            super.onInitializeAccessibilityNodeInfo(host, info);
            Object contentDesc = host.getTag(CommonUtils.CONTENT_DESC_TAG_ID);
            if (contentDesc instanceof String) {
                info.setContentDescription(host.getTag(CommonUtils.CONTENT_DESC_TAG_ID).toString());
            } else {
                info.setContentDescription((CharSequence)null);
            }

        }
    };

    /**
     * A null view or empty desc does nothing and leaves any earlier tag and delegate in place.
     * Otherwise any delegate already on the view is replaced.
     */
    public static void setContentDesc(View view, String desc) {
        if (view != null && !TextUtils.isEmpty(desc)) {
            view.setTag(CONTENT_DESC_TAG_ID, desc);
            view.setAccessibilityDelegate(ACCESS_DELEGATE);
        }
    }

    /**
     * Builds the class-name@hex-hash form itself instead of calling the object's own toString.
     * Strings are returned as they are, and null becomes the text "null".
     */
    public static String objectToString(Object obj) {
        if (obj != null) {
            if (obj instanceof String) {
                return (String)obj;
            } else {
                String className = obj.getClass().getName();
                String objHashHex = Integer.toHexString(obj.hashCode());
                return className + '@' + objHashHex;
            }
        } else {
            return "null";
        }
    }

    /**
     * Maps scores 5 and above to 3, 4 to 2, 3 to 1, and 2 or below to 0. index2score reverses this
     * for scores 2 to 5.
     */
    public static int score2index(int score) {
        return score >= 5 ? 3 : Math.max(score - 2, 0);
    }

    /**
     * A negative index gives 2. Otherwise it gives 0→2, 1→3, 2→4, and 3 or more→5.
     */
    public static int index2score(int index) {
        return index > -1 ? Math.min(index + 2, 5) : 2;
    }

    private static int NAVIGATION_BAR_HEIGHT = -1;
    /**
     * Returns 0 for a null context, when the system resource config_showNavigationBar is missing
     * or false, or when the lookup throws, in which case a WARN log is written.
     */
    public static int getNavigationBarHeight(Context context) {
        if(context == null){
            return 0;
        }
        if(0 >= NAVIGATION_BAR_HEIGHT) {
            int result = 0;
            try {
                Resources resources = context.getResources();
                int resourceId = resources.getIdentifier("config_showNavigationBar", "bool", "android");
                if (resourceId > 0) {
                    if (resources.getBoolean(resourceId)) {
                        resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                        if (resourceId > 0) {
                            result = resources.getDimensionPixelSize(resourceId);
                        }
                    }
                }
            } catch (Throwable e) {
                LifeTrackerUtils.trackLog("CommonUtils", Log.WARN, "getNavigationBarHeight exception");
            }
            return result;
        }
        return NAVIGATION_BAR_HEIGHT;
    }

    /**
     * Returns true only when the package manager returns info for packname. A missing package or
     * any other throwable is logged at debug level and returns false.
     */
    public static boolean isAppInstalled(Context context, String packname){

        if(TextUtils.isEmpty(packname) || null == context)return false;

        PackageInfo packageInfo = null;
        try{
            packageInfo = context.getPackageManager().getPackageInfo(packname,PackageManager.GET_ACTIVITIES);
        }catch (PackageManager.NameNotFoundException e){
            Logger.debug("CommonUtils", packname + " app not installed.");
        }catch (Throwable throwable){
            Logger.debug("CommonUtils", "isAppInstalled: " + throwable.toString());
        }

        if(packageInfo == null){
            return false;
        }else {
            return true;
        }
    }

    /**
     * Opens params as a URI with ACTION_VIEW, limited to packageName. NEW_TASK is needed because
     * the activity is started from the application context. startActivity is not wrapped, so a
     * package with no matching activity throws from here.
     */
    public static boolean startApp(Context context,String packageName,String params){
        if(isAppInstalled(context,packageName)){
            String url = params;
            Uri uri = Uri.parse(url);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setPackage(packageName);
            context.getApplicationContext().startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Class.forName never returns null, so a successful load means true. A ClassNotFoundException
     * is caught and leaves "image". The outcome is logged on every call.
     */
    public static String getApngContainerType() {
        String type = "image";
        boolean APNG_ENABLED = false;
        try{
            APNG_ENABLED = Class.forName("me.ele.warlock.o2olifecircle.mist.adon.ApngAddonImpl") != null;
        }catch (Throwable throwable){

        }
        LifeTrackerUtils.trackLog("CommonUtils", Log.DEBUG, "getApngContainerType返回" + APNG_ENABLED);
        if (APNG_ENABLED) {
            type = "apng-view";
        }
        return type;
    }

    /**
     * Vibrates for 200 ms only when a vibrator service exists and reports hardware. This vibrate
     * call requires the VIBRATE permission.
     */
    public static void doVibrateAfterPraise(Context context) {
        if (context == null) {
            return;
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(200);
        }
    }

    public static String getCurrentEnv(Context context) {
        return "";
    }

    public static boolean hasLorreZo(){
        return true;
    }

    public static boolean startLorrezo(Context context, String url){
        return false;
    }

    public static boolean isHuaweiPreInstall(){
        return false;
    }
}

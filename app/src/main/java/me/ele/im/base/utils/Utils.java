/*
 * Static helpers for the IM module: click debouncing over a shared timestamp, dp/px conversion,
 * building sized image URLs from a hash, extracting URLs from text, and small string, list and
 * JSON checks. An image URL request goes from getUrlFromHash to getUrlInternal, which chooses
 * ImageUrl or EIMImageUrlManager from the sNewImageHashEnable flag and the IM environment.
 * getUrlFromHash then puts back the ImageUrl environment it read beforehand. That read needs
 * imageUrlManager, which only the public constructor fills, so until a Utils instance is built the
 * saved environment defaults to PRODUCTION. Both debounce overloads lock Utils.class and share
 * lastShakeClickTime.
 */
package me.ele.im.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.im.base.EIMClient;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.imageurlmanager.FussEnvironment;
import me.ele.im.base.image.EIMImageUrlManager;
import me.ele.imageurlmanager.ImageUrl;

public class Utils {
    private static transient /* synthetic */ IpChange $ipChange = null;
    /**
     * This equals the 500 ms literal used by the no-argument antiShakeCheck.
     */
    public static final int SHAKE_CLICK_DELAY_TIME = 500;
    private static Class<?> imageUrlManager;
    /**
     * This holds the time in ms of the last accepted click and is shared by both antiShakeCheck
     * overloads, so mixing them moves each other's window. Its start value of 0 puts the first
     * call outside any window.
     */
    private static long lastShakeClickTime = 0;
    /**
     * This counts the calls seen since the current window opened and is reset to 0 when a new
     * window starts.
     */
    private static AtomicInteger shakeCount = new AtomicInteger();
    /**
     * When true, getUrlInternal sends every lookup to EIMImageUrlManager, whatever the IM
     * environment.
     */
    private static boolean sNewImageHashEnable = false;
    private static final Pattern urlPattern = Pattern.compile("(https?|ftp|file)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]");

    public Utils() {
        try {
            // This fills the static field that getUrlFromHash reads. A missing class is only
            // printed and leaves the field null.
            imageUrlManager = Class.forName("me.ele.imageurlmanager.ImageUrl");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static boolean antiShakeCheck() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22402")) {
            return ((Boolean) ipChange.ipc$dispatch("22402", new Object[0])).booleanValue();
        }
        return antiShakeCheck(500);
    }

    public static boolean antiShakeCheck(long delayTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22409")) {
            return ((Boolean) ipChange.ipc$dispatch("22409", new Object[]{Long.valueOf(delayTime)})).booleanValue();
        }
        synchronized (Utils.class) {
            long curTime = Calendar.getInstance().getTimeInMillis();
            // The method returns false, meaning the click may proceed, only when strictly more
            // than delayTime ms have passed since the last accepted click; rejected clicks do not
            // move the timestamp. With 500 ms and a click accepted at 1000, a click at 1500
            // returns true and one at 1501 returns false.
            if (curTime - lastShakeClickTime > delayTime) {
                lastShakeClickTime = curTime;
                return false;
            }
            return true;
        }
    }

    public static boolean antiShakeCheck(long delayTime, int minCount) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22415")) {
            return ((Boolean) ipChange.ipc$dispatch("22415", new Object[]{Long.valueOf(delayTime), Integer.valueOf(minCount)})).booleanValue();
        }
        synchronized (Utils.class) {
            long curTime = Calendar.getInstance().getTimeInMillis();
            // The call is counted before the check. Inside the window (strictly less than
            // delayTime since it opened) the result is true once the count reaches minCount. With
            // minCount 3, the call that opens a window resets the count to 0 and returns false,
            // and calls at +100, +200 and +300 ms reach counts 1, 2 and 3, so only the third
            // returns true. Unlike the one-argument form, a gap of exactly delayTime opens a new
            // window here.
            shakeCount.addAndGet(1);
            if (curTime - lastShakeClickTime < delayTime) {
                boolean z = shakeCount.get() >= minCount;
                return z;
            }
            lastShakeClickTime = curTime;
            shakeCount.set(0);
            return false;
        }
    }

    public static int dp2px(Context context, float dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22426")) {
            return ((Integer) ipChange.ipc$dispatch("22426", new Object[]{context, Float.valueOf(dp)})).intValue();
        }
        // The cast truncates instead of rounding: 15 dp at density 2.75 gives 41.25, which becomes
        // 41.
        return (int) dp2pxFloat(context, dp);
    }

    public static float dp2pxFloat(Context context, float dp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22433")) {
            return ((Float) ipChange.ipc$dispatch("22433", new Object[]{context, Float.valueOf(dp)})).floatValue();
        }
        return context.getResources().getDisplayMetrics().density * dp;
    }

    public static float px2dp(Context context, float px) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22504")) {
            return ((Float) ipChange.ipc$dispatch("22504", new Object[]{context, Float.valueOf(px)})).floatValue();
        }
        // This is the inverse of dp2pxFloat, with no rounding: 120 px at density 3 gives 40.0.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static String getUrlFromHash(String hash) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22454")) {
            return (String) ipChange.ipc$dispatch("22454", new Object[]{hash});
        }
        return getUrlFromHash(hash, 0, 0);
    }

    public static String getUrlFromHash(String hash, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22459")) {
            return (String) ipChange.ipc$dispatch("22459", new Object[]{hash, Integer.valueOf(width), Integer.valueOf(height)});
        }
        String url;
        try {
            FussEnvironment env = FussEnvironment.PRODUCTION;
            // The static environment field of ImageUrl is read by reflection; Field.get ignores
            // its argument for a static field, so passing the Class object works.
            if (imageUrlManager != null) {
                Field field = imageUrlManager.getDeclaredField("environment");
                field.setAccessible(true);
                env = (FussEnvironment) field.get(imageUrlManager);
            }
            // The 40 dp square applies only when both sizes are 0 or negative, for example 120 x
            // 120 px at density 3. A single non-positive side is passed through unchanged.
            if (width <= 0 && height <= 0) {
                url = getUrlInternal(hash, dp2px(AppContext.singleton().getContext(), 40.0f), dp2px(AppContext.singleton().getContext(), 40.0f));
            } else {
                url = getUrlInternal(hash, width, height);
            }
            // restore the environment that was active before the lookup
            ImageUrl.setEnvironment(env);
            return url;
        } catch (Exception e) {
            // Any failure in the reflective read, the lookup or the restore leads to one more
            // lookup that neither saves nor restores the environment. If that also throws, the raw
            // hash is returned in place of a URL.
            e.printStackTrace();
            try {
                if (width <= 0 && height <= 0) {
                    url = getUrlInternal(hash, dp2px(AppContext.singleton().getContext(), 40.0f), dp2px(AppContext.singleton().getContext(), 40.0f));
                } else {
                    url = getUrlInternal(hash, width, height);
                }
                return url;
            } catch (Exception e2) {
                e2.printStackTrace();
                return hash;
            }
        }
    }

    private static String getUrlInternal(String hash, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22482")) {
            return (String) ipChange.ipc$dispatch("22482", new Object[]{hash, Integer.valueOf(width), Integer.valueOf(height)});
        } else if (sNewImageHashEnable) {
            return getUrlInternalNew(hash, width, height);
        } else {
            EIMClient.EIMEnv env = EIMClient.getIMEnv();
            if (env != null) {
                switch (env) {
                    // Only ONLINE forces ImageUrl onto PRODUCTION, and getUrlFromHash undoes this
                    // change afterwards.
                    case ONLINE:
                        ImageUrl.setEnvironment(FussEnvironment.PRODUCTION);
                        return ImageUrl.getUrlWithSize(hash, width, height);
                    case PRERELEASE:
                    case DEBUG:
                        return getUrlInternalNew(hash, width, height);
                }
            }
            // A null environment, or any constant not listed above, uses ImageUrl with whatever
            // environment it currently holds.
            return ImageUrl.getUrlWithSize(hash, width, height);
        }
    }

    private static String getUrlInternalNew(String hash, int width, int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22493")) {
            return (String) ipChange.ipc$dispatch("22493", new Object[]{hash, Integer.valueOf(width), Integer.valueOf(height)});
        }
        // Any non-null IM environment, DEBUG and PRERELEASE included, sets EIMImageUrlManager to
        // PRODUCTION. With no environment, its current setting is kept.
        if (EIMClient.getIMEnv() != null) {
            EIMImageUrlManager.setEnv(FussEnvironment.PRODUCTION);
        }
        return EIMImageUrlManager.getUrl(hash, width, height);
    }

    public static boolean checkStringEmpty(String val) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22423")) {
            return ((Boolean) ipChange.ipc$dispatch("22423", new Object[]{val})).booleanValue();
        }
        // Null, whitespace-only text and the literal words "null" and "NULL" after trimming all
        // count as empty. The comparison is case-sensitive, so "Null" counts as content.
        if (val == null || val.trim().equals("") || val.trim().equals("null") || val.trim().equals("NULL")) {
            return true;
        }
        return false;
    }

    public static void setsNewImageHashEnable(boolean sNewImageHashEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22509")) {
            ipChange.ipc$dispatch("22509", new Object[]{Boolean.valueOf(sNewImageHashEnable)});
            return;
        }
        Utils.sNewImageHashEnable = sNewImageHashEnable;
    }

    public static List<String> extractUrls(String input) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22438")) {
            return (List) ipChange.ipc$dispatch("22438", new Object[]{input});
        }
        List<String> result = new ArrayList();
        // Pattern.matcher throws NullPointerException on null input, so callers must pass a
        // string. Text with no match gives an empty, mutable list.
        Matcher matcher = urlPattern.matcher(input);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    public static boolean isHavePermissionView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22499")) {
            return ((Boolean) ipChange.ipc$dispatch("22499", new Object[0])).booleanValue();
        }
        try {
            // This returns true only when a class by this name can be loaded; Class.forName also
            // runs the class's static initialization.
            Class.forName("me.ele.base.ui.i");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static String getConversationTypeFromBusiness(EIMConversation conversation) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22448")) {
            return (String) ipChange.ipc$dispatch("22448", new Object[]{conversation});
        }
        // The empty string is returned for a null conversation, JSON that cannot be parsed or
        // parses to null, a missing conversation_type key, or any Throwable.
        String conversationType = "";
        if (conversation == null) {
            return conversationType;
        }
        try {
            JSONObject extJsonObject = JSONObject.parseObject(conversation.getRemoteExtFromBussiness(""));
            if (extJsonObject == null || !extJsonObject.containsKey("conversation_type")) {
                return conversationType;
            }
            return extJsonObject.getString("conversation_type");
        } catch (Throwable e) {
            e.printStackTrace();
            return conversationType;
        }
    }

    public static List<String> filterNonNullList(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22443")) {
            return (List) ipChange.ipc$dispatch("22443", new Object[]{list});
        } else if (list == null || list.isEmpty()) {
            return list;
        } else {
            List<String> nonNullList = new ArrayList();
            for (String item : list) {
                if (!TextUtils.isEmpty(item)) {
                    nonNullList.add(item);
                }
            }
            return nonNullList;
        }
    }
}

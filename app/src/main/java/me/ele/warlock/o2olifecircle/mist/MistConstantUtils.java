/*
 * Holds process-wide constants, flags and helpers for the delicious feed pages: tab titles and
 * item keys, remembered UI state, secret keys assigned once at class load from the stored
 * environment type, counter formatting, aspect-ratio clamping, loose type conversions, a list of
 * viewed video ids and remote-config switches. The like and comment labels go through
 * formatNumber, which checks input with a lazily compiled pattern before shortening large values
 * to 万 or 亿 units. The two switch getters first register a config listener once; the listener
 * copies the namespace's values into Hawk storage and the getters read them from there, falling
 * back to true.
 */
package me.ele.warlock.o2olifecircle.mist;

import android.content.Context;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.BaseApplication;
import me.ele.warlock.o2olifecircle.utils.LifeTrackerUtils;

public class MistConstantUtils {

    static {
        ReportUtil.addClassCallTime(-88978535);
    }

    public static final String KB_VERSION = "10.2.0";
    public static String FOLLOW_SECURITY_SECRET_KEY;
    public static String WATCHVIDEO_PRIZE_SECRET_KEY;

    public static final String DELICIOUS_TAB_FOLLOW_TITLE = "关注";

    /**
     * Compared with the block_title of exposure events in DeliciousUTBufferUtils.
     */
    public static final String DELICIOUS_TAB_ADVISE_TITLE = "真香";

    public static final String DELICIOUS_TAB_VIDEO_TITLE = "附近";

    public static final String KEY_ITEM_INDEX = "sort_index";

    public static final String KEY_ITEM_CURRENT_TAB = "blockTitle";

    public static final String MIST_ACTION_DELETE_DISLIKE = "mist_action_delete_dislike";
    public static final String MIST_ACTION_HIDE_DISLIKE = "MIST_ACTION_HIDE_DISLIKE";

    private static final String LOG_TAG = "MistConstantUtils";

    private static Pattern sNumberPattern;

    /**
     * The top margin the foodie container last settled at, kept for the process so the page can
     * open at the same place again; 0 until it is first set.
     */
    private static int lastFoodieHeight;

    public static void setLastFoodieHeight(int height) {
        lastFoodieHeight = height;
    }

    public static int getLastFoodieHeight() {
        return lastFoodieHeight;
    }

    /**
     * Whether the feed may show its login tip, as the last video list response's follow-task
     * switch set it; false until a response sets it, kept for the process.
     */
    public static boolean sIsFeedLoginTipAllowed;

    /**
     * Whether the back-to-delicious tip has been shown on a video page, kept for the process.
     */
    private static boolean videoBackDeliciousShowed;

    public static boolean isVideoBackDeliciousShowed() {
        return videoBackDeliciousShowed;
    }

    public static void setVideoBackDeliciousShowed(boolean showed) {
        videoBackDeliciousShowed = showed;
    }

    /**
     * Whether the foodie guide tip has been clicked, kept for the process.
     */
    private static boolean lastClickFoodieGuideStatus;

    public static boolean getLastClickFoodiGuideStatus() {
        return lastClickFoodieGuideStatus;
    }

    public static void setLastClickFoodieGuideStatus(boolean clicked) {
        lastClickFoodieGuideStatus = clicked;
    }

    /**
     * Compiles the pattern on the first call and reuses it afterwards.
     */
    private static Pattern getNumericPatternInstance() {
        if (sNumberPattern == null) {
            sNumberPattern = Pattern.compile("^[-\\+]?[\\d]*$");
        }
        return sNumberPattern;
    }

    static {
        // Runs once when the class is first loaded; reads the environment type saved under MTOP in
        // the assistant preferences, defaulting to online, and only "pre" or "PRE" picks the first
        // branch.
        String type = BaseApplication.get().getSharedPreferences("me.ele.assistant", Context.MODE_PRIVATE).getString("MTOP", "online");
        if (("pre".equals(type) || "PRE".equals(type))) {
            FOLLOW_SECURITY_SECRET_KEY = "YOUR_FOLLOW_SECURITY_SECRET_KEY";
            WATCHVIDEO_PRIZE_SECRET_KEY = "YOUR_WATCHVIDEO_PRIZE_SECRET_KEY";
        } else {
            FOLLOW_SECURITY_SECRET_KEY = "YOUR_FOLLOW_SECURITY_SECRET_KEY";
            WATCHVIDEO_PRIZE_SECRET_KEY = "YOUR_WATCHVIDEO_PRIZE_SECRET_KEY";
        }
    }

    /**
     * Returns the shortened like count, or the label 赞 when the value is null, empty, non-numeric
     * or zero, since formatNumber reports the last two as "0"; e.g. 15000 gives "1.5万".
     */
    public static String getPraiseText(Object likeStr) {
        String resultStr = "赞";
        if (likeStr == null || likeStr.toString().length() == 0) {
            return resultStr;
        }
        resultStr = formatNumber(likeStr.toString());
        if ("0".equals(resultStr)) {
            resultStr = "赞";
        }
        return resultStr;
    }

    /**
     * Works like getPraiseText but falls back to the label 评论.
     */
    public static String getCommentText(Object likeStr) {
        String resultStr = "评论";
        if (likeStr == null || likeStr.toString().length() == 0) {
            return resultStr;
        }
        resultStr = formatNumber(likeStr.toString());
        if ("0".equals(resultStr)) {
            resultStr = "评论";
        }
        return resultStr;
    }

    /**
     * 判断是否为整数字符串（可带正负号）
     */
    private static boolean isPositiveNumber(String numberStr) {
        // Null and empty return false before the pattern runs; the pattern lets a leading minus
        // through, so negative values pass as well.
        if (numberStr == null || numberStr.length() == 0) {
            return false;
        }
        Matcher matcher = getNumericPatternInstance().matcher(numberStr);
        return matcher.matches();
    }

    /**
     * Keeps values below 10000 as they are, divides 10000 through 99999999 by 10000 with 万 and
     * larger values by 100000000 with 亿; input the pattern rejects gives "0". Dividing by a power
     * of ten always yields an exact decimal, so BigDecimal.divide does not throw here.
     */
    public static String formatNumber(String source) {
        StringBuffer buffer = new StringBuffer();
//最小单位是1K
        BigDecimal tempMinUnit = new BigDecimal("1000");
//最小单位是1W
        BigDecimal miniumUnit = new BigDecimal("10000");
        BigDecimal hundredMilion = new BigDecimal("100000000");

        String temp = "";
        String unit = "";

        if (!isPositiveNumber(source)) {
            return "0";
        }
        BigDecimal source1 = new BigDecimal(source);
        // All negative values land here too, e.g. "-5" stays "-5".
        if (source1.compareTo(miniumUnit) == -1) {
            buffer.append(source1.toString());
        } else if ((source1.compareTo(miniumUnit) == 0 && source1.compareTo(miniumUnit) == 1)
                || source1.compareTo(hundredMilion) == -1) {
            // Reached for 10000 through 99999999; e.g. 123456 gives temp "12.3456".
            temp = source1.divide(miniumUnit).toString();
            unit = "万";
        } else if (source1.compareTo(hundredMilion) == 0 || source1.compareTo(hundredMilion) == 1) {
            temp = source1.divide(hundredMilion).toString();
            unit = "亿";
        }
//如果temp不为""说明要么大于等于万，要么大于等于亿
        if (!"".equals(temp)) {
            // Keeps at most one decimal digit, truncating rather than rounding, and drops it when
            // it is zero: "12.3456" becomes "12.3万", "1.9999" becomes "1.9万", "1.05" becomes "1万"
            // and an exact "2" stays "2万".
            int dotIndex = temp.indexOf(".");
            if (dotIndex == -1) {
                buffer.append(temp).append(unit);
            } else {
                if (!"0".equals(temp.substring(dotIndex + 1, dotIndex + 1 + 1))) {
                    buffer.append(temp.substring(0, dotIndex + 1 + 1)).append(unit);
                } else {
                    buffer.append(temp.substring(0, dotIndex - 1 + 1)).append(unit);
                }
            }
        }
        if (buffer.length() == 0) {
            return "0";
        }
        return buffer.toString();
    }

    /**
     * Returns height over width after the width-to-height ratio is clamped between 3:4 and 16:9,
     * so the result lies between 0.5625 and about 1.333. E.g. 1920x1080 gives 0.5625, and
     * 1000x2000 has its 0.5 raised to 0.75 and returns about 1.333. A zero side returns 1, and
     * Math.abs treats a negative pair as positive.
     */
    public static double calculateRatioHw(int width, int height) {
        if (width == 0 || height == 0) {
            LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "calculateRadioHw param error");
            return 1F;
        }

        double radioHw = Math.abs(width * 1.0 / height);
        if (radioHw > 16.0 / 9) {
            radioHw = 16.0 / 9;
        } else if (radioHw < 3.0 / 4) {
            radioHw = 3.0 / 4;
        }
        radioHw = 1 / radioHw;
        LifeTrackerUtils.trackLog(LOG_TAG, Log.DEBUG, "calculteRadioHw width:" + width + " ,height:" + height + ", radioHw:" + radioHw);
        return radioHw;
    }

    /**
     * Accepts Long, Integer or a whole-number String; any other type, null, or a string
     * Long.valueOf cannot parse, such as "1.5", yields 0.
     */
    public static long converObjToNumber(Object initValue) {
        long number = 0;
        if (initValue == null) {
            return 0;
        }
        try {
            if (initValue instanceof Long) {
                number = (Long) initValue;
            } else if (initValue instanceof Integer) {
                number = Long.valueOf((Integer) initValue);
            } else if (initValue instanceof String) {
                number = Long.valueOf(initValue.toString());
            }
        } catch (Exception e) {

        }
        return number;
    }

    /**
     * Returns a String argument or null as is; any other object makes the cast throw, and the
     * catch falls through to concatenation, so 42 gives "42".
     */
    public static String converObjToStr(Object initValue) {
        try {
            return (String) initValue;
        } catch (Throwable e) {

        }
        return initValue + "";
    }

    /**
     * convert Int to String
     */
    public static String convertIntToStr(Object initValue) {
        // Integers and Doubles become text directly, e.g. 3.0 gives "3.0"; strings and null come
        // back from the cast, and other types reach the concatenation after the cast throws.
        try {
            if (initValue instanceof Integer) {
                return initValue + "";
            }
            if (initValue instanceof Double) {
                return initValue + "";
            }
            return (String) initValue;
        } catch (Throwable e) {

        }
        return initValue + "";
    }


    //已观看过的视频id
    private static List<String> mVideoViewed;

    /**
     * Searches the viewed-id list linearly; whichever of the three methods runs first creates the
     * list, and a first call here returns false after creating it.
     */
    public static boolean isVideoViewed(String id) {
        if (mVideoViewed == null) {
            mVideoViewed = new ArrayList<>();
            return false;
        } else if (mVideoViewed.contains(id)) {
            return true;
        }
        return false;
    }

    /**
     * Appends without checking for duplicates, so the same id can be stored more than once until
     * clearViewedVideo empties the list.
     */
    public static void addViewedVideo(String id) {
        if (mVideoViewed == null) {
            mVideoViewed = new ArrayList<>();
        }
        mVideoViewed.add(id);
    }

    public static void clearViewedVideo() {
        if (mVideoViewed == null) {
            mVideoViewed = new ArrayList<>();
        } else if (mVideoViewed.size() > 0) {
            mVideoViewed.clear();
        }
    }

    /**
     * Registers the listener once per process; the flag is set only after registration returns, so
     * a throwing registration leaves it false and the next getter call tries again. Any Throwable
     * is swallowed so the getters still return a stored or default value.
     */
    public static void registerNameSpaceIfNot() {
        try {
            if (!isTransformOrangeNameSpaceRegistered) {
                OrangeConfig.getInstance().registerListener(new String[]{"android_ele_delicious_transform"}, (s, map) -> saveConfig("android_ele_delicious_transform"), true);
                isTransformOrangeNameSpaceRegistered = true;
            }
        } catch (Throwable e) {

        }
    }

    /**
     * Stores each value under the namespace, an underscore and the config key, which are the keys
     * the getters read. The cache flag becomes true when the config value is "0", which is also
     * its default, and the eat-bean flag becomes true when the value is "1".
     */
    private static void saveConfig(String s) {
        String cacheVideoConfig = OrangeConfig.getInstance().getConfig(s, "eleme_android_sub_cache_enable", "0");
        String eatbeanConfig = OrangeConfig.getInstance().getConfig(s, "addEatBeans", "1");
        Hawk.put(s + "_eleme_android_sub_cache_enable", "0".equals(cacheVideoConfig));
        Hawk.put(s + "_addEatBeans", "1".equals(eatbeanConfig));
    }

    private static volatile boolean isTransformOrangeNameSpaceRegistered = false;

    public static boolean isElemeAndroidSubCacheEnable() {
        registerNameSpaceIfNot();
        // Returns the saved cache flag, or true when no config value has been saved yet.
        return Hawk.get("android_ele_delicious_transform_eleme_android_sub_cache_enable", true);
    }


    public static boolean isElemeAndroidEatBeanEnable() {
        registerNameSpaceIfNot();
        // Returns the saved eat-bean flag, or true when nothing has been saved yet.
        return Hawk.get("android_ele_delicious_transform_addEatBeans", true);
    }

    /**
     * Returns "enable" on every call.
     */
    public static String isNegativeFeedBackEnable() {
        return "enable";
    }

}

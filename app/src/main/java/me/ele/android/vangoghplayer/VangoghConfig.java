/*
 * Keeps the video player's feature flags and animation timings from a remote config group and
 * caches them as strings in a private SharedPreferences file. The single instance opens the prefs
 * file and registers a listener for the group. A change to that group, or a call to reload(), runs
 * fetchConfigs, which reads every key with a default and writes them all in one edit. Getters read
 * only the cached prefs, so callers see the last fetched values, or built-in defaults before any
 * fetch has been stored. Booleans are true only for "1", and durations are parsed and
 * range-checked on each read.
 */
package me.ele.android.vangoghplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.BaseApplication;

public class VangoghConfig {

    private static final String TRUE_VALUE = "1";
    private static final String FALSE_VALUE = "0";

    private static final long ZERO_DELAY = 0L;
    private static final long DEFAULT_SCALE_DURATION = 500L;
    private static final long DEFAULT_ALPHA_DELAY = 250L;
    private static final long DEFAULT_SECOND_PLAY_DURATION = 2000L;
    private static final long DEFAULT_SHORT_SECOND_PLAY_DURATION = 200L;

    private static final long DEFAULT_LONG_VIDEO_DURATION = 7 * 1000L;

    private static final String CONFIG_GROUP = "eleme_vangoghplayer_config_android";
    private static final String GUIDE_PREFS_NAME = "eleme_vangoghplayer_guide";

    private static final String KEY_IS_OPEN = "is_open";

    private static final String KEY_BLACK_DEVICE = "black_device";

    private static final String KEY_IS_ATTRIBUTE_ANIMATION = "is_attribute_animation";

    private static final String KEY_IS_NEW_ANIMATION = "is_new_animation";

    private static final String KEY_IS_LONG_VIDEO_DURATION = "is_long_video_duration";

    private static final String KEY_ANIMATION_DELAY = "animation_delay";

    private static final String KEY_SCALE_DURATION = "scale_duration";

    private static final String KEY_ALPHA_DELAY = "alpha_delay";

    private static final String KEY_SECOND_PLAY_DURATION = "second_play_duration";

    private static final String KEY_SHORT_SECOND_PLAY_DURATION = "short_second_play_duration";

    private static final String KEY_IS_HIDE3D_ON_ANIMATING = "is_hide3d_on_animating";

    private static final String KEY_IS_EXEC_ANIMAL_WHEN_EXCEPTION = "is_exec_animal_when_exception";

    private static final String KEY_USER_FILE_DIR = "user_file_dir";

    /**
     * Created eagerly, so the constructor opens the prefs file and registers the listener when the
     * class is first initialized.
     */
    private static final VangoghConfig INSTANCE = new VangoghConfig();

    private SharedPreferences prefs;

    private VangoghConfig() {
        prefs = BaseApplication.get().getSharedPreferences(GUIDE_PREFS_NAME, Context.MODE_PRIVATE);
        // The listener is registered for this one group, and onConfigChanged still checks the
        // group name before acting.
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, (s, map) -> onConfigChanged(s, map), true);
    }

    /**
     * The changed-values map is ignored; the whole group is fetched again so every cached key is
     * rewritten together.
     */
    private void onConfigChanged(String group, Map map) {
        if (CONFIG_GROUP.equals(group)) {
            fetchConfigs();
        }
    }

    public static VangoghConfig getInstance() {
        return INSTANCE;
    }



    /**
     * Lets callers refresh the cache on demand instead of waiting for a change notification.
     */
    public void reload() {
        fetchConfigs();
    }

    /**
     * All thirteen values go into a single editor, and apply() writes them together
     * asynchronously. Any Throwable, from the config lookup or the edit, is swallowed, so on
     * failure the prefs keep their earlier values.
     */
    private void fetchConfigs() {
        try {
            Map<String, String> maps = OrangeConfig.getInstance().getConfigs(CONFIG_GROUP);
            String isOpen = getConfigValue(maps, KEY_IS_OPEN, TRUE_VALUE);
            String blackDevice = getConfigValue(maps, KEY_BLACK_DEVICE, "");
            String animationDelay = getConfigValue(maps, KEY_ANIMATION_DELAY, "0");
            String isAttributeAnimation = getConfigValue(maps, KEY_IS_ATTRIBUTE_ANIMATION, FALSE_VALUE);
            String isLongVideoDuration = getConfigValue(maps, KEY_IS_LONG_VIDEO_DURATION, "7000");
            String isNewAnimation = getConfigValue(maps, KEY_IS_NEW_ANIMATION, TRUE_VALUE);

            String scaleDuration = getConfigValue(maps, KEY_SCALE_DURATION, "500");
            String alphaDelay = getConfigValue(maps, KEY_ALPHA_DELAY, "250");
            String secondPlayDuration = getConfigValue(maps, KEY_SECOND_PLAY_DURATION, "2000");
            String shortSecondPlayDuration = getConfigValue(maps, KEY_SHORT_SECOND_PLAY_DURATION, "200");

            String isHide3dOnAnimating = getConfigValue(maps, KEY_IS_HIDE3D_ON_ANIMATING, TRUE_VALUE);
            String isExecAnimalWhenException = getConfigValue(maps, KEY_IS_EXEC_ANIMAL_WHEN_EXCEPTION, TRUE_VALUE);
            String isUserFileDir = getConfigValue(maps, KEY_USER_FILE_DIR, TRUE_VALUE);
            prefs.edit()
                    .putString(KEY_IS_OPEN, isOpen)
                    .putString(KEY_BLACK_DEVICE, blackDevice)
                    .putString(KEY_ANIMATION_DELAY,animationDelay)
                    .putString(KEY_IS_ATTRIBUTE_ANIMATION, isAttributeAnimation)
                    .putString(KEY_IS_NEW_ANIMATION, isNewAnimation)
                    .putString(KEY_IS_LONG_VIDEO_DURATION, isLongVideoDuration)
                    .putString(KEY_SCALE_DURATION, scaleDuration)
                    .putString(KEY_ALPHA_DELAY, alphaDelay)
                    .putString(KEY_SECOND_PLAY_DURATION, secondPlayDuration)
                    .putString(KEY_SHORT_SECOND_PLAY_DURATION, shortSecondPlayDuration)
                    .putString(KEY_IS_HIDE3D_ON_ANIMATING,isHide3dOnAnimating)
                    .putString(KEY_IS_EXEC_ANIMAL_WHEN_EXCEPTION,isExecAnimalWhenException)
                    .putString(KEY_USER_FILE_DIR,isUserFileDir)
                    .apply();
        } catch (Throwable e) {

        }
    }

    /**
     * Only the exact string "1" is true; a stored "true" or "yes" reads as false.
     */
    public boolean isOpen() {
        return TRUE_VALUE.equals(getPref(KEY_IS_OPEN, TRUE_VALUE));
    }

    public String getBlackDevice() {
        return getPref(KEY_BLACK_DEVICE,"");
    }

    /**
     * Unlike the other durations, this value is not range-checked: a negative number passes
     * through, and only an unparsable value falls back to 0.
     */
    public long  getAnimationDelay(){
        return parseDuration(getPref(KEY_ANIMATION_DELAY,"0"),0);
    }

    public boolean isAttributeAnimation() {
        return TRUE_VALUE.equals(getPref(KEY_IS_ATTRIBUTE_ANIMATION, FALSE_VALUE));
    }

    public boolean isNewAnimation() {
        return TRUE_VALUE.equals(getPref(KEY_IS_NEW_ANIMATION, TRUE_VALUE));
    }

    public boolean isHide3dOnAnimating(){
        return TRUE_VALUE.equals(getPref(KEY_IS_HIDE3D_ON_ANIMATING,TRUE_VALUE));
    }

    public boolean isExecAnimalWhenException(){
        return TRUE_VALUE.equals(getPref(KEY_IS_EXEC_ANIMAL_WHEN_EXCEPTION,TRUE_VALUE));
    }

    public boolean isUserFileDir(){
        return TRUE_VALUE.equals(getPref(KEY_USER_FILE_DIR,TRUE_VALUE));
    }

    /**
     * Non-positive or unparsable values fall back to 7000 ms; for example "0", "-5" and "abc" all
     * give 7000, while "9000" gives 9000.
     */
    public long getLongVideoDuration() {
        long longVideoDuration = parseDuration(getPref(KEY_IS_LONG_VIDEO_DURATION, "7000"), DEFAULT_LONG_VIDEO_DURATION);
        return longVideoDuration > 0 ? longVideoDuration : DEFAULT_LONG_VIDEO_DURATION;
    }

    /**
     * The value is capped at one second, and non-positive values use the default: "3000" gives
     * 1000, "0" gives 500 and "700" gives 700.
     */
    public long getScaleDuration() {
        long scaleDuration = parseDuration(getPref(KEY_SCALE_DURATION, "500"), DEFAULT_SCALE_DURATION);
        return scaleDuration > 0 ? Math.min(scaleDuration, 1000L) : DEFAULT_SCALE_DURATION;
    }

    /**
     * This uses the same rule as the scale duration: "1500" gives 1000 and "-1" gives 250.
     */
    public long getAlphaDelay() {
        long alphaDelay = parseDuration(getPref(KEY_ALPHA_DELAY, "250"), DEFAULT_ALPHA_DELAY);
        return alphaDelay > 0 ? Math.min(alphaDelay, 1000L) : DEFAULT_ALPHA_DELAY;
    }

    /**
     * Zero is accepted here, so a config of "0" gives a 0 ms duration; only negative or unparsable
     * values give 2000, and there is no upper cap.
     */
    public long getSecondPlayDuration() {
        long secondPlayDuration = parseDuration(getPref(KEY_SECOND_PLAY_DURATION, "2000"), DEFAULT_SECOND_PLAY_DURATION);
        return secondPlayDuration >= 0 ? secondPlayDuration : DEFAULT_SECOND_PLAY_DURATION;
    }

    /**
     * Zero is allowed and the cap is 500 ms: "800" gives 500, "0" gives 0 and "-1" gives 200.
     */
    public long getShortSecondPlayDuration() {
        long secondPlayDuration = parseDuration(getPref(KEY_SHORT_SECOND_PLAY_DURATION, "200"), DEFAULT_SHORT_SECOND_PLAY_DURATION);
        return secondPlayDuration >= 0 ? Math.min(secondPlayDuration, 500L) : DEFAULT_SHORT_SECOND_PLAY_DURATION;
    }

    /**
     * An empty stored string, or a missing prefs object, is treated like a missing key and returns
     * the caller's default.
     */
    private String getPref(String key, String defaultValue) {
        String value = prefs != null ? prefs.getString(key, defaultValue) : "";
        if (!TextUtils.isEmpty(value)) {
            return value;
        }
        return defaultValue;
    }

    /**
     * A null or empty map, or an absent key, yields the default.
     */
    private String getConfigValue(Map<String, String> configs, String key, String defaultValue) {
        String value = defaultValue;
        if (configs != null && configs.size() > 0 && !TextUtils.isEmpty(key)) {
            String configValue = configs.get(key);
            // A key that is present with a null value returns null; putString(null) then removes
            // the pref, so later reads fall back to the getter's default.
            if (configValue != null || configs.containsKey(key)) {
                value = configValue;
            }
        }
        return value;
    }

    /**
     * Long.parseLong throws on non-numeric text or on a number outside the long range, for example
     * "99999999999999999999"; both cases return defaultValue.
     */
    private long parseDuration(String value, long defaultValue) {
        try {
            if (!TextUtils.isEmpty(value)) {
                return Long.parseLong(value);
            }
        } catch (Throwable e) {

        }
        return defaultValue;
    }
}

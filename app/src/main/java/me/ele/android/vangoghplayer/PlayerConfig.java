/*
 * Copies player feature flags and animation timings from the remote config group into a local
 * preferences file and returns them as typed values. The eagerly built singleton registers a
 * listener. On each change in the group, or on a call to refresh, it reads the whole group and
 * writes every key, using defaults for missing entries. Getters read only from preferences, so
 * they return the last saved values, or built-in defaults before anything was saved. A flag is on
 * only when its stored text is "1", and the numeric getters clamp or replace out-of-range values.
 */
package me.ele.android.vangoghplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.util.Map;

import me.ele.base.BaseApplication;

public class PlayerConfig {

    /**
     * The only text any flag getter reads as on; every other non-empty stored value counts as off.
     */
    private static final String DEFAULT_ON = "1";
    // 默认不开
    private static final String DEFAULT_OFF = "0";

    /**
     * Used both to register the listener and to filter its callbacks in onConfigChanged.
     */
    private static final String ORANGE_CONFIG_GROUP = "eleme_vangoghplayer_config_android";
    private static final String PREFS_NAME = "eleme_vangoghplayer_guide";
    private static final String KEY_IS_OPEN = "is_open";
    private static final String KEY_BLACK_DEVICE = "black_device";
    private static final String KEY_ANIMATION_DELAY = "animation_delay";
    private static final String KEY_IS_ATTRIBUTE_ANIMATION = "is_attribute_animation";
    private static final String KEY_IS_NEW_ANIMATION = "is_new_animation";
    private static final String KEY_IS_LONG_VIDEO_DURATION = "is_long_video_duration";
    private static final String KEY_SCALE_DURATION = "scale_duration";
    private static final String KEY_ALPHA_DELAY = "alpha_delay";
    private static final String KEY_SECOND_PLAY_DURATION = "second_play_duration";
    private static final String KEY_SHORT_SECOND_PLAY_DURATION = "short_second_play_duration";
    private static final String KEY_IS_HIDE3D_ON_ANIMATING = "is_hide3d_on_animating";
    private static final String KEY_IS_EXEC_ANIMAL_WHEN_EXCEPTION = "is_exec_animal_when_exception";
    private static final String KEY_USER_FILE_DIR = "user_file_dir";

    private static final long ZERO_DURATION = 0;
    private static final long DEFAULT_SCALE_DURATION = 500;
    private static final long DEFAULT_ALPHA_DELAY = 250;
    private static final long DEFAULT_SECOND_PLAY_DURATION = 2000;
    private static final long DEFAULT_SHORT_SECOND_PLAY_DURATION = 200;
    private static final long DEFAULT_LONG_VIDEO_DURATION = 7000;

    /**
     * Built at class load, so the constructor runs once and needs BaseApplication.get() to return
     * the application by then.
     */
    private static final PlayerConfig instance = new PlayerConfig();

    private SharedPreferences preferences;

    private PlayerConfig() {
        preferences = BaseApplication.get().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // The listener only forwards to onConfigChanged, which ignores the configs map it receives
        // and re-reads the whole group.
        OrangeConfig.getInstance().registerListener(new String[]{ORANGE_CONFIG_GROUP}, (namespace, configs) -> {
            onConfigChanged(namespace, configs);
        }, true);
    }

    private void onConfigChanged(String namespace, Map configs) {
        if (ORANGE_CONFIG_GROUP.equals(namespace)) {
            saveConfigToPreferences();
        }
    }

    public static PlayerConfig getInstance() {
        return instance;
    }

    /**
     * Runs the same copy as a config change, without waiting for a callback.
     */
    public void refresh() {
        saveConfigToPreferences();
    }

    /**
     * All thirteen keys go through one editor, so a successful run replaces every stored value
     * together. If reading the group or any later step throws, the catch swallows it and the
     * earlier stored values stay.
     */
    private void saveConfigToPreferences() {
        try {
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(ORANGE_CONFIG_GROUP);

            // These defaults match the getters' own, so an absent remote key stores what a getter
            // would fall back to anyway; for example a missing scale_duration stores "500".
            String isOpen = getConfigString(configs, KEY_IS_OPEN, DEFAULT_ON);
            String blackDevice = getConfigString(configs, KEY_BLACK_DEVICE, "");
            String animationDelay = getConfigString(configs, KEY_ANIMATION_DELAY, "0");
            String isAttributeAnimation = getConfigString(configs, KEY_IS_ATTRIBUTE_ANIMATION, DEFAULT_OFF);
            String isLongVideoDuration = getConfigString(configs, KEY_IS_LONG_VIDEO_DURATION, String.valueOf(DEFAULT_LONG_VIDEO_DURATION));
            String isNewAnimation = getConfigString(configs, KEY_IS_NEW_ANIMATION, DEFAULT_ON);
            String scaleDuration = getConfigString(configs, KEY_SCALE_DURATION, String.valueOf(DEFAULT_SCALE_DURATION));
            String alphaDelay = getConfigString(configs, KEY_ALPHA_DELAY, String.valueOf(DEFAULT_ALPHA_DELAY));
            String secondPlayDuration = getConfigString(configs, KEY_SECOND_PLAY_DURATION, String.valueOf(DEFAULT_SECOND_PLAY_DURATION));
            String shortSecondPlayDuration = getConfigString(configs, KEY_SHORT_SECOND_PLAY_DURATION, String.valueOf(DEFAULT_SHORT_SECOND_PLAY_DURATION));
            String isHide3d = getConfigString(configs, KEY_IS_HIDE3D_ON_ANIMATING, DEFAULT_ON);
            String isExecAnimalWhenException = getConfigString(configs, KEY_IS_EXEC_ANIMAL_WHEN_EXCEPTION, DEFAULT_ON);
            String isUserFileDir = getConfigString(configs, KEY_USER_FILE_DIR, DEFAULT_ON);

            preferences
                    .edit()
                    .putString(KEY_IS_OPEN, isOpen)
                    .putString(KEY_BLACK_DEVICE, blackDevice)
                    .putString(KEY_ANIMATION_DELAY, animationDelay)
                    .putString(KEY_IS_ATTRIBUTE_ANIMATION, isAttributeAnimation)
                    .putString(KEY_IS_NEW_ANIMATION, isNewAnimation)
                    .putString(KEY_IS_LONG_VIDEO_DURATION, isLongVideoDuration)
                    .putString(KEY_SCALE_DURATION, scaleDuration)
                    .putString(KEY_ALPHA_DELAY, alphaDelay)
                    .putString(KEY_SECOND_PLAY_DURATION, secondPlayDuration)
                    .putString(KEY_SHORT_SECOND_PLAY_DURATION, shortSecondPlayDuration)
                    .putString(KEY_IS_HIDE3D_ON_ANIMATING, isHide3d)
                    .putString(KEY_IS_EXEC_ANIMAL_WHEN_EXCEPTION, isExecAnimalWhenException)
                    .putString(KEY_USER_FILE_DIR, isUserFileDir)
                    .apply();
        } catch (Throwable ignore) {

        }
    }

    /**
     * On when nothing is stored; a stored "0" or any text other than "1" turns it off.
     */
    public boolean isOpen() {
        return DEFAULT_ON.equals(getPreferenceString(KEY_IS_OPEN, DEFAULT_ON));
    }

    public String getBlackDevice() {
        return getPreferenceString(KEY_BLACK_DEVICE, "");
    }

    /**
     * Unlike the other numeric getters, this value is neither clamped nor checked for sign, so
     * "-100" returns -100; unparsable text gives 0.
     */
    public long getAnimationDelay() {
        // 出现情况的延时时间不需要检验
        return parseLongOrDefault(getPreferenceString(KEY_ANIMATION_DELAY, "0"), ZERO_DURATION);
    }

    /**
     * The only flag that is off when nothing is stored.
     */
    public boolean isAttributeAnimation() {
        return DEFAULT_ON.equals(getPreferenceString(KEY_IS_ATTRIBUTE_ANIMATION, DEFAULT_OFF));
    }

    public boolean isNewAnimation() {
        return DEFAULT_ON.equals(getPreferenceString(KEY_IS_NEW_ANIMATION, DEFAULT_ON));
    }

    public boolean isHide3dOnAnimating() {
        return DEFAULT_ON.equals(getPreferenceString(KEY_IS_HIDE3D_ON_ANIMATING, DEFAULT_ON));
    }

    public boolean isExecAnimalWhenException() {
        return DEFAULT_ON.equals(getPreferenceString(KEY_IS_EXEC_ANIMAL_WHEN_EXCEPTION, DEFAULT_ON));
    }

    public boolean isUserFileDir() {
        return DEFAULT_ON.equals(getPreferenceString(KEY_USER_FILE_DIR, DEFAULT_ON));
    }

    /**
     * Accepts any positive value with no upper limit; zero, negatives and unparsable text give
     * 7000.
     */
    public long getLongVideoDuration() {
        long result = parseLongOrDefault(getPreferenceString(KEY_IS_LONG_VIDEO_DURATION, String.valueOf(DEFAULT_LONG_VIDEO_DURATION)), DEFAULT_LONG_VIDEO_DURATION);
        return result > 0 ? result : DEFAULT_LONG_VIDEO_DURATION;
    }

    /**
     * Positive values are capped at 1000: "1500" gives 1000, "300" gives 300, and "0", "-5" or
     * "abc" give 500.
     */
    public long getScaleDuration() {
        long result = parseLongOrDefault(getPreferenceString(KEY_SCALE_DURATION, String.valueOf(DEFAULT_SCALE_DURATION)), DEFAULT_SCALE_DURATION);
        return result > 0 ? Math.min(result, 1000) : DEFAULT_SCALE_DURATION;
    }

    /**
     * Same clamp as the scale duration but falls back to 250: "2000" gives 1000, "0" gives 250.
     */
    public long getAlphaDelay() {
        long result = parseLongOrDefault(getPreferenceString(KEY_ALPHA_DELAY, String.valueOf(DEFAULT_ALPHA_DELAY)), DEFAULT_ALPHA_DELAY);
        return result > 0 ? Math.min(result, 1000) : DEFAULT_ALPHA_DELAY;
    }

    /**
     * Unlike the scale and alpha values, zero is accepted and there is no cap; only negatives or
     * unparsable text give 2000.
     */
    public long getSecondPlayDuration() {
        long result = parseLongOrDefault(getPreferenceString(KEY_SECOND_PLAY_DURATION, String.valueOf(DEFAULT_SECOND_PLAY_DURATION)), DEFAULT_SECOND_PLAY_DURATION);
        return result >= 0 ? result : DEFAULT_SECOND_PLAY_DURATION;
    }

    /**
     * Zero is allowed and values are capped at 500: "800" gives 500, "0" gives 0, "-1" gives 200.
     */
    public long getShortSecondPlayDuration() {
        long result = parseLongOrDefault(getPreferenceString(KEY_SHORT_SECOND_PLAY_DURATION, String.valueOf(DEFAULT_SHORT_SECOND_PLAY_DURATION)), DEFAULT_SHORT_SECOND_PLAY_DURATION);
        return result >= 0 ? Math.min(result, 500) : DEFAULT_SHORT_SECOND_PLAY_DURATION;
    }

    /**
     * With no preferences the result starts as an empty string, and the next line turns it into
     * the default. An empty stored value also yields the default.
     */
    private String getPreferenceString(String key, String defaultValue) {
        String result = preferences != null ? preferences.getString(key, defaultValue) : "";
        return !TextUtils.isEmpty(result) ? result : defaultValue;
    }

    /**
     * A null or empty map gives the default for every key. A key present with a null value returns
     * null, not the default. That null is then put into preferences, and getPreferenceString later
     * falls back to its default for it.
     */
    private String getConfigString(Map<String, String> configMap, String key, String defaultValue) {
        if (configMap != null && configMap.size() > 0 && !TextUtils.isEmpty(key)) {
            String result = configMap.get(key);
            return result != null || configMap.containsKey(key) ? result : defaultValue;
        }
        return defaultValue;
    }

    /**
     * Empty text and anything Long.parseLong rejects, such as "1.5" or "abc", return the default
     * instead of throwing.
     */
    private long parseLongOrDefault(String value, long defaultValue) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Long.parseLong(value);
            } catch (Throwable ignore) {
            }
        }
        return defaultValue;
    }
}

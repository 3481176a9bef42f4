/*
 * Builds a read-only set of pop-up settings from an optional JSON object and exposes them through
 * getters. initWithJson is the only entry point: it reads each key through typed parse helpers
 * that fall back to defaults on a null object, a missing key or a bad value. It then resolves the
 * animation name against a static list of shared animation instances and clamps the initial height
 * against the maximum height. Every method first checks the ipChange hook; when that hook reports
 * support for the method's id, the call is forwarded to it and its result is returned instead of
 * running the body.
 */
package com.taobao.android.abilitykit.ability.pop.model;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.abilitykit.ability.pop.animation.IAKPopAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopBottomInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopFadeInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopLeftInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopRightInOutAnimation;
import com.taobao.android.abilitykit.ability.pop.animation.impl.AKPopTopInOutAnimation;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class AKPopConfig {

    /**
     * Static hook consulted at the top of every method; while it is null or unsupported, the local
     * logic runs.
     */
    private static transient IpChange $ipChange;

    /**
     * JSON keys read by initWithJson; callers building the config object must use these exact
     * names.
     */
    public static final String TAK_ABILITY_SHOW_POP_POP_ID = "popId";
    public static final String TAK_ABILITY_SHOW_POP_URL         = "url";
    public static final String TAK_ABILITY_SHOW_POP_BACKGROUND_MODE = "backgroundMode";
    public static final String TAK_ABILITY_SHOW_POP_ANIMATION       = "animation";
    public static final String TAK_ABILITY_SHOW_POP_CONFIG          = "popConfig";
    public static final String TAK_ABILITY_SHOW_POP_PAN_ENABLE      = "panEnable";
    public static final String TAK_ABILITY_SHOW_POP_TAP_TO_DISMISS_ENABLE = "tapEnable";
    public static final String TAK_ABILITY_SHOW_POP_BACKGROUND_STYLE      = "backgroundStyle";
    public static final String TAK_ABILITY_SHOW_POP_INIT_SHOW_HEIGHT      = "originHeight";
    public static final String TAK_ABILITY_SHOW_POP_MAX_HEIGHT            = "maxHeight";

    /**
     * Keys for the pop-up result and the close callback; only onClose is read here, as a boolean.
     */
    public static final String TAK_ABILITY_POP_RESULT =                     "result";
    public static final String TAK_ABILITY_POP_CALLBACK_ON_CLOSE =          "onClose";

    /**
     * Used when the JSON has no animation key; it must match some animationKey() in the list
     * below, or no animation resolves.
     */
    private static final String DEFAULT_ANIMATION_KEY                     = "fadeInOut";
    private static final boolean DEFAULT_ENABLE_PAN                       = false;
    private static final float DEFAULT_HEIGHT_PERCENT                     = 0.9f;


    /**
     * Shared by all configs, so lookups return the same animation instances rather than new
     * copies; order matters only if two entries report the same key, where the earlier one wins.
     */
    @NonNull
    private static final List<IAKPopAnimation> mPopAnimations = new ArrayList<>();
    // static loading
    static {
        ReportUtil.addClassCallTime(-453312240);
        mPopAnimations.add(new AKPopBottomInOutAnimation());
        mPopAnimations.add(new AKPopFadeInOutAnimation());
        mPopAnimations.add(new AKPopTopInOutAnimation());
        mPopAnimations.add(new AKPopLeftInOutAnimation());
        mPopAnimations.add(new AKPopRightInOutAnimation());
    }

    private String  mUrl;
    private boolean mOnClose;

    /**
     * These initial values are overwritten by initWithJson, which applies its own defaults.
     */
    private boolean mEnableTap = true;
    private boolean mEnablePan = DEFAULT_ENABLE_PAN;

    private String mPopId;
    private String mBackgroundMode;
    private String mBackgroundStyle;
    /**
     * Resolved from mAnimationKey at construction; stays null when the key is empty or matches no
     * registered animation.
     */
    private @Nullable IAKPopAnimation mPopAnimation;
    private String mAnimationKey;

    /**
     * Fractions of a height, 0.9 by default; after construction mInitShowHeight is positive unless
     * clamped down to a non-positive mMaxHeight.
     */
    private float  mInitShowHeight;
    private float  mMaxHeight;

    /**
     * Linear search over the static list by exact, case-sensitive key match; null entries are
     * skipped.
     */
    private @Nullable IAKPopAnimation getPopAnimation(String animationKey) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189757")) {
            return (IAKPopAnimation) ipChange.ipc$dispatch("189757",new Object[]{this, animationKey});
        }
        // An empty or null key means no animation, not the default one; the default is applied
        // earlier, only when the JSON key is absent.
        if (TextUtils.isEmpty(animationKey)) {
            return null;
        }
        for(IAKPopAnimation animation : mPopAnimations) {
            if(animation == null) {
                continue;
            }
            if(animationKey.equals(animation.animationKey())) {
                return animation;
            }
        }

        return null;
    }

    /**
     * Private so that instances come only from initWithJson with all defaults applied.
     */
    private AKPopConfig() {

    }

    /**
     * Accepts null, yielding a config made entirely of defaults: empty id, URL and style, mode
     * "normal", fadeInOut, tap on, pan off, both heights 0.9, onClose true.
     */
    public static AKPopConfig initWithJson(@Nullable JSONObject config) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189799")) {
            return (AKPopConfig) ipChange.ipc$dispatch("189799",new Object[]{config});
        }
        AKPopConfig mPopConfig = new AKPopConfig();
        mPopConfig.mPopId = mPopConfig.parseJsonString(config, TAK_ABILITY_SHOW_POP_POP_ID, "");
        mPopConfig.mUrl   = mPopConfig.parseJsonString(config, TAK_ABILITY_SHOW_POP_URL, "");
        mPopConfig.mBackgroundMode =  mPopConfig.parseJsonString(config, TAK_ABILITY_SHOW_POP_BACKGROUND_MODE, "normal");
        // An explicit empty string here is kept as-is and later resolves to no animation.
        mPopConfig.mAnimationKey = mPopConfig.parseJsonString(config, TAK_ABILITY_SHOW_POP_ANIMATION, DEFAULT_ANIMATION_KEY);
        mPopConfig.mBackgroundStyle = mPopConfig.parseJsonString(config, TAK_ABILITY_SHOW_POP_BACKGROUND_STYLE, "");
        mPopConfig.mEnableTap = mPopConfig.parseJsonBoolean(config, TAK_ABILITY_SHOW_POP_TAP_TO_DISMISS_ENABLE, true);
        mPopConfig.mEnablePan = mPopConfig.parseJsonBoolean(config, TAK_ABILITY_SHOW_POP_PAN_ENABLE, DEFAULT_ENABLE_PAN);
        mPopConfig.mInitShowHeight = mPopConfig.parseJsonFloat(config, TAK_ABILITY_SHOW_POP_INIT_SHOW_HEIGHT, DEFAULT_HEIGHT_PERCENT);
        // The max defaults to the raw initial height, read before the non-positive fix below, so
        // the order of these steps matters.
        mPopConfig.mMaxHeight = mPopConfig.parseJsonFloat(config, TAK_ABILITY_SHOW_POP_MAX_HEIGHT, mPopConfig.mInitShowHeight);
        mPopConfig.mOnClose = mPopConfig.parseJsonBoolean(config, TAK_ABILITY_POP_CALLBACK_ON_CLOSE, true);

        mPopConfig.mPopAnimation = mPopConfig.getPopAnimation(mPopConfig.mAnimationKey);

        // Non-positive heights fall back to 0.9; e.g. originHeight "-1" becomes 0.9.
        if (mPopConfig.mInitShowHeight <= 0) {
            mPopConfig.mInitShowHeight = DEFAULT_HEIGHT_PERCENT;
        }

        // The initial height never exceeds the max. With originHeight "0.8" and maxHeight "0.5",
        // it becomes 0.5. With originHeight "0" and no maxHeight, the max is 0, so the initial
        // height goes 0 → 0.9 → 0; the max itself is never validated.
        if (mPopConfig.mInitShowHeight > mPopConfig.mMaxHeight) {
            mPopConfig.mInitShowHeight = mPopConfig.mMaxHeight;
        }
        return mPopConfig;
    }

    /**
     * Only a missing or null value yields the default; an empty string is returned unchanged.
     */
    private String parseJsonString(@Nullable JSONObject config, @NonNull String key, @Nullable String defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189817")) {
            return (String) ipChange.ipc$dispatch("189817",new Object[]{this, config, key, defaultValue});
        }
        if (config == null) {
            return defaultValue;
        }
        // Non-string JSON values come back in their string form, so a number is accepted too.
        String value = config.getString(key);
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    /**
     * Any exception while converting the value, such as a string the JSON library cannot read as a
     * boolean, is swallowed and the default returned.
     */
    private boolean parseJsonBoolean(@Nullable JSONObject config, @NonNull String key, boolean defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189804")) {
            return (boolean) ipChange.ipc$dispatch("189804",new Object[]{this, config, key, defaultValue});
        }
        if (config == null) {
            return defaultValue;
        }
        try {
            Boolean value = config.getBoolean(key);
            if (value == null) {
                return defaultValue;
            }
            return value;
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Reads the value as a string, then parses it, so both 0.5 and "0.5" yield 0.5f; empty or
     * unparsable text like "abc" leaves the default.
     */
    private float parseJsonFloat(@Nullable JSONObject config, @NonNull String key, float defaultValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189810")) {
            return (float) ipChange.ipc$dispatch("189810",new Object[]{this, config, key, defaultValue});
        }
        if (config == null) {
            return defaultValue;
        }
        try {
            String value = config.getString(key);
            if (!TextUtils.isEmpty(value)) {
                // If parsing throws, defaultValue is still unchanged, since the assignment happens
                // only after a successful parse.
                defaultValue = Float.parseFloat(value);
            }
        } catch (Exception ignored) {
        }
        return defaultValue;
    }

    /**
     * Never null when built through initWithJson, because the defaults are empty strings.
     */
    public @Nullable String getUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189793")) {
            return (String) ipChange.ipc$dispatch("189793",new Object[]{this});
        }
        return mUrl;
    }

    public boolean isEnableTap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189801")) {
            return (boolean) ipChange.ipc$dispatch("189801",new Object[]{this});
        }
        return mEnableTap;
    }

    public boolean isEnablePan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189800")) {
            return (boolean) ipChange.ipc$dispatch("189800",new Object[]{this});
        }
        return mEnablePan;
    }

    /**
     * Already reconciled with the max height during construction, so callers need not clamp it
     * again.
     */
    public float getInitShowHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189746")) {
            return (float) ipChange.ipc$dispatch("189746",new Object[]{this});
        }
        return mInitShowHeight;
    }

    public @Nullable String getPopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189786")) {
            return (String) ipChange.ipc$dispatch("189786",new Object[]{this});
        }
        return mPopId;
    }

    public @Nullable String getBackgroundMode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189738")) {
            return (String) ipChange.ipc$dispatch("189738",new Object[]{this});
        }
        return mBackgroundMode;
    }

    public @Nullable String getBackgroundStyle() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189742")) {
            return (String) ipChange.ipc$dispatch("189742",new Object[]{this});
        }
        return mBackgroundStyle;
    }

    /**
     * Defaults to true when the onClose key is absent or cannot be read as a boolean.
     */
    public boolean getOnClose() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189752")) {
            return (boolean) ipChange.ipc$dispatch("189752",new Object[]{this});
        }
        return mOnClose;
    }

    /**
     * May be null; callers must handle showing the pop-up without an animation.
     */
    public @Nullable IAKPopAnimation getPopAnimation() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189770")) {
            return (IAKPopAnimation) ipChange.ipc$dispatch("189770",new Object[]{this});
        }
        return mPopAnimation;
    }

    /**
     * Equals the unadjusted originHeight when maxHeight was not given, and may be zero or
     * negative.
     */
    public float getMaxHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"189749")) {
            return (float) ipChange.ipc$dispatch("189749",new Object[]{this});
        }
        return mMaxHeight;
    }
}

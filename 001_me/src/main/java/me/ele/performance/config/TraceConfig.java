/*
 * Holds the switches and thresholds that drive performance tracing; an instance is filled through
 * the nested Builder and then read by the tracing code. Fixed flags come from Builder calls.
 * Numeric thresholds and sampling rates are looked up by enum-constant name in an optional
 * IDynamicConfig, with a hard-coded default whenever no dynamic source was supplied. Sampling
 * decisions are drawn at random the first time they are asked for and then cached on the instance,
 * so one TraceConfig keeps the same hit or miss answer for its lifetime. Every method first asks
 * AndroidInstantRuntime whether $ipChange handles its key, and if so returns the dispatched result
 * instead of running its own body.
 */
package me.ele.performance.config;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import me.ele.performance.Constants;
import me.ele.performance.config.IDynamicConfig.ExptEnum;
import me.ele.performance.listener.IDefaultConfig;

/**
 * Wrap configuration for trace
 */
public class TraceConfig implements IDefaultConfig {
    /**
     * Hook consulted at the top of every method; when AndroidInstantRuntime.support reports a
     * method's key, ipc$dispatch runs in place of the body and receives this plus the arguments in
     * an Object array.
     */
    private transient static IpChange $ipChange;
    /**
     * Values meant for collectMethod; they are distinct bits (1 and 2), though neither setter
     * checks a stored int against them.
     */
    public static final int COLLECT_TRACE_METHOD = 0x01;
    public static final int COLLECT_DUMP_STACK = 0x02;
    /**
     * default config
     */
    private boolean isDebug;
    private boolean isDevEnv;
    /**
     * These three feature defaults are never returned alone: their getters AND them with the
     * global sample from isHit().
     */
    private boolean defaultFpsEnable;
    private boolean defaultAnrEnable;
    private boolean defaultMethodTraceEnable;
    /**
     * Public and mutable, so callers may change these after build(); the matching getters read the
     * field on each call and see such changes.
     */
    public boolean historyMsgRecorder;
    public boolean enablePrintMsg;
    private boolean enableFixSpAnr;
    /**
     * Null unless the Builder set it; the reference is kept, not copied.
     */
    private List<String> fragemtNameList;
    private String homeActivityName;
    /**
     * Method tracing is the mode when the Builder never calls setCollectMethodType.
     */
    private int collectMethod = COLLECT_TRACE_METHOD;
    /**
     * True unless the Builder's setNeedLifeCycle turns it off.
     */
    private boolean needLifeCycle = true;

    private String deviceLevel;
    /**
     * Public, so it can be swapped after build(); the threshold getters read it on every call,
     * while the cached hit flags keep what they drew from whatever source was present at their
     * first call. When null, each getter uses its built-in default.
     */
    public IDynamicConfig dynamicConfig;

    /**
     * Lazily filled sampling results: null means not yet drawn. This class never resets them once
     * set, so each flag is decided once per instance.
     */
    private Boolean isCpuHit;
    private Boolean isMemoryHit;
    private Boolean isNetworkHit;
    private Boolean isNetworkErrorHit;
    private Boolean isPageLoadHit;
    private Boolean isCatonHit;
    private Boolean isPicHit;
    /**
     * Global sample shared by the FPS, evil-method and ANR enable getters; the per-feature flags
     * above are drawn independently of it.
     */
    private Boolean isHit;

    /**
     * Private, so instances come only from Builder, which creates one in its constructor.
     */
    private TraceConfig() {
    }

    /**
     * Dumps a heading line and then one "* name:\tvalue" line per flag, covering only the eight
     * boolean flags; thresholds, lists, device level and sampling results are left out.
     */
    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange,"110418")) {
            return (String) $ipChange.ipc$dispatch("110418", new Object[]{this});
        }
        StringBuilder builder = new StringBuilder();
        builder
                .append(" \n")
                .append("# TraceConfig")
                .append("\n")
                .append("* isDebug:\t")
                .append(isDebug)
                .append("\n")
                .append("* isDevEnv:\t")
                .append(isDevEnv)
                .append("\n")
                .append("* defaultFpsEnable:\t")
                .append(defaultFpsEnable)
                .append("\n")
                .append("* defaultMethodTraceEnable:\t")
                .append(defaultMethodTraceEnable)
                .append("\n")
                .append("* defaultAnrEnable:\t")
                .append(defaultAnrEnable)
                .append("\n")
                .append("* historyMsgRecorder:\t")
                .append(historyMsgRecorder)
                .append("\n")
                .append("* enablePrintMsg:\t")
                .append(enablePrintMsg)
                .append("\n")
                .append("* enableFixSpAnr:\t")
                .append(enableFixSpAnr)
                .append("\n");
        return builder.toString();
    }

    public boolean isNeedLifeCycle() {
        if (AndroidInstantRuntime.support($ipChange,"110389")) {
            return (boolean) $ipChange.ipc$dispatch("110389", new Object[]{this});
        }
        return needLifeCycle;
    }

    public boolean isHistoryMsgRecorder() {
        if (AndroidInstantRuntime.support($ipChange,"110363")) {
            return (boolean) $ipChange.ipc$dispatch("110363", new Object[]{this});
        }
        return historyMsgRecorder;
    }

    public boolean isEnablePrintMsg() {
        if (AndroidInstantRuntime.support($ipChange,"110340")) {
            return (boolean) $ipChange.ipc$dispatch("110340", new Object[]{this});
        }
        return enablePrintMsg;
    }

    public boolean isFixSpAnr() {
        if (AndroidInstantRuntime.support($ipChange,"110360")) {
            return (boolean) $ipChange.ipc$dispatch("110360", new Object[]{this});
        }
        return enableFixSpAnr;
    }

    public List<String> getFragemtNameList() {
        if (AndroidInstantRuntime.support($ipChange,"110222")) {
            return (List<String>) $ipChange.ipc$dispatch("110222", new Object[]{this});
        }
        return fragemtNameList;
    }

    public String getHomeActivityName() {
        if (AndroidInstantRuntime.support($ipChange,"110237")) {
            return (String) $ipChange.ipc$dispatch("110237", new Object[]{this});
        }
        return homeActivityName;
    }

    @Override
    public boolean isFPSEnable() {
        if (AndroidInstantRuntime.support($ipChange,"110354")) {
            return (boolean) $ipChange.ipc$dispatch("110354", new Object[]{this});
        }
        // The && order matters: when defaultFpsEnable is false, isHit() is never called and the
        // global sample stays undrawn; when it is true, the first call draws and caches it. With
        // no dynamic source, true comes back only if the 0.00001 draw hits.
        return defaultFpsEnable && isHit();
    }

    @Override
    public boolean isDevEnv() {
        if (AndroidInstantRuntime.support($ipChange,"110335")) {
            return (boolean) $ipChange.ipc$dispatch("110335", new Object[]{this});
        }
        return isDevEnv;
    }

    @Override
    public boolean isEvilMethodTraceEnable() {
        if (AndroidInstantRuntime.support($ipChange,"110349")) {
            return (boolean) $ipChange.ipc$dispatch("110349", new Object[]{this});
        }
        // Uses the same cached global draw as FPS and ANR, so with their defaults on, all three
        // are sampled in or out together.
        return defaultMethodTraceEnable && isHit();
    }

    @Override
    public boolean isAnrTraceEnable() {
        if (AndroidInstantRuntime.support($ipChange,"110320")) {
            return (boolean) $ipChange.ipc$dispatch("110320", new Object[]{this});
        }
        return defaultAnrEnable && isHit();
    }

    public int getCollectMethod() {
        if (AndroidInstantRuntime.support($ipChange,"110171")) {
            return (int) $ipChange.ipc$dispatch("110171", new Object[]{this});
        }
        return collectMethod;
    }

    /**
     * Stores any int unchecked; nothing here limits it to the two COLLECT_ constants.
     */
    public void setCollectMethod(int collectMethod) {
        if (AndroidInstantRuntime.support($ipChange,"110412")) {
            $ipChange.ipc$dispatch("110412", new Object[]{this, collectMethod});
            return;
        }
        this.collectMethod = collectMethod;
    }

    public String getDeviceLevel() {
        if (AndroidInstantRuntime.support($ipChange,"110192")) {
            return (String) $ipChange.ipc$dispatch("110192", new Object[]{this});
        }
        return deviceLevel;
    }

    public void setDeviceLevel(String deviceLevel) {
        if (AndroidInstantRuntime.support($ipChange,"110416")) {
            $ipChange.ipc$dispatch("110416", new Object[]{this, deviceLevel});
            return;
        }
        this.deviceLevel = deviceLevel;
    }

    public boolean isCpuHit() {
        if (AndroidInstantRuntime.support($ipChange,"110328")) {
            return (boolean) $ipChange.ipc$dispatch("110328", new Object[]{this});
        }
        // The cached answer wins, so a rate changed in dynamicConfig after the first call has no
        // effect on this instance.
        if (isCpuHit != null) {
            return isCpuHit;
        }
        // CPU sampling falls back to rate 0, which isHit(float) maps straight to false, so CPU
        // stays off unless the dynamic source supplies a positive rate.
        this.isCpuHit = isHit(dynamicConfig != null ? dynamicConfig.get(ExptEnum.cpu_hit_rate.name(), 0f) : 0f);
        return isCpuHit;
    }

    public boolean isMemoryHit(){
        if (AndroidInstantRuntime.support($ipChange,"110383")) {
            return (boolean) $ipChange.ipc$dispatch("110383", new Object[]{this});
        }
        if (isMemoryHit != null) {
            return isMemoryHit;
        }
        // Unlike CPU, memory and the feature flags after it fall back to rate 1, which maps to
        // true without drawing a random number, so they stay on unless the dynamic source lowers
        // the rate.
        this.isMemoryHit = isHit(dynamicConfig != null ? dynamicConfig.get(ExptEnum.memory_hit_rate.name(), 1f) : 1f);
        return isMemoryHit;
    }

    public boolean isNetworkHit(){
        if (AndroidInstantRuntime.support($ipChange,"110401")) {
            return (boolean) $ipChange.ipc$dispatch("110401", new Object[]{this});
        }
        if (isNetworkHit != null) {
            return isNetworkHit;
        }
        // Same lazy pattern as memory: drawn on first call from network_hit_rate, then cached.
        this.isNetworkHit = isHit(dynamicConfig != null ? dynamicConfig.get(ExptEnum.network_hit_rate.name(), 1f) : 1f);
        return isNetworkHit;
    }

    public boolean isNetworkErrorHit(){
        if (AndroidInstantRuntime.support($ipChange,"110394")) {
            return (boolean) $ipChange.ipc$dispatch("110394", new Object[]{this});
        }
        if (isNetworkErrorHit != null) {
            return isNetworkErrorHit;
        }
        this.isNetworkErrorHit = isHit(dynamicConfig != null ? dynamicConfig.get(ExptEnum.network_error_hit_rate.name(), 1f) : 1f);
        return isNetworkErrorHit;
    }

    public boolean isPageLoadHit(){
        if (AndroidInstantRuntime.support($ipChange,"110404")) {
            return (boolean) $ipChange.ipc$dispatch("110404", new Object[]{this});
        }
        if (isPageLoadHit != null) {
            return isPageLoadHit;
        }
        // Page-load sampling follows the same draw-once rule with its own key, independent of the
        // network and memory draws.
        this.isPageLoadHit = isHit(dynamicConfig != null ? dynamicConfig.get(ExptEnum.pageload_hit_rate.name(), 1f) : 1f);
        return isPageLoadHit;
    }

    public boolean isCatonHit(){
        if (AndroidInstantRuntime.support($ipChange,"110323")) {
            return (boolean) $ipChange.ipc$dispatch("110323", new Object[]{this});
        }
        if (isCatonHit != null) {
            return isCatonHit;
        }
        // The caton flag reads caton_rate, not a name ending in hit_rate, so a config entry must
        // use that exact key.
        this.isCatonHit = isHit(dynamicConfig != null ? dynamicConfig.get(ExptEnum.caton_rate.name(), 1f) : 1f);
        return isCatonHit;
    }

    public boolean isPicHit(){
        if (AndroidInstantRuntime.support($ipChange,"110409")) {
            return (boolean) $ipChange.ipc$dispatch("110409", new Object[]{this});
        }
        if (isPicHit != null) {
            return isPicHit;
        }
        // Image sampling, drawn once from pic_hit_rate with a fallback of 1.
        this.isPicHit = isHit(dynamicConfig != null ? dynamicConfig.get(ExptEnum.pic_hit_rate.name(), 1f) : 1f);
        return isPicHit;
    }

    public boolean isHit() {
        if (AndroidInstantRuntime.support($ipChange,"110369")) {
            return (boolean) $ipChange.ipc$dispatch("110369", new Object[]{this});
        }
        if (isHit != null) {
            return isHit;
        }
        // The global rate falls back to 0.00001, so without a dynamic source roughly one instance
        // in 100,000 draws a hit; the result is cached and reused by all three enable getters.
        this.isHit = isHit(dynamicConfig != null ? dynamicConfig.get(ExptEnum.hit_rate.name(), 0.00001f) : 0.00001f);
        return isHit;
    }

    /**
     * Turns a rate into a yes/no sample: exactly 0 is always false, 1 or above always true,
     * anything else is compared with a fresh uniform draw in [0, 1). Example: rate 0.3 gives true
     * when nextFloat returns 0.12 and false when it returns 0.55, so about 30% of draws hit; a
     * negative rate never hits because nextFloat is never negative.
     */
    private boolean isHit(float rate) {
        if (AndroidInstantRuntime.support($ipChange,"110377")) {
            return (boolean) $ipChange.ipc$dispatch("110377", new Object[]{this, rate});
        }
        // The explicit zero check keeps rate 0 from hitting; without it a draw of exactly 0.0
        // would pass the <= test below.
        if (rate == 0f)
            return false;
        if (rate >= 1f)
            return true;
        // A new Random is created for each draw, using the library's default seeding.
        Random r = new Random();
        return r.nextFloat() <= rate;
    }

    /**
     * Unlike the hit flags, this and the getters below are not cached: each call asks
     * dynamicConfig again, so whatever the source returns at that moment is used.
     */
    public boolean isEnableMemoryCollect() {
        if (AndroidInstantRuntime.support($ipChange,"110336")) {
            return (boolean) $ipChange.ipc$dispatch("110336", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.memory_collect_enable.name(), true) : true;
    }

    /**
     * The same number serves both as the fallback passed to get and as the value when no dynamic
     * source exists; the other getters follow this shape.
     */
    public int getMemoryCollectInterval() {
        if (AndroidInstantRuntime.support($ipChange,"110267")) {
            return (int) $ipChange.ipc$dispatch("110267", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.memory_sample_interval.name(), 5000) : 5000;
    }

    public int getMemoryThresholdMB() {
        if (AndroidInstantRuntime.support($ipChange,"110273")) {
            return (int) $ipChange.ipc$dispatch("110273", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.memory_threshold_mb.name(), 50) : 50;
    }

    public int getEvilThresholdMs() {
        if (AndroidInstantRuntime.support($ipChange,"110200")) {
            return (int) $ipChange.ipc$dispatch("110200", new Object[]{this});
        }
        // Evil-method and caton-page thresholds share the fallback 700 but use separate keys, so
        // they can be tuned apart.
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.trace_evil_method_threshold.name(), 700) : 700;
    }

    public int getCatonPageThresholdMs() {
        if (AndroidInstantRuntime.support($ipChange,"110162")) {
            return (int) $ipChange.ipc$dispatch("110162", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.trace_caton_page_threshold.name(), 700) : 700;
    }

    public String getCatonPageConfigure(){
        if (AndroidInstantRuntime.support($ipChange,"110154")) {
            return (String) $ipChange.ipc$dispatch("110154", new Object[]{this});
        }
        // Gives an empty string, not null, when no dynamic source exists.
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.caton_page_configure.name(), "") : "";
    }

    public int getAnrThresholdMs() {
        if (AndroidInstantRuntime.support($ipChange,"110142")) {
            return (int) $ipChange.ipc$dispatch("110142", new Object[]{this});
        }
        // ANR threshold falls back to 5000, the same as the launch and page-launch timeouts below,
        // each under its own key.
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.trace_anr_threshold.name(), 5000) : 5000;
    }

    /**
     * The frame thresholds are keyed by fps_dropped_frame and fps_duration rather than by their
     * getter names, so a config entry must use those keys.
     */
    public int getFrozenFrameThreshold() {
        if (AndroidInstantRuntime.support($ipChange,"110228")) {
            return (int) $ipChange.ipc$dispatch("110228", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.fps_dropped_frame.name(), 42) : 42;
    }

    public int getJankCostThreshold() {
        if (AndroidInstantRuntime.support($ipChange,"110253")) {
            return (int) $ipChange.ipc$dispatch("110253", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.fps_duration.name(), 300) : 300;
    }

    public int getMaxMethodStackThreshold() {
        if (AndroidInstantRuntime.support($ipChange,"110261")) {
            return (int) $ipChange.ipc$dispatch("110261", new Object[]{this});
        }
        // Maximum method stack threshold, 30 when no source overrides it.
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.max_method_stack_threshold.name(), 30) : 30;
    }

    public Pattern getFeedBackReg() {
        if (AndroidInstantRuntime.support($ipChange,"110211")) {
            return (Pattern) $ipChange.ipc$dispatch("110211", new Object[]{this});
        }
        // formatNull turns a null from the dynamic source into "", so both null and empty patterns
        // make this return null, meaning no feedback filter; callers must handle null.
        String reg = formatNull(dynamicConfig != null ? dynamicConfig.get(ExptEnum.feedback_type_reg.name(), Constants.DEFAULT_FEEDBACK_REG) : Constants.DEFAULT_FEEDBACK_REG);
        if (TextUtils.isEmpty(reg)) {
            return null;
        }

        // A new Pattern is compiled on every call; a malformed expression from the dynamic source
        // makes Pattern.compile throw PatternSyntaxException here.
        return Pattern.compile(reg);
    }

    public int getNetworkTimeout() {
        if (AndroidInstantRuntime.support($ipChange,"110282")) {
            return (int) $ipChange.ipc$dispatch("110282", new Object[]{this});
        }
        // Network and image timeouts both fall back to 20 * 1000 = 20000.
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.network_type_threshold.name(), 20 * 1000) : 20 * 1000;
    }

    public int getImageTimeout() {
        if (AndroidInstantRuntime.support($ipChange,"110248")) {
            return (int) $ipChange.ipc$dispatch("110248", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.image_type_threshold.name(), 20 * 1000) : 20 * 1000;
    }

    public List<String> getNetworkBlackList() {
        if (AndroidInstantRuntime.support($ipChange,"110277")) {
            return (List<String>) $ipChange.ipc$dispatch("110277", new Object[]{this});
        }
        // An empty or missing list yields null rather than an empty list, so callers must
        // null-check.
        String networkBlackListStr = dynamicConfig != null ? dynamicConfig.get(ExptEnum.network_blacklist.name(), "") : "";
        if (TextUtils.isEmpty(networkBlackListStr)) {
            return null;
        } else {
            // Splits on bare commas with no trimming: "a.com, b.com" gives "a.com" and " b.com",
            // "a,,b" keeps an empty middle entry, trailing empties are dropped, and "," alone
            // splits to a zero-length array.
            String[] strs = networkBlackListStr.split(",");
            // split never returns null, so the length test is what counts: it sends the "," case
            // to the final null.
            if (strs != null && strs.length > 0) {
                // Arrays.asList gives a fixed-size list backed by the split array, so add or
                // remove on the result throws UnsupportedOperationException.
                return Arrays.asList(strs);
            }
        }
        return null;
    }

    /**
     * Same parsing rules and null results as getNetworkBlackList, applied to the core_host_list
     * key.
     */
    public List<String> getCoreHostList() {
        if (AndroidInstantRuntime.support($ipChange,"110182")) {
            return (List<String>) $ipChange.ipc$dispatch("110182", new Object[]{this});
        }
        String networkCoreListStr = dynamicConfig != null ? dynamicConfig.get(ExptEnum.core_host_list.name(), "") : "";
        if (TextUtils.isEmpty(networkCoreListStr)) {
            return null;
        } else {
            String[] strs = networkCoreListStr.split(",");
            if (strs != null && strs.length > 0) {
                return Arrays.asList(strs);
            }
        }
        return null;
    }

    public int getLaunchTimeout() {
        if (AndroidInstantRuntime.support($ipChange,"110257")) {
            return (int) $ipChange.ipc$dispatch("110257", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.launch_type_threshold.name(), 5000) : 5000;
    }

    public int getWhiteNativeSwitch() {
        if (AndroidInstantRuntime.support($ipChange,"110314")) {
            return (int) $ipChange.ipc$dispatch("110314", new Object[]{this});
        }
        // The native and H5 white switches are ints falling back to 1, not booleans; this class
        // attaches no meaning to other values beyond returning them.
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.white_native_type_threshold.name(), 1) : 1;
    }

    public int getWhiteH5Switch() {
        if (AndroidInstantRuntime.support($ipChange,"110307")) {
            return (int) $ipChange.ipc$dispatch("110307", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.white_h5_type_threshold.name(), 1) : 1;
    }

    public int getPageLaunchThreshold() {
        if (AndroidInstantRuntime.support($ipChange,"110292")) {
            return (int) $ipChange.ipc$dispatch("110292", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.page_launch_type_threshold.name(), 5000) : 5000;
    }

    /**
     * The one float threshold here, 0.9 by default, read fresh on each call like the int
     * thresholds.
     */
    public float getSeriousCpuRate() {
        if (AndroidInstantRuntime.support($ipChange,"110302")) {
            return (float) $ipChange.ipc$dispatch("110302", new Object[]{this});
        }
        return dynamicConfig != null ? dynamicConfig.get(ExptEnum.cpu_threshold.name(), 0.9f) : 0.9f;
    }

    public int getSeriousCpuDuration(){
        if (AndroidInstantRuntime.support($ipChange,"110298")) {
            return (int) $ipChange.ipc$dispatch("110298", new Object[]{this});
        }
        // Same fallback logic as the other getters with the ternary reversed; the default comes
        // from Constants in both branches.
        return dynamicConfig == null ? Constants.DEFAULT_SERIOUS_CPU_CYCLE_DURATION : dynamicConfig.get(ExptEnum.cpu_duration.name(), Constants.DEFAULT_SERIOUS_CPU_CYCLE_DURATION);
    }

    /**
     * Used by getFeedBackReg to turn a null string into "" before its emptiness check.
     */
    private String formatNull(String str) {
        if (AndroidInstantRuntime.support($ipChange,"110128")) {
            return (String) $ipChange.ipc$dispatch("110128", new Object[]{this, str});
        }
        return str == null ? "" : str;
    }

    /**
     * Fluent builder around a single TraceConfig created up front; each setter writes straight
     * into that instance and returns the builder for chaining.
     */
    public static class Builder {
        private transient static IpChange $ipChange;
        /**
         * The one instance this builder fills and hands out; it is never replaced.
         */
        private TraceConfig config;

        public Builder() {
            config = new TraceConfig();
        }

        /**
         * Thrirdparty remote configs
         */
        public Builder dynamicConfig(IDynamicConfig dynamicConfig) {
            if (AndroidInstantRuntime.support($ipChange,"109966")) {
                return (Builder) $ipChange.ipc$dispatch("109966", new Object[]{this, dynamicConfig});
            }
            // Stored as given; null is allowed and makes every getter use its built-in default.
            config.dynamicConfig = dynamicConfig;
            return this;
        }

        /**
         * switch fps feature
         */
        public Builder enableFPS(boolean enable) {
            if (AndroidInstantRuntime.support($ipChange,"109991")) {
                return (Builder) $ipChange.ipc$dispatch("109991", new Object[]{this, enable});
            }
            // Sets only the default; isFPSEnable also needs the global sample to hit, so passing
            // true does not by itself turn FPS on.
            config.defaultFpsEnable = enable;
            return this;
        }

        /**
         * Like enableFPS, this sets only the default; isEvilMethodTraceEnable also needs the
         * global sample.
         */
        public Builder enableEvilMethodTrace(boolean enable) {
            if (AndroidInstantRuntime.support($ipChange,"109982")) {
                return (Builder) $ipChange.ipc$dispatch("109982", new Object[]{this, enable});
            }
            config.defaultMethodTraceEnable = enable;
            return this;
        }

        /**
         * switch anr feature
         */
        public Builder enableAnrTrace(boolean enable) {
            if (AndroidInstantRuntime.support($ipChange,"109972")) {
                return (Builder) $ipChange.ipc$dispatch("109972", new Object[]{this, enable});
            }
            // Gated by the same global sample in isAnrTraceEnable.
            config.defaultAnrEnable = enable;
            return this;
        }

        /**
         * switch history message recording
         */
        public Builder enableHistoryMsgRecorder(boolean recorder) {
            if (AndroidInstantRuntime.support($ipChange,"110021")) {
                return (Builder) $ipChange.ipc$dispatch("110021", new Object[]{this, recorder});
            }
            config.historyMsgRecorder = recorder;
            return this;
        }

        /**
         * switch message printing
         */
        public Builder enablePrintMsg(boolean print) {
            if (AndroidInstantRuntime.support($ipChange,"110029")) {
                return (Builder) $ipChange.ipc$dispatch("110029", new Object[]{this, print});
            }
            config.enablePrintMsg = print;
            return this;
        }

        /**
         * switch the SharedPreferences ANR fix
         */
        public Builder enableFixSp(boolean fixSp) {
            if (AndroidInstantRuntime.support($ipChange,"110006")) {
                return (Builder) $ipChange.ipc$dispatch("110006", new Object[]{this, fixSp});
            }
            config.enableFixSpAnr = fixSp;
            return this;
        }

        public Builder setDeviceLevel(String level) {
            if (AndroidInstantRuntime.support($ipChange,"110056")) {
                return (Builder) $ipChange.ipc$dispatch("110056", new Object[]{this, level});
            }
            // Writes the same field as the instance's own setDeviceLevel, so it can still be
            // overwritten after build().
            config.deviceLevel = level;
            return this;
        }

        public Builder setFragmentNameList(List<String> fragemtNameList) {
            if (AndroidInstantRuntime.support($ipChange,"110063")) {
                return (Builder) $ipChange.ipc$dispatch("110063", new Object[]{this, fragemtNameList});
            }
            // The caller's list is kept, not copied, so later changes to it show through
            // getFragemtNameList.
            config.fragemtNameList = fragemtNameList;
            return this;
        }

        /**
         * name of the home page Activity
         */
        public Builder setHomeActivityName(String homeActivityName) {
            if (AndroidInstantRuntime.support($ipChange,"110078")) {
                return (Builder) $ipChange.ipc$dispatch("110078", new Object[]{this, homeActivityName});
            }
            config.homeActivityName = homeActivityName;
            return this;
        }

        /**
         * how the methods at fault are collected, there are two modes:
         * 1.used method tracing method
         * 2.used stack dump method
         * Default Mode: method tracing
         */
        public Builder setCollectMethodType(int collectType) {
            if (AndroidInstantRuntime.support($ipChange,"110041")) {
                return (Builder) $ipChange.ipc$dispatch("110041", new Object[]{this, collectType});
            }
            // Accepts any int; no check against the two COLLECT_ constants.
            config.collectMethod = collectType;
            return this;
        }

        /**
         * need life cycle switch,default is true
         */
        public Builder setNeedLifeCycle(boolean needLifeCycle) {
            if (AndroidInstantRuntime.support($ipChange,"110093")) {
                return (Builder) $ipChange.ipc$dispatch("110093", new Object[]{this, needLifeCycle});
            }
            config.needLifeCycle = needLifeCycle;
            return this;
        }

        /**
         * Returns the same instance on every call rather than a copy, so setters called after
         * build() still change the config already handed out, and two build() calls yield one
         * shared object.
         */
        public TraceConfig build() {
            if (AndroidInstantRuntime.support($ipChange,"109957")) {
                return (TraceConfig) $ipChange.ipc$dispatch("109957", new Object[]{this});
            }
            return config;
        }

    }
}

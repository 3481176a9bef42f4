/*
 * Turns per-view tracking configuration into click, exposure and exposure-duration events. An
 * instance holds a table of tracking entries keyed by traceless key, with "*" as the root entry,
 * plus optional parent data and extra options. Each call to click, expo, cardAppear or
 * cardDisappear receives a per-view config and resolves it into TrackerData through getTrackData,
 * getRootTrackData or getParentTrackData and then createTrackerData. The resulting spm, name and
 * args go to a static adapter or duration tracker, which fall back to DefaultTrackerLesser until
 * one is registered. Behavior kinds are bit flags parsed from strings such as "CLK|EXP", and an
 * event is sent only when its bit survives every check, so addParentData and addExtraOptions must
 * run before the events they should affect.
 */
package com.ralrolia.android.traceless;

import android.view.View;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.StringUtils;
import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.TrackerHelper;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.ralrolia.android.ltracker.utils.SpmUtils;
import com.ralrolia.android.ltracker.utils.ViewUtils;
import com.ralrolia.android.traceless.adapter.track.IExpDurationTracker;
import com.ralrolia.android.traceless.adapter.track.ITracelessAdapter;
import com.ralrolia.android.traceless.adapter.track.impl.DefaultTrackerLesser;
import com.ralrolia.android.traceless.version.BuildInfo;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;
import java.util.Map;

public class LTrackerLesser {

    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's id string, each method
     * forwards its arguments to this hook and returns the dispatched result instead of running its
     * own body.
     */
    private static transient IpChange $ipChange;
    public static final String BEHAVIOR_ACTION_ALL = "ALL";
    public static final String BEHAVIOR_ACTION_CLK = "CLK";
    public static final String BEHAVIOR_ACTION_EXP = "EXP";
    public static final String BEHAVIOR_ACTION_EXP_DURATION = "EXP_DURATION";
    public static final String BEHAVIOR_ACTION_NONE = "NONE";
    /**
     * Bit flags: CLK is 1 and EXP is 16, so ALL is 1|16 = 17. DURATION is the separate bit 256 and
     * is not part of ALL.
     */
    private static final int BEHAVIOR_TYPE_ALL = 17;
    private static final int BEHAVIOR_TYPE_CLK = 1;
    private static final int BEHAVIOR_TYPE_DURATION = 256;
    private static final int BEHAVIOR_TYPE_EXP = 16;
    private static final int BEHAVIOR_TYPE_NONE = 0;
    private static final String KEY_BEHAVIOR_TYPE = "behaviorType";
    private static final String KEY_IS_ROOT = "isRoot";
    public static final String KEY_TRACELESS = "traceLessKey";
    public static final String KEY_TRACELESS_CONFIG = "traceLessConfig";
    public static final String SPM_C = "spm_c";
    private static final String SPM_AB = "spm_ab";
    private static final String TAG = LTrackerLesser.class.getSimpleName();
    /**
     * Maps each behavior action name to its bit flag and is filled in the static block.
     * getBehaviorType reads it, and names not in the map yield 0.
     */
    private static final Map<String, Integer> behaviorActionValue;
    /**
     * Static, so shared by every instance. The setter ignores null, so once a tracker is set it
     * cannot be cleared back to the default.
     */
    private static IExpDurationTracker expDurationTracker;
    /**
     * Replaced by a new object each time the constructor runs. It serves as both adapter and
     * duration tracker while none is registered.
     */
    private static DefaultTrackerLesser defaultTrackerLesser;
    private static ITracelessAdapter tracelessAdapter;
    private final String KEY_AUTOEXPO = "autoExpo";
    private final String KEY_IS_LISTCARD = "isListCard";
    private final String KEY_RENDER_INDEX = "renderIndex";
    private final String KEY_CUSTOM_INDEX = "customIndex";
    private final String EXPOSURE_NAME = "exposure_name";
    private final String CLICK_NAME = "control_name";
    private final String SPM_D = "spm_d";
    private final String BIZ_PARAMS = "bizParams";
    private final String EXT_PARAMS = "extParams";
    private final String ROOT_PATH = "*";
    /**
     * Entries keyed by traceless key; the "*" entry is the root entry that getRootTrackData uses.
     */
    private final JSONObject traceLessData;
    /**
     * Holds only the "*" entry copied in by addParentData, and is read by getParentTrackData.
     */
    private JSONObject parentData;
    /**
     * Merged options. Only "_ltracker_iscache" is read from it, in createTrackerData.
     */
    private JSONObject extraOptions;

    static {
        Map<String, Integer> hashMap = new HashMap<>();
        behaviorActionValue = hashMap;
        hashMap.put(BEHAVIOR_ACTION_NONE, 0);
        hashMap.put(BEHAVIOR_ACTION_CLK, 1);
        hashMap.put(BEHAVIOR_ACTION_EXP, 16);
        hashMap.put(BEHAVIOR_ACTION_ALL, 17);
        hashMap.put(BEHAVIOR_ACTION_EXP_DURATION, 256);
    }

    /**
     * Resolved tracking values for one view and one behavior, built only by createTrackerData.
     * behaviorType starts as CLK|EXP (17), and bits are cleared when names or spm parts turn out
     * blank.
     */
    public static class TrackerData {

        private static transient IpChange $ipChange;
        public Map<String, String> args = new HashMap<>();
        public String clickName;
        public boolean isAutoExpo = true;
        public String expoName;

        public String spmab;
        public String spmc;
        public String spmd;
        public boolean isRoot;
        public int renderIndex;
        public int behaviorType = (BEHAVIOR_TYPE_CLK | BEHAVIOR_TYPE_EXP);

        private TrackerData() {
        }

        /**
         * Joins the non-blank spm parts. spmab is followed by a dot and spmd is preceded by one,
         * so spmab "a.b", spmc "c" and spmd "d" give "a.b.c.d".
         */
        public String getSpm() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "93066")) {
                return (String) change.ipc$dispatch("93066", new Object[]{this});
            }
            StringBuilder append = new StringBuilder();

            if (StringUtils.isNotBlank(this.spmab)) {
                append.append(this.spmab);
                append.append(".");
            }
            if (StringUtils.isNotBlank(this.spmc)) {
                append.append(this.spmc);
            }
            if (StringUtils.isNotBlank(this.spmd)) {
                append.append(".");
                append.append(this.spmd);
            }
            return append.toString();
        }
    }

    private LTrackerLesser(JSONObject config) {
        this.traceLessData = config;
        defaultTrackerLesser = new DefaultTrackerLesser();
    }


    /**
     * The only way to build an instance, because the constructor is private. With a null config,
     * only per-view traceLessConfig values can produce tracking data, and no root data is found.
     */
    public static LTrackerLesser create(JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93273")) {
            return (LTrackerLesser) change.ipc$dispatch("93273", new Object[]{config});
        }
        return new LTrackerLesser(config);
    }

    /**
     * Null is ignored, so any earlier adapter stays in place.
     */
    public static void setTracelessAdapter(ITracelessAdapter adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93503")) {
            change.ipc$dispatch("93503", new Object[]{adapter});
            return;
        }
        if (adapter != null) {
            tracelessAdapter = adapter;
        }
    }

    /**
     * Falls back to DefaultTrackerLesser while no adapter is registered.
     */
    private ITracelessAdapter getTracelessAdapter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93455")) {
            return (ITracelessAdapter) change.ipc$dispatch("93455", new Object[]{this});
        }
        return tracelessAdapter == null ? defaultTrackerLesser : tracelessAdapter;
    }

    /**
     * Null is ignored, so any earlier tracker stays in place.
     */
    public static void setExpDurationTracker(IExpDurationTracker tracker) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93497")) {
            change.ipc$dispatch("93497", new Object[]{tracker});
            return;
        }
        if (tracker != null) {
            expDurationTracker = tracker;
        }
    }

    /**
     * Falls back to DefaultTrackerLesser while no duration tracker is registered.
     */
    private IExpDurationTracker getExpDurationTracker() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93432")) {
            return (IExpDurationTracker) change.ipc$dispatch("93432", new Object[]{this});
        }
        return expDurationTracker == null ? defaultTrackerLesser : expDurationTracker;
    }

    /**
     * Keeps only a non-empty "*" object from parentData, replacing any earlier one. Other keys,
     * and a missing or empty "*", leave the stored parent data unchanged.
     */
    public void addParentData(JSONObject parentData) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93089")) {
            change.ipc$dispatch("93089", new Object[]{this, parentData});
            return;
        }
        if (parentData != null && parentData.containsKey("*")) {
            JSONObject trackData = parentData.getJSONObject("*");
            if (trackData != null && !trackData.isEmpty()) {
                if (this.parentData == null) {
                    this.parentData = new JSONObject();
                }
                this.parentData.put("*", trackData);
            }
        }
    }

    /**
     * Merges options into the stored set, with later calls overwriting the same keys. Null or
     * empty input is ignored.
     */
    public void addExtraOptions(JSONObject options) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93085")) {
            change.ipc$dispatch("93085", new Object[]{this, options});
            return;
        }
        if (options != null && !options.isEmpty()) {
            if (this.extraOptions == null) {
                this.extraOptions = new JSONObject();
            }
            this.extraOptions.putAll(options);
        }
    }

    /**
     * Sends up to two click events, one from the view's own entry and one from the root "*" entry.
     * Each is sent only if its data exists and still has the CLK bit, which createTrackerData
     * clears when the click name or spmd is blank. Each spm is checked against the page context
     * found from the view.
     */
    public void click(View view, JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93256")) {
            change.ipc$dispatch("93256", new Object[]{this, view, config});
            return;
        }
        TrackerData trackData = getTrackData(config, BEHAVIOR_TYPE_CLK);
        if (!(trackData == null || (trackData.behaviorType & BEHAVIOR_TYPE_CLK) == 0)) {
            getTracelessAdapter().trackClick(view, SpmUtils.checkPageSpm(ViewUtils.traversePageContext(view), trackData.getSpm()), trackData.clickName, trackData.args);
        }
        TrackerData rootTrackData = getRootTrackData(config, BEHAVIOR_TYPE_CLK);
        if (!(rootTrackData == null || (rootTrackData.behaviorType & BEHAVIOR_TYPE_CLK) == 0)) {
            getTracelessAdapter().trackClick(view, SpmUtils.checkPageSpm(ViewUtils.traversePageContext(view), rootTrackData.getSpm()), rootTrackData.clickName, rootTrackData.args);
        }
    }

    public void expo(View view, JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93361")) {
            change.ipc$dispatch("93361", new Object[]{this, view, config});
            return;
        }
        // Nothing happens unless the config marks this call as "on-attach". The view's own data,
        // then root data, then parent data are tried in that order.
        if ("on-attach".equals(config.get("_traceLess_behaviorType"))) {
            TrackerData trackData = getTrackData(config, BEHAVIOR_TYPE_EXP);
            // expoImpl returns true whenever it receives data. If own data exists, the root and
            // parent levels get isAutoExpo false and are sent at once through trackExpo. With
            // neither own nor root data, parent data gets isAutoExpo true and is tagged for auto
            // exposure.
            boolean shouldAutoExpo = trackData != null && expoImpl(view, trackData, trackData.isAutoExpo);
            shouldAutoExpo = shouldAutoExpo | expoImpl(view, getRootTrackData(config, BEHAVIOR_TYPE_EXP), !shouldAutoExpo);
            expoImpl(view, getParentTrackData(config), !shouldAutoExpo);
        }
    }

    /**
     * Reports a card appearing, for exposure-duration tracking. It needs the DURATION bit (256),
     * which the default CLK|EXP type lacks, so the traceLessConfig behaviorType must name
     * EXP_DURATION. The mistItemKey from the config, set by Utils.createTrackConfig, is passed as
     * the card key.
     */
    public void cardAppear(View view, JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93242")) {
            change.ipc$dispatch("93242", new Object[]{this, view, config});
            return;
        }
        TrackerData trackData = getTrackData(config, BEHAVIOR_TYPE_DURATION);
        if (!(trackData == null || (trackData.behaviorType & 256) == 0)) {
            getExpDurationTracker().cardAppear(config.getString("mistItemKey"), view, SpmUtils.checkPageSpm(ViewUtils.traversePageContext(view), trackData.getSpm()), trackData.clickName, trackData.args);
        }
    }

    /**
     * Counterpart of cardAppear, with the same checks and the same mistItemKey passed as the card
     * key.
     */
    public void cardDisappear(View view, JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93251")) {
            change.ipc$dispatch("93251", new Object[]{this, view, config});
            return;
        }
        TrackerData trackData = getTrackData(config, BEHAVIOR_TYPE_DURATION);
        if (!(trackData == null || (trackData.behaviorType & 256) == 0)) {
            getExpDurationTracker().cardDisappear(config.getString("mistItemKey"), view, SpmUtils.checkPageSpm(ViewUtils.traversePageContext(view), trackData.getSpm()), trackData.clickName, trackData.args);
        }
    }

    /**
     * With the EXP bit set, sets an auto-exposure tag when isAutoExpo is true and the view is
     * present, and otherwise sends trackExpo at once. Without the EXP bit, it only sets a view tag
     * with spm and args through TrackerHelper. It returns true for any non-null data, even when
     * nothing was sent, and expo relies on that.
     */
    private boolean expoImpl(View view, TrackerData trackerData, boolean isAutoExpo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93374")) {
            return ((Boolean) change.ipc$dispatch("93374", new Object[]{this, view, trackerData, Boolean.valueOf(isAutoExpo)})).booleanValue();
        }
        if (trackerData != null) {
            if ((trackerData.behaviorType & BEHAVIOR_TYPE_EXP) != 0) {
                String spm = trackerData.getSpm();
                if (isAutoExpo && view != null) {
                    getTracelessAdapter().setAutoExpoTag(view, SpmUtils.checkPageSpm(ViewUtils.traversePageContext(view), spm), trackerData.expoName, trackerData.args);
                } else {
                    Map<String, String> properties = trackerData.args;
                    // Written into the TrackerData's own args map, which is the same map passed
                    // on.
                    properties.put("__ltracker_expo_duplicate_filter__", "1");
                    // Without a view there is no page context, so the spm is sent unchecked.
                    if (view != null) {
                        spm = SpmUtils.checkPageSpm(ViewUtils.traversePageContext(view), spm);
                    }
                    getTracelessAdapter().trackExpo(view, spm, trackerData.expoName, properties);
                }
            } else {
                TrackerHelper.instance.setViewTag(view, SpmUtils.checkPageSpm(ViewUtils.traversePageContext(view), trackerData.getSpm()), trackerData.args);
            }
            return true;
        }
        return false;
    }

    /**
     * Static check of whether a view has anything to track for behaviorAction. It is true when
     * traceData is non-empty, or when config's traceLessConfig map has a non-blank spm_c string
     * and a behaviorType sharing a bit with behaviorAction.
     */
    public static boolean isValidConfig(Map<String, Object> config, JSONObject traceData, String behaviorAction) {
        boolean configValid;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93486")) {
            return ((Boolean) change.ipc$dispatch("93486", new Object[]{config, traceData, behaviorAction})).booleanValue();
        }
        boolean hasTraceData = traceData != null && !traceData.isEmpty();
        if (config != null && config.containsKey("traceLessConfig")) {
            Object obj = config.get("traceLessConfig");
            if (obj instanceof Map) {
                Map traceLessConfig = (Map) obj;
                Object spmcStr = traceLessConfig.get(SPM_C);
                boolean correctSpmc = spmcStr instanceof String ? StringUtils.isNotBlank((String) spmcStr) : false;
                Object behaviorType = traceLessConfig.get(KEY_BEHAVIOR_TYPE);
                // A missing or non-string behaviorType counts as ALL (17). For example, action
                // "CLK" (1) with behaviorType "EXP" (16) gives 1 & 16 = 0, so only traceData can
                // make that config valid; a blank behaviorType string gives 0.
                int configBehavior = formatBehaviorType(BEHAVIOR_ACTION_ALL);
                if (behaviorType instanceof String) {
                    configBehavior = formatBehaviorType((String) behaviorType);
                }
                configValid = correctSpmc & ((formatBehaviorType(behaviorAction) & configBehavior) != 0);
                return hasTraceData || configValid;
            }
        }
        return hasTraceData;
    }

    /**
     * Looks up the view's own entry in traceLessData by the traceless key from its config. A
     * missing table or key leaves trackerConfig null, so createTrackerData then relies on
     * traceLessConfig alone.
     */
    private TrackerData getTrackData(JSONObject config, int behaviorType) {
        String traceLessKey;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93474")) {
            return (TrackerData) change.ipc$dispatch("93474", new Object[]{this, config, Integer.valueOf(behaviorType)});
        }
        traceLessKey = getTracelessKey(config);
        JSONObject trackerConfig = null;
        if (this.traceLessData != null) {
            trackerConfig = this.traceLessData.getJSONObject(traceLessKey);
        }
        return createTrackerData(trackerConfig, config, behaviorType);
    }

    /**
     * Root data applies only to views marked isRoot that are not themselves the "*" entry. It
     * combines traceLessData["*"] with the view's config, so spm_d and extParams can still come
     * from that config.
     */
    private TrackerData getRootTrackData(JSONObject config, int behaviorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93445")) {
            return (TrackerData) change.ipc$dispatch("93445", new Object[]{this, config, Integer.valueOf(behaviorType)});
        }
        if ("*".equals(getTracelessKey(config)) || !config.getBoolean(KEY_IS_ROOT).booleanValue()) {
            Logger.w(TAG, "\"trackData\" value is null");
            return null;
        }
        JSONObject trackerConfig = null;
        if (this.traceLessData != null) {
            trackerConfig = this.traceLessData.getJSONObject("*");
        }
        if (trackerConfig != null) {
            return createTrackerData(trackerConfig, config, behaviorType, false);
        }
        Logger.w(TAG, "getRootTrackData \"trackData\" value is null");
        return null;
    }

    /**
     * Returns traceLessConfig.traceLessKey only when traceLessConfig is a map and the key is a
     * string; otherwise it returns null.
     */
    private String getTracelessKey(JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93466")) {
            return (String) change.ipc$dispatch("93466", new Object[]{this, config});
        }
        Object obj = config.get(KEY_TRACELESS_CONFIG);
        if (obj instanceof Map) {
            Object traceLessKey = ((Map) obj).get(KEY_TRACELESS);
            if (traceLessKey instanceof String) {
                return (String) traceLessKey;
            }
        }
        return null;
    }

    /**
     * Parent data is used only for a root view at renderIndex 0. It is built from the "*" entry
     * stored by addParentData, with isParent true and the EXP type.
     */
    private TrackerData getParentTrackData(JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93438")) {
            return (TrackerData) change.ipc$dispatch("93438", new Object[]{this, config});
        }
        if (config.getBoolean(KEY_IS_ROOT) == null || !config.getBoolean(KEY_IS_ROOT).booleanValue() || config.getIntValue(this.KEY_RENDER_INDEX) != 0) {
            Logger.w(TAG, "getParentTrackData \"isRoot\" value is false or \"renderIndex\" value is not zero");
            return null;
        }
        JSONObject trackerConfig = null;
        if (this.parentData != null) {
            trackerConfig = this.parentData.getJSONObject("*");
        }
        if (trackerConfig != null) {
            return createTrackerData(trackerConfig, config, BEHAVIOR_TYPE_EXP, true);
        }
        Logger.w(TAG, "getRootTrackData \"trackData\" value is null");
        return null;
    }

    /**
     * Shortcut for non-parent data.
     */
    private TrackerData createTrackerData(JSONObject trackerConfig, JSONObject config, int behaviorType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93301")) {
            return (TrackerData) change.ipc$dispatch("93301", new Object[]{this, trackerConfig, config, Integer.valueOf(behaviorType)});
        }
        return createTrackerData(trackerConfig, config, behaviorType, false);
    }

    private TrackerData createTrackerData(JSONObject trackerConfig, JSONObject config, int behaviorType, boolean isParent) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93318")) {
            return (TrackerData) change.ipc$dispatch("93318", new Object[]{this, trackerConfig, config, Integer.valueOf(behaviorType), Boolean.valueOf(isParent)});
        }
        JSONObject traceLessConfig = config.getJSONObject(KEY_TRACELESS_CONFIG);
        // With no table entry and no traceLessConfig, there is nothing to track.
        if (trackerConfig == null && (traceLessConfig == null || traceLessConfig.isEmpty())) {
            return null;
        }
        boolean valid = true;
        String spmc = traceLessConfig != null ? traceLessConfig.getString(SPM_C) : null;
        // Without a table entry, spm_c from traceLessConfig is the only spm source, so it must be
        // non-blank.
        if (!StringUtils.isNotBlank(spmc) && trackerConfig == null) {
            valid = false;
        }
        if (!valid) {
            return null;
        }
        String spmd = traceLessConfig != null ? traceLessConfig.getString("spm_d") : null;
        // Parent data built without a table entry needs both spm_c and spm_d.
        if (isParent && trackerConfig == null && (!StringUtils.isNotBlank(spmc) || !StringUtils.isNotBlank(spmd))) {
            return null;
        }
        TrackerData trackerData = new TrackerData();
        // A non-blank behaviorType replaces the default 17. A name that is not in the map parses
        // to 0, which makes the check below return null.
        String behaviorTypeStr = traceLessConfig != null ? traceLessConfig.getString(KEY_BEHAVIOR_TYPE) : null;
        if (StringUtils.isNotBlank(behaviorTypeStr)) {
            trackerData.behaviorType = formatBehaviorType(behaviorTypeStr);
        }
        // The requested bit is not allowed. For example, the default 17 asked for DURATION gives
        // 17 & 256 = 0.
        if ((trackerData.behaviorType & behaviorType) == 0) {
            return null;
        }
        if (StringUtils.isNotBlank(spmc)) {
            trackerData.spmc = spmc;
        }
        if (traceLessConfig != null) {
            trackerData.spmab = traceLessConfig.getString(SPM_AB);
            Boolean autoExpo = traceLessConfig != null ? traceLessConfig.getBoolean("autoExpo") : null;
            // autoExpo defaults to true; only an explicit false turns it off.
            trackerData.isAutoExpo = autoExpo == null || autoExpo.booleanValue();
        }
        trackerData.isRoot = config.getBoolean(KEY_IS_ROOT);
        trackerData.renderIndex = config.getIntValue(KEY_RENDER_INDEX);
        // Internal markers: whether this is parent data, the SDK version, and the URL-encoded JSON
        // of the whole view config.
        trackerData.args.put("__LTRACKER__IS__PARENT__VIEW__TAG__", String.valueOf(isParent));
        trackerData.args.put("_LTRACKERLESS_SDK_VERSION_", BuildInfo.getInstance().getSDKVersion());
        trackerData.args.put("_ltracker_tracelessconfig", LTrackerUtils.urlEncode(config.toJSONString()));
        // The cache marker is copied only when the extra options carry "1".
        if (!(this.extraOptions == null || !"1".equals(this.extraOptions.getString("_ltracker_iscache")))) {
            trackerData.args.put("_ltracker_iscache", "1");
        }
        if (trackerConfig != null) {
            trackerData.clickName = trackerConfig.getString(CLICK_NAME);
            trackerData.expoName = trackerConfig.getString(EXPOSURE_NAME);
            // The table's spm_c replaces the value taken from traceLessConfig.
            trackerData.spmc = trackerConfig.getString(SPM_C);
            JSONObject bizParams = trackerConfig.getJSONObject(BIZ_PARAMS);
            if (!(bizParams == null || bizParams.isEmpty())) {
                // bizParams values are turned into strings and overwrite args with the same key.
                for (String key : bizParams.keySet()) {
                    trackerData.args.put(key, String.valueOf(bizParams.get(key)));
                }
            }
            // & -2 clears the CLK bit, so 17 becomes 16. These clears come after the requested-bit
            // check, so callers test the bit again.
            if (StringUtils.isBlank(trackerData.clickName)) {
                trackerData.behaviorType = (trackerData.behaviorType & -2);
            }
            // & -17 clears the EXP bit, so 17 becomes 1.
            if (StringUtils.isBlank(trackerData.expoName)) {
                trackerData.behaviorType = (trackerData.behaviorType & -17);
            }
        }
        // Parent data stops here without spmd or extParams, so its spm is at most spmab followed
        // by spmc.
        if (isParent) {
            return trackerData;
        }
        // spm_d from traceLessConfig wins over the table's template, which formatSpmd fills in.
        if (StringUtils.isNotBlank(spmd)) {
            trackerData.spmd = spmd;
        } else if (trackerConfig != null) {
            trackerData.spmd = formatSpmd(trackerConfig, config);
        }
        // A blank spmd drops only the CLK bit; exposure is still allowed.
        if (StringUtils.isBlank(trackerData.spmd)) {
            trackerData.behaviorType = (trackerData.behaviorType & -2);
        }
        if (traceLessConfig != null) {
            JSONObject extParams = traceLessConfig.getJSONObject(EXT_PARAMS);
            if (!(extParams == null || extParams.isEmpty())) {
                for (String key2 : extParams.keySet()) {
                    // extParams only fill keys not already set, so internal markers and bizParams
                    // take precedence.
                    if (!trackerData.args.containsKey(key2)) {
                        trackerData.args.put(key2, String.valueOf(extParams.get(key2)));
                    }
                }
            }
        }
        return trackerData;
    }

    /**
     * Example: "CLK|EXP_DURATION" gives 1|256 = 257 and "CLK|EXP" gives 17. Blank input gives 0,
     * and an unknown name adds nothing.
     */
    private static int formatBehaviorType(String str) {
        String[] split;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93399")) {
            return ((Integer) change.ipc$dispatch("93399", new Object[]{str})).intValue();
        }
        int behavior = BEHAVIOR_TYPE_NONE;
        // actions are separated by "|" and combined as bit flags
        if (StringUtils.isNotBlank(str) && (split = str.split("\\|")) != null) {
            for (int index = BEHAVIOR_TYPE_NONE; index < split.length; index++) {
                behavior |= getBehaviorType(split[index]);
            }
        }
        return behavior;
    }

    /**
     * Exact-match lookup in behaviorActionValue; blank or unknown keys give 0.
     */
    private static int getBehaviorType(String behaviorActionKey) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93419")) {
            return ((Integer) change.ipc$dispatch("93419", new Object[]{behaviorActionKey})).intValue();
        }
        int behavior = BEHAVIOR_TYPE_NONE;
        if (!StringUtils.isNotBlank(behaviorActionKey)) {
            return BEHAVIOR_TYPE_NONE;
        }
        Integer num = behaviorActionValue.get(behaviorActionKey);
        if (num != null) {
            behavior = num;
        }
        return behavior;
    }

    /**
     * Fills the table's spm_d template. "#{renderIndex}" becomes renderIndex+1, with negative
     * values raised to 0 first, and "#{customIndex}" becomes traceLessConfig.customIndex or "1".
     * For example, "item#{renderIndex}" with renderIndex 2 gives "item3", and with -4 gives
     * "item1". A blank template returns "".
     */
    private String formatSpmd(JSONObject trackerConfig, JSONObject config) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "93414")) {
            return (String) change.ipc$dispatch("93414", new Object[]{this, trackerConfig, config});
        }
        String spmDirect = "";
        if (StringUtils.isNotBlank(trackerConfig.getString(SPM_D))) {
            spmDirect = trackerConfig.getString(SPM_D);
        }
        if (StringUtils.isNotBlank(spmDirect)) {
            int renderIndex = config.getIntValue(KEY_RENDER_INDEX);
            String customIndex = "1";
            if (renderIndex < 0) {
                // BEHAVIOR_TYPE_NONE is used here only as the number 0.
                renderIndex = BEHAVIOR_TYPE_NONE;
            }
            int renderIndex2 = renderIndex + 1;
            JSONObject traceLessConfig = config.getJSONObject(KEY_TRACELESS_CONFIG);
            if (traceLessConfig != null && !traceLessConfig.isEmpty() && StringUtils.isNotBlank(traceLessConfig.getString(this.KEY_CUSTOM_INDEX))) {
                customIndex = traceLessConfig.getString(this.KEY_CUSTOM_INDEX);
            }
            spmDirect = spmDirect.replace("#{renderIndex}", String.valueOf(renderIndex2)).replace("#{customIndex}", customIndex);
        }
        return spmDirect;
    }
}

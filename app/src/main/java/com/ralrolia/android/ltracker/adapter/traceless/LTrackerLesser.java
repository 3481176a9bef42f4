/*
 * Turns declarative tracking config into click and exposure reports for Android views. An
 * LTrackerLesser is built by create from a map of path keys to tracking entries. It can then take
 * the parent's root ("*") entry through addParentData and extra flags through addExtraOptions, and
 * these only affect click or expo calls made after them. click and expo each check the per-view
 * trackConfig and resolve up to three TrackerData objects: the view's own path entry, the "*" root
 * entry, and, for expo only, the parent's root entry. Each is handed to UTTrackerUtil with an
 * SpmProvider that reads spmc and spmd from that TrackerData. Every method first offers its call
 * to $ipChange and brackets its body with an AppMethodBeat i/o pair under one id.
 */
package com.ralrolia.android.ltracker.adapter.traceless;

import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ralrolia.android.ltracker.switcher.UTMonitorSwitcher;
import com.ralrolia.android.ltracker.utils.LTrackerUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.performance.core.AppMethodBeat;

import mtopsdk.common.util.StringUtils;

/**
 * 无埋点注册类
 */
public class LTrackerLesser {

    /**
     * Checked at the top of every method. When AndroidInstantRuntime.support returns true for the
     * method's key, the call is forwarded to ipc$dispatch with the arguments, and its result is
     * returned without running the body below.
     */
    private static transient IpChange $ipChange;
    private final String TAG = LTrackerLesser.class.getSimpleName();
    private final String KEY_TRACELESS = "traceLessKey";
    private final String KEY_AUTOEXPO = "autoExpo";
    private final String KEY_TRACELESS_CONFIG = "traceLessConfig";
    /**
     * traceLessPath, isRoot, renderIndex and traceLessConfig are read from the per-view
     * trackConfig. exposure_name, control_name, spm_c, spm_d and bizParams are read from the
     * entries in traceLessData or parentData.
     */
    private final String KEY_TRACELESS_PATH = "traceLessPath";
    private final String KEY_IS_ROOT = "isRoot";
    private final String KEY_RENDER_INDEX = "renderIndex";
    private final String KEY_CUSTOM_INDEX = "customIndex";
    private final String EXPOSURE_NAME = "exposure_name";
    private final String CLICK_NAME = "control_name";
    private final String SPM_C = "spm_c";
    private final String SPM_D = "spm_d";
    private final String BIZ_PARAMS = "bizParams";
    private final String EXT_PARAMS = "extParams";
    /**
     * In both traceLessData and parentData, the "*" key holds the root entry. A trackConfig whose
     * own path is "*" uses that entry as its own and gets no extra root report.
     */
    private final String ROOT_PATH = "*";
    /**
     * Maps path keys to entry objects; it is set once in the constructor and only read afterwards.
     */
    private final JSONObject traceLessData;
    /**
     * Stays null until addParentData finds a non-empty "*" entry; after that it holds only that
     * key.
     */
    private JSONObject parentData;
    /**
     * Stays null until addExtraOptions receives a non-empty object; createTrackerData reads only
     * "_ltracker_iscache" from it.
     */
    private JSONObject extraOptions;

    static {
        // Records the class load through ReportUtil, bracketed by its own AppMethodBeat i/o pair.
        AppMethodBeat.i(79423);
        ReportUtil.addClassCallTime(884628672);
        AppMethodBeat.o(79423);
    }

    /**
     * Returns null for null or empty data, so callers must null-check before calling click or
     * expo; the constructor is private, so this is the only way to build an instance.
     */
    public static LTrackerLesser create(JSONObject traceLessData) {
        AppMethodBeat.i(79411);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64347")) {
            LTrackerLesser lesser = (LTrackerLesser) ipChange.ipc$dispatch("64347", new Object[]{traceLessData});
            // Every return path calls AppMethodBeat.o with the same id that was passed to i at
            // method entry; any new early return must do the same to keep the pair balanced.
            AppMethodBeat.o(79411);
            return lesser;
        }
        if (traceLessData == null || traceLessData.isEmpty()) {
            AppMethodBeat.o(79411);
            return null;
        }
        LTrackerLesser lesser = new LTrackerLesser(traceLessData);
        AppMethodBeat.o(79411);
        return lesser;
    }

    /**
     * 保存父级数据中根路径的配置
     */
    public void addParentData(JSONObject parentData) {
        AppMethodBeat.i(79412);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64304")) {
            ipChange.ipc$dispatch("64304", new Object[]{this, parentData});
            AppMethodBeat.o(79412);
            return;
        }
        // Only the parent's "*" entry is kept and other keys are ignored. A later call with a
        // non-empty "*" replaces the stored one, while a null or empty "*" leaves an earlier
        // stored entry untouched.
        if (parentData != null && parentData.containsKey(ROOT_PATH)) {
            JSONObject data = parentData.getJSONObject(ROOT_PATH);
            if (data != null && !data.isEmpty()) {
                if (this.parentData == null) {
                    this.parentData = new JSONObject();
                }
                this.parentData.put(ROOT_PATH, data);
            }
        }
        AppMethodBeat.o(79412);
    }

    /**
     * 合并额外选项
     */
    public void addExtraOptions(JSONObject extra) {
        AppMethodBeat.i(79413);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64291")) {
            ipChange.ipc$dispatch("64291", new Object[]{this, extra});
            AppMethodBeat.o(79413);
            return;
        }
        // putAll merges, so a key from a later call overwrites the same key from an earlier one;
        // null or empty input does nothing.
        if (extra != null && !extra.isEmpty()) {
            if (extraOptions == null) {
                extraOptions = new JSONObject();
            }
            extraOptions.putAll(extra);
        }
        AppMethodBeat.o(79413);
    }

    private LTrackerLesser(JSONObject traceLessData) {
        AppMethodBeat.i(79410);
        this.traceLessData = traceLessData;
        AppMethodBeat.o(79410);
    }

    /**
     * Reports a click for the view's own entry and, separately, for the "*" root entry, so one
     * click can produce two reports. Each report needs a non-blank control_name and a non-blank
     * spmd. An invalid trackConfig reports nothing.
     */
    public void click(View view, JSONObject trackConfig) {
        AppMethodBeat.i(79414);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64321")) {
            ipChange.ipc$dispatch("64321", new Object[]{this, view, trackConfig});
            AppMethodBeat.o(79414);
            return;
        }
        if (isValidConfig(trackConfig)) {

            TrackerData trackData = getTrackData(trackConfig);
            if (trackData != null && StringUtils.isNotBlank(trackData.clickName) && StringUtils.isNotBlank(trackData.spmd)) {
                // The provider reads spmc and spmd from the TrackerData captured here, which is
                // built fresh for this call, so they always match the args passed alongside.
                UTTrackerUtil.trackClick(view, trackData.clickName, trackData.args, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(79398);
                        ReportUtil.addClassCallTime(-275369651);
                        ReportUtil.addClassCallTime(974942724);
                        AppMethodBeat.o(79398);
                    }

                    @Override
                    public String getSpmc() {
                        AppMethodBeat.i(79396);
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "64238")) {
                            String result = (String) ipChange.ipc$dispatch("64238", new Object[]{this});
                            AppMethodBeat.o(79396);
                            return result;
                        }
                        String spmc = trackData.spmc;
                        AppMethodBeat.o(79396);
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        AppMethodBeat.i(79397);
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "64247")) {
                            String result = (String) ipChange.ipc$dispatch("64247", new Object[]{this});
                            AppMethodBeat.o(79397);
                            return result;
                        }
                        String spmd = trackData.spmd;
                        AppMethodBeat.o(79397);
                        return spmd;
                    }
                });
            }

            // Resolved whether or not the own click fired. getRootTrackData yields data only when
            // isRoot is true and the path is not "*".
            TrackerData rootTrackData = getRootTrackData(trackConfig);
            if (rootTrackData != null && StringUtils.isNotBlank(rootTrackData.clickName) && StringUtils.isNotBlank(rootTrackData.spmd)) {
                UTTrackerUtil.trackClick(view, rootTrackData.clickName, rootTrackData.args, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(79401);
                        ReportUtil.addClassCallTime(-275369650);
                        ReportUtil.addClassCallTime(974942724);
                        AppMethodBeat.o(79401);
                    }

                    @Override
                    public String getSpmc() {
                        AppMethodBeat.i(79399);
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "64566")) {
                            String result = (String) ipChange.ipc$dispatch("64566", new Object[]{this});
                            AppMethodBeat.o(79399);
                            return result;
                        }
                        String spmc = rootTrackData.spmc;
                        AppMethodBeat.o(79399);
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        AppMethodBeat.i(79400);
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "64583")) {
                            String result = (String) ipChange.ipc$dispatch("64583", new Object[]{this});
                            AppMethodBeat.o(79400);
                            return result;
                        }
                        String spmd = rootTrackData.spmd;
                        AppMethodBeat.o(79400);
                        return spmd;
                    }
                });
            }
        }
        AppMethodBeat.o(79414);
    }

    /**
     * Exposes up to three entries in order: own, root, then parent root. Whether an earlier entry
     * had an exposure name decides whether a later one is tagged for auto exposure or tracked
     * immediately.
     */
    public void expo(View view, JSONObject trackConfig) {
        AppMethodBeat.i(79415);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64396")) {
            ipChange.ipc$dispatch("64396", new Object[]{this, view, trackConfig});
            AppMethodBeat.o(79415);
            return;
        }
        // The accepted behavior type depends on the "ltracker_switch_fix_tracelesser" switch:
        // "ONATTACH" when it is enabled, "ONATTACHONCE" otherwise. Any other
        // "_traceLess_behaviorType" makes the call do nothing.
        String attachType = UTMonitorSwitcher.isLTrackerEnable(
                "ltracker_switch_fix_tracelesser") ? "ONATTACH"
                : "ONATTACHONCE";
        if (attachType.equals(trackConfig.get("_traceLess_behaviorType")) && isValidConfig(trackConfig)) {
            boolean isExpo = false;
            TrackerData trackData = getTrackData(trackConfig);
            if (trackData != null) {
                // The own entry is tagged only when its isAutoExpo is true, which is the default;
                // otherwise it is tracked at once. isExpo becomes true whenever it has an exposure
                // name.
                isExpo = expoImpl(view, trackData, trackData.isAutoExpo);
            }

            // Worked case: if the own entry has an exposure_name, isExpo is true, so a root entry
            // with a name is tracked directly rather than tagged. If the own entry lacks one, the
            // root entry is tagged when view is non-null.
            TrackerData rootTrackData = getRootTrackData(trackConfig);
            // 仅在前面未曝光时才设置自动曝光
            isExpo |= expoImpl(view, rootTrackData, !isExpo);

            TrackerData parentRootTrackData = getParentTrackData(trackConfig);
            // The result is not kept because the parent root is the last candidate.
            // getParentTrackData limits it to the root item at render index 0.
            expoImpl(view, parentRootTrackData, !isExpo);
        }
        AppMethodBeat.o(79415);
    }

    /**
     * isFirst 且有视图时挂上自动曝光标记，否则直接曝光；有曝光名时返回 true
     */
    private boolean expoImpl(View view, TrackerData trackData, boolean isFirst) {
        AppMethodBeat.i(79416);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64408")) {
            boolean result = (boolean) ipChange.ipc$dispatch("64408", new Object[]{this, view, trackData, isFirst});
            AppMethodBeat.o(79416);
            return result;
        }
        // A null trackData or a blank exposure_name returns false without reporting, which lets
        // expo pass the nullable getter results straight in.
        if (trackData != null && StringUtils.isNotBlank(trackData.expoName)) {
            // A null view goes to the immediate trackExpo branch even when isFirst is true,
            // because the tag needs a view to attach to.
            if (isFirst && view != null) {
                UTTrackerUtil.setExpoTag(view, trackData.expoName, trackData.args, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(79404);
                        ReportUtil.addClassCallTime(-275369649);
                        ReportUtil.addClassCallTime(974942724);
                        AppMethodBeat.o(79404);
                    }

                    @Override
                    public String getSpmc() {
                        AppMethodBeat.i(79402);
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "64269")) {
                            String result = (String) ipChange.ipc$dispatch("64269", new Object[]{this});
                            AppMethodBeat.o(79402);
                            return result;
                        }
                        String spmc = trackData.spmc;
                        AppMethodBeat.o(79402);
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        AppMethodBeat.i(79403);
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "64273")) {
                            String result = (String) ipChange.ipc$dispatch("64273", new Object[]{this});
                            AppMethodBeat.o(79403);
                            return result;
                        }
                        String spmd = trackData.spmd;
                        AppMethodBeat.o(79403);
                        return spmd;
                    }
                });
            } else {
                // The duplicate-filter flag is added only on the immediate path and only when
                // "ltracker_fix_tracelesser" is on. args belongs to this per-call TrackerData, so
                // the flag reaches only this report.
                if (UTMonitorSwitcher.isLTrackerEnable("ltracker_fix_tracelesser")) {
                    // 曝光去重
                    trackData.args.put(UTTrackerUtil.EXPO_FILTER_DUPLICATE, "1");
                }
                UTTrackerUtil.trackExpo(view, trackData.expoName, trackData.args, new UTTrackerUtil.SpmProvider() {
                    private static transient IpChange $ipChange;

                    static {
                        AppMethodBeat.i(79407);
                        ReportUtil.addClassCallTime(-275369648);
                        ReportUtil.addClassCallTime(974942724);
                        AppMethodBeat.o(79407);
                    }

                    @Override
                    public String getSpmc() {
                        AppMethodBeat.i(79405);
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "64609")) {
                            String result = (String) ipChange.ipc$dispatch("64609", new Object[]{this});
                            AppMethodBeat.o(79405);
                            return result;
                        }
                        String spmc = trackData.spmc;
                        AppMethodBeat.o(79405);
                        return spmc;
                    }

                    @Override
                    public String getSpmd() {
                        AppMethodBeat.i(79406);
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "64617")) {
                            String result = (String) ipChange.ipc$dispatch("64617", new Object[]{this});
                            AppMethodBeat.o(79406);
                            return result;
                        }
                        String spmd = trackData.spmd;
                        AppMethodBeat.o(79406);
                        return spmd;
                    }
                });
            }
            AppMethodBeat.o(79416);
            // true means an exposure name existed and either a tag or a report was issued,
            // whichever branch ran.
            return true;
        }
        AppMethodBeat.o(79416);
        return false;
    }

    /**
     * Accepts a config that has a traceLessPath key or a true isRoot, and also requires a
     * non-blank path unless isRoot is true. For example, {isRoot:true} passes with no path,
     * {traceLessPath:" "} fails, and {traceLessPath:"a"} passes.
     */
    private boolean isValidConfig(JSONObject trackConfig) {
        AppMethodBeat.i(79417);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64517")) {
            boolean result = (boolean) ipChange.ipc$dispatch("64517", new Object[]{this, trackConfig});
            AppMethodBeat.o(79417);
            return result;
        }
        if (trackConfig == null) {
            Log.w(TAG, "trackConfig is null");
            AppMethodBeat.o(79417);
            return false;
        }
        if (!trackConfig.containsKey(KEY_TRACELESS_PATH) &&
                !(trackConfig.containsKey(KEY_IS_ROOT) && trackConfig.getBoolean(KEY_IS_ROOT) !=
                        null && trackConfig.getBoolean(KEY_IS_ROOT))) {
            Log.w(TAG, "\"traceLessConfig\" value is null and it is not root node");
            AppMethodBeat.o(79417);
            return false;
        }
        if (!(trackConfig.containsKey(KEY_IS_ROOT) && trackConfig.getBoolean(KEY_IS_ROOT)) && StringUtils.isBlank
                (trackConfig.getString(KEY_TRACELESS_PATH))) {
            Log.w(TAG, "\"traceLessKey\" value is blank");
            AppMethodBeat.o(79417);
            return false;
        }
        AppMethodBeat.o(79417);
        return true;
    }

    /**
     * Looks up the entry named by traceLessPath. It returns null when traceLessData has no object
     * under that key, and click and expo treat that as no own report.
     */
    private TrackerData getTrackData(JSONObject trackConfig) {
        AppMethodBeat.i(79418);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64509")) {
            TrackerData result = (TrackerData) ipChange.ipc$dispatch("64509", new Object[]{this, trackConfig});
            AppMethodBeat.o(79418);
            return result;
        }
        String pathKey = trackConfig.getString(KEY_TRACELESS_PATH);
        JSONObject trackData = traceLessData.getJSONObject(pathKey);
        if (trackData == null) {
            Log.w(TAG, "getTrackData \"trackData\" value is null");
            AppMethodBeat.o(79418);
            return null;
        }
        TrackerData result = createTrackerData(trackData, trackConfig);
        AppMethodBeat.o(79418);
        return result;
    }

    /**
     * Returns the "*" entry only for a root node whose own path is not "*", so a root node that
     * already points at "*" is not reported twice.
     */
    private TrackerData getRootTrackData(JSONObject trackConfig) {
        AppMethodBeat.i(79419);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64489")) {
            TrackerData result = (TrackerData) ipChange.ipc$dispatch("64489", new Object[]{this, trackConfig});
            AppMethodBeat.o(79419);
            return result;
        }
        if (!ROOT_PATH.equals(trackConfig.getString(KEY_TRACELESS_PATH)) && trackConfig.getBoolean(KEY_IS_ROOT)) {
            JSONObject rootTrackData = traceLessData.getJSONObject(ROOT_PATH);
            if (rootTrackData == null) {
                Log.w(TAG, "getRootTrackData \"trackData\" value is null");
                AppMethodBeat.o(79419);
                return null;
            }
            TrackerData result = createTrackerData(rootTrackData, trackConfig);
            AppMethodBeat.o(79419);
            return result;
        }
        Log.w(TAG, "\"trackData\" value is null");
        AppMethodBeat.o(79419);
        return null;
    }

    /**
     * Supplies the parent's "*" entry only for a root node at render index 0, and a missing
     * renderIndex counts as 0 through getIntValue. Every other node gets null, so the parent root
     * is exposed only through that item.
     */
    private TrackerData getParentTrackData(JSONObject trackConfig) {
        AppMethodBeat.i(79420);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64478")) {
            TrackerData result = (TrackerData) ipChange.ipc$dispatch("64478", new Object[]{this, trackConfig});
            AppMethodBeat.o(79420);
            return result;
        }
        if (parentData == null || !parentData.containsKey(ROOT_PATH)) {
            Log.w(TAG, "getParentTrackData \"parentData\" has no root path");
            AppMethodBeat.o(79420);
            return null;
        }

        if (trackConfig.getBoolean(KEY_IS_ROOT) == null || !trackConfig.getBoolean(KEY_IS_ROOT) ||
                trackConfig.getIntValue(KEY_RENDER_INDEX) != 0) {
            Log.w(TAG, "getParentTrackData \"isRoot\" value is false or \"renderIndex\" value is not zero");
            AppMethodBeat.o(79420);
            return null;
        }

        JSONObject rootTrackData = parentData.getJSONObject(ROOT_PATH);
        if (rootTrackData == null) {
            Log.w(TAG, "getParentTrackData \"parentData\" value is null");
            AppMethodBeat.o(79420);
            return null;
        }
        TrackerData result = createTrackerData(rootTrackData, trackConfig);
        AppMethodBeat.o(79420);
        return result;
    }

    /**
     * Builds report data from an entry plus the view's trackConfig, or returns null for a null
     * entry. extParams from traceLessConfig are copied before bizParams from the entry, so a key
     * present in both ends with the bizParams value. The encoded trackConfig and the cache flag go
     * in first, so either set of params can overwrite them. Values are stored through
     * String.valueOf, so a null value becomes "null".
     */
    private TrackerData createTrackerData(JSONObject trackData, JSONObject trackConfig) {
        AppMethodBeat.i(79421);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64367")) {
            TrackerData result = (TrackerData) ipChange.ipc$dispatch("64367", new Object[]{this, trackData, trackConfig});
            AppMethodBeat.o(79421);
            return result;
        }
        if (trackData == null) {
            AppMethodBeat.o(79421);
            return null;
        }
        TrackerData trackerData = new TrackerData();
        trackerData.clickName = trackData.getString(CLICK_NAME);
        trackerData.expoName = trackData.getString(EXPOSURE_NAME);
        trackerData.spmc = trackData.getString(SPM_C);
        // 回传 traceLessConfig
        trackerData.args.put("_ltracker_tracelessconfig", LTrackerUtils.urlEncode(trackConfig
                .toJSONString()));

        // 是否是缓存的trackerArgs数据
        if (extraOptions != null && "1".equals(extraOptions.getString("_ltracker_iscache"))) {
            trackerData.args.put("_ltracker_iscache", "1");
        }

        boolean isCreateSpmd = false;

        JSONObject traceLessConfig = trackConfig.getJSONObject(KEY_TRACELESS_CONFIG);
        // When traceLessConfig is absent or empty, spmd falls back to formatSpmd, no extParams are
        // copied, and isAutoExpo keeps the true set by the TrackerData constructor.
        if (traceLessConfig != null && !traceLessConfig.isEmpty()) {

            String customSpmd = traceLessConfig.getString(SPM_D);
            // A custom spm_d that is non-blank after trimming replaces the entry's template and
            // skips formatSpmd, so no placeholder substitution is done on it.
            if (customSpmd != null && StringUtils.isNotBlank(customSpmd.trim())) {
                trackerData.spmd = customSpmd;
                isCreateSpmd = true;
            }

            // 未配置时默认自动曝光
            Boolean autoExpo = traceLessConfig.getBoolean(KEY_AUTOEXPO);
            trackerData.isAutoExpo = autoExpo == null || autoExpo;

            // 所有 ext 中的数据和 bizParams 就放一起吧
            JSONObject extParams = traceLessConfig.getJSONObject(EXT_PARAMS);
            if (extParams != null && !extParams.isEmpty()) {
                // Every extParams value is turned into a string, so nested objects end up as their
                // string form.
                for (String key : extParams.keySet()) {
                    trackerData.args.put(key, String.valueOf(extParams.get(key)));
                }
            }
        }

        if (!isCreateSpmd) {
            trackerData.spmd = formatSpmd(trackData, trackConfig);
        }

        JSONObject bizParams = trackData.getJSONObject(BIZ_PARAMS);
        if (bizParams != null && !bizParams.isEmpty()) {
            for (String key : bizParams.keySet()) {
                trackerData.args.put(key, String.valueOf(bizParams.get(key)));
            }
        }

        trackerData.isRoot = trackConfig.getBoolean(KEY_IS_ROOT);
        trackerData.renderIndex = trackConfig.getIntValue(KEY_RENDER_INDEX);

        AppMethodBeat.o(79421);
        return trackerData;
    }

    /**
     * Fills the placeholders in the entry's spm_d. "#{renderIndex}" becomes the render index plus
     * one, with negatives clamped to 0 first, and "#{customIndex}" becomes traceLessConfig's
     * customIndex or "1". For example, template "c_#{renderIndex}_#{customIndex}" with renderIndex
     * 2 and no customIndex gives "c_3_1", and renderIndex -4 gives "c_1_1". A blank or missing
     * spm_d yields "", which click treats as no report.
     */
    private String formatSpmd(JSONObject trackData, JSONObject trackConfig) {
        AppMethodBeat.i(79422);
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "64451")) {
            String result = (String) ipChange.ipc$dispatch("64451", new Object[]{this, trackData, trackConfig});
            AppMethodBeat.o(79422);
            return result;
        }
        String spmd = StringUtils.isNotBlank(trackData.getString(SPM_D)) ? trackData.getString(SPM_D) : "";
        if (StringUtils.isNotBlank(spmd)) {
            int index = trackConfig.getIntValue(KEY_RENDER_INDEX);
            // Clamping keeps the one-based index at 1 or above for any negative input.
            index = index < 0 ? 0 : index;

            // 索引从 1 开始
            index += 1;

            JSONObject traceLessConfig = trackConfig.getJSONObject(KEY_TRACELESS_CONFIG);
            String customIndex = "1";
            // 默认情况下，customIndex 使用从 1 开始，但是有的业务会给索引，则需要覆盖
            if (traceLessConfig != null && !traceLessConfig.isEmpty() && StringUtils.isNotBlank(traceLessConfig
                    .getString(KEY_CUSTOM_INDEX))) {
                customIndex = traceLessConfig.getString(KEY_CUSTOM_INDEX);
            }

            // replace substitutes every occurrence, so a template that repeats a placeholder gets
            // the same value in each place.
            spmd = spmd.replace("#{renderIndex}", String.valueOf(index)).replace("#{customIndex}", customIndex);
        }

        AppMethodBeat.o(79422);
        return spmd;
    }

    /**
     * Per-call result of createTrackerData; each call builds a new one, and its args map is never
     * null.
     */
    private static class TrackerData {
        public boolean isRoot;
        public int renderIndex;
        public String spmc;
        public String spmd;
        public String expoName;
        public String clickName;
        public Map<String, String> args;
        public boolean isAutoExpo;

        static {
            AppMethodBeat.i(79409);
            ReportUtil.addClassCallTime(-938670850);
            AppMethodBeat.o(79409);
        }

        /**
         * Starts args as an empty map and isAutoExpo as true; createTrackerData relies on both
         * when traceLessConfig is absent.
         */
        private TrackerData() {
            AppMethodBeat.i(79408);
            args = new HashMap<>();
            isAutoExpo = true;
            AppMethodBeat.o(79408);
        }
    }

}

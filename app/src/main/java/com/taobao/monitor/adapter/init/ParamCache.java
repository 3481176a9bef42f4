/*
 * Reads APM start-up settings into process-wide static flags. load is the single entry point: it
 * first sets the launcher mode in Header from the caller's map, then opens the "apm" shared
 * preferences once and passes them to three steps in turn. Those steps write the speed-edition A/B
 * flags to AppPreferencesImpl, write the feature switches into DynamicConstants, TBAPMConstants,
 * ProcedureConstants and DataHubConstants, and make a random draw that marks some pages for
 * sampling in SamplingConfig. Each method first asks AndroidInstantRuntime whether $ipChange
 * handles its id; if so, the call is handed to ipc$dispatch and the method body is skipped.
 */
package com.taobao.monitor.adapter.init;

import android.app.Application;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ali.ha.datahub.DataHubConstants;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.speed.TBSpeed;
import com.taobao.application.common.impl.AppPreferencesImpl;
import com.taobao.monitor.adapter.common.TBAPMConstants;
import com.taobao.monitor.adapter.util.ParseUtil;
import com.taobao.monitor.common.ProcedureConstants;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.common.PageVisibleAlgorithm;
import com.taobao.monitor.impl.common.config.SamplingConfig;
import com.taobao.monitor.logger.DataLoggerUtils;
import com.taobao.monitor.procedure.Header;

import java.util.HashMap;
import java.util.Random;

public class ParamCache {
    /**
     * Shared by all methods; each checks it against its own string id before running its own body.
     */
    private static transient IpChange $ipChange;

    /**
     * Initialization-on-demand holder: INSTANCE is built when getInstance first touches Holder,
     * and the JVM's class initialization makes that creation happen once even with concurrent
     * callers.
     */
    private static class Holder {
        private static final ParamCache INSTANCE = new ParamCache();
    }

    private static final String TAG = "ParamCache";

    public static ParamCache getInstance() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "134776") ? (ParamCache) ipChange.ipc$dispatch("134776", new Object[0]) : Holder.INSTANCE;
    }

    private ParamCache() {
    }

    public void load(Application application, HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134828")) {
            ipChange.ipc$dispatch("134828", new Object[]{this, application, params});
            return;
        }
        // Runs before preferences are opened and does not depend on them.
        initHeader(params);
        // Mode 0 is Context.MODE_PRIVATE; the same SharedPreferences object feeds the three
        // following steps.
        SharedPreferences sharedPreferences = application.getSharedPreferences("apm", 0);
        initApmAb(application, sharedPreferences, params);
        initSwitch(sharedPreferences, params);
        initSpecialSamplePage(sharedPreferences);
    }

    private void initHeader(HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134783")) {
            ipChange.ipc$dispatch("134783", new Object[]{this, params});
            return;
        }
        // When params is null the launcher mode is left untouched; when speedFlag is missing or
        // not a String, "normal" is used.
        if (params != null) {
            Object speedFlag = params.get("speedFlag");
            if (speedFlag instanceof String) {
                Header.launcherMode = (String) speedFlag;
            } else {
                Header.launcherMode = "normal";
            }
        }
    }

    private void initApmAb(Application application, SharedPreferences sharedPreferences, HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134782")) {
            ipChange.ipc$dispatch("134782", new Object[]{this, application, sharedPreferences, params});
            return;
        }
        // Unlike initHeader, this reads params without a null check, so load needs a non-null map.
        // With true as the fallback, a missing key still runs the step; only a value read as false
        // skips writing both preferences.
        if (!ParseUtil.getSafeBoolean(params.get(TBAPMConstants.KEY_NEED_TBSPEED), true)) {
            return;
        }
        // The leading true & leaves the stored value as is; isApm defaults to true when the key
        // was never written.
        boolean isApm = true & sharedPreferences.getBoolean("isApm", true);
        AppPreferencesImpl.instance().putBoolean("isApm", isApm);
        // isApmSpeed is true only when both the speed-edition check for "apm" and isApm are true,
        // so isApm false gives false regardless of the edition.
        AppPreferencesImpl.instance().putBoolean("isApmSpeed", TBSpeed.isSpeedEdition(application, "apm") & isApm);
    }

    private void initSwitch(SharedPreferences sharedPreferences, HashMap<String, Object> params) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134812")) {
            ipChange.ipc$dispatch("134812", new Object[]{this, sharedPreferences, params});
            return;
        }
        // Master switch: when false, every flag combined with && below becomes false and every
        // flag combined with || becomes true, whatever its own key holds. Flags with no
        // globalSample term (ut_network_sample, need_activity_page, default_algorithm) ignore it.
        boolean globalSample = sharedPreferences.getBoolean("global_sample", true);
        DataLoggerUtils.log(TAG, "global_sample", globalSample);
        // The current static value is the fallback, so an absent key keeps whatever TBAPMConstants
        // already holds.
        TBAPMConstants.needUpdateDataByUT = sharedPreferences.getBoolean("ut_network_sample", TBAPMConstants.needUpdateDataByUT);
        DataLoggerUtils.log(TAG, "ut_network_sample", TBAPMConstants.needUpdateDataByUT);
        DynamicConstants.needActivityPage = sharedPreferences.getBoolean("need_activity_page", true);
        DataLoggerUtils.log(TAG, "need_activity_page", DynamicConstants.needActivityPage);
        DynamicConstants.needPageLoad = globalSample && sharedPreferences.getBoolean("page_load_sample", DynamicConstants.needPageLoad);
        DataLoggerUtils.log(TAG, "page_load_sample", DynamicConstants.needPageLoad);
        DynamicConstants.needFragment = globalSample && sharedPreferences.getBoolean("fragment_page_load_sample", DynamicConstants.needFragment);
        DataLoggerUtils.log(TAG, "fragment_page_load_sample", DynamicConstants.needFragment);
        DynamicConstants.needCustomPage = globalSample && sharedPreferences.getBoolean("custom_page_sample", DynamicConstants.needCustomPage);
        DataLoggerUtils.log(TAG, "custom_page_sample", DynamicConstants.needCustomPage);
        // Unlike most switches here, this one falls back to false rather than to the current
        // static value.
        ProcedureConstants.needCopyParamMap = globalSample && sharedPreferences.getBoolean("need_procedure_param_map_copy", false);
        // The DataHub copy is mirrored only when needDatahub is set; otherwise DataHubConstants
        // keeps its own value.
        if (TBAPMConstants.needDatahub) {
            DataHubConstants.needCopyParamMap = ProcedureConstants.needCopyParamMap;
        }
        DataLoggerUtils.log(TAG, "need_procedure_param_map_copy", ProcedureConstants.needCopyParamMap);
        // The preference stores an int position; when absent it falls back to the ordinal of
        // TBAPMConstants.defaultPageVisibleAlgorithm, which valueOf turns back into a
        // PageVisibleAlgorithm.
        DynamicConstants.defaultAlgorithm = PageVisibleAlgorithm.valueOf(sharedPreferences.getInt("default_algorithm", TBAPMConstants.defaultPageVisibleAlgorithm.ordinal()));
        DataLoggerUtils.log(TAG, "default_algorithm", DynamicConstants.defaultAlgorithm);
        DynamicConstants.openBadTokenHook = globalSample && sharedPreferences.getBoolean("open_bad_token_hook", true);
        DynamicConstants.needCanvasAlgorithm = globalSample && sharedPreferences.getBoolean("need_canvas_algorithm", DynamicConstants.needCanvasAlgorithm);
        DataLoggerUtils.log(TAG, "need_canvas_algorithm", DynamicConstants.needCanvasAlgorithm);
        DynamicConstants.needSpecificViewAreaAlgorithm = globalSample && sharedPreferences.getBoolean("need_specific_view_area_algorithm", DynamicConstants.needSpecificViewAreaAlgorithm);
        DataLoggerUtils.log(TAG, "need_specific_view_area_algorithm", DynamicConstants.needSpecificViewAreaAlgorithm);
        DynamicConstants.needShadowAlgorithm = globalSample && sharedPreferences.getBoolean("need_shadow_algorithm", DynamicConstants.needShadowAlgorithm);
        DataLoggerUtils.log(TAG, "need_shadow_algorithm", DynamicConstants.needShadowAlgorithm);
        DynamicConstants.needFps = globalSample && sharedPreferences.getBoolean("need_fps", DynamicConstants.needFps);
        DataLoggerUtils.log(TAG, "need_fps", DynamicConstants.needFps);
        DynamicConstants.needBlockWatcher = globalSample && sharedPreferences.getBoolean("block_sample", DynamicConstants.needBlockWatcher);
        DataLoggerUtils.log(TAG, "block_sample", DynamicConstants.needBlockWatcher);
        DynamicConstants.needLooperMonitor = globalSample && sharedPreferences.getBoolean("looper_monitor_sample", DynamicConstants.needLooperMonitor);
        DataLoggerUtils.log(TAG, "looper_monitor_sample", DynamicConstants.needLooperMonitor);
        // Inverted gating: with globalSample false this is forced to true; with it true, the key
        // decides and defaults to false. The same pattern applies to end_weex_procedure_in_f2b and
        // support_master_view, and to need_rollback_fps with its current value as fallback.
        DynamicConstants.needWeexProcedureParent = !globalSample || sharedPreferences.getBoolean("need_weex_procedure_parent", false);
        DataLoggerUtils.log(TAG, "need_weex_procedure_parent", DynamicConstants.needWeexProcedureParent);
        DynamicConstants.endWeexProcedureInf2b = !globalSample || sharedPreferences.getBoolean("end_weex_procedure_in_f2b", false);
        DataLoggerUtils.log(TAG, "end_weex_procedure_in_f2b", DynamicConstants.endWeexProcedureInf2b);
        DynamicConstants.supportMasterView = !globalSample || sharedPreferences.getBoolean("support_master_view", false);
        DataLoggerUtils.log(TAG, "support_master_view", DynamicConstants.supportMasterView);
        DynamicConstants.needDispatchStandard = globalSample && sharedPreferences.getBoolean("need_dispatch_render_standard", true);
        DataLoggerUtils.log(TAG, "need_dispatch_render_standard", DynamicConstants.needDispatchStandard);
        DynamicConstants.needFrameMetrics = globalSample && sharedPreferences.getBoolean("need_frame_metrics", DynamicConstants.needFrameMetrics);
        DataLoggerUtils.log(TAG, "need_frame_metrics", DynamicConstants.needFrameMetrics);
        DynamicConstants.needRollbackFps = !globalSample || sharedPreferences.getBoolean("need_rollback_fps", DynamicConstants.needRollbackFps);
        DataLoggerUtils.log(TAG, "need_rollback_fps", DynamicConstants.needRollbackFps);
        DynamicConstants.isFixWindowHookError = globalSample && sharedPreferences.getBoolean("need_fix_window_hook_error", DynamicConstants.isFixWindowHookError);
        DataLoggerUtils.log(TAG, "need_fix_window_hook_error", DynamicConstants.isFixWindowHookError);
        TBAPMConstants.needLaunchVisibleCalculateChange = globalSample && sharedPreferences.getBoolean("need_launch_visible_calculate_change", TBAPMConstants.needLaunchVisibleCalculateChange);
        DataLoggerUtils.log(TAG, "need_launch_visible_calculate_change", TBAPMConstants.needLaunchVisibleCalculateChange);
        DynamicConstants.needFirstFrame = globalSample && sharedPreferences.getBoolean("need_first_frame", DynamicConstants.needFirstFrame);
        DataLoggerUtils.log(TAG, "need_first_frame", DynamicConstants.needFirstFrame);
    }

    private void initSpecialSamplePage(SharedPreferences sharedPreferences) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "134786")) {
            ipChange.ipc$dispatch("134786", new Object[]{this, sharedPreferences});
            return;
        }
        // Format: "page:rate,page:rate,..."
        String specialPages = sharedPreferences.getString("special_page_sample", "");
        // Any exception raised while parsing, such as NumberFormatException from a malformed rate,
        // is swallowed and ends the loop; pages already marked before it stay marked.
        try {
            if (!TextUtils.isEmpty(specialPages)) {
                // One draw in [0, 1) is taken for the whole list and compared with every page's
                // rate. For example, with draw 0.5 and "home:0.3,detail:0.8", only detail is
                // marked, because 0.5 < 0.8 holds but 0.5 < 0.3 does not.
                float nextFloat = new Random(System.currentTimeMillis()).nextFloat();
                DataLoggerUtils.log(TAG, "computeRandomSample", nextFloat);
                String[] pages = specialPages.split(",");
                if (pages.length > 0) {
                    for (String page : pages) {
                        // Entries without exactly one colon are skipped; a rate of 1 or more
                        // always selects its page, and 0 or less never does.
                        String[] pageAndRate = page.split(":");
                        if (pageAndRate.length == 2 && nextFloat < Float.parseFloat(pageAndRate[1])) {
                            SamplingConfig.setSamplingPage(pageAndRate[0]);
                            DataLoggerUtils.log(TAG, "special_page_sample", pageAndRate[0]);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }
}

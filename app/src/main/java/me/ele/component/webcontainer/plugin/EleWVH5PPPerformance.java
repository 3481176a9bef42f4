/*
 * Receives page-timing stages posted by H5 pages through the "WVPerformance" bridge and forwards
 * them to several performance back ends. For an "onStage" call, execute first copies the fsp, ssr,
 * fcp and ffsp stages into the page span of a themis RUM extension, found by reflection. It then
 * records every stage on the live fragment procedure of the hosting fragment. If there is no such
 * procedure, it records the stages on the Weex instance behind a WXWindVaneWebView instead. Two
 * static maps keyed by procedure or instance hashCode hold the stage names already written, so
 * each name is recorded once per target. Any other action, or an onStage call that finds neither
 * target, goes to the WVH5PP parent.
 */
package me.ele.component.webcontainer.plugin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVH5PP;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.utils.TimeUtils;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.taobao.android.weex.WeexInstanceImpl;
import com.taobao.android.weex.WeexInstanceInternalMode;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_ability.windvane.WXWindVaneWebView;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_framework.performance.WMInstanceApm;
import com.taobao.monitor.procedure.IProcedure;
import com.taobao.monitor.procedure.ProcedureImpl;
import com.taobao.monitor.procedure.ProcedureManagerProxy;
import com.taobao.monitor.procedure.ProcedureProxy;
import com.taobao.monitor.procedure.Value;
import com.taobao.monitor.procedure.model.Stage;
import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.CollectionUtils2;
import me.ele.component.webcontainer.util.WeexPerformanceUtils;
import me.ele.log.LogUtil2;
import me.ele.rc.RegistryModule;

import org.json.JSONException;
import org.json.JSONObject;

import p.r.o.x.y.PrivacyApi;

/**
 * The module and key in this annotation are what register the plugin under the "WVPerformance"
 * bridge name in the web container.
 */
@RegistryModule(module = "EleWebContainer_JsBridge", stringKey = "WVPerformance")
public class EleWVH5PPPerformance extends WVH5PP {

    private static final String TAG = "EleWVH5PPPerformance";

    /**
     * Cached reflective handle to WXWindVaneWebView.mMusInstance. It is looked up on first use and
     * reused by later calls on this plugin object.
     */
    Field mMusInstanceField = null;

    /**
     * Stage keys whose values are passed on as sent. They skip the
     * TimeUtils.generateUptimeFromCurrentTime conversion in both the Falco path and the procedure
     * path.
     */
    private static Set<String> sNotGenerateUptimeKeys = new HashSet<>();
    static {
        sNotGenerateUptimeKeys.add("enableJsT2");
        sNotGenerateUptimeKeys.add("ucJsT2State");
        sNotGenerateUptimeKeys.add("fspCost");
    }

    /**
     * Writes one stage to the themis RUM extension of the top page, walking binder, instance, page
     * manager, top page and extension by reflection. Any missing link, or any reflection failure,
     * ends the call quietly, so the bridge never fails because of it.
     */
    private void bridgeH5StageToFalco(String stage, long uptime, WVCallBackContext callContext) {
        boolean isFSP = "H5_JST_displayedTime".equals(stage);
        boolean isSSR = "H5_JST_displayedTime_SSR".equals(stage);
        boolean isFCP = "H5_JST_FCP".equals(stage);
        boolean isFFSP = "H5_JST_FFSP".equals(stage);
        // Only these four stage names go on to Falco. Every other key returns here before any
        // context lookup or reflection.
        if (!(isFSP || isSSR || isFCP || isFFSP)) {
            return;
        }

        try {
            // The context comes from the first source that yields one, in this order: the plugin's
            // own context, then the callback webview (_getContext before getContext), then the
            // plugin's mWebView.
            Context context = null;
            if (getContext() != null) {
                context = getContext();
            } else if (callContext != null && callContext.getWebview() != null && callContext.getWebview()._getContext() != null) {
                context = callContext.getWebview()._getContext();
            } else if (callContext != null && callContext.getWebview() != null && callContext.getWebview().getContext() != null) {
                context = callContext.getWebview().getContext();
            } else if (mWebView != null && mWebView._getContext() != null) {
                context = mWebView._getContext();
            } else if (mWebView != null && mWebView.getContext() != null) {
                context = mWebView.getContext();
            }
            if (context == null) {
                TaoLog.w(TAG, "bridgeH5StageToFalco: activity is null");
                return;
            }
            Class<?> binderClz = Class.forName("com.taobao.themis.kernel.TMSInstanceBinder");
            // Only a context that implements the themis TMSInstanceBinder interface can lead to a
            // RUM extension, so a plain host activity ends here.
            if (!binderClz.isInstance(context)) {
                return;
            }
            Method getTMSInstance = binderClz.getMethod("getTMSInstance");
            Object tms = PrivacyApi.invoke(getTMSInstance, context);
            if (tms == null) {
                return;
            }
            Method getPageManager = tms.getClass().getMethod("getPageManager");
            Object pageManager = PrivacyApi.invoke(getPageManager, tms);
            if (pageManager == null) {
                return;
            }
            Method getTopPage = pageManager.getClass().getMethod("getTopPage");
            Object page = PrivacyApi.invoke(getTopPage, pageManager);
            if (page == null) {
                return;
            }
            Class<?> rumExtClz = Class.forName("com.taobao.themis.kernel.extension.page.rum.IRUMPageExtension");
            Method getExtension = page.getClass().getMethod("getExtension", Class.class);
            Object rumExtension = PrivacyApi.invoke(getExtension, page, rumExtClz);
            if (rumExtension == null) {
                return;
            }

            // Adds the gap between wall-clock time and uptime to the incoming value. For example,
            // uptime 5000 with currentTimeMillis 1,000,000 and uptimeMillis 10,000 gives 5000 +
            // 990,000 = 995,000.
            long stageTimeNs = uptime;
            stageTimeNs += (System.currentTimeMillis() - SystemClock.uptimeMillis());
            Method getPageSpan = rumExtClz.getMethod("getPageSpan");
            Object pageSpan = PrivacyApi.invoke(getPageSpan, rumExtension);
            if (pageSpan != null) {
                // FSP and SSR both fill the same fsp slot, so whichever of the two arrives writes
                // the value.
                if (isFSP || isSSR) {
                    Method pageFspTime = pageSpan.getClass().getMethod("pageFspTime", Long.class);
                    PrivacyApi.invoke(pageFspTime, pageSpan, stageTimeNs);
                } else if (isFCP) {
                    Method pageFcpTime = pageSpan.getClass().getMethod("pageFcpTime", Long.class);
                    PrivacyApi.invoke(pageFcpTime, pageSpan, stageTimeNs);
                } else if (isFFSP) {
                    Method pageFFSPTime = pageSpan.getClass().getMethod("pageFFSPTime", Long.class);
                    PrivacyApi.invoke(pageFFSPTime, pageSpan, stageTimeNs);
                }
            }
            Method getCustomSpan = rumExtClz.getMethod("getCustomSpan");
            Object customSpan = PrivacyApi.invoke(getCustomSpan, rumExtension);
            if (customSpan != null) {
                // "ffsp" is the fallback tag, and it only remains when the stage is H5_JST_FFSP,
                // because the check at the top lets just four names through.
                String tag = "ffsp";
                if (isFSP || isSSR) {
                    tag = "fsp";
                } else if (isFCP) {
                    tag = "fcp";
                }
                Method setTag = customSpan.getClass().getMethod("setTag", String.class, String.class);
                PrivacyApi.invoke(setTag, customSpan, tag, String.valueOf(stageTimeNs));
            }
        } catch (Throwable throwable) {
            TaoLog.w(TAG, "bridgeH5StageToFalco failed for " + stage + ": " + throwable);
        }
    }

    /**
     * Reads the MUSInstance held by a WXWindVaneWebView and returns null for any other webview, a
     * missing field or a non-MUSInstance value. It also creates weexPropertiedMap on first use,
     * and the Weex branch of execute depends on that map existing whenever this returns non-null.
     */
    private MUSInstance getMUSInstance(IWVWebView iwvWebView) {
        MUSInstance musInstance = null;
        if (iwvWebView instanceof WXWindVaneWebView) {
            try {
                if (weexPropertiedMap == null) {
                    weexPropertiedMap = new HashMap<>();
                }
                if (mMusInstanceField == null) {
                    mMusInstanceField = WXWindVaneWebView.class.getDeclaredField("mMusInstance");
                    mMusInstanceField.setAccessible(true);
                }
                Object ins = mMusInstanceField.get(iwvWebView);
                if (ins instanceof MUSInstance) {
                    musInstance = (MUSInstance) ins;
                }
            } catch (Exception e) {
                LogUtil2.log(TAG, TAG, Log.ERROR, "checkMUSInstance getDeclaredField failed, e=" + e);
            }
            LogUtil2.log(TAG, TAG, Log.INFO, "checkMUSInstance , musInstance=" + musInstance);
        }
        return musInstance;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        // Stages are first sent to Falco for every key, without the dedupe sets. After that,
        // exactly one of the procedure path or the Weex path records them, or the call falls
        // through to the parent.
        if ("onStage".equals(action)) {
            // 处理h5和weex交互
            // 桥接到falco，h5交互上来的js_t2数据待传递到falco体系
            try {
                JSONObject obj = new JSONObject(params);
                JSONObject jsonObject = obj.optJSONObject("stage");
                if (jsonObject != null && jsonObject.length() > 0) {
                    Iterator<String> iterator = jsonObject.keys();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        try {
                            // Non-numeric values throw here and are skipped one by one. One bad
                            // key therefore does not stop the remaining keys from being bridged.
                            long timestamp = jsonObject.getLong(key);
                            if (!sNotGenerateUptimeKeys.contains(key)) {
                                timestamp = TimeUtils.generateUptimeFromCurrentTime(timestamp);
                            }
                            bridgeH5StageToFalco(key, timestamp, callBackContext);
                        } catch (Throwable throwable) {
                        }
                    }
                }
            } catch (Throwable throwable) {
            }
            try {
                //查找新的Procedure体系:FragmentProcedure
                FragmentProvider fragmentProvider = null;
                // The FragmentProvider is found in the same priority order as the Falco context:
                // the plugin's context, then the callback webview, then mWebView.
                if (getContext() != null && getContext() instanceof FragmentProvider) {
                    fragmentProvider = (FragmentProvider) getContext();
                } else if (callBackContext != null && callBackContext.getWebview() != null
                        && callBackContext.getWebview()._getContext() instanceof FragmentProvider) {
                    fragmentProvider = (FragmentProvider) callBackContext.getWebview()._getContext();
                } else if (mWebView != null && mWebView._getContext() instanceof FragmentProvider) {
                    fragmentProvider = (FragmentProvider) mWebView._getContext();
                }
                if (fragmentProvider != null && fragmentProvider.getFragment() != null) {
                    Fragment fragment = fragmentProvider.getFragment();
                    //找到这个Fragment对应的FragmentProcedure
                    IProcedure procedure = ProcedureManagerProxy.PROXY.getFragmentProcedure(fragment);
                    TaoLog.v(TAG, "CurrentFragmentProcedure is:" + procedure);
                    if (procedure != null && procedure.isAlive()) {
                        if (fragmentPropertiedMap == null) {
                            fragmentPropertiedMap = new HashMap<>();
                        }
                        // Dedupe sets are keyed by the procedure's hashCode, so a stage name is
                        // written only once per procedure across repeated onStage calls.
                        Set<String> set = fragmentPropertiedMap.get(procedure.hashCode());
                        if (set == null) {
                            //初始化
                            set = new HashSet<>();
                            fragmentPropertiedMap.put(procedure.hashCode(), set);
                        }
                        eleStage(params, callBackContext, procedure, set);
                        // Returning true here means the Weex path and the parent's handling are
                        // both skipped for this call.
                        return true;
                    }
                }
                if (callBackContext != null) {
                    MUSInstance musInstance = getMUSInstance(callBackContext.getWebview());
                    if(musInstance != null) {
                        // The params are parsed again here because the Falco loop above keeps its
                        // parse inside its own try block.
                        JSONObject obj = new JSONObject(params);
                        JSONObject jsonObject = obj.optJSONObject("stage");
                        if (jsonObject != null && jsonObject.length() > 0) {
                            int musInstanceHashCode = musInstance.hashCode();
                            // weexPropertiedMap is non-null at this point, because getMUSInstance
                            // created it before it could return a non-null instance.
                            Set<String> set = weexPropertiedMap.get(musInstanceHashCode);
                            if (set == null) {
                                //初始化
                                set = new HashSet<>();
                                weexPropertiedMap.put(musInstanceHashCode, set);
                            }
                            // A DOM-mode instance takes each new stage directly through its
                            // WMInstanceApm. Other modes collect the stages in stageMap and merge
                            // them into the instance's stage map after the loop.
                            boolean useDomAPI = isDOMMode(musInstance);
                            Map<String, Long> stageMap = new HashMap<>();
                            Iterator<String> iterator = jsonObject.keys();
                            while (iterator.hasNext()) {
                                String key = iterator.next();

                                Long timestamp = getJsonLong(jsonObject, key);
                                if (timestamp != null) {
                                    // The "Weex_" prefix applies both to what is stored and to the
                                    // dedupe key, so "T2" is tracked as "Weex_T2".
                                    key = "Weex_" + key;
                                    LogUtil2.log(TAG, TAG, Log.INFO, "onStage Weex Performance, wxKey=" + key + " timestamp=" + timestamp);

                                    if (!set.contains(key)) {
                                        stageMap.put(key, timestamp);
                                        if (useDomAPI) {
                                            WMInstanceApm apm = musInstance.getWeexInstanceApm();
                                            if (apm != null) {
                                                apm.addStage(key, timestamp);
                                            }
                                        }
                                        // The name is added to the set even when the DOM-mode apm
                                        // is null, so that stage is not tried again for this
                                        // instance.
                                        set.add(key);
                                    }
                                }
                            }
                            if (!useDomAPI) {
                                // If WeexPerformanceUtils returns null, the stages collected in
                                // stageMap are dropped, but their names are already in the dedupe
                                // set.
                                Map<String, Long> allStageMap = WeexPerformanceUtils.getStageMap(musInstance);
                                if (allStageMap != null) {
                                    allStageMap.putAll(stageMap);
                                }
                            }
                        }
                        // The call is reported as a success even when "stage" is missing or empty,
                        // as long as a MUSInstance was found.
                        callBackContext.success();
                        return true;
                    }
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Reached for any other action, when neither a live procedure nor a MUSInstance is found,
        // or after an exception in the block above.
        return super.execute(action, params, callBackContext);
    }

    /**
     * Returns null instead of throwing when the key is missing or cannot be read as a long. The
     * caller then skips that key.
     */
    private Long getJsonLong(JSONObject jsonObject, String key) {
        try {
            return jsonObject.getLong(key);
        }catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }

    @Override
    public void resetAllStoredSet() {
        super.resetAllStoredSet();
        if (fragmentPropertiedMap == null) {
            fragmentPropertiedMap = new HashMap<>();
        } else {
            fragmentPropertiedMap.clear();
        }
    }

    /**
     * Reports success after any JSON that parses, including a missing "stage" or a dead procedure.
     * Only a throwable, such as invalid JSON, leads to error.
     */
    public void eleStage(String params, WVCallBackContext callBackContext, IProcedure procedure,
        Set<String> set) {
        try {
            JSONObject obj = new JSONObject(params);
            JSONObject jsonObject = obj.optJSONObject("stage");
            if (jsonObject != null && jsonObject.length() > 0) {
                if (procedure != null && procedure.isAlive()) {
                    procedureStage(jsonObject, procedure, set);
                } else {
                    TaoLog.v(TAG, "CurrentFragmentProcedure is not Alive");
                }
            }
            callBackContext.success();
        } catch (Throwable throwable) {
            callBackContext.error();
        }
    }

    /**
     * Writes each stage that is not yet in the set to the procedure with an "H5_H5_" prefix. A key
     * goes into the set only after it has been staged successfully, so failed keys can be retried
     * on a later call.
     */
    private void procedureStage(JSONObject jsonObject, IProcedure procedure, Set<String> set)
            throws JSONException {
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            if (!set.contains(key)) {
                // extraJsT2Map is a nested object. It becomes up to three stages, H5_H5_P_FP,
                // H5_H5_P_FCP and H5_H5_P_LCP, instead of one stage under its own name.
                if (TextUtils.equals(key, "extraJsT2Map")) {
                    try {
                        if (jsonObject.has("extraJsT2Map")) {
                            JSONObject extraJsT2Map = jsonObject.getJSONObject("extraJsT2Map");
                            // P_FP and P_FCP are both required. If either is missing or not a
                            // long, the throw skips the whole map and the key stays out of the
                            // set.
                            long P_FP = TimeUtils.generateUptimeFromCurrentTime(extraJsT2Map.getLong(
                                "P_FP"));
                            long P_FCP = TimeUtils.generateUptimeFromCurrentTime(extraJsT2Map.getLong(
                                "P_FCP"));
                            Long P_LCPTime = null;
                            String P_LCPStr = extraJsT2Map.getString("P_LCP");
                            // P_LCP is read as a comma-separated string and only its first element
                            // is used. For example, "1200,div" gives 1200 before conversion, and a
                            // first element that is not a number just leaves out the LCP stage.
                            String[] P_LCPArray = P_LCPStr.split(",");
                            if (P_LCPArray.length > 0) {
                                try {
                                    P_LCPTime = TimeUtils.generateUptimeFromCurrentTime(Long.parseLong(P_LCPArray[0]));
                                } catch (Throwable t) {
                                    TaoLog.i(TAG, "P_LCP parseLong failed, P_LCPStr=" + P_LCPStr + " e=" + t);
                                }
                            }
                            procedure.stage("H5_H5_P_FP", P_FP);
                            procedure.stage("H5_H5_P_FCP", P_FCP);
                            if (P_LCPTime != null) {
                                procedure.stage("H5_H5_P_LCP", P_LCPTime);
                            }
                            set.add(key);
                            TaoLog.i(TAG, "H5_ucJsT2 extraJsT2Map :" + extraJsT2Map.toString());
                        }
                    } catch (Throwable t) {
                        TaoLog.i(TAG, "extraJsT2Map 处理失败, e=" + t);
                    }
                } else {
                    try {
                        long timestamp = jsonObject.getLong(key);
                        // Keys in sNotGenerateUptimeKeys keep the value as sent. Every other key
                        // goes through the uptime conversion before staging.
                        if (sNotGenerateUptimeKeys.contains(key)) {
                            TaoLog.v(TAG, "无需转uptime");
                        } else {
                            timestamp = TimeUtils.generateUptimeFromCurrentTime(timestamp);
                        }
                        TaoLog.v(TAG, "stage:" + key + " time:" + timestamp);

                        procedure.stage("H5_H5_" + key, timestamp);
                        set.add(key);
                    } catch (Throwable throwable) {
                        // Values that cannot be read as a long are logged and not added to the
                        // set.
                        TaoLog.i(TAG, "非Long类型，无法上报stage:" + key);
                    }
                }
            } else {
                TaoLog.v(TAG, "stage add abort because added:" + key);
            }
        }
        // When the payload carries ucJsT2, every stage recorded so far is logged as one JSON-like
        // line. This needs the procedure to be a ProcedureProxy over a ProcedureImpl and the
        // Orange switch to equal "true", which is also the default when the switch is unset.
        if (jsonObject.has("ucJsT2") && procedure instanceof ProcedureProxy && TextUtils.equals("true", OrangeConfig.getInstance().getConfig("WindVane", "enable_report_apm_stages_to_sls", "true"))) {
            IProcedure iProcedure = ((ProcedureProxy) procedure).base();
            if (iProcedure instanceof ProcedureImpl) {
                Value value = ((ProcedureImpl) iProcedure).value();
                if (value != null) {
                    List<Stage> stageList = value.stages();
                    if (CollectionUtils2.isCollectionNotEmpty(stageList)) {
                        StringBuilder sb = new StringBuilder("apm stages: {");
                        for (int i = 0; i < stageList.size(); i++) {
                            Stage stage = stageList.get(i);
                            if (stage != null) {
                                // The comma goes before every position except index 0. A null
                                // stage is skipped without adding its own comma.
                                if (i != 0) {
                                    sb.append(",");
                                }
                                sb.append("\"");
                                sb.append(stage.name());
                                sb.append("\":");
                                sb.append(stage.timestamp());
                            }
                        }
                        LogUtil2.logContent("EleH5WebContainer", "WVPerformance", Log.INFO, sb.append("}").toString());
                    }
                }
            }
        }
    }

    /**
     * These maps are static, so all plugin objects share them. Each maps a procedure or Weex
     * instance hashCode to the stage names already recorded for it.
     */
    private static Map<Integer, Set<String>> fragmentPropertiedMap;
    private static Map<Integer, Set<String>> weexPropertiedMap;

    /**
     * Works out the Weex mode. An adapter instance reports the mode of its wrapped
     * WeexInstanceImpl, and an MUSDKInstance is checked for the DOM flag first, then XR. Anything
     * else, null included, counts as MUS.
     */
    @SuppressLint("RestrictedApi")
    public static WeexInstanceInternalMode getMode(MUSInstance instance) {
        if (instance instanceof MUSDKAdapterInstance) {
            return ((WeexInstanceImpl) ((MUSDKAdapterInstance) instance).getWeexInstance()).getMode();
        } else if (instance instanceof MUSDKInstance) {
            MUSDKInstance sdkInstance = (MUSDKInstance) instance;
            if (sdkInstance.useDomAPI()) {
                return WeexInstanceInternalMode.DOM;
            } else if (sdkInstance.useXRAPI()) {
                return WeexInstanceInternalMode.XR;
            } else {
                return WeexInstanceInternalMode.MUS;
            }
        }
        return WeexInstanceInternalMode.MUS;
    }

    @SuppressLint("RestrictedApi")
    public static boolean isDOMMode(MUSInstance instance) {
        return getMode(instance) == WeexInstanceInternalMode.DOM;
    }
}

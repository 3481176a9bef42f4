/*
 * Builds one JSON map of common tracking arguments for a mini app and pushes it to the UTAnalytics
 * default tracker. The map holds the app id, source id, type and an MD5 trace id. The constructor
 * fills the map and, when autoUpdate is set, pushes it as page utparam and then as page
 * properties. onGetAppInfo adds template and launch data to the same map and pushes again.
 * onPageStart pushes a per-page copy that adds page name and home or subpage type. A remote config
 * flag can switch off the utparam pushes.
 */
package com.alibaba.triver.container;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.Triver;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.app.TriverPageWrapper;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.utils.TriverSignUtils;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

/**
 * 微应用埋点管理器
 */
public class TriverTrackParamManager {
    private static transient  IpChange $ipChange;
    private static final String TAG = "TriverTrackManager";

    private boolean mAutoUpdate;
    /**
     * Shared argument map that onGetAppInfo extends in place; onPageStart and getCommonArgs work
     * on copies, so page-specific keys never end up here.
     */
    private JSONObject mCommonArgs;
    private Context mContext;
    /**
     * Stays null if building the trace id throws in the constructor.
     */
    private String mTraceId;

    public TriverTrackParamManager(Context context, boolean autoUpdate, String appId, String srcAppId,
                                   String miniapp_type) {
        mCommonArgs = new JSONObject();
        mContext = context;
        mAutoUpdate = autoUpdate;
        mCommonArgs.put("miniapp_id", appId);
        mCommonArgs.put("miniapp_ori_url", srcAppId);
        mCommonArgs.put("miniapp_type", miniapp_type);
        try {
            String utdid = Triver.getUtdid();
            String traceSrc = "";
            // With an empty utdid the prefix is the random double as text, e.g. 0.5 gives
            // "50000.0".
            if (TextUtils.isEmpty(utdid)) {//utdid不存在时用随机数相乘作为前缀
                traceSrc += Math.random() * 100000;
            } else {
                traceSrc = utdid;
            }
            // Appending appId and the current millis makes the hashed source differ per
            // construction, even for the same device and app.
            traceSrc += appId + System.currentTimeMillis();
            mTraceId = TriverSignUtils.stringToMD5(traceSrc);
            mCommonArgs.put("miniapp_trace_id", mTraceId);
        } catch (Exception e) {
            // On failure the map gets no miniapp_trace_id key and getTraceId returns null.
            RVLogger.e(TAG, "init traceId error", e);
        }

        // Without autoUpdate the map is only built and nothing reaches the tracker until a caller
        // pushes it.
        if (mAutoUpdate) {
            updateUTParamCnt(mContext, mCommonArgs);
            //初始化页面属性
            updateUTArgs(mContext, mCommonArgs);
        }
    }

    public TriverTrackParamManager(Context context, boolean autoUpdate, String appId, String srcAppId) {
        // Uses "miniapp" as the default miniapp_type.
        this(context, autoUpdate, appId, srcAppId, "miniapp");
    }

    public synchronized void onGetAppInfo(App app, AppModel appModel) {
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime reports support for this id, the call goes to $ipChange with
        // this and the arguments, and the body below does not run; every method here starts the
        // same way.
        if (AndroidInstantRuntime.support(ipChange,"171637")) {
            ipChange.ipc$dispatch("171637", new Object[]{this, app, appModel});
            return;
        }
        // A null appModel leaves the map unchanged; a null template id is still put under its key.
        if (appModel != null) {
            if(appModel.getAppInfoModel() != null &&
                    appModel.getAppInfoModel().getTemplateConfig() != null){
                String templateId = appModel.getAppInfoModel().getTemplateConfig().getTemplateId();
                mCommonArgs.put("miniapp_template_id", templateId);
            }

            if (appModel.getExtendInfos() != null){
                JSONObject customLaunchParams = appModel.getExtendInfos().getJSONObject("customLaunchParams");
                if (customLaunchParams != null){
                    mCommonArgs.put("miniapp_appinfo_launch_params", customLaunchParams);
                }
            }

            // The new keys are stored even when nothing is pushed, so a later onPageStart copy
            // still carries them.
            if (mAutoUpdate && app != null) {
                updateUTParamCnt(mContext, mCommonArgs);
            }
        }
    }

    public synchronized void onPageStart(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171639")) {
            ipChange.ipc$dispatch("171639", new Object[]{this, page});
            return;
        }
        if (page != null) {
            JSONObject args = new JSONObject();
            // Copies the shared map so the page name and object type stay local to this push.
            args.putAll(mCommonArgs);
            args.put("miniapp_page_name", getPagePath(page));
            // Wraps the page and its app only to ask whether this page is the home page.
            args.put("miniapp_object_type", new TriverPageWrapper(page, new TriverAppWrapper(page.getApp())).isHomePage() ? "index" : "subpage");
            if (mAutoUpdate) {
                // Only the utparam is pushed here; page properties are set once, in the
                // constructor.
                updateUTParamCnt(mContext, args);
            }
        }
    }

    private String getPagePath(Page page) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171593")) {
            return (String)ipChange.ipc$dispatch("171593", new Object[]{this, page});
        }
        if (page == null) {
            return null;
        }
        // For the MINIAPP engine the name is the hash part of the page URI as UrlUtils.getHash
        // returns it; other engines use the whole URI.
        if (page.getApp() != null && EngineType.getEngineType(page.getApp()) == EngineType.MINIAPP) {
            return UrlUtils.getHash(page.getPageURI());
        } else {
            return page.getPageURI();
        }
    }

    private void updateUTParamCnt(Object context, JSONObject arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171642")) {
            ipChange.ipc$dispatch("171642", new Object[]{this, context, arg});
            return;
        }
        try {
            // The config is read on every push, so a changed flag applies to the next call.
            if (!closeUpdateUtparam()) {
                UTAnalytics.getInstance().getDefaultTracker().updatePageUtparam(context, arg.toJSONString());
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, "init updateUTParamCnt error", e);
        }
    }

    private void updateUTArgs(Object context, JSONObject arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171641")) {
            ipChange.ipc$dispatch("171641", new Object[]{this, context, arg});
            return;
        }
        try {
            // The tracker takes a String map, so the JSON arguments are converted first.
            Map<String, String> map = JSONUtils.jsonToMap(arg, new HashMap<String, String>());
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(context, map);
        } catch (Throwable e) {
            RVLogger.e(TAG, "init updateUTArgs error", e);
        }
    }

    private boolean closeUpdateUtparam(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171585")) {
            return (Boolean)ipChange.ipc$dispatch("171585", new Object[]{this});
        }
        Map<String, String> configs = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (configs != null) {
            String value = configs.get("closeUpdateUtparam");
            if (!TextUtils.isEmpty(value)) {
                // Only the exact string "true" disables pushes; "TRUE", "1" or a missing or empty
                // value keep them on.
                return "true".equals(value);//只有明确配置为true的时候，才不调用UT接口
            }
        }
        return false;
    }

    public JSONObject getCommonArgs(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171591")) {
            return (JSONObject)ipChange.ipc$dispatch("171591", new Object[]{this});
        }
        // Returns a shallow copy: changes to its top-level keys do not touch the shared map.
        JSONObject args = new JSONObject();
        args.putAll(mCommonArgs);
        return args;
    }

    public String getTraceId(){
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"171635")) {
            return (String)ipChange.ipc$dispatch("171635", new Object[]{this});
        }
        return mTraceId;
    }
}

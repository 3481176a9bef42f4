package com.taobao.pha.tb.schema;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.AliNetworkAdapter;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.PHAManifestManager;
import com.taobao.pha.core.tabcontainer.ITabContainerConfig;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.tb.PHAInitializer;
import com.taobao.pha.tb.tabcontainer.TabFrameActivity;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.BuildEnv;
import me.ele.component.web.AttrSheetItem;
import me.ele.component.webcontainer.monitor.WebMonitor;
import me.ele.router.RouteLauncher;
import me.ele.router.RouteModule;
import me.ele.router.Router;
import me.ele.router.RouterAlias;
import me.ele.router.UrlRouter;
import me.ele.naivetoast.NaiveToast;

import org.json.JSONArray;

@RouteModule
@RouterAlias("eleme://toPha")
public class ToPhaSchema implements Router {
    private static transient IpChange $ipChange;
    private static final String TAG = "ToPhaSchema";
    /**
     * Url of the current request, set at the start of execute so reportAlarm can report it without
     * it being passed in; empty until then.
     */
    private String mWebUrl = "";

    static {
        ReportUtil.addClassCallTime(2096933609);
        ReportUtil.addClassCallTime(96549022);
    }

    @Override
    public void execute(UrlRouter router) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107578")) {
            ipChange.ipc$dispatch("107578", new Object[]{this, router});
            return;
        }
        LogUtils.logd("ToPhaSchema.execute");
        String url = AttrSheetItem.normalizeUrl(router.getString("url"));
        this.mWebUrl = url;
        // Any value other than "1" turns PHA off; a missing key counts as on.
        if (!"1".equals(OrangeConfig.getInstance().getConfig("android_pha_config", "isPhaEnable", "1"))) {
            toWindVane(router);
            reportAlarm(4, TAG, "downgrade to windvane");
            return;
        }
        Uri uri = Uri.parse(url);
        boolean usePha = false;
        try {
            // An empty pha_manifest also qualifies, since only null is rejected; an exception here
            // leaves usePha false and leads to the WindVane fallback.
            if (("true".equals(uri.getQueryParameter("pha")) || uri.getQueryParameter("pha_manifest") != null)
                    && !inBlackList(url)) {
                usePha = true;
            }
        } catch (Exception ignored) {
        }
        if (usePha) {
            try {
                // The container service, when present, is initialized before the UC kernel is
                // queried.
                me.ele.service.web.container.WebContainerService containerService =
                        BaseApplication.getInstance(me.ele.service.web.container.WebContainerService.class);
                if (containerService != null) {
                    containerService.log(TAG, "I", "initWebContainer double check init");
                    containerService.init();
                }
                // Without the UC kernel the PHA container cannot run, fall back to the regular container
                if (!WVCore.getInstance().isUCSupport()) {
                    me.ele.log.Logger.log("pha", "pha_android", 4, "UC内核初始化未完成，不再走PHA容器，降级到常规容器");
                    reportAlarm(4, TAG, "toPha:uc is not support!");
                    toWindVane(router);
                    return;
                }
                if (GlobalConfig.context == null) {
                    GlobalConfig.context = BaseApplication.get();
                }
                if (!PHAGlobal.instance().inited()) {
                    PHAInitializer.init(GlobalConfig.context, new HashMap<>());
                }
                try {
                    ITabContainerConfig config = PHAGlobal.instance().tabContainerConfig();
                    // When domain security is on and the url is not trusted, execute returns
                    // without opening any container; if the check itself throws, the launch goes
                    // ahead.
                    if (config != null && config.enableDomainSecurity() && !WVServerConfig.isTrustedUrl(uri.toString())) {
                        LogUtils.loge("domain is not trust: " + uri.toString());
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String manifestParam = uri.getQueryParameter("pha_manifest");
                // Example: an empty pha_manifest loads "default", pha_manifest=home loads "home",
                // and with only pha=true the name stays null.
                String manifestName = "".equals(manifestParam) ? "default" : manifestParam;
                PHAGlobal.instance().setAirGreyEnable(AliNetworkAdapter.isEnableAirGrey());
                // Manifest loading starts before the activity launches, and the returned key
                // travels in the intent as pha_manifest_key.
                int manifestKey = PHAManifestManager.getInstance().loadManifest(uri, manifestName);
                // Both a monotonic uptime stamp and a wall-clock UTC stamp of the launch are sent
                // along.
                long uptime = SystemClock.uptimeMillis();
                long now = System.currentTimeMillis();
                Intent intent = new Intent(GlobalConfig.context, TabFrameActivity.class);
                intent.putExtra("pha_manifest_key", manifestKey);
                intent.putExtra("pha_timestamp", uptime);
                intent.putExtra("pha_timestamp_UTC", now);
                intent.addCategory("com.taobao.intent.category.pha");
                intent.putExtra("orginUrl", url);
                // A new-task flag is needed because the activity is started from
                // GlobalConfig.context, which may not be an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(uri.buildUpon().scheme("phatab").build());
                GlobalConfig.context.startActivity(intent);
                if (PHAGlobal.instance() != null) {
                    JSONObject reportObj = new JSONObject();
                    try {
                        Uri reportUri = Uri.parse(url);
                        // Only scheme, host and path are reported, so the query string is left
                        // out.
                        reportObj.put("url", reportUri.getScheme() + "://" + reportUri.getHost() + reportUri.getPath());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reportAlarmSuccess("PHA", "launch", reportObj.toJSONString());
                }
                // Returning here skips the WindVane fallback at the end of execute.
                return;
            } catch (Exception e) {
                // Any exception during launch is logged and reported, then execution drops through
                // to toWindVane.
                me.ele.log.Logger.log("PHA", TAG, 4, "to pha error :" + Log.getStackTraceString(e));
                reportAlarm(4, TAG, "TabFrameActivity启动失败");
            }
        }
        toWindVane(router);
    }

    public void toWindVane(UrlRouter router) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107603")) {
            ipChange.ipc$dispatch("107603", new Object[]{this, router});
            return;
        }
        Uri uri = router.getUri().buildUpon().scheme("eleme").authority("windvane").build();
        RouteLauncher.launch(UrlRouter.from(router.getContext(), uri).build());
    }

    /**
     * Builds the reported url from mWebUrl without its query, then commits an AppMonitor failure
     * and a WebMonitor error. If building the url throws, both reports still go out with whatever
     * was filled in. Any failure while reporting is swallowed so it cannot break routing.
     */
    public void reportAlarm(int level, String key, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107596")) {
            ipChange.ipc$dispatch("107596", new Object[]{this, Integer.valueOf(level), key, msg});
            return;
        }
        try {
            JSONObject reportObj = new JSONObject();
            HashMap<String, String> extMap = new HashMap<>();
            String url = "";
            try {
                Uri uri = Uri.parse(this.mWebUrl);
                url = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                reportObj.put("url", url);
                reportObj.put("msg", msg);
                extMap.put("url", url);
                extMap.put("msg", msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMonitor.Alarm.commitFail("PHA", "launch", reportObj.toJSONString(), "launch", "ToPhaSchema:" + msg);
            WebMonitor.reportError(null, url, "ERROR_pha_native", msg, extMap, null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Errors from AppMonitor are swallowed so a reporting failure cannot affect the launch.
     */
    public void reportAlarmSuccess(String module, String monitorPoint, String arg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107601")) {
            ipChange.ipc$dispatch("107601", new Object[]{this, module, monitorPoint, arg});
            return;
        }
        try {
            AppMonitor.Alarm.commitSuccess(module, monitorPoint, arg);
        } catch (Throwable ignored) {
        }
    }

    public boolean inBlackList(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "107588")) {
            return ((Boolean) ipChange.ipc$dispatch("107588", new Object[]{this, url})).booleanValue();
        }
        boolean hit = false;
        try {
            String pahUrls = OrangeConfig.getInstance().getConfig("android_pha_config", "forbiddenPhaUrls", "");
            if (!TextUtils.isEmpty(pahUrls)) {
                if (!TextUtils.isEmpty(url)) {
                    try {
                        JSONArray jsonArray = new JSONArray(pahUrls);
                        if (jsonArray.length() > 0) {
                            int i = 0;
                            while (true) {
                                if (i >= jsonArray.length()) {
                                    break;
                                }
                                String item = jsonArray.getString(i);
                                if (!url.contains(item)) {
                                    i++;
                                } else {
                                    hit = true;
                                    me.ele.log.Logger.log("pha", "pha_android", 4, "命中pha链接黑名单:" + url + ",item=" + item);
                                    if (BuildEnv.DEBUG) {
                                        NaiveToast.makeText("命中pha链接黑名单", 1).show();
                                    }
                                    break;
                                }
                            }
                        }
                    } catch (Throwable t) {
                        LogUtils.loge("pha黑名单检测异常: " + t.toString());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return hit;
    }
}

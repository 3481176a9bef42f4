/*
 * Routes toPha links either into the PHA container activity or on to the regular WindVane route.
 * execute trims the url and stores it in currentUrl for failure reports. It falls back to WindVane
 * when the remote isPhaEnable switch is not "1", when the url has neither pha=true nor a
 * pha_manifest parameter, when the url matches the forbiddenPhaUrls list, when the UC core is
 * unsupported, when domain security rejects the url, or when launching throws. On the PHA path it
 * starts the manifest request before launching ElePhaActivity, then records a success alarm.
 * Failures go to AppMonitor and MonitorReporter through reportLaunchFailure.
 */
package me.ele.pha.shell.schema;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.extra.core.WVCore;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.manifest.ManifestManager;
import com.taobao.pha.core.utils.LogUtils;

import java.util.HashMap;

import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.component.web.AppWebViewHelper;
import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;
import me.ele.pha.shell.PhaInitializer;
import me.ele.pha.shell.ui.ElePhaActivity;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.router.RouterAlias;
import me.ele.service.launch.link.ExternalLinkService;

import org.json.JSONArray;

@Route
@RouterAlias("eleme://toPha")
public class ToPhaSchemaHandler implements Executor2 {
    private static final String TAG = "ToPhaSchema";
    private static transient IpChange $ipChange;
    /**
     * Set by execute before any check, so reportLaunchFailure, which takes only a message, can
     * report the url being opened; it is overwritten on each call on the same instance.
     */
    private String currentUrl = "";

    public ToPhaSchemaHandler() {
    }

    @Override
    public void execute(final RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148915")) {
            ipChange.ipc$dispatch("148915", new Object[] {this, request});
            return;
        }

        LogUtils.logd("ToPhaSchema.execute");

        final String url = AppWebViewHelper.trimUrl(request.getString("url"));

        currentUrl = url;

        // Missing config yields the default "1", which keeps PHA on; any other value sends every
        // request straight to WindVane and reports a downgrade.
        String switcherStr = OrangeConfig.getInstance().getConfig("android_pha_config", "isPhaEnable", "1");
        if (!"1".equals(switcherStr)) {
            fallbackToWindVane(request);
            reportLaunchFailure("downgrade to windvane");
            return;
        }

        final Uri uri = Uri.parse(url);
        boolean isPha = false;
        try {
            // A url qualifies when its pha parameter is exactly "true" or when any pha_manifest
            // parameter is present, even an empty one. getQueryParameter throws on opaque uris,
            // and the empty catch turns that into a WindVane fallback.
            if (("true".equals(uri.getQueryParameter("pha")) || uri.getQueryParameter("pha_manifest") != null)
                    && !isForbiddenUrl(url)) {
                isPha = true;
            }
        } catch (Exception ex) {}

        if (isPha) {
            try {
                // The external link service is asked to finish its initialization before the UC
                // core check that follows.
                ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
                if (externalLinkService != null) {
                    externalLinkService.log(TAG, "I", "initWebContainer double check init");
                    externalLinkService.ensureInitialized();
                }
                
                // Without UC kernel support the PHA container is not used; the failure is logged
                // and reported before routing to WindVane.
                if (!WVCore.getInstance().isUCSupport()) {
                    LogUtil2.log("pha", "pha_android", 4, "UC内核初始化未完成，不再走PHA容器，降级到常规容器");
                    reportLaunchFailure("toPha:uc is not support!");
                    fallbackToWindVane(request);
                    return;
                }
                // GlobalConfig.context is filled from the application when unset, because the
                // launch intent and startActivity below use it.
                if (GlobalConfig.context == null) {
                    GlobalConfig.context = BaseApplication.get();
                }
                if (!PHASDK.isInitialized()) {
                    PhaInitializer.init(BaseApplication.get());
                }
                
                // domain security
                try {
                    // With domain security enabled, the launch falls back to WindVane after a
                    // reported failure in two cases: WVServerConfig.isTrustedUrl returns false, or
                    // the check throws. With it disabled, no check is made.
                    if (PHASDK.configProvider().enableDomainSecurity()) {
                        boolean isTrust = WVServerConfig.isTrustedUrl(uri.toString());
                        if(!isTrust) {
                            LogUtils.loge("domain is not trust: " +uri.toString());
                            reportLaunchFailure("toPha:domain is not trust!");
                            fallbackToWindVane(request);
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    reportLaunchFailure("toPha:domain check failed!");
                    fallbackToWindVane(request);
                    return;
                }
                "".equals(uri.getQueryParameter("pha_manifest"));

                // The manifest request starts before the activity launches; its returned hash code
                // goes into the intent as manifest_uri_hashcode, next to an uptimeMillis
                // timestamp.
                int uriHashCode = ManifestManager.instance().startRequestManifest(uri);
                long timestamp = SystemClock.uptimeMillis();
                Intent it = new Intent(GlobalConfig.context, ElePhaActivity.class);
                it.putExtra("manifestUrl", uri.toString());
                it.putExtra("manifest_uri_hashcode", uriHashCode);
                it.putExtra("pha_timestamp", timestamp);
                it.addCategory("me.ele.intent.category.pha");
                it.putExtra("orginUrl", url);
                // FLAG_ACTIVITY_NEW_TASK is required because GlobalConfig.context may be the
                // application context, which cannot start an activity without a new task.
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The intent data is the same uri with its scheme replaced by phatab, keeping
                // host, path and query.
                Uri uiri = uri.buildUpon().scheme("phatab").build();
                it.setData(uiri);
                GlobalConfig.context.startActivity(it);
                JSONObject jsonArg = new JSONObject();
                try {
                    Uri phauri = Uri.parse(url);
                    // Only scheme, host and path go into the success report, so query and fragment
                    // are dropped; a failure here is printed and the launch still stands.
                    jsonArg.put("url", phauri.getScheme() + "://" +
                            phauri.getHost() + phauri.getPath());
                    reportSuccess("PHA", "launch", jsonArg.toJSONString());
                } catch (Exception ex2) {
                    ex2.printStackTrace();
                }
                return;
            } catch (Exception ex) {
                LogUtil2.log("PHA", TAG, 4, "to pha error :" + Log.getStackTraceString(ex));
                reportLaunchFailure("TabFrameActivity启动失败");
            }
        }
        fallbackToWindVane(request);
    }

    public void fallbackToWindVane(RouteRequest request) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148961")) {
            ipChange.ipc$dispatch("148961", new Object[] {this, request});
            return;
        }

        // The request uri keeps its path and query but takes scheme eleme and authority windvane,
        // and it is opened as a new route with the original context.
        Uri uri = request.getUri().buildUpon().scheme("eleme").authority("windvane").build();
        Router.open(RouteRequest.newBuilder(request.getContext(), uri)
                .build());
    }

    /**
     * Reports a launch failure with msg and the scheme, host and path of currentUrl; any Throwable
     * from reporting is swallowed so routing continues.
     */
    public void reportLaunchFailure(String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148941")) {
            ipChange.ipc$dispatch("148941", new Object[] {this, msg});
            return;
        }

        try {
            JSONObject jsonArg = new JSONObject();
            HashMap<String, String> extraData = new HashMap<String,String>();
            // If currentUrl cannot be parsed, uri stays empty and both payloads carry neither url
            // nor msg, though msg is still passed separately to each report.
            String uri = "";
            try {
                Uri phauri = Uri.parse(currentUrl);
                uri = phauri.getScheme() + "://" +
                        phauri.getHost() + phauri.getPath();
                jsonArg.put("url", uri);
                jsonArg.put("msg", msg);
                extraData.put("url", uri);
                extraData.put("msg", msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
            AppMonitor.Alarm.commitFail("PHA", "launch", jsonArg.toJSONString(), "launch", "ToPhaSchema:" +msg);
            MonitorReporter.reportErrorWithData(null, uri, "ERROR_pha_native", msg, extraData, null);
        } catch(Throwable t) {}
    }

    /**
     * Commits a success alarm for the given module and item; any Throwable is swallowed.
     */
    public void reportSuccess(String module, String item, String data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148951")) {
            ipChange.ipc$dispatch("148951", new Object[] {this, module, item, data});
            return;
        }

        try {
            AppMonitor.Alarm.commitSuccess(module, item, data);
        } catch(Throwable e) {}
    }

    /**
     * Reads forbiddenPhaUrls as a JSON array of strings and returns true when the url contains any
     * element as a substring. An empty config, an empty url, or config that is not a JSON array
     * gives false.
     */
    public boolean isForbiddenUrl(String currentUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148927")) {
            return (boolean) ipChange.ipc$dispatch("148927", new Object[] {this, currentUrl});
        }

        String forbiddenPhaUrlList = "";
        try {
            forbiddenPhaUrlList = OrangeConfig.getInstance().getConfig("android_pha_config", "forbiddenPhaUrls", "");
            if (TextUtils.isEmpty(forbiddenPhaUrlList) || TextUtils.isEmpty(currentUrl)) {
                return false;
            }
            JSONArray list = null;
            // a failure after a match still reports the url as forbidden
            boolean matched = false;
            try {
                list = new JSONArray(forbiddenPhaUrlList);
                if (list.length() > 0) {
                    for(int i=0; i<list.length(); i++) {
                        String item = list.getString(i);
                        // Matching is a plain substring test, so an item "/promo" forbids every
                        // url containing "/promo"; the first matching item ends the scan.
                        if(currentUrl.contains(item)) {
                            matched = true;
                            LogUtil2.log("pha", "pha_android", 4, "命中pha链接黑名单:" + currentUrl + "," + "item=" + item);
                            if(DebugConfig.enabled) {
                                NaiveToast.makeActivityToast("命中pha链接黑名单", 1).cancel();
                            }
                            return true;
                        }
                    }
                }
            } catch (Throwable t) {
                LogUtils.loge("pha黑名单检测异常: " + t.toString());
                return matched;
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}

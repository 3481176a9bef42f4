/*
 * Caches web container switches read from OrangeConfig, and reacts to thread-not-responding
 * reports from the web core. init loads each switch into a static field and registers listeners
 * that reload them when the WindVane or TSchedule namespaces change; callers then read the cached
 * values through static getters. shouldShowToolbar and isDefaultNavStyleUrl instead read their
 * config on every call. initUcThreadAnrHandler, called on its own, loads the ANR settings and
 * gives Sdk2CoreHost a callback. Depending on isWaitResumeAfterAnr, that callback reports the
 * stalled renderer process and may kill it right away, or after a delay that a later resume
 * cancels. Calls on this path share pendingAnrState, processKilled and lastKillTime.
 */
package me.ele.component.webcontainer.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.widget.Toast;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.extension.Sdk2CoreHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.EventBusWrapper;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.MainHandler2;
import me.ele.component.web.AppWebActivity;
import me.ele.component.web.AppWebViewHelper;
import me.ele.component.webcontainer.event.PageData;
import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;
import me.ele.log.LogUtil2;
import me.ele.naivetoast.NaiveToast;

import org.json.JSONArray;

import p.r.o.x.y.PrivacyApi;

/**
 * Apart from the static helpers, instances are used only as the fastjson target for the toolbar
 * config, filled through blockUrls and enable.
 */
public class WebViewConfig {
    /**
     * These key constants hold the same strings the loaders below pass as literals, so renaming a
     * key means changing both places.
     */
    public static final String HANDLE_URL_BY_SYSTEM_URLS_KEY = "handleUrlBySystem_FLAG_ACTIVITY_NEW_TASK_urls";
    public static final String FORCE_HANDLE_URL_BY_SYSTEM_KEY = "force_handleUrlBySystem_FLAG_ACTIVITY_NEW_TASK";
    public static final String ALLOW_CHECK_OPEN_URL_WHITE_LIST_KEY = "isAllowCheckOpenUrlWhiteList";
    public static final String TRUE_STRING = "true";
    public static final String ALLOW_URL_BLACK_LIST_ALERT_KEY = "isAllowUrlBlackListAlert";
    public static final String ALLOW_CHECK_SCHEMA_PAGE_STARTED_KEY = "isAllowCheckSchemaPageStarted";
    public static final String ALLOW_CHECK_VALID_URL_KEY = "isAllowCheckValidUrl";
    public static final String IS_H5_JST2_SWITCH_ON_KEY = "isH5Jst2SwitchOn";
    private static final String TAG = "WebViewConfig";

    /**
     * Package-private entry that rebuilds the pre-hot list; the WindVane listener calls it on
     * every config update.
     */
    static void refreshPreHotWhiteList() {
        initPreHotWhiteList();
    }

    /**
     * 根据url判断是否能否在该url加载工具栏
     *
     * @return true 可以显示工具栏
     */
    public static boolean shouldShowToolbar(String url) {
        // Read on every call with no caching; a missing or empty config shows the toolbar
        // everywhere.
        String toolbarConfig = OrangeConfig.getInstance().getConfig("ele_h5_ui", "toolbar", null);
        if (TextUtils.isEmpty(toolbarConfig)) {
            return true;
        }
        try {
            // The JSON is bound by field name, so it carries an "enable" flag and a "blockUrls"
            // array.
            WebViewConfig config = JSON.parseObject(toolbarConfig, WebViewConfig.class);
            if (config == null) {
                return true;
            } else if (!config.enable) {
                return false;
            } else if (CollectionUtils2.isCollectionEmpty(config.blockUrls)) {
                return true;
            } else if (!URLUtil.isNetworkUrl(url)) {
                return true;
            } else {
                Uri uri = Uri.parse(url);
                // With no path, or just "/", only the host is matched against blockUrls.
                if (TextUtils.isEmpty(uri.getPath()) || TextUtils.equals("/", uri.getPath())) {
                    return !config.blockUrls.contains(uri.getHost());
                } else {
                    // getAuthority includes any port, so host h on port 8080 with path /p/ becomes
                    // "h:8080/p/", and after the trailing slash is trimmed "h:8080/p" is looked
                    // up. Matching is exact, so entries must be written without a trailing slash.
                    String authority = uri.getAuthority() + uri.getPath();
                    if (authority.endsWith("/")) {
                        return !config.blockUrls.contains(authority.substring(0, authority.length() - 1));
                    } else {
                        return !config.blockUrls.contains(authority);
                    }
                }

            }
        } catch (Exception e) {
            // Parse or lookup failures are only logged, and the method falls through to showing
            // the toolbar.
            LogUtil2.log("WindVane", TAG, Log.INFO, e.getMessage());
        }
        return true;
    }

    /**
     * Whether the page at the url gets the default navigation style when it sets none: its host is
     * listed in "defaultNavStyleHosts" (comma separated) of the "ele_h5_ui" config.
     */
    public static boolean isDefaultNavStyleUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String hosts = OrangeConfig.getInstance().getConfig("ele_h5_ui", "defaultNavStyleHosts", "");
        String host = Uri.parse(url).getHost();
        if (TextUtils.isEmpty(hosts) || TextUtils.isEmpty(host)) {
            return false;
        }
        // The config value "a, b" yields the tokens "a" and "b" after trimming. The host must
        // equal a token exactly and case-sensitively, so subdomains of a listed host do not match.
        for (String one : hosts.split(",")) {
            if (host.equals(one.trim())) {
                return true;
            }
        }
        return false;
    }

    @Keep
    public ArrayList<String> blockUrls;

    /**
     * When false, shouldShowToolbar hides the toolbar for every url.
     */
    @Keep
    public boolean enable;

    /**
     * Until this runs, the getters return the field initializers below, for example
     * webContainerEnabled true and allowCheckOpenUrlWhiteList false.
     */
    public static void init() {
        initWebContainerConfig();
        initOpenUrlWhiteListConfig();
        initHandleUrlBySystemNewTaskConfig();
        AppWebViewHelper.initThirdPartyDomainPattern();
        initPreHotWhiteList();
        initCheckSchemaPageStartedConfig();
        initCheckValidUrlConfig();
        initH5Jst2SwitchConfig();
        // The update listener reruns the same loaders, except that the open-url whitelist is
        // reloaded with forceRefresh true, which writes the remote value into shared preferences.
        OrangeConfig.getInstance().registerListener(new String[]{"WindVane"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configItems) {
                initWebContainerConfig();
                loadOpenUrlWhiteListConfig(true);
                initHandleUrlBySystemNewTaskConfig();
                AppWebViewHelper.initThirdPartyDomainPattern();
                refreshPreHotWhiteList();
                initCheckSchemaPageStartedConfig();
                initCheckValidUrlConfig();
                initH5Jst2SwitchConfig();
            }
        }, true);
        // The TSchedule switch has its own namespace and listener, so updates in WindVane never
        // touch it.
        initTsDataReportConfig();
        OrangeConfig.getInstance().registerListener(new String[]{"TSchedule"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configItems) {
                initTsDataReportConfig();
            }
        }, true);
    }

    private static void initWebContainerConfig() {
        // The remote flag is inverted: the container is enabled only while
        // "isAppWebContainerClosed" is "0" or absent; any other value, such as "1", disables it.
        webContainerEnabled = "0".equals(OrangeConfig.getInstance().getConfig("WindVane", "isAppWebContainerClosed", "0"));
    }

    public static boolean isWebContainerEnabled() {
        return webContainerEnabled;
    }

    private static void initTsDataReportConfig() {
        // Only the exact, case-sensitive "true" enables reporting; a missing key defaults to
        // enabled.
        tsDataReportEnabled = "true".equals(OrangeConfig.getInstance().getConfig("TSchedule", "isTSDataReportToSls", "true"));
    }

    public static boolean isTsDataReportEnabled() {
        return tsDataReportEnabled;
    }

    /**
     * Separate from init; the ANR settings and their listener exist only once this has been
     * called.
     */
    public static void initUcThreadAnrHandler() {
        initAnrConfig();
        OrangeConfig.getInstance().registerListener(new String[]{"WindVane"}, new OConfigListener() {
            @Override
            public void onConfigUpdate(String namespace, Map<String, String> configItems) {
                initAnrConfig();
            }
        }, true);
        // The core passes a map whose keys read below are state, type, pid, threadName and url.
        ValueCallback tUcThreadAnrCallback = new ValueCallback() {
            @Override
            public void onReceiveValue(Object value) {
                handleAnrState((Map<String, Object>) value);
            }

            public void handleAnrState(Map<String, Object> anrState) {
                Object objState = anrState.get("state");
                if (objState != null) {
                    // Wait mode, which initAnrConfig turns on when "isWaitResumeAfterUcAnr" is "0"
                    // or absent: an anr is held back and a resume can still cancel it.
                    if (isWaitResumeAfterAnr) {
                        //延迟指定ms后，上报anr事件并重启UC Render进程
                        if (objState.toString().equals("anr")) {
                            // Only the latest anr map is kept. A second anr before the delay runs
                            // replaces it and posts the same runnable again, and removeCallbacks
                            // on resume drops every pending post.
                            pendingAnrState = anrState;
                            MainHandler2.UiHandler.postDelayed(anrResumeTask, durationWaitResumeBeforeKill);
                            LogUtil2.log("WindVane", TAG, Log.INFO, "handleUCThreadAnr 发生anr,延迟：" + durationWaitResumeBeforeKill + "ms上报.");
                        } else if (objState.toString().equals("resume")) {
                            MainHandler2.UiHandler.removeCallbacks(anrResumeTask);
                            LogUtil2.log("WindVane", TAG, Log.INFO, "handleUCThreadAnr anr状态已抓变为resume，移除anr处理回调");
                            // processKilled is set only by killAnrProcess. Reporting this resume
                            // lets reportUcAnr record ELE_UC_ANR_RESUME and then clear the flag.
                            if (processKilled) {
                                LogUtil2.log("WindVane", TAG, Log.INFO, "handleUCThreadAnr 发生过ProcessKilled操作且恢复了resume状态，仍然上报此次resume状态");
                                reportUcAnr(anrState);
                            }
                        }
                    } else {
                        //立即上报anr事件并尝试重启UC Render进程
                        reportUcAnr(anrState);
                        killAnrProcess(anrState);
                    }
                }
            }
        };
        try {
            // If installing the callback throws, it is logged and no ANR handling takes place,
            // though the config listener above stays registered.
            Sdk2CoreHost.instance().setThreadNotRespondingCallback(tUcThreadAnrCallback);
        } catch (Throwable throwable) {
            LogUtil2.log("WindVane", TAG, Log.WARN, "handleUCThreadAnr setThreadNotRespondingCallback e=" + throwable);
        }
        LogUtil2.log("WindVane", TAG, Log.INFO, "handleUCThreadAnr end");
    }

    private static void killAnrProcess(Map<String, Object> anrState) {
        // Killing stays off unless "isAllowKillAnrProcess" is exactly "1".
        if (!isAllowKillAnrProcess) {
            LogUtil2.log("WindVane", TAG, Log.INFO, "handleUCThreadAnr:重启UC Render进程配置未打开，不做任何处理!");
            return;
        }
        try {
            Object objState = anrState.get("state");
            Object objType = anrState.get("type");
            // A missing or non-Integer pid throws here; the outer catch logs it and nothing is
            // killed.
            int pid = ((Integer) anrState.get("pid")).intValue();
            if (objState != null && objState.toString().equals("anr")) {
                // The type must appear in typeListKillAnrProcess, which falls back to
                // ["javascript"] when nothing else is configured.
                if (objType != null && typeListKillAnrProcess.contains(objType.toString())) {
                    String curAnrProcessName = "";
                    // Finds the process name for the reported pid among the running processes; it
                    // stays empty if no process matches.
                    List<ActivityManager.RunningAppProcessInfo> runningApps = PrivacyApi.getRunningAppProcesses((ActivityManager) BaseApplication.get().getSystemService("activity"));
                    Iterator iterator = runningApps.iterator();
                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
                        if (info.pid == pid) {
                            curAnrProcessName = info.processName;
                            LogUtil2.log("WindVane", TAG, Log.INFO, "handleUCThreadAnr: ANR进程名:" + curAnrProcessName);
                            break;
                        }
                    }
                    // A process whose name equals the package name is the main app process, and it
                    // is never killed; an unknown process name is also skipped.
                    if (!TextUtils.isEmpty(curAnrProcessName) && !curAnrProcessName.equals(BaseApplication.get().getPackageName())) {
                        Object objThreadName = anrState.get("threadName");
                        // Only ANRs on one of these two renderer thread names qualify for a kill.
                        if (objThreadName != null && ("CrRendererMain".equals(objThreadName) || "Chrome_InProcRendererThread".equals(objThreadName))) {
                            // An empty whitelist lets every url through. Otherwise the url must
                            // start with one of the ";"-separated prefixes, so "p1;p2" allows urls
                            // beginning with p1 or p2.
                            boolean hitWhiteListKillProcess = TextUtils.isEmpty(whiteListKillAnrProcess);
                            Object objUrl = anrState.get("url");
                            String curUrl = objUrl != null ? objUrl.toString() : "";
                            if (!TextUtils.isEmpty(whiteListKillAnrProcess)) {
                                String[] urlPrefix = whiteListKillAnrProcess.split(";");
                                List whiteList = new ArrayList(urlPrefix.length);
                                whiteList.addAll(Arrays.asList(urlPrefix));
                                Iterator whiteListIterator = whiteList.iterator();

                                while (whiteListIterator.hasNext()) {
                                    String item = (String) whiteListIterator.next();
                                    if (curUrl.startsWith(item)) {
                                        LogUtil2.log("WindVane", TAG, Log.INFO, "handleUCThreadAnr 命中允许重启ANR进程的白名单:" + curUrl);
                                        hitWhiteListKillProcess = true;
                                    }
                                }
                            }

                            HashMap<String, String> params = new HashMap<>();
                            params.put("state", objState.toString());
                            params.put("type", objType.toString());
                            params.put("threadName", objThreadName.toString());
                            params.put("processName", curAnrProcessName);
                            params.put("url", curUrl);
                            long now = System.currentTimeMillis();
                            long killGap = now - lastKillTime;
                            // maxDurationGapKillAnr is in seconds: with the default 10, a kill
                            // 4000 ms after the previous one is refused because 4000 < 10000.
                            // lastKillTime starts at 0, so the first kill always passes. This
                            // check runs before the whitelist one, so even non-whitelisted urls
                            // produce the too-often report.
                            boolean tooFrequencyKill = killGap < (long) ((maxDurationGapKillAnr) * 1000);
                            String msg = curAnrProcessName + ",url=" + curUrl + ",gap=" + killGap / 1000L + ",type=" + objType.toString();
                            if (tooFrequencyKill) {
                                LogUtil2.log("WindVane", TAG, Log.ERROR, "handleUCThreadAnr 两次kill间隔过短，不再执行kill操作:" + msg + ",maxGap=" + maxDurationGapKillAnr * 1000);
                                MonitorReporter.reportErrorWithData(null, curUrl, "EWV_ERROR_ucThreadANR", "kill ANR process is too often:" + msg + ",maxGap=" + maxDurationGapKillAnr * 1000 + ",return!", params, null);
                                return;
                            }

                            if (hitWhiteListKillProcess) {
                                // The time is stamped before the kill so the next throttle check
                                // measures from this attempt, and processKilled marks that a later
                                // resume should still be reported.
                                lastKillTime = System.currentTimeMillis();
                                android.os.Process.killProcess(pid);
                                processKilled = true;
                                // The container showing the stalled url is closed, because its
                                // renderer process has just been killed.
                                closeAnrContainer(curUrl);
                                LogUtil2.log("WindVane", TAG, Log.ERROR, "kill ANR process:" + msg);
                                MonitorReporter.reportErrorWithData(null, curUrl, "EWV_ERROR_ucThreadANR", "kill ANR process:" + msg, params, null);
                                if (DebugConfig.enabled) {
                                    NaiveToast.makeActivityToast("UC卡死 kill ANR process:" + msg, Toast.LENGTH_LONG).cancel();
                                }
                            }
                        }
                    } else {
                        LogUtil2.log("EleWebContainer", TAG, Log.ERROR, "ANR发生在主进程，不做kill操作");
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            LogUtil2.log("WindVane", TAG, Log.ERROR, "Exception: handleUCThreadAnr 重启UC Render进程失败:" + throwable.getMessage());
        }
    }

    // UC ANR异常
    private static void reportUcAnr(Map<String, Object> anrState) {
        // Builds two payloads from the same map: the full map as a JSON string for the log and
        // MonitorReporter, and a smaller set of fields for the AppMonitor alarm.
        try {
            if (anrState != null && !anrState.isEmpty()) {
                String processName = "";
                try {
                    // The pid lookup has its own try, so a missing pid leaves processName empty
                    // and the report still goes out.
                    int pid = (Integer) anrState.get("pid");
                    List<ActivityManager.RunningAppProcessInfo> processes = PrivacyApi.getRunningAppProcesses((ActivityManager) BaseApplication.get().getSystemService("activity"));
                    Iterator iterator = processes.iterator();

                    while (iterator.hasNext()) {
                        ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) iterator.next();
                        if (info.pid == pid) {
                            processName = info.processName;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                JSONObject jsonObject = new JSONObject();
                Iterator entryIterator = anrState.entrySet().iterator();

                while (entryIterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) entryIterator.next();

                    try {
                        // Every value is turned into a string, and any entry that fails, such as
                        // one with a non-String key, is skipped while the others remain.
                        jsonObject.put((String) entry.getKey(), "" + entry.getValue());
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }

                jsonObject.put("processName", processName);
                String alarmData = jsonObject.toJSONString();
                LogUtil2.log("EleWebContainer", TAG, Log.ERROR, "内核ANR:" + alarmData);
                boolean resumeState = false;
                HashMap<String, String> params = new HashMap<>();
                JSONObject alarmJsonObject = new JSONObject();
                Object objState = anrState.get("state");
                if (objState != null) {
                    alarmJsonObject.put("state", objState.toString());
                    // Only a "resume" state counts as a success alarm; every other state,
                    // including a missing one, counts as a failure.
                    resumeState = "resume".equals(objState.toString());
                    params.put("state", objState.toString());
                }

                Object objType = anrState.get("type");
                if (objType != null) {
                    alarmJsonObject.put("type", objType.toString());
                    params.put("type", objType.toString());
                }

                Object objThreadName = anrState.get("threadName");
                if (objThreadName != null) {
                    alarmJsonObject.put("threadName", objThreadName.toString());
                    params.put("threadName", objThreadName.toString());
                }

                Object objUrl = anrState.get("url");
                if (objUrl != null) {
                    String realUrl = objUrl.toString();

                    try {
                        Uri uri = Uri.parse(objUrl.toString());
                        realUrl = uri.getScheme() + "://" + uri.getHost() + uri.getPath();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    alarmJsonObject.put("url", realUrl);
                    params.put("url", objUrl.toString());
                }

                alarmJsonObject.put("processName", processName);
                params.put("processName", processName);
                // A resume after a kill also commits ELE_UC_ANR_RESUME and clears processKilled,
                // so each kill pairs with at most one resume alarm.
                if (resumeState) {
                    AppMonitor.Alarm.commitSuccess("WindVane", "ELE_UC_ANR", alarmJsonObject.toJSONString());
                    if (processKilled) {
                        processKilled = false;
                        AppMonitor.Alarm.commitSuccess("WindVane", "ELE_UC_ANR_RESUME", alarmJsonObject.toJSONString());
                        LogUtil2.log("EleWebContainer", TAG, Log.ERROR, "杀过进程之后，ANR被恢复.");
                    }
                } else {
                    // Non-resume states are committed as failures with error code "0".
                    AppMonitor.Alarm.commitFail("WindVane", "ELE_UC_ANR", alarmJsonObject.toJSONString(), "0", "ELE_UC_ANR");
                }

                // Every state, whether success or failure, is also sent to MonitorReporter with
                // the full payload.
                MonitorReporter.reportErrorWithData(null, objUrl != null ? objUrl.toString() : "", "EWV_ERROR_ucThreadANR", "ELE_UC_ANR:" + alarmData, params, null);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    private static void initAnrConfig() {
        // Wait mode is on when the key is "0" or absent, so waiting before a kill is the default.
        isWaitResumeAfterAnr = "0".equals(OrangeConfig.getInstance().getConfig("WindVane", "isWaitResumeAfterUcAnr", "0"));
        isAllowKillAnrProcess = "1".equals(OrangeConfig.getInstance().getConfig("WindVane", "isAllowKillAnrProcess", "0"));
        whiteListKillAnrProcess = OrangeConfig.getInstance().getConfig("WindVane", "whiteListAllowKillAnrProcess", "");

        try {
            String maxDutationGap = OrangeConfig.getInstance().getConfig("WindVane", "maxDurationGapKillanrprocess", "");
            if (!TextUtils.isEmpty(maxDutationGap)) {
                // A non-numeric value throws and is caught, which keeps the previous gap, 10
                // seconds by default.
                maxDurationGapKillAnr = Integer.parseInt(maxDutationGap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String durationWaitResumeBefKill = OrangeConfig.getInstance().getConfig("WindVane", "durationWaitResumeBeforeKillanrprocess", "");
            if (!TextUtils.isEmpty(durationWaitResumeBefKill)) {
                // Milliseconds; an empty or invalid value keeps the previous delay, 3000 by
                // default.
                durationWaitResumeBeforeKill = Integer.parseInt(durationWaitResumeBefKill);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        initTypeListKillAnrProcess();
    }

    private static void initTypeListKillAnrProcess() {
        String typeListKillAnr = OrangeConfig.getInstance().getConfig("WindVane", "typeListAllowKillAnrProcess", "");
        if (!TextUtils.isEmpty(typeListKillAnr)) {
            try {
                // The list is cleared before parsing, so a failed parse leaves it empty and the
                // fallback below refills it. When the key is empty the earlier list is kept
                // unchanged.
                typeListKillAnrProcess.clear();
                typeListKillAnrProcess = JSONObject.parseArray(typeListKillAnr, String.class);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // Guarantees at least one allowed type, so an empty or failed config still permits kills
        // for "javascript" ANRs.
        if (typeListKillAnrProcess.isEmpty()) {
            typeListKillAnrProcess.add("javascript");
        }
    }

    private static void closeAnrContainer(String anrUrl) {
        try {
            if (TextUtils.isEmpty(anrUrl)) {
                LogUtil2.log("WindVane", TAG, Log.ERROR, "未获取发生ANR的容器url，不再关闭当前容器.");
                return;
            } else {
                // Only the foreground activity is checked; a container further down the stack is
                // not closed here.
                Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                String currentUrl = "";
                if (activity instanceof AppUCWebActivity) {
                    currentUrl = ((AppUCWebActivity) activity).getWebView().getUCWebView().getUrl();
                } else if (activity instanceof AppUCWeb2Activity) {
                    currentUrl = ((AppUCWeb2Activity) activity).getWebView().getUCWebView().getUrl();
                } else if (activity instanceof AppWebActivity) {
                    currentUrl = ((AppWebActivity) activity).getWebView2().getWebView().getUrl();
                } else {
                    // For any other activity, a PageData event carrying the url is posted for
                    // whatever container listens. currentUrl stays empty, so nothing is finished
                    // here.
                    PageData data = new PageData();
                    data.setUrl(anrUrl);
                    EventBusWrapper.getDefault().post(data);
                }

                // The urls must match exactly, so a container that has navigated away from the
                // stalled url stays open.
                if (!TextUtils.isEmpty(currentUrl) && anrUrl.equals(currentUrl)) {
                    LogUtil2.log("WindVane", TAG, Log.ERROR, "关闭触发ANR卡死进程的H5容器.");
                    activity.finish();
                }

            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

    }

    public static void initHandleUrlBySystemNewTaskConfig() {
        try {
            // The list is rebuilt from scratch and always starts with one built-in prefix before
            // the configured JSON array of prefixes is added.
            handleUrlBySystemUrls.clear();
            handleUrlBySystemUrls.add("kaola://");
            String hasNewTaskUrls = OrangeConfig.getInstance().getConfig("WindVane", "handleUrlBySystem_FLAG_ACTIVITY_NEW_TASK_urls", "");
            if (!TextUtils.isEmpty(hasNewTaskUrls)) {
                // If the JSON fails to parse, the catch skips the rest, leaving the list with
                // whatever was added so far and forceHandleUrlBySystem unchanged.
                JSONArray urlArrays = new JSONArray(hasNewTaskUrls);
                if (urlArrays.length() > 0) {
                    for (int i = 0; i < urlArrays.length(); i++) {
                        String item = urlArrays.getString(i);
                        handleUrlBySystemUrls.add(item);
                        LogUtil2.log("WindVane", TAG, Log.ERROR, "initHandleUrlBySystemNewTaskConfig add url:" + item);
                    }
                }
            }

            forceHandleUrlBySystem = "true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("WindVane", "force_handleUrlBySystem_FLAG_ACTIVITY_NEW_TASK", "false"));
            LogUtil2.log("WindVane", TAG, Log.ERROR, "initHandleUrlBySystemNewTaskConfig force:" + forceHandleUrlBySystem);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns true when the url starts with any stored prefix; an empty url returns false.
     */
    public static boolean isHandleUrlBySystemNewTask(String url) {
        boolean hit = false;

        try {
            if (!TextUtils.isEmpty(url) && !handleUrlBySystemUrls.isEmpty()) {
                if (!handleUrlBySystemUrls.isEmpty()) {
                    Iterator iterator = handleUrlBySystemUrls.iterator();

                    while (iterator.hasNext()) {
                        String item = (String) iterator.next();
                        if (url.startsWith(item)) {
                            hit = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hit;
    }

    public static boolean isForceHandleUrlBySystem() {
        return forceHandleUrlBySystem;
    }

    private static void initPreHotWhiteList() {
        try {
            // Reads the whole WindVane namespace. The list is replaced only when
            // "prehot_white_list" is present, so an absent key keeps the previous entries.
            Map settingMap = OrangeConfig.getInstance().getConfigs("WindVane");
            LogUtil2.log("WindVane", TAG, Log.INFO, "initPreHotWhiteList map=" + settingMap);
            if (settingMap != null && settingMap.containsKey("prehot_white_list")) {
                prehotWhiteList.clear();
                String whiteList = (String) settingMap.get("prehot_white_list");
                if (whiteList != null) {
                    JSONArray whiteListArray = new JSONArray(whiteList);
                    if (whiteListArray.length() > 0) {
                        for (int i = 0; i < whiteListArray.length(); i++) {
                            String item = whiteListArray.getString(i);
                            prehotWhiteList.add(item);
                            LogUtil2.log("WindVane", TAG, Log.INFO, "prehot_white_list =" + item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Prefix match against the pre-hot list; an empty url or an empty list returns false.
     */
    public static boolean isInPreHotWhiteList(String url) {
        boolean hit = false;

        try {
            if (!TextUtils.isEmpty(url) && !prehotWhiteList.isEmpty()) {
                Iterator iterator = prehotWhiteList.iterator();

                while (iterator.hasNext()) {
                    String item = (String) iterator.next();
                    if (url.startsWith(item)) {
                        hit = true;
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return hit;
    }

    public static void initOpenUrlWhiteListConfig() {
        loadOpenUrlWhiteListConfig(false);
    }

    public static void loadOpenUrlWhiteListConfig(boolean forceRefresh) {
        try {
            // Marked as loaded before reading, so configLoaded is true even if the reads below
            // throw.
            configLoaded = true;
            String allowConfig = OrangeConfig.getInstance().getConfig("WindVane", "isAllowCheckOpenUrlWhiteList", "true");
            allowCheckOpenUrlWhiteList = "true".equalsIgnoreCase(allowConfig);
            // Shared-preference copy of the remote value, which the forced refresh from the config
            // listener keeps up to date.
            String cacheVal = SpConfigUtils.getString("h5web_isAllowCheckOpenUrlWhiteList", "true");
            if (forceRefresh) {
                //强制刷新shared preference的值
                if (!cacheVal.equals(allowConfig)) {
                    SpConfigUtils.putString("h5web_isAllowCheckOpenUrlWhiteList", allowConfig);
                }
            } else {
                //非强制刷新时，配置关闭则从sp缓存中读取
                if (!allowCheckOpenUrlWhiteList) {
                    // At startup a remote "false" is overridden by a cached "true". For example,
                    // after a forced refresh stored "false", this fallback also yields false, so
                    // the switch follows the remote value once a forced refresh has run.
                    allowCheckOpenUrlWhiteList = ("true").equalsIgnoreCase(cacheVal);
                    LogUtil2.log("WindVane", TAG, Log.ERROR, "尝试从sp中重新获取isAllowCheckOpenUrlWhiteList:" + allowCheckOpenUrlWhiteList);
                }
            }
            // A missing key enables the black-list alert; any value other than "true", ignoring
            // case, turns it off.
            allowUrlBlackListAlert = "true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("WindVane", "isAllowUrlBlackListAlert", "true"));
            LogUtil2.log("WindVane", TAG, Log.ERROR, "isAllowCheckOpenUrlWhiteList:" + allowCheckOpenUrlWhiteList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAllowCheckOpenUrlWhiteList() {
        return allowCheckOpenUrlWhiteList;
    }

    public static boolean isAllowUrlBlackListAlert() {
        return allowUrlBlackListAlert;
    }

    /**
     * Enabled when the key is missing; any value other than "true", ignoring case, disables it.
     * The next two switches follow the same rule.
     */
    public static void initCheckSchemaPageStartedConfig() {
        try {
            allowCheckSchemaPageStarted = "true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("WindVane", "isAllowCheckSchemaPageStarted", "true"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAllowCheckSchemaPageStarted() {
        return allowCheckSchemaPageStarted;
    }

    public static void initCheckValidUrlConfig() {
        try {
            allowCheckValidUrl = "true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("WindVane", "isAllowCheckValidUrl", "true"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isAllowCheckValidUrl() {
        return allowCheckValidUrl;
    }

    public static void initH5Jst2SwitchConfig() {
        try {
            h5Jst2SwitchOn = "true".equalsIgnoreCase(OrangeConfig.getInstance().getConfig("WindVane", "isH5Jst2SwitchOn", "true"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isH5Jst2SwitchOn() {
        return h5Jst2SwitchOn;
    }

    /**
     * True until initAnrConfig reads the remote value, which defaults to wait mode as well.
     */
    private static boolean isWaitResumeAfterAnr = true;
    private static boolean isAllowKillAnrProcess;
    private static String whiteListKillAnrProcess = "";
    private static final String JAVASCRIPT_TYPE = "javascript";
    /**
     * Replaced, not only mutated, by initTypeListKillAnrProcess, so the list object can change on
     * each config update.
     */
    private static List<String> typeListKillAnrProcess = new ArrayList();
    /**
     * Minimum seconds between two kills.
     */
    private static int maxDurationGapKillAnr = 10;
    /**
     * Milliseconds an anr waits for a resume before anrResumeTask reports it and tries a kill.
     */
    private static int durationWaitResumeBeforeKill = 3000;
    /**
     * Wall-clock milliseconds of the last kill; 0 means none yet.
     */
    private static long lastKillTime = 0L;
    /**
     * Set by a kill and cleared by the next reported resume.
     */
    private static boolean processKilled = false;
    private static boolean webContainerEnabled = true;
    private static boolean tsDataReportEnabled = true;
    /**
     * The anr map waiting for anrResumeTask; it is replaced on each anr and not cleared after the
     * task runs.
     */
    private static Map<String, Object> pendingAnrState = new HashMap();
    private static ArrayList<String> handleUrlBySystemUrls = new ArrayList();
    private static boolean forceHandleUrlBySystem = false;
    private static ArrayList<String> prehotWhiteList = new ArrayList();
    private static boolean allowCheckOpenUrlWhiteList = false;
    /**
     * Public flag that loadOpenUrlWhiteListConfig sets once it has run.
     */
    public static boolean configLoaded = false;
    private static boolean allowUrlBlackListAlert = false;
    private static boolean allowCheckSchemaPageStarted = true;
    private static boolean allowCheckValidUrl = true;
    private static boolean h5Jst2SwitchOn = true;
    // ANR后在等待时间内未恢复resume时执行：上报并尝试重启进程
    private static Runnable anrResumeTask = new Runnable() {
        @Override
        public void run() {
            // Skips the run when no anr has been stored yet.
            if (pendingAnrState != null && pendingAnrState.size() > 0) {
                reportUcAnr(pendingAnrState);
                killAnrProcess(pendingAnrState);
            }

        }
    };
}

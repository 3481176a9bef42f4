/*
 * Collects the static helpers behind the app's web container. It builds the startup script that
 * publishes native values to pages as window.ELMNativeInfo. It decides whether URLs, system links
 * and downloads may go ahead, using OrangeConfig switches, regexes and patterns kept in
 * PreferenceStore, and shows the related confirmation and warning dialogs. handleUrlBySystem and
 * confirmDownload share confirmDialogRef and pendingDownloadAction, so a download confirmation
 * asked for while the system-link dialog is on screen waits until that dialog is dismissed. Every
 * method first offers its call to $ipChange through AndroidInstantRuntime and runs its own body
 * only when that is declined.
 */
package me.ele.component.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.config.WVURLConfig;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.util.WVUrlUtil;
import android.taobao.windvane.webview.IWVWebView;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import me.ele.base.ActivityTracker;
import me.ele.base.AppConfig3;
import me.ele.base.BaseApplication;
import me.ele.base.log.Logger2;
import me.ele.base.task.TaskExecutor2;
import me.ele.base.http.MainHandlerHolder;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.component.BaseContainerActivity;
import me.ele.component.webcontainer.WebContainerDomainConfig;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.log.EWebReporter;
import me.ele.component.webcontainer.util.PreferenceStore;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;
import me.ele.design.dialog.ElemeDialog;
import me.ele.log.LogFacade;
import me.ele.log.sls.LogRecord;
import me.ele.log.a.SlsTracker;
import me.ele.log.tracker.builder.ErrorLogBuilder;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.RouteHelper;
import me.ele.router.Router;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import okio.BufferedSource;
import okio.Okio;

/**
 * Web容器底层帮助类
 *
 */
public class WebViewHelper {
    /**
     * Each method checks this field first: when AndroidInstantRuntime.support accepts it for the
     * method's key, the arguments go to ipc$dispatch and that result is returned instead of
     * running the body below; each anonymous class holds its own field for the same check.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    public static final String TAG = "AppWebViewHelper";
    /**
     * These keys are read from the "WindVane" OrangeConfig namespace; the methods that read them
     * supply their own defaults, so an absent key falls back to that default rather than failing.
     */
    public static final String FLOW_CONTROL_SWITCH_KEY = "android_ele_config_flow_control_switch";
    public static final String FLOW_CONTROL_WHITELIST_KEY = "android_ele_config_flow_control_url_whitelist";
    public static final String ENABLE_CONFIRM_OPEN_URL_KEY = "enable_confirmation_when_open_url_by_system";
    public static final String NO_CONFIRM_PREFIXES_KEY = "noneed_confirmation_prefixs_when_open_url_by_system";
    public static final String ENABLE_CONFIRM_CHECK_INSTALL_KEY = "enable_confirmation_check_install";
    public static final String ENABLE_USE_SYS_WEB_PARAM_KEY = "enable_use_sys_web_param";
    /**
     * Filled lazily by initDownloadDomainPattern on the first match attempt; within this class it
     * is only assigned there and never cleared, so a compiled pattern stays in use for the rest of
     * the process.
     */
    public static Pattern trustedDownloadPattern = null;
    private static final String DOWNLOAD_FILE_PREFIX = "download-";
    private static final String WEB_DOWNLOAD_DIR = "WebDownload";
    /**
     * Cache for the devtool script asset; it is read at most once while it stays non-empty, and
     * later injections reuse it.
     */
    private static String fireflyScript = "";
    /**
     * Starts disabled, so injectFireflyScript does nothing until toggleFirefly flips it, and then
     * only in debug builds.
     */
    private static boolean fireflyDisabled = true;
    /**
     * Set right after the system-link confirmation dialog is shown and cleared by that dialog's
     * dismiss listener; a non-null referent means that dialog is still alive, which is how
     * confirmDownload decides to queue its own dialog.
     */
    private static WeakReference<ElemeDialog> confirmDialogRef = null;
    /**
     * Holds at most one queued download confirmation; a newer queued request replaces an older
     * one, and the system-link dialog's dismiss listener runs it and then clears it.
     */
    private static Runnable pendingDownloadAction = null;
    /**
     * compareAndSet on this flag lets cleanWebDownloadDir schedule its background deletion only
     * once per process, no matter how many times it is called.
     */
    public static AtomicBoolean downloadCleanupStarted = new AtomicBoolean(false);

    /**
     * Returns null when either argument is null; otherwise it serialises four jsApi values to JSON
     * with gson and adds one raw JS expression for the top bar, then wraps all of them in the
     * self-running script built by wrapNativeInfoScript.
     */
    static String buildStartParamScript(JsApi jsApi, Gson gson) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53211")) {
            return (String) ipChange.ipc$dispatch("53211", new Object[]{jsApi, gson});
        } else if (jsApi == null || gson == null) {
            return null;
        } else {
            // Prefix that defines flexibleDPR from the html element's data-dpr attribute (default
            // 1) and computePixel, which scales by flexibleDPR/deviceDPR and truncates with ~~;
            // for example data-dpr 2, devicePixelRatio 3 and px 60 give 60*2/3 = 40.
            String rawTopBar = "const flexibleDPR=~~document.querySelector('html').getAttribute('data-dpr')||1;const deviceDPR=window.devicePixelRatio||1;const computePixel=(px=0)=>~~(px*flexibleDPR/deviceDPR);const rawTopBarHeight=" + gson.toJson(jsApi.defaultHeightOfTopBar()) + ";";
            // Initial capacity 5 matches the five entries put below.
            Map<String, String> hashMap = new HashMap<>(5);
            hashMap.put("SyncLocation", gson.toJson(jsApi.getSyncLocation()));
            hashMap.put("Device", gson.toJson(jsApi.getDevice()));
            hashMap.put("PageData", gson.toJson(jsApi.getPageData()));
            hashMap.put("UserID", gson.toJson(jsApi.getUserID()));
            // This value is not JSON but a JS expression that calls computePixel on
            // rawTopBarHeight; it only works because wrapNativeInfoScript appends the prefix
            // before any assignment, and nav_bar falls back to default_nav_bar when nav_bar is
            // missing or falsy.
            hashMap.put("TopBarHeight", "{status_bar:computePixel(rawTopBarHeight.status_bar),nav_bar:computePixel(rawTopBarHeight.nav_bar||rawTopBarHeight.default_nav_bar)}");
            String jsScript = wrapNativeInfoScript(rawTopBar, hashMap);
            Logger2.debug("WebPluginManager", "testgenerateStartParamJS: " + jsScript);
            return jsScript;
        }
    }

    /**
     * Builds a script that defines setNativeInfo, which resets window.ELMNativeInfo to an empty
     * object, optionally runs the prefix, then assigns each map entry as a property, and finally
     * calls setNativeInfo. Returns null for a null or empty map even when a prefix is given.
     */
    private static String wrapNativeInfoScript(String rawTopBar, Map<String, String> data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53219")) {
            return (String) ipChange.ipc$dispatch("53219", new Object[]{rawTopBar, data});
        } else if (data == null || data.isEmpty()) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("!function(){function setNativeInfo(){window.ELMNativeInfo={};");
            if (!TextUtils.isEmpty(rawTopBar)) {
                sb.append(rawTopBar);
            }
            // Keys come out in HashMap order, so the order of assignments is not fixed; values are
            // appended verbatim and must already be valid JS expressions. For example, {"UserID"
            // -> "\"42\""} yields window.ELMNativeInfo.UserID="42"; and empty keys are skipped.
            for (String key : data.keySet()) {
                if (!TextUtils.isEmpty(key)) {
                    String v = data.get(key);
                    sb.append("window.ELMNativeInfo.").append(key).append("=").append(v).append(";");
                }
            }
            sb.append("}setNativeInfo()}();");
            return sb.toString();
        }
    }

    /**
     * Reports whether the system downloads provider package is enabled; enabled-state values 2, 3
     * and 4 count as off, any other value counts as on, and a lookup that throws gives false.
     */
    public static boolean isDownloadProviderEnabled(Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53337")) {
            return ((Boolean) ipChange.ipc$dispatch("53337", new Object[]{context})).booleanValue();
        }
        try {
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            if (state != 3 && state != 2 && state != 4) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Opens url outside the app, possibly after a confirmation dialog, and reports the outcome to
     * the page as a "systemLink" event. Flow: a flow-control block returns at once; otherwise,
     * when confirmation is switched on, the URL matches no exempt prefix and a top activity
     * exists, a dialog is shown and the method returns, leaving the event to the dismiss listener;
     * in every other case the URL is opened directly and the event is sent here.
     */
    public static void handleUrlBySystem(final Context context, final String url) {
        boolean isValid;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53283")) {
            ipChange.ipc$dispatch("53283", new Object[]{context, url});
            return;
        }
        // Final so the dialog listeners can fill in "ret" and "failMsg" later and send the same
        // object when the dialog closes.
        final JSONObject eventParams = new JSONObject();
        eventParams.put("url", url);
        // Blocked links are only logged; nothing is opened and the method ends here.
        if (shouldInterceptSystemLink(url)) {
            LogFacade.logMessage(TAG, TAG, 5, "handleUrlBySystem.shouldIntercept:" + url);
            eventParams.put("ret", "fail");
            eventParams.put("failMsg", "System link is not allow.");
            return;
        }
        try {
            // Defaults: confirmation off, an exemption list of web, bridge and intent prefixes,
            // and no installed-handler check.
            String enableConfirmationConfig = OrangeConfig.getInstance().getConfig("WindVane", ENABLE_CONFIRM_OPEN_URL_KEY, "false");
            String noNeedConfirmationPrefixsConfig = OrangeConfig.getInstance().getConfig("WindVane", NO_CONFIRM_PREFIXES_KEY, "[\"https://\",\"http://\",\"hybrid://\",\"elemejsbridge://\",\"bridge://\",\"jsbridge://\",\"intent://\"]");
            String confirmationInstall = OrangeConfig.getInstance().getConfig("WindVane", ENABLE_CONFIRM_CHECK_INSTALL_KEY, "false");
            Activity topActivity = ActivityTracker.getInstance2().getCurrentActivity();
            // Prefers the tracker's current activity and falls back to context only when no
            // current activity is known and context is itself an Activity.
            Activity topActivity2 = (topActivity != null || !(context instanceof Activity)) ? topActivity : (Activity) context;
            LogFacade.logMessage(TAG, TAG, 4, "handleUrlBySystem.checkConfirmation, enableConfirmationConfig:" + enableConfirmationConfig + " noNeedConfirmationPrefixsConfig:" + noNeedConfirmationPrefixsConfig + " topActivity:" + topActivity2 + " url:" + url);
            // Only the exact string "true" enables the confirmation path; any other value skips
            // straight to the direct open below.
            if (TextUtils.equals("true", enableConfirmationConfig)) {
                boolean isNotConfirm = false;
                JSONArray prefixs = null;
                try {
                    // A malformed list leaves prefixs null, so no URL is exempt and every URL
                    // needs confirmation.
                    prefixs = JSON.parseArray(noNeedConfirmationPrefixsConfig);
                } catch (Throwable th) {
                    LogFacade.logMessage(TAG, TAG, 5, "handleUrlBySystem.parseNoNeedConfirmationPrefixs error, e:" + th + " url:" + url);
                }
                if (!(prefixs == null || url == null)) {
                    Iterator it = prefixs.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        Object item = it.next();
                        if ((item instanceof String) && !TextUtils.isEmpty((String) item) && url.startsWith((String) item)) {
                            isNotConfirm = true;
                            break;
                        }
                    }
                }
                // Without an activity to host the dialog, the code falls through to opening the
                // URL directly.
                if (!isNotConfirm && topActivity2 != null) {
                    // With the install check on, the dialog is shown only when some activity
                    // answers a VIEW intent for the URL; when none does, isValid is false and the
                    // code falls through to the direct open below.
                    if ("true".equals(confirmationInstall)) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        isValid = CollectionUtils2.isNotEmpty(topActivity2.getPackageManager().queryIntentActivities(intent, 0));
                        LogFacade.logMessage(TAG, TAG, 4, "handleUrlBySystem.checkConfirmationInstall, isValid:" + isValid);
                    } else {
                        isValid = true;
                    }
                    if (isValid) {
                        // Cancelable by back key and outside touch; the negative button only
                        // dismisses, so every way of closing except the positive button leaves
                        // "ret" unset.
                        ElemeDialog confirmDialog = ElemeDialog.newBuilder(topActivity2).setCancelable(true).setCanceledOnTouchOutside(true).setCloseVisible(false).setTitle((CharSequence) "“示例应用”想要打开其他应用").setNegativeText("取消").setPositiveText("打开").setNegativeListener(new ElemeDialog.ButtonClickListener() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override // me.ele.design.dialog.ElemeDialog.ButtonClickListener
                            public void onClick(ElemeDialog dialog) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "53598")) {
                                    ipChange.ipc$dispatch("53598", new Object[]{this, dialog});
                                    return;
                                }
                                DialogDisplayer.dismiss(dialog);
                            }
                        }).setPositiveListener(new ElemeDialog.ButtonClickListener() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override // me.ele.design.dialog.ElemeDialog.ButtonClickListener
                            public void onClick(ElemeDialog dialog) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "53562")) {
                                    ipChange.ipc$dispatch("53562", new Object[]{this, dialog});
                                    return;
                                }
                                // The positive button opens the URL and records the result before
                                // dismissing, because the dismiss listener only fills in a cancel
                                // result when "ret" is still missing.
                                String errorMessage = WebViewHelper.openUrlBySystem(context, url);
                                if (TextUtils.isEmpty(errorMessage)) {
                                    eventParams.put("ret", "success");
                                } else {
                                    eventParams.put("ret", "fail");
                                    eventParams.put("failMsg", errorMessage);
                                }
                                DialogDisplayer.dismiss(dialog);
                            }
                        }).build();
                        confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            private static transient /* synthetic */ IpChange $ipChange;

                            @Override // android.content.DialogInterface.OnDismissListener
                            public void onDismiss(DialogInterface dialog) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "53580")) {
                                    ipChange.ipc$dispatch("53580", new Object[]{this, dialog});
                                    return;
                                }
                                // Reached for every close of the dialog; a missing "ret" means the
                                // user did not confirm, so it is reported as a cancel.
                                if (!eventParams.containsKey("ret")) {
                                    eventParams.put("ret", "fail");
                                    eventParams.put("failMsg", "User cancel.");
                                }
                                // The event is sent before the shared state is cleared, then any
                                // download confirmation that confirmDownload queued while this
                                // dialog was showing is run and dropped.
                                WebViewHelper.sendSystemLinkEvent(context, eventParams);
                                WebViewHelper.confirmDialogRef = null;
                                if (WebViewHelper.pendingDownloadAction != null) {
                                    WebViewHelper.pendingDownloadAction.run();
                                    WebViewHelper.pendingDownloadAction = null;
                                }
                            }
                        });
                        DialogDisplayer.show(confirmDialog);
                        // Stored after show so confirmDownload can tell that a system-link dialog
                        // is on screen.
                        confirmDialogRef = new WeakReference<>(confirmDialog);
                        LogFacade.log(TAG, TAG, 4, "handleUrlBySystem.confirmationDialog show url=" + url);
                        // Returning here skips the direct open below; the event is sent later from
                        // the dismiss listener.
                        return;
                    }
                }
            }
        } catch (Throwable th2) {
            // Any error in the confirmation path, such as a failed intent query, is logged and the
            // URL is then opened directly.
            LogFacade.logMessage(TAG, TAG, 5, "handleUrlBySystem.checkConfirmation error, e:" + th2 + " url:" + url);
        }
        // Direct path: the result of openUrlBySystem decides "ret", and the event is sent at once.
        String errorMessage = openUrlBySystem(context, url);
        if (TextUtils.isEmpty(errorMessage)) {
            eventParams.put("ret", "success");
        } else {
            eventParams.put("ret", "fail");
            eventParams.put("failMsg", errorMessage);
        }
        sendSystemLinkEvent(context, eventParams);
    }

    /**
     * Delivers the outcome only when context is one of the two container activities and that
     * activity has a web view; for any other context the event is just logged.
     */
    private static void sendSystemLinkEvent(Context context, @NonNull JSONObject eventParams) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53519")) {
            ipChange.ipc$dispatch("53519", new Object[]{context, eventParams});
            return;
        }
        String params = eventParams.toString();
        IWVWebView wvWebView = null;
        if (context instanceof AppUCWebActivity) {
            AppUCWebActivity activity = (AppUCWebActivity) context;
            if (activity.getWebView() != null) {
                wvWebView = activity.getWebView().getWVWebView();
            }
        } else if (context instanceof AppUCWeb2Activity) {
            AppUCWeb2Activity activity = (AppUCWeb2Activity) context;
            if (activity.getWebView() != null) {
                wvWebView = activity.getWebView().getWVWebView();
            }
        }
        LogFacade.logMessage(TAG, TAG, 4, "systemLinkSendEvent, param:" + params + " context:" + context + " wvWebView=" + wvWebView);
        if (wvWebView != null) {
            wvWebView.fireEvent("systemLink", eventParams.toString());
        }
    }

    /**
     * Returns null after starting the activity, or the exception message when parsing or starting
     * fails.
     */
    public static String openUrlBySystem(Context context, String dataString) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53442")) {
            return (String) ipChange.ipc$dispatch("53442", new Object[]{context, dataString});
        }
        LogFacade.logMessage(TAG, TAG, 4, "openUrlBySystem, context:" + context + " url:" + dataString);
        try {
            Intent intent2 = Intent.parseUri(dataString, 1);
            intent2.addCategory("android.intent.category.BROWSABLE");
            // setFlags replaces every flag the parsed URI carried with this one value, and it is
            // applied only when the force switch is on or the URL is configured for it.
            if (WebViewConfig.isForceNewTaskFlag() || WebViewConfig.isNewTaskFlagUrl(dataString)) {
                intent2.setFlags(268435456);
            }
            // Clearing the component on the intent and its selector means the parsed string cannot
            // name a specific component; the target is resolved through intent filters, and the
            // BROWSABLE category limits it to activities that declare it.
            intent2.setComponent(null);
            Intent selector = null;
            // Intent.getSelector exists from API level 15, so older devices skip the selector
            // handling.
            if (Build.VERSION.SDK_INT >= 15) {
                selector = intent2.getSelector();
            }
            if (selector != null) {
                selector.addCategory("android.intent.category.BROWSABLE");
                selector.setComponent(null);
            }
            // Tags the intent with this app's package name as the browser application id extra.
            intent2.putExtra("com.android.browser.application_id", context.getPackageName());
            context.startActivity(intent2);
            return null;
        } catch (Throwable ex) {
            LogFacade.logMessage(TAG, TAG, 6, "openUrlBySystem exception:" + ex.getMessage());
            return ex.getMessage();
        }
    }

    /**
     * Returns true when the link must be blocked. tel: and sms: links are never blocked; every
     * other URL is counted in AppMonitor, and when the flow-control switch is "1" it is blocked
     * unless a whitelist entry matches. A null url would throw at the first startsWith, before any
     * check.
     */
    private static boolean shouldInterceptSystemLink(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53487")) {
            return ((Boolean) ipChange.ipc$dispatch("53487", new Object[]{url})).booleanValue();
        } else if (url.startsWith("tel:") || url.startsWith("sms:")) {
            return false;
        } else {
            DimensionValueSet dimensionValueSet = DimensionValueSet.create();
            dimensionValueSet.setValue("scheme", url);
            AppMonitor.Stat.commit("FlowControl", "Scheme", dimensionValueSet, null);
            String flowControlSwitch = OrangeConfig.getInstance().getConfig("WindVane", FLOW_CONTROL_SWITCH_KEY, "");
            if (AppConfig3.debug) {
                LogFacade.logMessage(TAG, TAG, 3, "flow_control_switch=" + flowControlSwitch);
            }
            if ("1".equals(flowControlSwitch)) {
                String whiteListStr = OrangeConfig.getInstance().getConfig("WindVane", FLOW_CONTROL_WHITELIST_KEY, "");
                if (AppConfig3.debug) {
                    LogFacade.logMessage(TAG, TAG, 3, "flow_control_url_whitelist=" + whiteListStr);
                }
                if (StringUtils2.isNotEmpty(whiteListStr)) {
                    for (String whiteUrl : whiteListStr.split(",")) {
                        Uri whiteUri = Uri.parse(whiteUrl);
                        String scheme = whiteUri.getScheme() + "://";
                        String host = whiteUri.getHost();
                        String path = whiteUri.getPath();
                        if ("*".equals(host)) {
                            if (url.startsWith(scheme)) {
                                return false;
                            }
                        } else if (url.startsWith(scheme + host + path)) {
                            return false;
                        }
                    }
                }
                // With the switch on, an empty whitelist or no match blocks everything except tel:
                // and sms:.
                return true;
            }
            // Any switch value other than "1", including the empty default, lets the link through.
            return false;
        }
    }

    /**
     * Returns the local file of a finished download, or null when the id is -1, no row matches the
     * id and status filter, the row has no local_uri, or the query throws.
     */
    public static File queryDownloadedFile(Context context, long downloadId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53454")) {
            return (File) ipChange.ipc$dispatch("53454", new Object[]{context, new Long(downloadId)});
        }
        File file = null;
        DownloadManager downloadManager = (DownloadManager) context.getSystemService("download");
        if (downloadId != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(new long[]{downloadId});
            // Status filter 8 limits the query to one download state, so a download in any other
            // state gives no row and a null result.
            query.setFilterByStatus(8);
            try {
                Cursor c = downloadManager.query(query);
                if (c != null) {
                    if (c.moveToFirst()) {
                        String localUri = c.getString(c.getColumnIndex("local_uri"));
                        if (!TextUtils.isEmpty(localUri)) {
                            file = new File(Uri.parse(localUri).getPath());
                        }
                    }
                    c.close();
                }
            } catch (Exception e) {
                // Query failures are sent to SlsTracker as an error log with the exception
                // attached, and null is returned.
                e.printStackTrace();
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("error", e);
                ErrorLogBuilder errorLogBuilder = new ErrorLogBuilder("query_downloaded_file_error", "query_downloaded_file_error");
                errorLogBuilder.addExtras(extras);
                SlsTracker.getInstance().track((LogRecord) errorLogBuilder.build());
            }
        }
        return file;
    }

    /**
     * Passes an empty refer, so the referrer clause in checkDownloadWhiteList can never apply to
     * these calls.
     */
    public static boolean isDownloadAllowed(String downloadUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53393")) {
            return ((Boolean) ipChange.ipc$dispatch("53393", new Object[]{downloadUrl})).booleanValue();
        }
        return checkDownloadWhiteList("", downloadUrl);
    }

    /**
     * Returns true when any of four rules accepts the download; otherwise it may show a warning
     * dialog and always returns false. Thrown errors anywhere in the check also end in false.
     */
    public static boolean checkDownloadWhiteList(String refer, final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53403")) {
            return ((Boolean) ipChange.ipc$dispatch("53403", new Object[]{refer, url})).booleanValue();
        }
        try {
            HashMap info = new HashMap<>();
            String simpleUrl = "";
            String host = "";
            try {
                Uri uriParse = Uri.parse(url);
                String scheme = uriParse.getScheme();
                host = uriParse.getHost();
                simpleUrl = scheme + "://" + host + uriParse.getPath();
                info.put("host", host);
                info.put("simpleUrl", simpleUrl);
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // Checked in order: the isCheckTrustDownloadUrl config is anything other than "0", the
            // URL is allowed for all, a non-empty refer passes WVServerConfig.isTrustedUrl while
            // the new URL config is on, or the URL matches the download regex.
            if (!"0".equals(OrangeConfig.getInstance().getConfig("WindVane", "isCheckTrustDownloadUrl", "0"))
                    || WebContainerDomainConfig.isUrlAllowedForAll(url)
                    || !TextUtils.isEmpty(refer) && WebContainerDomainConfig.useNewUrlConfig() && WVServerConfig.isTrustedUrl(refer)
                    || isTrustedDownloadUrl(url)) {
                LogFacade.logMessage("EleWebContainer", TAG, 3, "允许文件下载:" + url);
                info.put("intercept", "0");
                EWebReporter.reportWithInfo(TextUtils.isEmpty(refer) ? "" : refer, "EWV_INFO_Download", "hit_url_download_white_list:" + host, info, null, null);
                return true;
            }
            // The warning dialog and the block reports happen only when a current activity exists;
            // its positive button opens the URL with a VIEW intent, yet this method still returns
            // false either way.
            Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
            if (activity != null) {
                DialogDisplayer.show(ElemeDialog.newBuilder(activity).setCancelable(true).setCanceledOnTouchOutside(false).setTitle((CharSequence) "告警提示").setContent("您即将打开其他应用或者网址，请勿随便打开不明来源链接").setNegativeText("取消").setPositiveText("点击跳转").setPositiveListener(new ElemeDialog.ButtonClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override // me.ele.design.dialog.ElemeDialog.ButtonClickListener
                    public void onClick(ElemeDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "53064")) {
                            ipChange.ipc$dispatch("53064", new Object[]{this, dialog});
                            return;
                        }
                        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.setFlags(268435456);
                        if (activity != null) {
                            activity.startActivity(intent);
                        }
                    }
                }).build());
                EWebReporter.reportWithParams(null, simpleUrl, "EWV_ERROR_download", "not allow download apk", null, null);
                info.put("intercept", "1");
                EWebReporter.reportInterceptInfo(TextUtils.isEmpty(refer) ? "" : refer, "EWV_INFO_Download", "hit_url_download_black_list:" + host, info, null, url);
                WebContainerMonitor.getInstance().reportDownloadFail("AppUCWeb", host);
            }
        } catch (Throwable th2) {
            th2.printStackTrace();
        }
        // Reached both after a rejection and after any error, so every such path reports the
        // download as not allowed.
        LogFacade.logMessage("EleWebContainer", TAG, 5, "此下载的url不在白名单内:" + url);
        return false;
    }

    /**
     * Delegates to the regex from OrangeConfig; none of the other download rules are checked here.
     */
    public static boolean isTrustedDownloadUrl(String downloadUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53424")) {
            return ((Boolean) ipChange.ipc$dispatch("53424", new Object[]{downloadUrl})).booleanValue();
        }
        return matchesThirdPartyDownload(downloadUrl);
    }

    /**
     * Returns false for an empty URL, when no pattern can be compiled, or when matching throws;
     * matches() requires the regex to cover the whole URL, not just part of it.
     */
    public static boolean matchesThirdPartyDownload(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53428")) {
            return ((Boolean) ipChange.ipc$dispatch("53428", new Object[]{url})).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            try {
                // While the pattern is still null, each call retries initDownloadDomainPattern, so
                // an empty config is re-read on every call until it yields a valid regex.
                if (trustedDownloadPattern != null || initDownloadDomainPattern()) {
                    if (trustedDownloadPattern != null) {
                        return trustedDownloadPattern.matcher(url).matches();
                    }
                    return false;
                }
                return false;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Compiles the eleThirdPartyDownloadDomain config with flag 2 and stores it for
     * matchesThirdPartyDownload. Returns false for an empty config or an invalid regex, leaving
     * the stored pattern unchanged.
     */
    public static boolean initDownloadDomainPattern() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53320")) {
            return ((Boolean) ipChange.ipc$dispatch("53320", new Object[0])).booleanValue();
        }
        String trustedDownloadDomainStr = OrangeConfig.getInstance().getConfig("WindVane", "eleThirdPartyDownloadDomain", "");
        if (TextUtils.isEmpty(trustedDownloadDomainStr)) {
            return false;
        }
        try {
            trustedDownloadPattern = Pattern.compile(trustedDownloadDomainStr, 2);
            return true;
        } catch (Exception e) {
            LogFacade.logMessage("EleWebContainer", TAG, 6, e.toString());
            return false;
        }
    }

    /**
     * Runs only when firefly is enabled, the build is debug and webView is non-null; the asset is
     * read once into fireflyScript, and every later call evaluates the cached text with a
     * "javascript:" prefix.
     */
    public static void injectFireflyScript(WebView webView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53531")) {
            ipChange.ipc$dispatch("53531", new Object[]{webView});
            return;
        }
        try {
            if (!fireflyDisabled && AppConfig3.debug && webView != null) {
                if (TextUtils.isEmpty(fireflyScript)) {
                    InputStream inStream = BaseApplication.get().getAssets().open("devtool/devtool_firefly.js");
                    if (inStream != null) {
                        BufferedSource inputStream = Okio.buffer(Okio.source(inStream));
                        // The source is closed only after a successful read; any read or evaluate
                        // failure is caught below and just printed.
                        fireflyScript = inputStream.readUtf8();
                        inputStream.close();
                    }
                }
                if (!TextUtils.isEmpty(fireflyScript)) {
                    webView.evaluateJavascript("javascript:" + fireflyScript, null);
                    LogFacade.logMessage("EleWebContainer", TAG, 3, "注入firefly");
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips fireflyDisabled and shows a long toast with the new state; turning it on only affects
     * later injections, hence the toast's request to restart the H5 container.
     */
    public static void toggleFirefly() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "53512")) {
            boolean disabled = !fireflyDisabled;
            fireflyDisabled = disabled;
            Toast.makeText(BaseApplication.get(), "firefly状态:" + (disabled ? "关闭" : "开启,请重启H5容器"), 1).show();
            return;
        }
        ipChange.ipc$dispatch("53512", new Object[0]);
    }

    /**
     * Despite its name, this checks the URL's domain: it returns true for an empty URL, when any
     * of the five domain checks accepts the URL, or when domain checking is switched off.
     * Otherwise it reports a black-list hit and returns false; an error before the result is set
     * also gives false.
     */
    public static boolean isDownloadAllowedByDomain(String url) {
        IpChange ipChange = $ipChange;
        boolean allowed = false;
        if (AndroidInstantRuntime.support(ipChange, "53349")) {
            return ((Boolean) ipChange.ipc$dispatch("53349", new Object[]{url})).booleanValue();
        }
        try {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            // Loads WebViewConfig on demand so the domain checks below do not run against unloaded
            // settings.
            if (!WebViewConfig.configLoaded) {
                WebViewConfig.init();
            }
            // The URL may be trimmed first, so a URL with stray spaces is checked and reported in
            // its trimmed form.
            String url2 = normalizeUrl(url);
            HashMap info = new HashMap<>();
            JSONObject extra = new JSONObject();
            String simpleUrl = "";
            String host = "";
            try {
                Uri uri = Uri.parse(url2);
                String scheme = uri.getScheme();
                host = uri.getHost();
                simpleUrl = scheme + "://" + host + uri.getPath();
                extra.put("host", host);
                extra.put("simpleUrl", simpleUrl);
                info.put("host", host);
                info.put("simpleUrl", simpleUrl);
                info.put("internal", "0");
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // A URL is rejected only when all five checks refuse it: the container's domain
            // config, the WindVane trusted and third-party lists, and the two patterns kept in
            // PreferenceStore.
            if (!WebContainerDomainConfig.isUrlAllowed(url2) && !WVServerConfig.isTrustedUrl(url2)
                    && !WVServerConfig.isThirdPartyUrl(url2) && !isTrustedUrlBySp(url2) && !isThirdPartyUrlBySp(url2)) {
                LogFacade.logMessage("EleWebContainer", TAG, 6, "非法域名:" + url2 + ",simpleUrl=" + simpleUrl + ",host=" + host);
                AppMonitor.Alarm.commitFail("WindVane", "HitUrlBlackList", extra.toJSONString(), "0", "HitUrlBlackList host=" + host);
                EWebReporter.reportWithParams(null, TextUtils.isEmpty(url2) ? "" : url2, "EWV_ERROR_blackDomain", "hit_url_black_list:" + host, info, null);
            } else {
                allowed = true;
                EWebReporter.reportWithInfo(TextUtils.isEmpty(url2) ? "" : url2, "EWV_INFO_whiteDomain", "hit_url_white_list:" + host, info, null, null);
            }
            // The switch is checked after the reports, so a hit is still logged and reported even
            // when the result is then forced to true.
            if (!WebViewConfig.isDomainCheckEnabled()) {
                LogFacade.logMessage("EleWebContainer", TAG, 6, "非法域名检验开关是关闭的状态，不再弹框提示.");
                allowed = true;
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return allowed;
    }

    /**
     * Returns true when the forbidden URL has been taken over, either by a warning dialog or by
     * loading the configured redirect page, and false when nothing was done. An error thrown
     * before a result is returned also counts as handled.
     */
    public static boolean handleForbiddenDomain(final String url, final Context context, IWVWebView wvWebView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53248")) {
            return ((Boolean) ipChange.ipc$dispatch("53248", new Object[]{url, context, wvWebView})).booleanValue();
        }
        try {
            if (!TextUtils.isEmpty(url) && context != null) {
                // The dialog path needs an Activity context; with any other context the method
                // returns false without trying the redirect page.
                if (WebViewConfig.isForbiddenDomainDialogEnabled()) {
                    if (!(context instanceof Activity)) {
                        return false;
                    }
                    Uri uri = Uri.parse(url);
                    String scheme = uri.getScheme();
                    String host = uri.getHost();
                    new AlertDialog.Builder(context).setTitle("提示").setMessage("下个页面不受我们控制哦，使用时请注意安全" + scheme + "://" + host).setPositiveButton("浏览器打开", new DialogInterface.OnClickListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "53080")) {
                                ipChange.ipc$dispatch("53080", new Object[]{this, dialog, Integer.valueOf(which)});
                                return;
                            }
                            try {
                                ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
                                // When the service is missing or reports a launch from outside the
                                // app, the URL opens in an external app at once and this page goes
                                // back; otherwise the app first routes to home and opens the URL
                                // later.
                                if (externalLinkService == null || externalLinkService.isLaunchedFromExternal()) {
                                    Uri uri = Uri.parse(url);
                                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                                    intent.setFlags(268435456);
                                    context.startActivity(intent);
                                    ((Activity) context).onBackPressed();
                                    return;
                                }
                                externalLinkService.backToHome();
                                LogFacade.logMessage("EleWebContainer", WebViewHelper.TAG, 5, "外链唤端,back回首页");
                                Request2 request = Request2.builder(context, "eleme://home").putString("external_link_ship_launch_logo", "true").build();
                                if (Router.canRoute(context, "eleme://home")) {
                                    Action3 action = RouteHelper.resolve(request);
                                    if (action != null) {
                                        action.execute(request);
                                    }
                                }
                                // The 1800 ms delay places the external open after the home route
                                // has been started, and it starts from whatever activity is
                                // current by then before finishing this page.
                                MainHandlerHolder.MainThreadHandler.postDelayed(new Runnable() {
                                    private static transient /* synthetic */ IpChange $ipChange;

                                    @Override // java.lang.Runnable
                                    public void run() {
                                        IpChange ipChange = $ipChange;
                                        if (AndroidInstantRuntime.support(ipChange, "53669")) {
                                            ipChange.ipc$dispatch("53669", new Object[]{this});
                                            return;
                                        }
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                                        intent.setFlags(268435456);
                                        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
                                        if (activity != null) {
                                            activity.startActivity(intent);
                                        }
                                        ((Activity) context).finish();
                                    }
                                }, 1800);
                            } catch (Throwable th) {
                            }
                        }
                    }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                        private static transient /* synthetic */ IpChange $ipChange;

                        @Override // android.content.DialogInterface.OnClickListener
                        public void onClick(DialogInterface dialog, int which) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "53642")) {
                                ipChange.ipc$dispatch("53642", new Object[]{this, dialog, Integer.valueOf(which)});
                                return;
                            }
                            // Closing mirrors the open button without any URL: go back, or return
                            // to home and finish this page, depending on the same external-launch
                            // check.
                            try {
                                ExternalLinkService externalLinkService = BaseApplication.getInstance(ExternalLinkService.class);
                                if (externalLinkService == null || externalLinkService.isLaunchedFromExternal()) {
                                    ((Activity) context).onBackPressed();
                                    return;
                                }
                                externalLinkService.backToHome();
                                LogFacade.logMessage("EleWebContainer", WebViewHelper.TAG, 5, "外链唤端,back回首页");
                                Request2 request = Request2.builder(context, "eleme://home").putString("external_link_ship_launch_logo", "true").build();
                                if (Router.canRoute(context, "eleme://home")) {
                                    Action3 action = RouteHelper.resolve(request);
                                    if (action != null) {
                                        action.execute(request);
                                    }
                                }
                                LogFacade.logMessage("EleWebContainer", WebViewHelper.TAG, 5, "外链唤端,back回首页");
                                ((Activity) context).finish();
                            } catch (Throwable th) {
                            }
                        }
                    }).setCancelable(false).create().show();
                    // Returns as soon as the dialog is shown; the user's choice is handled later
                    // by the button listeners.
                    return true;
                }
                // Without the dialog, the forbidden URL is replaced by the configured redirect
                // page when there is one and a web view to load it into.
                String forbiddenUrl = WVURLConfig.getInstance().getForbiddenDomainRedirectURL();
                if (!TextUtils.isEmpty(forbiddenUrl) && wvWebView != null) {
                    wvWebView.loadUrl(forbiddenUrl);
                    return true;
                }
            }
            // Reached for an empty url, a null context or a missing redirect page or web view.
            return false;
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return true;
    }

    /**
     * Optionally rewrites the URL with WVServerConfig, then matches it in full against the regex
     * kept in PreferenceStore under h5web_aliDomain. The regex is compiled with flag 2 on every
     * call, and an empty value or an invalid regex gives false.
     */
    public static boolean isTrustedUrlBySp(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53434")) {
            return ((Boolean) ipChange.ipc$dispatch("53434", new Object[]{url})).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            try {
                if (WVServerConfig.enableDomainConfigConvertUrl) {
                    url = WVServerConfig.domainConfigConvertUrl(url);
                }
                String aliDomain = PreferenceStore.getString("h5web_aliDomain", "");
                if (TextUtils.isEmpty(aliDomain)) {
                    return false;
                }
                boolean matched = Pattern.compile(aliDomain, 2).matcher(url).matches();
                if (matched) {
                    LogFacade.logMessage("EleWebContainer", TAG, 5, "isTrustedUrlBySp:命中从sp中取到的白名单配置");
                }
                return matched;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Same as isTrustedUrlBySp but reads h5web_thirdPartyDomain; both feed the fallback checks in
     * isDownloadAllowedByDomain.
     */
    public static boolean isThirdPartyUrlBySp(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53379")) {
            return ((Boolean) ipChange.ipc$dispatch("53379", new Object[]{url})).booleanValue();
        } else if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            try {
                if (WVServerConfig.enableDomainConfigConvertUrl) {
                    url = WVServerConfig.domainConfigConvertUrl(url);
                }
                String thirdPartyDomain = PreferenceStore.getString("h5web_thirdPartyDomain", "");
                if (TextUtils.isEmpty(thirdPartyDomain)) {
                    return false;
                }
                boolean matched = Pattern.compile(thirdPartyDomain, 2).matcher(url).matches();
                if (matched) {
                    LogFacade.logMessage("EleWebContainer", TAG, 5, "isThirdPartyUrlBySp:命中从sp中取到的白名单配置");
                }
                return matched;
            } catch (Exception e) {
                return false;
            }
        }
    }

    public static boolean handleEleScheme(Context context, String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53179")) {
            return ((Boolean) ipChange.ipc$dispatch("53179", new Object[]{context, url})).booleanValue();
        }
        try {
            if (url.startsWith("eleme")) {
                if (Router.canRoute(context, url)) {
                    Router.route(context, url);
                    return true;
                }
                if (url.startsWith("eleme://")) {
                    Crashlytics.logException(new RuntimeException(String.format("cannot process scheme: %s", url)));
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Trims whitespace only when the trim switch is on; otherwise the URL is returned untouched,
     * and a null URL comes back as null either way.
     */
    public static String normalizeUrl(String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53146")) {
            return (String) ipChange.ipc$dispatch("53146", new Object[]{url});
        } else if (!WebViewConfig.isTrimUrlEnabled()) {
            return url;
        } else {
            try {
                return url.trim();
            } catch (Exception e) {
                e.printStackTrace();
                return url;
            }
        }
    }

    /**
     * Sets the one-shot system web view flag just around setContentView, so a web view inflated
     * from the layout can see it. The finally block resets the flag even if inflation throws, and
     * when the config is not "true" the layout is set with no flag at all.
     */
    public static void setContainerContentView(@NonNull BaseContainerActivity activity, @LayoutRes int layoutResID) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53477")) {
            ipChange.ipc$dispatch("53477", new Object[]{activity, new Integer(layoutResID)});
            return;
        }
        String enableUseSysWebParamConfig = OrangeConfig.getInstance().getConfig("WindVane", ENABLE_USE_SYS_WEB_PARAM_KEY, "true");
        LogFacade.logMessage("EleWebContainer", TAG, 4, "setContainerContentView enableUseSysWebParamConfig is " + enableUseSysWebParamConfig);
        if ("true".equals(enableUseSysWebParamConfig)) {
            try {
                if (activity.isUseSystemWebView()) {
                    WVUCWebView.setUseSystemWebViewOnce(true);
                }
                activity.setContentView(layoutResID);
            } finally {
                if (activity.isUseSystemWebView()) {
                    WVUCWebView.setUseSystemWebViewOnce(false);
                }
            }
        } else {
            activity.setContentView(layoutResID);
        }
    }

    /**
     * Reports a white-list hit for url under the page webUrl, marked internal "1", unlike the "0"
     * marker set by isDownloadAllowedByDomain; a parse failure still reports, with an empty host.
     */
    public static void reportWhiteDomainHit(String webUrl, final String url) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53462")) {
            ipChange.ipc$dispatch("53462", new Object[]{webUrl, url});
            return;
        }
        HashMap info = new HashMap<>();
        String host = "";
        try {
            Uri uriParse = Uri.parse(url);
            String scheme = uriParse.getScheme();
            host = uriParse.getHost();
            String simpleUrl = scheme + "://" + host + uriParse.getPath();
            info.put("host", host);
            info.put("simpleUrl", simpleUrl);
            info.put("internal", "1");
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = "";
        }
        EWebReporter.reportWithInfo(webUrl, "EWV_INFO_whiteDomain", "hit_url_white_list:" + host, info, null, url);
    }

    /**
     * Asks the user before running onConfirm, unless the domain config hides the prompt for this
     * URL. When the system-link dialog from handleUrlBySystem is still alive, the download dialog
     * is queued in pendingDownloadAction and shown after that dialog is dismissed; otherwise it is
     * shown at once.
     */
    public static void confirmDownload(final Context context, final String url, final String fileName, @NonNull final Runnable onConfirm, String targetUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53235")) {
            ipChange.ipc$dispatch("53235", new Object[]{context, url, fileName, onConfirm, targetUrl});
            return;
        }
        boolean sameCall = false;
        // A live referent means the system-link confirmation dialog has not been dismissed yet.
        if (!(confirmDialogRef == null || confirmDialogRef.get() == null)) {
            sameCall = true;
        }
        // The overlap is recorded with query-free forms of both URLs and the file name; a failure
        // here is only printed and does not stop the download flow.
        if (sameCall) {
            try {
                String url2 = targetUrl;
                HashMap<String, Object> info = new HashMap<>();
                info.put("url", url2);
                info.put("downloadUrl", url);
                HashMap<String, String> args = new HashMap<>();
                args.put("simpleUrl", WVUrlUtil.removeQueryParam(url2));
                args.put("simpleDownloadUrl", WVUrlUtil.removeQueryParam(url));
                args.put("downloadFileName", fileName);
                APFAnswers.getInstance().recordSimpleWithModifier("call_app_dialog_showing_when_download", info, args, "EleH5WebContainer", LogLevel2.Info);
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
        // A hidden prompt runs onConfirm at once, even while the system-link dialog is up, so this
        // case is never queued.
        if (WebContainerDomainConfig.isHideDownloadConfirm(url)) {
            onConfirm.run();
            LogFacade.logMessage("EleWebContainer", TAG, 4, "handleDownloadConfirm download confirm dialog no need show");
            return;
        }
        Runnable confirmRunnable = new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "53624")) {
                    ipChange.ipc$dispatch("53624", new Object[]{this});
                    return;
                }
                Activity topActivity = ActivityTracker.getInstance2().getCurrentActivity();
                // Uses context when it is an Activity and otherwise the current top activity at
                // the moment the runnable runs, which for a queued request is after the
                // system-link dialog has closed.
                DialogDisplayer.show(ElemeDialog.newBuilder(context instanceof Activity ? (Activity) context : topActivity).setCancelable(true).setCanceledOnTouchOutside(true).setCloseVisible(false).setTitle((CharSequence) "提示").setContent("您要下载" + fileName + "吗？").setNegativeText("取消").setPositiveText("下载").setNegativeListener(new ElemeDialog.ButtonClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override // me.ele.design.dialog.ElemeDialog.ButtonClickListener
                    public void onClick(ElemeDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "53039")) {
                            ipChange.ipc$dispatch("53039", new Object[]{this, dialog});
                            return;
                        }
                        DialogDisplayer.dismiss(dialog);
                        LogFacade.logMessage("EleWebContainer", WebViewHelper.TAG, 4, "handleDownloadConfirm onNegativeClick");
                    }
                }).setPositiveListener(new ElemeDialog.ButtonClickListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override // me.ele.design.dialog.ElemeDialog.ButtonClickListener
                    public void onClick(ElemeDialog dialog) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "53608")) {
                            ipChange.ipc$dispatch("53608", new Object[]{this, dialog});
                            return;
                        }
                        // onConfirm runs before the dialog is dismissed; cancelling only dismisses
                        // and logs, so the download never starts.
                        onConfirm.run();
                        DialogDisplayer.dismiss(dialog);
                        LogFacade.logMessage("EleWebContainer", WebViewHelper.TAG, 4, "handleDownloadConfirm onPositiveClick");
                    }
                }).build());
            }
        };
        // Queuing replaces any earlier pending confirmation, so only the latest request made
        // during the overlap is shown.
        if (sameCall) {
            pendingDownloadAction = confirmRunnable;
        } else {
            confirmRunnable.run();
        }
    }

    /**
     * Builds a path relative to the download root, for example "report.pdf" becomes
     * "/WebDownload/report.pdf"; it creates no directory and does not check the name.
     */
    public static String getDownloadFilePath(String fileName) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "53198") ? (String) ipChange.ipc$dispatch("53198", new Object[]{fileName}) : File.separator + WEB_DOWNLOAD_DIR + File.separator + fileName;
    }

    public static String genDownloadFileName(String url, String mimeType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53186")) {
            return (String) ipChange.ipc$dispatch("53186", new Object[]{url, mimeType});
        }
        String fileName = null;
        try {
            fileName = Uri.parse(url).getLastPathSegment();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        if (fileName != null) {
            fileName = fileName.trim();
        }
        if (TextUtils.isEmpty(fileName)) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
            StringBuilder sb = new StringBuilder();
            sb.append(DOWNLOAD_FILE_PREFIX).append(System.currentTimeMillis());
            // An unknown or null MIME type gives no extension, so the name is just the prefix and
            // timestamp.
            sb.append(extension == null ? "" : "." + extension);
            fileName = sb.toString();
        }
        LogFacade.logMessage("EleWebContainer", TAG, 4, "genDownloadFileName fileName=" + fileName);
        return fileName;
    }

    /**
     * Schedules one background deletion of the WebDownload folder inside the app's external
     * Downloads directory; the flag is set before the task runs, so later calls in the same
     * process do nothing even if the deletion fails.
     */
    public static void cleanWebDownloadDir() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53156")) {
            ipChange.ipc$dispatch("53156", new Object[0]);
        } else if (downloadCleanupStarted.compareAndSet(false, true)) {
            TaskExecutor2.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "53001")) {
                        ipChange.ipc$dispatch("53001", new Object[]{this});
                        return;
                    }
                    try {
                        File downloadDirFile = new File(BaseApplication.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), WebViewHelper.WEB_DOWNLOAD_DIR);
                        LogFacade.logMessage("EleWebContainer", WebViewHelper.TAG, 4, "开始清理Web下载目录" + downloadDirFile.getAbsolutePath());
                        WebViewHelper.deleteRecursively(downloadDirFile);
                    } catch (Throwable th) {
                        th.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Deletes files in the directory, recurses into subdirectories, then removes the directory
     * itself, logging each delete that fails. A missing path or a plain file is not deleted; it is
     * only logged, and only in debug builds.
     */
    private static void deleteRecursively(@NonNull File fileOrDirectory) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "53164")) {
            ipChange.ipc$dispatch("53164", new Object[]{fileOrDirectory});
        } else if (!fileOrDirectory.exists() || !fileOrDirectory.isDirectory()) {
            if (AppConfig3.debug) {
                LogFacade.logMessage("EleWebContainer", TAG, 4, "需要删除的目录不存在，" + fileOrDirectory.getAbsolutePath());
            }
        } else {
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isFile()) {
                    if (child.exists() && !child.delete()) {
                        LogFacade.logMessage("EleWebContainer", TAG, 5, "文件删除异常，" + child.getAbsolutePath());
                    }
                } else if (child.isDirectory()) {
                    deleteRecursively(child);
                }
            }
            // The directory is removed last because delete fails on a non-empty directory; one
            // undeletable child makes this step fail too, which is only logged.
            if (!fileOrDirectory.delete()) {
                LogFacade.logMessage("EleWebContainer", TAG, 5, "文件夹删除异常，" + fileOrDirectory.getAbsolutePath());
            }
        }
    }
}

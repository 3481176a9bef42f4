/*
 * Static helpers for the in-app web container. They build the start-parameter script injected into
 * pages, and they decide whether links, domains and downloads may go ahead, based on remote
 * OrangeConfig values under the "WindVane" group and on shared-preference config. They also open
 * external links through system intents behind an optional confirmation dialog, and they name,
 * look up and clean up downloaded files. Most decisions are reported through monitoring or logging
 * calls. Two static fields tie the link-confirmation dialog to the download-confirmation flow:
 * while that dialog is alive, a new download dialog is parked in pendingDownloadAction, and the
 * dismiss listener runs it afterwards. The dialog paths build and show Android dialogs, so they
 * must run on the main thread.
 */
package me.ele.component.web;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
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
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;
import com.taobao.orange.OrangeConfig;
import com.uc.webview.export.WebView;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Pattern;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.DebugConfig;
import me.ele.base.http.MainHandler2;
import me.ele.base.log.LogUtil;
import me.ele.base.task.TaskCoordinator;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.StringUtils2;
import me.ele.component.BaseContainerActivity;
import me.ele.component.webcontainer.EleWVDomainConfig;
import me.ele.component.webcontainer.WebContainerMonitor;
import me.ele.component.webcontainer.logging.MonitorReporter;
import me.ele.component.webcontainer.util.SpConfigUtils;
import me.ele.component.webcontainer.util.WebViewConfig;
import me.ele.component.webcontainer.view.AppUCWebActivity;
import me.ele.component.webcontainer.view2.AppUCWeb2Activity;
import me.ele.design.dialog.DesignDialog;
import me.ele.log.LogUtil2;
import me.ele.log.sls.SlsEvent;
import me.ele.log.sls.SlsTracker;
import me.ele.log.sls.SlsEvent;
import me.ele.router.Executor2;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.router.Router2;
import me.ele.service.launch.link.ExternalLinkService;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import okio.BufferedSource;
import okio.Okio;

public class AppWebViewHelper {
    public static final String LOG_TAG = "AppWebViewHelper";

    /**
     * Read by isUrlBlockedByFlowControl. Only the exact value "1" turns blocking on; any other
     * value, including the empty default, lets every URL through.
     */
    public static final String FLOW_CONTROL_SWITCH_KEY = "android_ele_config_flow_control_switch";
    /**
     * Comma-separated list read by isUrlBlockedByFlowControl. Each entry's scheme, host and path
     * are joined into a prefix that unblocks matching URLs, and a host of "*" unblocks the whole
     * scheme.
     */
    public static final String FLOW_CONTROL_URL_WHITELIST_KEY = "android_ele_config_flow_control_url_whitelist";
    /**
     * 从 h5 页面用系统浏览器打开链接时的二次确认对话框配置
     * 1.ENABLE_CONFIRMATION_KEY：是否开启二次确认对话框开关
     * 2.NO_NEED_CONFIRMATION_PREFIXS_KEY：二次确认对话框不出现的url前缀名单,如果包含，直接打开url
     * 3.ENABLE_CONFIRMATION_CHECK_INSTALL_KEY：是否开启二次确认对话框前check安装应用，如果未安装，直接打开url
     * 4.WHITELIST_OPEN_URL_KEY：sceneCode白名单,如果包含，直接打开url
     * 5.ENABLE_USE_SYS_WEB_PARAM_KEY: 是否按容器的设置决定使用系统webview还是uc webview
     */
    public static final String ENABLE_CONFIRMATION_KEY = "enable_confirmation_when_open_url_by_system";
    public static final String NO_NEED_CONFIRMATION_PREFIXS_KEY = "noneed_confirmation_prefixs_when_open_url_by_system";
    public static final String ENABLE_CONFIRMATION_CHECK_INSTALL_KEY = "enable_confirmation_check_install";
    public static final String WHITELIST_OPEN_URL_KEY = "whitelist_when_open_url_by_system";
    /**
     * Read by setContainerContentView, where a missing value defaults to "true".
     */
    public static final String ENABLE_USE_SYS_WEB_PARAM_KEY = "enable_use_sys_web_param";

    /**
     * Compiled lazily by initThirdPartyDomainPattern from the "eleThirdPartyDownloadDomain"
     * config. Once it is non-null, matchesThirdPartyDomain reuses it without reading the config
     * again. Setting it back to null makes the next match recompile it.
     */
    public static Pattern thirdPartyDownloadPattern;

    /**
     * Prefix for names made by genDownloadFileName when the URL yields no usable last path
     * segment.
     */
    private static final String DOWNLOAD_FILE_PREFIX = "download-";
    /**
     * Subdirectory name shared by getDownloadFilePath and clearDownloadCacheAsync, so files named
     * for download land in the directory that cleanup later removes.
     */
    private static final String WEB_DOWNLOAD_DIR = "WebDownload";

    /**
     * Cache of the debug script read from assets. An empty value means it has not been loaded yet,
     * and once loaded it is kept for the life of the process.
     */
    private static String devtoolScript = "";
    /**
     * Starts as true, so no debug script is injected until toggleFirefly flips it. It is not
     * persisted, so every new process starts disabled.
     */
    private static boolean fireflyDisabled = true;

    /**
     * Points at the link-confirmation dialog from handleUrlBySystem while it is shown. It is set
     * right after showing and cleared in the dismiss listener. handleDownloadConfirm treats a live
     * referent as "dialog showing", and a weak reference does not keep the dialog alive.
     */
    private static WeakReference<DesignDialog> confirmDialogRef;
    /**
     * Holds at most one queued download-confirmation action. A newer handleDownloadConfirm call
     * overwrites an older one, so only the latest queued dialog runs when the link dialog is
     * dismissed.
     */
    private static Runnable pendingDownloadAction;

    /**
     * Returns null if either argument is null. Otherwise it serializes the container's start
     * values with Gson into JavaScript literals and hands them to buildInjectionScript, together
     * with a prelude that defines computePixel and rawTopBarHeight. TopBarHeight can then be
     * computed inside the page rather than here.
     */
    static String buildStartParamJs(WebContainerImpl startParams, Gson gson) {
        if (startParams == null || gson == null) {
            return null;
        }

        // computePixel turns native pixels into page pixels as px * flexibleDPR / deviceDPR,
        // truncated with ~~. With data-dpr 2 and devicePixelRatio 3, 84 becomes ~~(84*2/3) = 56.
        // With no data-dpr attribute, flexibleDPR falls back to 1, so 84 on a DPR of 3 becomes 28.
        String computeCalc = "const flexibleDPR=~~document.querySelector('html').getAttribute('data-dpr')||1;const deviceDPR=window.devicePixelRatio||1;const computePixel=(px=0)=>~~(px*flexibleDPR/deviceDPR);";
        // Gson output is a JSON literal, which is also a valid JavaScript expression, so it can be
        // assigned directly in the script.
        String defaultTopBarHeight = gson.toJson(startParams.defaultHeightOfTopBar());
        String finalCalc = "const rawTopBarHeight=".concat(defaultTopBarHeight).concat(";");
        String launchedJS = computeCalc.concat(finalCalc);


        // HashMap order is unspecified, so the order of assignments in the script can vary. Each
        // key is independent, so that order does not matter.
        Map<String, String> infoMap = new HashMap<>(5);
        infoMap.put("SyncLocation", gson.toJson(startParams.getSyncLocation()));
        infoMap.put("Device", gson.toJson(startParams.getDevice()));
        infoMap.put("PageData", gson.toJson(startParams.getPageData()));
        infoMap.put("UserID", gson.toJson(startParams.getUserID()));
        // This value is raw JavaScript rather than JSON, and it relies on the prelude's
        // computePixel and rawTopBarHeight. nav_bar falls back to default_nav_bar whenever nav_bar
        // is missing or 0.
        infoMap.put("TopBarHeight", "{status_bar:computePixel(rawTopBarHeight.status_bar),nav_bar:computePixel(rawTopBarHeight.nav_bar||rawTopBarHeight.default_nav_bar)}");
        String generateStartParamJS = buildInjectionScript(launchedJS, infoMap);
        LogUtil.d("WebPluginManager", "testgenerateStartParamJS: " + generateStartParamJS);
        return generateStartParamJS;
    }

    /**
     * Wraps the assignments in a self-invoking function, producing !function(){function
     * setNativeInfo(){window.ELMNativeInfo={};<prelude>window.ELMNativeInfo.Device=...;}setNativeInfo()}();.
     * An empty or null map returns null even when a prelude is given. Keys become property names
     * and values are inserted verbatim, so each value must already be a valid JavaScript
     * expression.
     */
    private static String buildInjectionScript(String beforeReturning, Map<String, String> datas) {
        if (datas == null || datas.isEmpty()) {
            return null;
        }

        StringBuilder scriptBuilder = new StringBuilder();
        scriptBuilder.append("!function(){");
        scriptBuilder.append("function setNativeInfo(){");
        // Replaces the object each time the script runs, so injecting it again replaces earlier
        // values instead of merging with them.
        scriptBuilder.append("window.ELMNativeInfo={};");

        if (!TextUtils.isEmpty(beforeReturning)) {
            scriptBuilder.append(beforeReturning);
        }

        for (String key : datas.keySet()) {
            // Empty keys would produce an invalid property access, so they are skipped.
            if (TextUtils.isEmpty(key)) {
                continue;
            }
            // A null value is written as the text "null" by StringBuilder, which JavaScript reads
            // as null.
            String value = datas.get(key);
            scriptBuilder.append("window.ELMNativeInfo.");
            scriptBuilder.append(key);
            scriptBuilder.append("=");
            scriptBuilder.append(value);
            scriptBuilder.append(";");
        }

        scriptBuilder.append("}");

        scriptBuilder.append("setNativeInfo()");
        scriptBuilder.append("}();");
        return scriptBuilder.toString();
    }

    /**
     * Reports whether the system downloads provider package can be used. Any exception, such as
     * the package not being present, gives false. The three disabled states give false, while
     * default, enabled and any unknown future state give true.
     */
    public static boolean isDownloadManagerEnabled(Context context) {
        int state;
        try {
            state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        } catch (Exception e) {
            // com.android.providers.downloads可能不存在
            return false;
        }
        switch (state) {
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED:
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED:
            case PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER:
                return false;
            case PackageManager.COMPONENT_ENABLED_STATE_DEFAULT:
            case PackageManager.COMPONENT_ENABLED_STATE_ENABLED:
            default:
                return true;
        }
    }

    /**
     * Opens a link outside the app and records the outcome in result as url, ret ("success" or
     * "fail") and, on failure, failMsg. A blocked URL stops here. When confirmation is enabled,
     * the scene code is not whitelisted, no prefix exempts the URL and an activity is at hand, a
     * dialog is shown and result is sent from its dismiss listener. In every other case the link
     * opens directly and result is sent before returning.
     */
    public static void handleUrlBySystem(final Context context, final String url) {
        final JSONObject result = new JSONObject();
        result.put("url", url);
        // The blocked path returns before sendSystemLinkEvent, so the page receives no systemLink
        // event for a blocked URL.
        if (isUrlBlockedByFlowControl(url)) {
            LogUtil2.log(LOG_TAG, LOG_TAG, 5, "handleUrlBySystem.shouldIntercept:" + url);
            result.put("ret", "fail");
            result.put("failMsg", "System link is not allow.");
            return;
        } else {
            try {
                // Only the exact string "true" enables the dialog, and the default "false" keeps
                // it off until configured.
                String enableConfirmationConfig = OrangeConfig.getInstance().getConfig("WindVane",
                        ENABLE_CONFIRMATION_KEY, "false");
                // The default prefixes cover http(s), hybrid, bridge and intent links, so with
                // default config only other schemes get the dialog. For example, an https link
                // skips it, while a link with a custom app scheme triggers it.
                String noNeedConfirmationPrefixsConfig = OrangeConfig.getInstance().getConfig("WindVane",
                        NO_NEED_CONFIRMATION_PREFIXS_KEY,
                        "[\"https://\",\"http://\",\"hybrid://\",\"elemejsbridge://\",\"bridge://\",\"jsbridge://\",\"intent://\"]");
                String enableConfirmCheckInstallConfig = OrangeConfig.getInstance().getConfig("WindVane",
                        ENABLE_CONFIRMATION_CHECK_INSTALL_KEY, "false");
                // Prefers the tracked foreground activity and falls back to the context only when
                // it is an Activity. With neither, no dialog can be built, and the URL opens
                // directly.
                Activity topActivity = ActivityTracker.getInstance2().getCurrentActivity();
                if (topActivity == null && context instanceof Activity) {
                    topActivity = (Activity) context;
                }
                final Activity finalTopActivity = topActivity;

                LogUtil2.log(LOG_TAG, LOG_TAG, 4, "handleUrlBySystem.checkConfirmation, enableConfirmationConfig:" +
                        enableConfirmationConfig + " noNeedConfirmationPrefixsConfig:" + noNeedConfirmationPrefixsConfig + " topActivity:" + topActivity + " url:" + url);
                if (TextUtils.equals("true", enableConfirmationConfig)) {
                    Uri uri = Uri.parse(url);
                    JSONArray whitelists = null;
                    // A malformed whitelist is only logged. whitelists stays null, which
                    // shouldShowConfirmDialog treats as "show the dialog".
                    try {
                        whitelists = JSON.parseArray(OrangeConfig.getInstance().getConfig("WindVane",
                                WHITELIST_OPEN_URL_KEY,
                                "[]"));
                    } catch (Throwable e) {
                        LogUtil2.log(LOG_TAG, LOG_TAG, 5, "handleUrlBySystem.parseSceneCodeWhiteList error, e:" + e + " url:" + url);
                    }
                    // The page opts into the whitelist by adding a dialogSceneCode query parameter
                    // to the link.
                    String dialogSceneCode = uri.getQueryParameter("dialogSceneCode");
                    boolean isneedShowConfirmDialog = shouldShowConfirmDialog(dialogSceneCode, whitelists);
                    if (isneedShowConfirmDialog) {
                        JSONArray noNeedConfirmationPrefixs = null;
                        try {
                            // If parsing fails, noNeedConfirmationPrefixs stays null, no prefix
                            // matches and the dialog is still considered.
                            noNeedConfirmationPrefixs = JSON.parseArray(noNeedConfirmationPrefixsConfig);
                        } catch (Throwable e) {
                            LogUtil2.log(LOG_TAG, LOG_TAG, 5, "handleUrlBySystem.parseNoNeedConfirmationPrefixs error, e:" + e + " url:" + url);
                        }
                        boolean isNoNeedConfirmationPrefix = false;
                        if (noNeedConfirmationPrefixs != null && url != null) {
                            for (Object prefix : noNeedConfirmationPrefixs) {
                                // Non-string and empty entries are skipped, since an empty prefix
                                // would match every URL.
                                if (!(prefix instanceof String) || TextUtils.isEmpty((String) prefix)) {
                                    continue;
                                }
                                if (url.startsWith((String) prefix)) {
                                    isNoNeedConfirmationPrefix = true;
                                    break;
                                }
                            }
                        }
                        // The dialog is only possible when no prefix matched and an activity
                        // exists. Otherwise control falls through to the direct open below.
                        if (!isNoNeedConfirmationPrefix && finalTopActivity != null) {
                            // 注：以下走openUrlBySystem和不弹窗操作时都要保证result被赋值操作
                            if ("true".equals(enableConfirmCheckInstallConfig)) {
                                //初始化时判断一下，隐式意图是否可以跳转，如果可跳转，才弹框，不可跳转说明未安装应用，则不弹框
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                // Resolves a plain ACTION_VIEW intent with flags 0. When no
                                // activity handles it, no dialog is shown and the link goes
                                // straight to openUrlBySystem.
                                List<ResolveInfo> resolveInfo = finalTopActivity.getPackageManager().queryIntentActivities(intent, 0);
                                boolean isCollectionNotEmpty = CollectionUtils2.isCollectionNotEmpty(resolveInfo);
                                LogUtil2.log(LOG_TAG, LOG_TAG, 4, "handleUrlBySystem.checkConfirmationInstall, isValid:" + isCollectionNotEmpty);
                                if (isCollectionNotEmpty) {
                                    // autoDismiss(false) keeps the buttons from closing the dialog
                                    // on their own, so each listener dismisses explicitly, and
                                    // that triggers the shared dismiss listener.
                                    DesignDialog dialog = DesignDialog.builder(finalTopActivity)
                                            .cancelable(true)
                                            .canceledOnTouchOutside(true)
                                            .autoDismiss(false)
                                            .title((CharSequence)"“星河小站”想要打开其他应用")
                                            .negativeText("取消").positiveText("打开")
                                            .onNegative(new DesignDialog.DialogClickListener() {
                                                @Override
                                                public void onClick(DesignDialog dialog) {
                                                    DialogDisplayer.dismissDialog(dialog);
                                                }
                                            })
                                            .onPositive(new DesignDialog.DialogClickListener() {
                                                @Override
                                                public void onClick(DesignDialog dialog) {
                                                    // Fills result before dismissing, so the dismiss
                                                    // listener finds ret already set and does not
                                                    // overwrite it with a cancel.
                                                    String errorMsg = openUrlBySystem(context, url);
                                                    if (TextUtils.isEmpty(errorMsg)) {
                                                        result.put("ret", "success");
                                                    } else {
                                                        result.put("ret", "fail");
                                                        result.put("failMsg", errorMsg);
                                                    }
                                                    DialogDisplayer.dismissDialog(dialog);
                                                }
                                            }).build();
                                    // The dismiss listener is the single place where the dialog
                                    // path sends result, whatever closed the dialog: either
                                    // button, back, or a tap outside. A missing ret means the user
                                    // never confirmed, so it is recorded as a cancel.
                                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            if (!result.containsKey("ret")) {
                                                result.put("ret", "fail");
                                                result.put("failMsg", "User cancel.");
                                            }
                                            sendSystemLinkEvent(context, result);
                                            // Clearing the reference before running the queued
                                            // action means handleDownloadConfirm calls from then
                                            // on no longer queue behind this dialog.
                                            confirmDialogRef = null;
                                            if (pendingDownloadAction != null) {
                                                // Shows the download confirmation that arrived while
                                                // this dialog was open, then drops it so it runs
                                                // only once.
                                                pendingDownloadAction.run();
                                                pendingDownloadAction = null;
                                            }
                                        }
                                    });
                                    DialogDisplayer.showDialog(dialog);
                                    // Set only after showing, so handleDownloadConfirm can tell
                                    // that a link dialog is on screen.
                                    confirmDialogRef = new WeakReference<>(dialog);
                                    LogUtil2.logContent(LOG_TAG, LOG_TAG, 4, "handleUrlBySystem.confirmationDialog show url=" + url);
                                    // Returns without sending result, because the dismiss listener
                                    // sends it once the user decides.
                                    return;
                                }
                            } else {
                                // Same dialog as above, but shown without checking that any app
                                // can handle the link.
                                DesignDialog dialog = DesignDialog.builder(finalTopActivity)
                                        .cancelable(true)
                                        .canceledOnTouchOutside(true)
                                        .autoDismiss(false)
                                        .title((CharSequence)"“星河小站”想要打开其他应用")
                                        .negativeText("取消").positiveText("打开")
                                        .onNegative(new DesignDialog.DialogClickListener() {
                                            @Override
                                            public void onClick(DesignDialog dialog) {
                                                DialogDisplayer.dismissDialog(dialog);
                                            }
                                        })
                                        .onPositive(new DesignDialog.DialogClickListener() {
                                            @Override
                                            public void onClick(DesignDialog dialog) {
                                                String errorMsg = openUrlBySystem(context, url);
                                                if (TextUtils.isEmpty(errorMsg)) {
                                                    result.put("ret", "success");
                                                } else {
                                                    result.put("ret", "fail");
                                                    result.put("failMsg", errorMsg);
                                                }
                                                DialogDisplayer.dismissDialog(dialog);
                                            }
                                        }).build();
                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        if (!result.containsKey("ret")) {
                                            result.put("ret", "fail");
                                            result.put("failMsg", "User cancel.");
                                        }
                                        sendSystemLinkEvent(context, result);
                                        confirmDialogRef = null;

                                        if (pendingDownloadAction != null) {
                                            pendingDownloadAction.run();
                                            pendingDownloadAction = null;
                                        }
                                    }
                                });
                                DialogDisplayer.showDialog(dialog);
                                confirmDialogRef = new WeakReference<>(dialog);
                                LogUtil2.logContent(LOG_TAG, LOG_TAG, 4, "handleUrlBySystem.confirmationDialog show url=" + url);
                                // Returns early for the same reason as the install-checked branch;
                                // the dismiss listener sends result.
                                return;
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // Any failure in the confirmation logic is only logged, and the link is then
                // opened directly below.
                LogUtil2.log(LOG_TAG, LOG_TAG, 5, "handleUrlBySystem.checkConfirmation error, e:" + e + " url:" + url);
            }
            // Reached when confirmation is off, the scene code is whitelisted, a prefix matched,
            // no activity exists, the install check found no handler, or an exception was caught.
            String errorMsg = openUrlBySystem(context, url);
            if (TextUtils.isEmpty(errorMsg)) {
                result.put("ret", "success");
            } else {
                result.put("ret", "fail");
                result.put("failMsg", errorMsg);
            }
        }
        sendSystemLinkEvent(context, result);
    }

    /**
     * Returns true when the dialog should be shown. An empty scene code or an empty or missing
     * whitelist means show it. An "all" entry hides it for every non-empty scene code. Otherwise
     * it is hidden only on an exact, case-sensitive match: with ["pay","share"], "share" gives
     * false and "Share" gives true.
     */
    private static boolean shouldShowConfirmDialog(String sceneCode, JSONArray whitelists) {
        if (TextUtils.isEmpty(sceneCode)) {
            return true;
        }
        if (whitelists == null || whitelists.isEmpty()) {
            return true;
        }
        if (whitelists.contains("all")) {
            return false;
        }
        try {
            String checkItemStr;
            for (Object item : whitelists) {
                if (!(item instanceof String)) {
                    continue;
                }
                checkItemStr = (String) item;
                if (TextUtils.isEmpty(checkItemStr) || !TextUtils.equals(sceneCode, checkItemStr)) {
                    continue;
                }
                return false;
            }
        } catch (Exception e) {
            LogUtil2.log(LOG_TAG, LOG_TAG, 5, "shouldShowDialog.checkConfirmation error, e:" + e + " sceneCode:" + sceneCode);
        }
        return true;
    }

    /**
     * Delivers result to the page as a "systemLink" event, but only when the context is one of the
     * two container activities and it holds a web view. For any other context the result is only
     * logged.
     */
    private static void sendSystemLinkEvent(Context context, @NonNull JSONObject result) {
        String param = result.toString();
        IWVWebView renderView = null;
        if (context instanceof AppUCWebActivity) {
            renderView = ((AppUCWebActivity) context).getWebView() != null ?
                    ((AppUCWebActivity) context).getWebView().getWVWebView() : null;
        } else if (context instanceof AppUCWeb2Activity) {
            renderView = ((AppUCWeb2Activity) context).getWebView() != null ?
                    ((AppUCWeb2Activity) context).getWebView().getWVWebView() : null;
        }
        LogUtil2.log(LOG_TAG, LOG_TAG, 4, "systemLinkSendEvent, param:" + param + " context:" + context + " wvWebView=" + renderView);
        if (renderView != null) {
            renderView.fireEvent("systemLink", result.toString());
        }
    }

    /**
     * Returns null on success, or the caught exception's message on failure. Callers treat an
     * empty or null return as success.
     */
    public static String openUrlBySystem(Context context, String url) {
        String errorMsg = null;
        LogUtil2.log(LOG_TAG, LOG_TAG, 4, "openUrlBySystem, context:" + context + " url:" + url);
        try {
            // URI_INTENT_SCHEME lets an "intent:" URI set its own action, package, flags and
            // extras, while any other URI becomes ACTION_VIEW on that data. A malformed URI throws
            // and is caught below.
            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // BROWSABLE limits resolution to activities that declare they may be opened from
            // links.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Removes the URI-permission grant flags an "intent:" URI can carry, so the launched
            // app is not handed read, write or persistable access to this app's content URIs.
            intent.setFlags(intent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            if (WebViewConfig.isForceHandleUrlBySystem() ||
                    WebViewConfig.isHandleUrlBySystemNewTask(url)) {
                // setFlags replaces the whole flag set, so in this case NEW_TASK is the only flag
                // left and any flags taken from the URI are dropped.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // Clearing the component makes the system resolve through intent filters instead of
            // launching a class named inside the URI.
            intent.setComponent(null);
            // getSelector exists from API 15. A selector is used for resolution when present, so
            // it gets the same BROWSABLE and component treatment.
            Intent selector = Build.VERSION.SDK_INT >= 15 ? intent.getSelector() : null;
            if (selector != null) {
                selector.addCategory(Intent.CATEGORY_BROWSABLE);
                selector.setComponent(null);
            }
            // Browsers read this extra as the calling app's id and can reuse one tab per calling
            // app.
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
            // Starting an activity from a non-Activity context without NEW_TASK throws, and that
            // exception is caught and returned as the error message.
            context.startActivity(intent);
        } catch (Throwable e) {
            LogUtil2.log(LOG_TAG, LOG_TAG, 6, "openUrlBySystem exception:" + e.getMessage());
            errorMsg = e.getMessage();
        }
        return errorMsg;
    }

    /**
     * tel: and sms: links are never blocked and are not counted. Every other URL is committed to
     * the "FlowControl"/"Scheme" stat with the full URL as its dimension. When the switch is "1",
     * a URL is blocked unless a whitelist entry matches it, and an empty whitelist blocks every
     * such URL.
     */
    private static boolean isUrlBlockedByFlowControl(String url) {
        if (url.startsWith("tel:") || url.startsWith("sms:")) {
            return false;
        }
        DimensionValueSet dimensionValueSet = DimensionValueSet.create();
        dimensionValueSet.setValue("scheme", url);
        AppMonitor.Stat.commit("FlowControl", "Scheme", dimensionValueSet, null);
        String switchStr = OrangeConfig.getInstance().getConfig("WindVane",
                FLOW_CONTROL_SWITCH_KEY, "");
        if (DebugConfig.DEBUG) {
            LogUtil2.log(LOG_TAG, LOG_TAG, 3, "flow_control_switch=" + switchStr);
        }
        if ("1".equals(switchStr)) {
            String strUrlWhitelist = OrangeConfig.getInstance().getConfig("WindVane",
                    FLOW_CONTROL_URL_WHITELIST_KEY, "");
            if (DebugConfig.DEBUG) {
                LogUtil2.log(LOG_TAG, LOG_TAG, 3, "flow_control_url_whitelist=" + strUrlWhitelist);
            }
            if (StringUtils2.isNotEmpty(strUrlWhitelist)) {
                String[] arrUrlWhitelist = strUrlWhitelist.split(",");
                for (String urlWhitelist : arrUrlWhitelist) {
                    Uri urlWhitelistUrl = Uri.parse(urlWhitelist);
                    String whiteListScheme = urlWhitelistUrl.getScheme() + "://";
                    String whiteListHost = urlWhitelistUrl.getHost();
                    String whilteListPath = urlWhitelistUrl.getPath();
                    // A host of "*" acts as a wildcard, so that entry allows every URL with its
                    // scheme.
                    if ("*".equals(whiteListHost)) {
                        if (url.startsWith(whiteListScheme)) {
                            return false;
                        }
                    } else if (url.startsWith(whiteListScheme + whiteListHost + whilteListPath)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Looks up a finished download by id and returns its local file. It returns null for id -1, an
     * unknown id, a download that has not succeeded, or an empty local URI. Query errors are
     * printed and sent to SLS as "query_downloaded_file_error".
     */
    public static File queryDownloadedFile(Context context, long id) {
        File downloadFile = null;
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (id != -1) {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(id);
            query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
            try {
                Cursor cursor = manager.query(query);
                if (null != cursor) {
                    String filePath;
                    if (cursor.moveToFirst() &&
                            !TextUtils.isEmpty(filePath = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)))) {
                        // The local URI is a file: URI, so its path is the filesystem path of the
                        // downloaded file.
                        downloadFile = new File(Uri.parse(filePath).getPath());
                    }
                    cursor.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                HashMap<String, Object> paramMap = new HashMap<>();
                paramMap.put("error", e);
                SlsEvent.Builder eventBuilder = new SlsEvent.Builder("query_downloaded_file_error", "query_downloaded_file_error");
                eventBuilder.putParams(paramMap);
                SlsTracker.getInstance().log((SlsEvent) eventBuilder.build());
            }
        }

        return downloadFile;
    }

    /**
     * Passing an empty host skips the trusted-host-page check, so only the config switch, the
     * download whitelist and the third-party pattern can allow the URL.
     */
    public static boolean isDownloadUrlAllowed(String downloadUrl) {
        return checkDownloadWhitelist("", downloadUrl);
    }

    /**
     * 在 h5 容器中 监测 下载域名是否合法
     * @return true 允许下载，false 不允许下载
     */
    public static boolean checkDownloadWhitelist(String host, String downloadUrl) {
        // Returns true if any of four checks passes, tried in the order written. Otherwise, when
        // there is a foreground activity, it shows a warning dialog that can open the link
        // externally, reports the block, and returns false. With no activity, or after an
        // exception, it only logs and returns false.
        try {
            HashMap<String, String> parameters = new HashMap<>();
            String hostPage = "";
            String simpleUrl = "";
            try {
                // simpleUrl keeps scheme, host and path but drops query and fragment. If parsing
                // throws, both fields stay empty.
                Uri uri = Uri.parse(downloadUrl);
                String scheme = uri.getScheme();
                hostPage = uri.getHost();
                simpleUrl = scheme + "://" + hostPage + uri.getPath();

                parameters.put("host", hostPage);
                parameters.put("simpleUrl", simpleUrl);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // Any config value other than "0" for isCheckTrustDownloadUrl allows every download
            // before the other checks run. The host-page check applies only when a host is given
            // and trusted host pages are enabled.
            if (!"0".equals(OrangeConfig.getInstance().getConfig("WindVane",
                    "isCheckTrustDownloadUrl", "0")) ||
                    EleWVDomainConfig.isInDownloadWhiteList(downloadUrl) ||
                    (!TextUtils.isEmpty(host) && EleWVDomainConfig.isTrustHostPageEnabled() && WVServerConfig.isTrustedUrl(host)) ||
                    isDownloadUrlTrusted(downloadUrl)) {
                LogUtil2.log("EleWebContainer", LOG_TAG, 3, "允许文件下载:" + downloadUrl);
                parameters.put("intercept", "0");
                MonitorReporter.reportInfo(!TextUtils.isEmpty(host) ? host : "",
                        "EWV_INFO_Download",
                        "hit_url_download_white_list:" + hostPage,
                        parameters,
                        null,
                        null);
                return true;
            }

            // 如果不允许
            Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();

            // The dialog does not change the result: the method returns false whether or not the
            // user taps through.
            if (currentActivity != null) {
                // 用于提示
                DesignDialog dialog =
                        DesignDialog.builder(currentActivity)
                                .cancelable(true)
                                .canceledOnTouchOutside(false)
                                .title((CharSequence)"告警提示")
                                .message("您即将打开其他应用或者网址，请勿随便打开不明来源链接")
                                .negativeText("取消").positiveText("点击跳转")
                                .onPositive(new DesignDialog.DialogClickListener() {
                                    @Override
                                    public void onClick(DesignDialog dialog) {
                                        // Takes the activity again at click time, since the
                                        // foreground activity may have changed after the dialog
                                        // was built.
                                        Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();

                                        Uri uri = Uri.parse(downloadUrl);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                        if (currentActivity != null) {
                                            currentActivity.startActivity(intent);
                                        }
                                    }
                                }).build();

                DialogDisplayer.showDialog(dialog);

                // 直接记录下载的链接到监控
                MonitorReporter.reportErrorWithData(
                        null,
                        simpleUrl,
                        "EWV_ERROR_download",
                        "not allow download apk",
                        null,
                        null);


                parameters.put("intercept", "1");

                MonitorReporter.reportInfoEvent(!TextUtils.isEmpty(host) ? host : "",
                        "EWV_INFO_Download",
                        "hit_url_download_black_list:" + hostPage,
                        parameters,
                        null,
                        downloadUrl);

                // Counts the blocked download against the "AppUCWeb" container together with its
                // host.
                WebContainerMonitor.getInstance().reportDownloadFail("AppUCWeb", hostPage);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // Reached for every disallowed URL, including when there was no activity to warn or an
        // exception was caught.
        LogUtil2.log("EleWebContainer", LOG_TAG, 5, "此下载的url不在白名单内:" + downloadUrl);
        return false;
    }

    /**
     * Trust for downloads is decided only by the third-party regular expression.
     */
    public static boolean isDownloadUrlTrusted(String downloadUrl) {
        return matchesThirdPartyDomain(downloadUrl);
    }

    /**
     * Uses matches(), so the configured pattern must match the whole URL, not just part of it.
     * While the config is empty, the pattern stays null and every call tries to load it again. Any
     * exception gives false.
     */
    public static boolean matchesThirdPartyDomain(String downloadUrl) {
        if (TextUtils.isEmpty(downloadUrl)) {
            return false;
        }

        try {
            if (thirdPartyDownloadPattern == null && !initThirdPartyDomainPattern()) {
                return false;
            }

            return thirdPartyDownloadPattern != null ? thirdPartyDownloadPattern.matcher(downloadUrl).matches() : false;
        } catch(Exception e) {

        }

        return false;
    }

    /**
     * Compiles the "eleThirdPartyDownloadDomain" config as a case-insensitive regular expression.
     * An empty config or an invalid pattern returns false and leaves any earlier compiled pattern
     * as it was.
     */
    public static boolean initThirdPartyDomainPattern() {
        String regexUrl = OrangeConfig.getInstance().getConfig("WindVane",
                "eleThirdPartyDownloadDomain", "");
        if(TextUtils.isEmpty(regexUrl)) {
            return false;
        }

        try {
            thirdPartyDownloadPattern = Pattern.compile(regexUrl, Pattern.CASE_INSENSITIVE);
        } catch (Exception e) {
            LogUtil2.log("EleWebContainer", LOG_TAG, 6, e.toString());
            return false;
        }

        return true;
    }

    /**
     * 注入firefly，读取assets中的脚本内容，仅在调试模式下生效
     */
    public static void injectFireflyScript(WebView webView) {
        // Injects only when the toggle is on, the build is a debug build and a view is given. The
        // asset is read once and cached in devtoolScript, and a missing asset throws and is
        // printed.
        try {
            if (fireflyDisabled) {
                return;
            }
            if (!DebugConfig.DEBUG) {
                return;
            }
            if (webView == null) {
                return;
            }

            if (TextUtils.isEmpty(devtoolScript)) {
                InputStream is = BaseApplication.get().getAssets().open("devtool/devtool_firefly.js");
                if (null != is) {
                    BufferedSource b = Okio.buffer(Okio.source(is));
                    devtoolScript = b.readUtf8();
                    // Closing the buffered source also closes the asset stream it wraps.
                    b.close();
                }
            }

            if (!TextUtils.isEmpty(devtoolScript)) {
                webView.evaluateJavascript("javascript:" + devtoolScript, null);
                LogUtil2.log("EleWebContainer", LOG_TAG, Log.DEBUG, "注入firefly");
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Flips the process-wide flag. Pages already loaded are not affected, which is why the toast
     * asks for the container to be restarted when turning it on.
     */
    public static void toggleFirefly() {
        fireflyDisabled = !fireflyDisabled;
        Toast.makeText(BaseApplication.get(), "firefly状态:" + (fireflyDisabled ? "关闭" : "开启,请重启H5容器"), Toast.LENGTH_LONG).show();
    }

    /**
     * 检验 域名是否 合法
     * @return true 合法，false 不合法
     */
    public static boolean checkDomainAllowed(String url) {
        // Returns true for an empty URL. Otherwise it passes if any of five whitelist or trust
        // checks matches, and reports the hit or miss either way. When the black-list alert switch
        // is off, it returns true even after a miss, so false comes back only with the switch on
        // and no check matched. After an exception it returns the value reached so far.
        boolean allowed = false;
        try {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (!WebViewConfig.configLoaded) {
                // Loads the open-URL whitelist config on first use so the checks below have data.
                WebViewConfig.loadOpenUrlWhiteListConfig(false);
            }

            // Trimming depends on a config switch, so surrounding whitespace may remain.
            url = trimUrl(url);

            HashMap<String, String> params = new HashMap<>();
            JSONObject jsonObject = new JSONObject();

            String host = "";
            String simpleUrl = "";
            try {
                Uri uri = Uri.parse(url);
                simpleUrl = uri.getScheme();
                simpleUrl += "://";
                simpleUrl += uri.getHost();
                simpleUrl += uri.getPath();

                host = uri.getHost();

                jsonObject.put("host", host);
                jsonObject.put("simpleUrl", simpleUrl);

                params.put("host", host);
                params.put("simpleUrl", simpleUrl);
                params.put("internal", "0");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }

            // The checks run in the order written and stop at the first match.
            if (EleWVDomainConfig.isInDomainWhiteList(url) ||
                    WVServerConfig.isTrustedUrl(url) ||
                    WVServerConfig.isThirdPartyUrl(url) ||
                    isTrustedAliDomain(url) ||
                    isThirdPartyDomain(url)) {
                allowed = true;
                // 合法域名计入监控
                MonitorReporter.reportInfo(
                        !TextUtils.isEmpty(url) ? url : "",
                        "EWV_INFO_whiteDomain",
                        "hit_url_white_list:" + host,
                        params,
                        null,
                        null);
            } else {
                // 不合法的域名记入监控
                LogUtil2.log("EleWebContainer", LOG_TAG, Log.ERROR, "非法域名:" + url + ",simpleUrl=" + simpleUrl + ",host=" + host);
                // Sends an alarm carrying the host and simpleUrl as JSON, so blocked domains can
                // be counted without full URLs.
                AppMonitor.Alarm.commitFail("WindVane",
                        "HitUrlBlackList",
                        jsonObject.toJSONString(), "0",
                        "HitUrlBlackList host=" + host);
                // 不弹也上报
                MonitorReporter.reportErrorWithData(
                        null,
                        !TextUtils.isEmpty(url) ? url : "",
                        "EWV_ERROR_blackDomain",
                        "hit_url_black_list:" + host,
                        params,
                        null);
            }

            // With the alert switch off, misses are still reported above but the URL is allowed.
            if (!WebViewConfig.isAllowUrlBlackListAlert()) { // 不弹框的开关
                LogUtil2.log("EleWebContainer", LOG_TAG, Log.ERROR, "非法域名检验开关是关闭的状态，不再弹框提示.");
                allowed = true;
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return allowed;
    }

    /**
     * 非法域名处理
     * @param url: 跳出去的url
     * @param context
     * @param evaluator: 用于加载重定向url的webview
     * @return true 表示 被劫持了，false 表示 未被劫持
     */
    public static boolean handleForbiddenDomain(final String url, Context context, IWVWebView evaluator) {
        // Handles a URL that failed the domain check, in one of two modes. In dialog mode it needs
        // an Activity context and returns true once the dialog is shown. In redirect mode it loads
        // the configured redirect URL into evaluator and returns true. It returns false for an
        // empty URL, a null context, a non-Activity context in dialog mode, or no redirect URL or
        // evaluator. Any exception returns true, as if the URL were handled.
        try {
            if (!TextUtils.isEmpty(url) && context != null) {
                if (WebViewConfig.isAllowCheckOpenUrlWhiteList()) {
                    if (context instanceof Activity) {
                        Uri uri = Uri.parse(url);
                        final String scheme = uri.getScheme();
                        final String host = uri.getHost();
                        // Not cancelable, so the user has to pick one of the two buttons.
                        new AlertDialog.Builder(context)
                                .setTitle("提示")
                                .setMessage("您正前往外部链接" + scheme + "://" + host)
                                .setPositiveButton("浏览器打开", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            ExternalLinkService linkService = BaseApplication.getInstance(ExternalLinkService.class);
                                            // A missing service, or a home activity already
                                            // present, means the page was not opened by an
                                            // external launch, so the browser opens at once and
                                            // the page goes back.
                                            if (null == linkService || linkService.isExistHomeActivity()) {
                                                //不是外链拉端产生的H5，则直接跳转
                                                Uri uri = Uri.parse(url);
                                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                context.startActivity(intent);
                                                //结束现在H5，回到上一页（宿主页）
                                                ((Activity) context).onBackPressed();
                                            } else {
                                                // Marks home as present, so later dialogs take the
                                                // direct branch instead of routing home again.
                                                linkService.setExistHomeActivity(true);
                                                LogUtil2.log("EleWebContainer", LOG_TAG, 5, "外链拉端,back回首页");

                                                // Routes to the home page with a launch flag, and
                                                // only when the router can open that route.
                                                RouteRequest builder = RouteRequest.newBuilder(context, "eleme://home")
                                                        .putParam("external_link_ship_launch_logo", "true")
                                                        .build();
                                                if (Router.canOpen(context, "eleme://home")) {
                                                    Executor2 executor = Router2.createExecutor(builder);
                                                    if (null != executor) {
                                                        executor.execute(builder);
                                                    }
                                                }

                                                // 延迟后用浏览器打开外链
                                                MainHandler2.MAIN_HANDLER.postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        Uri uri = Uri.parse(url);
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                                        Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();

                                                        if (currentActivity != null) {
                                                            currentActivity.startActivity(intent);
                                                        }

                                                        //拉起浏览器后，结束现在的H5
                                                        ((Activity) context).finish();
                                                    }
                                                }, 1800);
                                            }
                                        } catch (Throwable e) {
                                        }
                                    }
                                }).setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    ExternalLinkService linkService = BaseApplication.getInstance(ExternalLinkService.class);
                                    // Same home routing as the positive button, but without
                                    // opening the browser.
                                    if (null == linkService || linkService.isExistHomeActivity()) {
                                        //不是外链拉端产生的H5，则直接返回
                                        ((Activity) context).onBackPressed();
                                    } else {
                                        linkService.setExistHomeActivity(true);
                                        LogUtil2.log("EleWebContainer", LOG_TAG, 5, "外链拉端,back回首页");

                                        RouteRequest builder = RouteRequest.newBuilder(context, "eleme://home")
                                                .putParam("external_link_ship_launch_logo", "true")
                                                .build();
                                        if (Router.canOpen(context, "eleme://home")) {
                                            Executor2 executor = Router2.createExecutor(builder);
                                            if (null != executor) {
                                                executor.execute(builder);
                                            }
                                        }

                                        LogUtil2.log("EleWebContainer", LOG_TAG, 5, "外链拉端,back回首页");
                                        ((Activity) context).finish();
                                    }
                                } catch (Throwable e) {
                                }
                            }
                        }).setCancelable(false).create().show();
                        // The return value does not wait for the user's choice; showing the dialog
                        // counts as handled.
                        return true;
                    }
                } else {
                    // Without the whitelist check, the URL is replaced by the configured redirect
                    // page in the same web view.
                    String forbiddenDomainRedirectURL = WVURLConfig.getInstance().getForbiddenDomainRedirectURL();
                    if (!TextUtils.isEmpty(forbiddenDomainRedirectURL)) {
                        if (null != evaluator) {
                            evaluator.loadUrl(forbiddenDomainRedirectURL);
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        // An exception reports the URL as handled, so the caller does not go on to load it.
        return true;
    }


    //读取sp中的h5web_aliDomain配置判断是否命中白名单
    public static boolean isTrustedAliDomain(String url) {
        // Matches the URL against the regular expression stored under "h5web_aliDomain", after
        // optional conversion by WVServerConfig. The pattern must match the whole URL,
        // case-insensitively, and it is compiled on every call. Empty config or an invalid pattern
        // gives false.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        try{
            if (WVServerConfig.enableDomainConfigConvertUrl) {
                url = WVServerConfig.domainConfigConvertUrl(url);
            }

            String config = SpConfigUtils.getString("h5web_aliDomain", "");
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            boolean match = Pattern.compile(config, Pattern.CASE_INSENSITIVE).matcher(url).matches();
            if (match) {
                LogUtil2.log("EleWebContainer", LOG_TAG, Log.WARN,"isTrustedUrlBySp:命中从sp中取到的白名单配置");
            }
            return match;
        }
        catch (Exception e){
            return false;
        }
    }

    public static boolean isThirdPartyDomain(String url) {
        // Same check as isTrustedAliDomain, but with the pattern stored under
        // "h5web_thirdPartyDomain".
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        try{
            if (WVServerConfig.enableDomainConfigConvertUrl) {
                url = WVServerConfig.domainConfigConvertUrl(url);
            }

            String config = SpConfigUtils.getString("h5web_thirdPartyDomain", "");
            if (TextUtils.isEmpty(config)) {
                return false;
            }
            boolean match = Pattern.compile(config, Pattern.CASE_INSENSITIVE).matcher(url).matches();
            if (match) {
                LogUtil2.log("EleWebContainer", LOG_TAG, Log.WARN,"isThirdPartyUrlBySp:命中从sp中取到的白名单配置");
            }
            return match;
        }
        catch (Exception e){
            return false;
        }
    }

    /**
     * 通过路由处理eleme scheme的跳转
     */
    public static boolean handleEleScheme(Context context, String url) {
        // The prefix check on the next line also admits longer schemes that only start with it.
        // Those go to the router, and a non-fatal is logged only when the exact "://" form cannot
        // be opened. A null URL throws and is swallowed, so the method returns false.
        try {
            if (url.startsWith("eleme")) {
                if (Router.canOpen(context, url)) {
                    Router.open(context, url);
                    return true;
                } else if (url.startsWith("eleme://")) {
                    String msg = String.format("cannot process scheme: %s", url);
                    Crashlytics.logException(new RuntimeException(msg));
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static String trimUrl(String url) {
        // Trims surrounding whitespace only when the config switch allows it. A null URL throws
        // inside trim, which is caught, so null is returned.
        if (!WebViewConfig.isAllowCheckValidUrl()) {
            return url;
        }
        try{
            url = url.trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * When the config is "true" (the default), the one-shot system-WebView flag is set only for
     * web views inflated by this setContentView call. The finally block resets it even if
     * inflation throws, so it cannot leak into later containers. isUseSystemWebView is called
     * twice and must give the same answer both times.
     */
    public static void setContainerContentView(@NonNull BaseContainerActivity containerActivity, @LayoutRes int layoutResId) {
        String enableUseSysWebParamConfig = OrangeConfig.getInstance().getConfig("WindVane",
                ENABLE_USE_SYS_WEB_PARAM_KEY, "true");
        LogUtil2.log("EleWebContainer", LOG_TAG, Log.INFO, "setContainerContentView enableUseSysWebParamConfig is " + enableUseSysWebParamConfig);
        if ("true".equals(enableUseSysWebParamConfig)) {
            try {
                if (containerActivity.isUseSystemWebView()) {
                    WVUCWebView.setUseSystemWebViewOnce(true);
                }
                containerActivity.setContentView(layoutResId);
            } finally {
                if (containerActivity.isUseSystemWebView()) {
                    WVUCWebView.setUseSystemWebViewOnce(false);
                }
            }
        } else {
            containerActivity.setContentView(layoutResId);
        }
    }

    /**
     * 上报命中白名单的内部域名
     */
    public static void reportWhiteDomainHit(String refer, String url) {
        // Reports a whitelist hit marked internal "1", which separates it from
        // checkDomainAllowed's reports marked "0". If parsing throws, host stays empty in the
        // report.
        HashMap<String, String> params = new HashMap<>();

        String host = "";
        try {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            host = uri.getHost();
            String simpleUrl = scheme + "://" + host + uri.getPath();

            params.put("host", host);
            params.put("simpleUrl", simpleUrl);
            params.put("internal", "1");
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        MonitorReporter.reportInfo(
                TextUtils.isEmpty(refer) ? "" : refer,
                "EWV_INFO_whiteDomain",
                "hit_url_white_list:" + host,
                params,
                null,
                url);
    }

    /**
     * Exempt URLs run onConfirm at once, even while a link dialog is open. For any other URL a
     * confirmation dialog runs onConfirm only on "download". If the link dialog from
     * handleUrlBySystem is showing, the dialog is queued in pendingDownloadAction, replacing any
     * earlier one, and shows on dismiss. Otherwise it shows at once.
     */
    public static void handleDownloadConfirm(final Context context,
                                             final String url,
                                             final String fileName,
                                             @NonNull final Runnable onConfirm,
                                             final String refer) {
        // A referent cleared by garbage collection also counts as no dialog showing.
        boolean dialogShowing = confirmDialogRef != null && confirmDialogRef.get() != null;
        if (dialogShowing) {
            try {
                HashMap<String, Object> info = new HashMap<>();
                info.put("url", refer);
                info.put("downloadUrl", url);

                HashMap<String, String> params = new HashMap<>();
                params.put("simpleUrl", WVUrlUtil.removeQueryParam(refer));
                params.put("simpleDownloadUrl", WVUrlUtil.removeQueryParam(url));
                params.put("downloadFileName", fileName);

                APFAnswers.getInstance().trackClickWithBuilder("call_app_dialog_showing_when_download", info, params, "EleH5WebContainer", LogLevel2.Info);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if (EleWVDomainConfig.isDownloadConfirmExempt(url)) {
            onConfirm.run();
            LogUtil2.log("EleWebContainer", LOG_TAG, Log.INFO, "handleDownloadConfirm download confirm dialog no need show");
        } else {
            Runnable showDialogAction = new Runnable() {
                @Override
                public void run() {
                    if (context == null) {
                        LogUtil2.log("EleWebContainer", LOG_TAG, Log.ERROR, "Context is null when trying to show download confirmation dialog.");
                        return;
                    }

                    Activity currentActivity = ActivityTracker.getInstance2().getCurrentActivity();
                    // An Activity passed in as context takes priority over the tracked foreground
                    // activity.
                    if (context instanceof Activity) {
                        currentActivity = (Activity) context;
                    }

                    // Showing a dialog on a finishing or destroyed activity fails, so the action
                    // is dropped with a log instead. isDestroyed needs API 17.
                    if (currentActivity == null || currentActivity.isFinishing() || currentActivity.isDestroyed()) {
                        LogUtil2.log("EleWebContainer", LOG_TAG, Log.ERROR, "No valid activity instance to show the dialog");
                        return;
                    }

                    DesignDialog dialog = DesignDialog.builder(currentActivity)
                            .cancelable(true)
                            .canceledOnTouchOutside(true)
                            .autoDismiss(false)
                            .title((CharSequence)"提示")
                            .message("您要下载" + fileName + "吗？")
                            .negativeText("取消").positiveText("下载")
                            .onNegative(new DesignDialog.DialogClickListener() {
                                @Override
                                public void onClick(DesignDialog dialog) {
                                    DialogDisplayer.dismissDialog(dialog);
                                    LogUtil2.log("EleWebContainer", LOG_TAG, 4, "handleDownloadConfirm onNegativeClick");
                                }
                            })
                            .onPositive(new DesignDialog.DialogClickListener() {
                                @Override
                                public void onClick(DesignDialog dialog) {
                                    // Runs the download before dismissing, so it starts even if
                                    // dismissal fails.
                                    onConfirm.run();
                                    DialogDisplayer.dismissDialog(dialog);
                                    LogUtil2.log("EleWebContainer", LOG_TAG, 4, "handleDownloadConfirm onPositiveClick");
                                }
                            }).build();

                    DialogDisplayer.showDialog(dialog);
                }
            };

            // Queued rather than shown, so the two dialogs never stack. The link dialog's dismiss
            // listener runs the queued one.
            if (dialogShowing) {
                pendingDownloadAction = showDialogAction;
            } else {
                showDialogAction.run();
            }
        }
    }

    public static String getDownloadFilePath(String fileName) {
        // Builds a relative path that callers place under their download base directory. "a.pdf"
        // gives "/WebDownload/a.pdf".
        String downloadFilePath = File.separator + WEB_DOWNLOAD_DIR + File.separator + fileName;
        return downloadFilePath;
    }

    /**
     * Uses the URL's last path segment, trimmed, so a URL ending in "/files/report.pdf?x=1" gives
     * "report.pdf" because the query is not part of the path. With no usable segment it builds
     * "download-<millis>" plus the extension MimeTypeMap gives for mimetype, so "application/pdf"
     * adds ".pdf". An unknown type adds no extension.
     */
    public static String genDownloadFileName(String url, String mimetype) {
        String fileName = null;
        try {
            fileName = Uri.parse(url).getLastPathSegment();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (fileName != null) {
            fileName = fileName.trim();
        }

        if (TextUtils.isEmpty(fileName)) {
            String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype);
            fileName = DOWNLOAD_FILE_PREFIX +
                    System.currentTimeMillis() +
                    (extension != null ? "." + extension : "");
        }

        LogUtil2.log("EleWebContainer", LOG_TAG, Log.INFO, "genDownloadFileName fileName=" + fileName);

        return fileName;
    }

    /**
     * compareAndSet lets only the first caller start cleanup. Nothing in this class sets it back
     * to false, so from here cleanup runs at most once per process.
     */
    public static AtomicBoolean cleanupRunning = new AtomicBoolean(false);
    public static void clearDownloadCacheAsync() {
        //确保在同一时刻只有一个异步列表删除工作
        if (cleanupRunning.compareAndSet(false, true)) {
            TaskCoordinator.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Deletes the WebDownload folder under the app's external Downloads
                        // directory, the same folder named in getDownloadFilePath.
                        File webDownloadDir = new File(BaseApplication.get().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), WEB_DOWNLOAD_DIR);
                        LogUtil2.log("EleWebContainer", LOG_TAG, 4, "开始清理Web下载目录" + webDownloadDir.getAbsolutePath());
                        deleteRecursively(webDownloadDir);
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Deletes depth-first: files first, then subdirectories recursively, then the directory
     * itself, which fails while any child remains. Failures are logged, not thrown. A path that
     * does not exist or is a plain file is left alone and only logged in debug builds.
     */
    private static void deleteRecursively(@NonNull File fileOrDirectory) {
        if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
            // 递归删除全部子项
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isFile()) {
                    if (child.exists() && !child.delete()) {
                        LogUtil2.log("EleWebContainer", LOG_TAG, 5, "文件删除异常，" + child.getAbsolutePath());
                    }
                } else if (child.isDirectory()){
                    deleteRecursively(child);
                }
            }

            // 删除目录自身
            if (!fileOrDirectory.delete()) {
                LogUtil2.log("EleWebContainer", LOG_TAG, 5, "文件夹删除异常，" + fileOrDirectory.getAbsolutePath());
            }
        } else {
            if (DebugConfig.DEBUG) {
                LogUtil2.log("EleWebContainer", LOG_TAG, 4, "需要删除的目录不存在，" + fileOrDirectory.getAbsolutePath());
            }
        }
    }
}

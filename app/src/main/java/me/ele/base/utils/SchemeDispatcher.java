package me.ele.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Patterns;
import android.webkit.URLUtil;

import androidx.annotation.Nullable;
import androidx.window.embedding.SplitController;

import com.taobao.orange.OrangeConfig;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.base.launch.LaunchConfig;
import me.ele.log.LogUtil2;
import me.ele.log.MonitorReporter;
import me.ele.router.ResultCallback;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

public class SchemeDispatcher {
    public static final String LOG_TAG = "SchemeDispatcher";

    private SchemeDispatcher() {
    }

    /**
     * Dispatches as a plain, non-forResult open and passes the callback through to the Router.
     */
    public static void dispatchWithCallback(Context context, String url, ResultCallback callback) {
        dispatchUrlWithOptions(context, url, false, callback);
    }

    public static void dispatchUrl(Context context, String url) {
        dispatchUrlWithFlag(context, url, false);
    }

    public static void dispatch(Context context, String url) {
        dispatchUrl(context, url);
    }

    public static void dispatch(@Nullable Context context, @Nullable String url, boolean forResult) {
        dispatchUrlWithFlag(context, url, forResult);
    }

    public static void dispatchUrlWithFlag(@Nullable Context context, @Nullable String url, boolean forResult) {
        dispatchUrlWithOptions(context, url, forResult, null);
    }

    /**
     * Picks exactly one path per call and returns after it, so the order of the checks below
     * matters. An empty url is reported with code 4 together with a short stack excerpt. An
     * inactive app with a context bypasses the Router. Localpops URLs open without the canOpen
     * check. Otherwise a canOpen match or a ConfigStore prefix match opens through the Router, and
     * anything left falls to logging, waking the top activity or opening the launcher.
     */
    public static void dispatchUrlWithOptions(@Nullable Context context, @Nullable String url, boolean forResult, ResultCallback callback) {
        if (StringUtils2.isEmpty(url)) {
            String msg = buildStackTraceMessage("dispatch url, url is empty", Thread.currentThread().getStackTrace());
            LogUtil2.logCode(Log.ERROR, "", msg);
            reportRouterError(context, (Uri) null, msg, "4");
            return;
        }
        if (Patterns.WEB_URL.matcher(url).matches() || isWebRouteEnabled(url)) {
            url = RouteRequest.newBuilder(context, "eleme://web").param("url", url).build().toString();
        }
        // While the app is inactive, the URL goes to the system as an ACTION_VIEW intent in a new
        // task instead of the Router. With a null context this step is skipped and routing
        // continues below.
        if (BaseApplication.isInactive() && context != null) {
            startViewIntent(context, url);
            LogUtil2.logCode(Log.ERROR, url, "dispatch url, App isInactive");
            return;
        }
        // Local pop URLs use the tracked current activity when no context is given and are opened
        // without asking Router.canOpen.
        if (url.startsWith("eleme://localpops")) {
            if (context == null) {
                context = ActivityTracker.getInstance().getCurrentActivity();
            }
            if (context == null) {
                LogUtil2.logCode(Log.ERROR, url, "dispatch localpops error");
            }
            if (forResult) {
                Router.open(RouteRequest.newBuilder(context, url).callback(callback).forResult(true).build());
            } else {
                Router.open(context, url, callback);
            }
            return;
        }
        // Read once so that every branch below works with the same top activity.
        Activity topActivity = ActivityTracker.getInstance().getCurrentActivity();
        if (Router.canOpen(context, url)) {
            LogUtil2.log("Router", "SchemeDispatcher", Log.DEBUG, "dispatch url success " + url);
            if (forResult) {
                // forResult needs a built RouteRequest so that the callback and the result flag
                // are carried together.
                Router.open(RouteRequest.newBuilder(resolveContext(topActivity, context), url)
                    .callback(callback)
                    .forResult(true)
                    .build());
            } else {
                Router.open(resolveContext(topActivity, context), url, callback);
            }
        } else {
            // When the Router has no direct match, any configured key that is a prefix of the url
            // still forces a Router.open. The first matching key wins, and only keys are compared,
            // never values.
            Map<String, String> pns = ConfigStore.getInstance().getValues();
            if (pns.size() > 0) {
                Iterator iterator = pns.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, String> next = (Map.Entry<String, String>) iterator.next();
                    if (url.startsWith((String) next.getKey())) {
                        Router.open(resolveContext(topActivity, context), url, callback);
                        return;
                    }
                }
            }
            if (!BaseApplication.isInactive() && url.startsWith("eleme://")) {
                LogUtil2.log("Router", "SchemeDispatcher", Log.ERROR, "dispatch url, cannot process scheme =" + url);
                MonitorReporter.commitAlarmFail("Router", "result", "3",
                    "",
                    addRouterFromParamToUrl(context, url),
                    null);
                reportRouterErrorSafely(context, url, "app isInactive", "3");
            } else if (awakeBackgroundActivity(context, topActivity)) {
                LogUtil2.logCode(Log.ERROR, url, "dispatch url, awakeBackgroundActivity ");
            } else {
                openLauncher(context);
                LogUtil2.logCode(Log.ERROR, url, "dispatch url, final launcher activity");
            }
        }
    }

    /**
     * With the launch setting on, the caller's context is kept if it is an unfinished Activity on
     * a device that supports split embedding, or if there is no top activity; otherwise the top
     * activity wins. With the setting off, the top activity is preferred and the caller's context
     * is only a fallback. Example: setting on, caller is a finishing Activity, top activity
     * present, so the top activity is returned.
     */
    private static Context resolveContext(Context activity, Context context) {
        if (LaunchConfig.LaunchSettings.isRouterApplyContext()) {
            if (context instanceof Activity && !((Activity) context).isFinishing() && SplitController.getInstance().isSplitSupported() || activity == null) {
                return context;
            } else {
                return activity;
            }
        } else {
            return activity == null ? context : activity;
        }

    }

    private static void openLauncher(Context context) {
        startViewIntent(context, "eleme://open_app");
    }

    /**
     * Anything thrown while building or starting the intent, including a null context, is caught
     * and printed, so this helper itself does not throw.
     */
    private static void startViewIntent(Context context, String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Restarts the top activity's own class with SINGLE_TOP and NEW_TASK, so an instance already
     * at the top of its task receives the intent instead of a new copy. Returns false when there
     * is no top activity or the app is in the background, which leaves the caller to open the
     * launcher.
     */
    private static boolean awakeBackgroundActivity(Context context, Activity topActivity) {
        if (topActivity != null && !AppUtils2.isAppInBackground()) {
            Class<? extends Activity> clazz = topActivity.getClass();
            Intent intent = new Intent(context, clazz);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Writes a header, the message, then at most five frames starting at index 2, or at index 0
     * for a one-frame trace. A ten-frame trace prints frames 2 to 6. A null or empty trace yields
     * only the header and message.
     */
    public static String buildStackTraceMessage(String msg, StackTraceElement[] stackTrace) {
        StringBuilder sb = new StringBuilder();
        sb.append("SchemeDispatcher:\n");
        sb.append("msg:").append(msg).append("\n");
        int i = 0;
        if (stackTrace != null && stackTrace.length > 0) {
            int start = 0;
            int count = 0;
            // skip the getStackTrace frame and this method's own frame
            if (stackTrace.length >= 2) {
                start = 2;
            }
            for (i = start; i < stackTrace.length; i++) {
                StackTraceElement stackTraceElement = stackTrace[i];
                if (++count > 5) {
                    break;
                }
                sb.append(stackTraceElement.toString()).append("\n");
            }
        }
        return sb.toString();
    }

    /**
     * The remote switch defaults to "0", so wrapping of general network URLs stays off unless
     * config sets it to "1".
     */
    private static boolean isWebRouteEnabled(String url) {
        return "1".equals(OrangeConfig.getInstance().getConfig("ele_route_config", "web_route_check", "0"))
            && URLUtil.isNetworkUrl(url);
    }

    /**
     * A null uri yields only the caller's simple class name, or an empty string with no context.
     * An Activity context gets router_from_page appended, e.g. ?router_from_page=MainActivity. Any
     * other context returns the uri text unchanged.
     */
    public static String addRouterFromParam(Context context, Uri uri) {
        if (null == uri) {
            return context != null ? context.getClass().getSimpleName() : "";
        }
        String finalUrl;
        if (context instanceof Activity) {
            Uri.Builder uriBuilder = uri.buildUpon();
            uriBuilder.appendQueryParameter("router_from_page", context.getClass().getSimpleName());
            finalUrl = uriBuilder.toString();
        } else {
            finalUrl = uri.toString();
        }
        return finalUrl;
    }

    public static String addRouterFromParamToUrl(Context context, String url) {
        Uri uri = Uri.parse(url);
        return addRouterFromParam(context, uri);
    }

    /**
     * Any exception from parsing or reporting is caught and printed, so this call does not throw.
     */
    public static void reportRouterErrorSafely(Context context, String url, String msg, String code) {
        try {
            Uri uri = Uri.parse(url);
            reportRouterError(context, uri, msg, code);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one RouterError event. The tags hold the origin Activity's simple name (empty when
     * neither the given nor the tracked context is an Activity), scheme:host such as "eleme:web",
     * and the code. The custom fields hold the full url and the message. A null uri leaves scheme
     * and url empty. Failures are printed and also sent to TLog.
     */
    public static void reportRouterError(Context context, Uri uri, String msg, String code) {
        try {
            if (context == null) {
                context = ActivityTracker.getInstance().getCurrentActivity();
            }
            String from = context instanceof Activity ? context.getClass().getSimpleName() : "";
            String scheme = "";
            String url = "";
            if (uri != null) {
                String host = uri.getHost();
                scheme = uri.getScheme() + ":" + host;
                url = uri.toString();
            }
            Map<String, String> tags = new HashMap<>();
            tags.put("from", from);
            tags.put("scheme", scheme);
            tags.put("code", code);
            Map<String, Object> customs = new HashMap<>();
            customs.put("url", url);
            customs.put("errorMsg", msg);
            APFAnswers.getInstance().trackClickWithBuilder("Router",
                customs,
                tags,
                "RouterError",
                LogLevel2.Info);
        } catch (Exception e) {
            e.printStackTrace();
            TLog.loge("Router", "RouterError", e.getMessage());
        }
    }

    /**
     * Reports with the request's own context and uri. A null request falls back to the tracked
     * activity and leaves scheme and url empty.
     */
    public static void dispatchRequest(RouteRequest request, String msg, String code) {
        if (request != null) {
            reportRouterError(request.getContext(), request.getUri(), msg, code);
        } else {
            reportRouterError((Context) null, (Uri) null, msg, code);
        }
    }
}

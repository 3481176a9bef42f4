/*
 * Installs one router interceptor that wraps a shared, ordered list of Interceptor2 delegates and
 * rewrites each outgoing route before the delegates see it. On intercept, a request first passes
 * through the Jarvis rewrite, then through rewriteRequestUrl, which appends the current location
 * to web targets, then through every registered delegate in list order, and finally gets
 * scene-transition extras attached. The start, finish and exception callbacks fan out to the same
 * list, so registration order decides which delegate sees a route first. Helpers treat a route as
 * web when it has the eleme scheme with a web-style authority, or an http or https scheme.
 */
package me.ele.base;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.tschedule.ele.analysis.TSDataReportDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.ele.base.prefetch.PrefetchManager2;
import me.ele.base.prefetch.UrlHelper;
import me.ele.base.recovernav.RecoverManager;
import me.ele.elightinteraction.InteractionManager;
import me.ele.jvsabtest.JarvisTools;
import me.ele.lightinteraction.scene.transition.SceneDecorator;
import me.ele.log.LogUtil2;
import me.ele.router.Interceptor2;
import me.ele.router.RouteRequest;
import me.ele.router.Router;
import me.ele.service.launch.link.ExternalLinkService;

/**
 * Router tools.
 */

public class RouteUtils {

    /**
     * Every method starts with the same guard: when AndroidInstantRuntime.support accepts this
     * field and the method's key, the call is passed to $ipChange with the arguments boxed in an
     * array, and the body after the guard does not run.
     */
    private static transient IpChange $ipChange;

    private static final String LOG_TAG_BASE = "Base";
    private static final String LOG_TAG_ROUTE = "RouteUtils";

    /**
     * Shared by all four callbacks of the interceptor built in registerRouteInterceptor. Iteration
     * follows insertion order, and it is a plain ArrayList with no locking.
     */
    private static final List<Interceptor2> interceptors = new ArrayList<>();

    // 耗时统计起点：路由开始
    public static final String MODULE_NAME = "WindVane";
    /**
     * Measure name passed, with MODULE_NAME and MEASURE_LAUNCH, to AppMonitor.Stat.begin in
     * recordLaunchStart.
     */
    public static final String MEASURE_TOTAL_TIME = "totalTime";
    public static final String MEASURE_LAUNCH = "WindVaneLaunch";

    /**
     * The class has only static members, and the private constructor stops instances.
     */
    private RouteUtils() {}

    /**
     * Appends to the end, so the new interceptor is consulted after every one already registered.
     * Adding the same object twice makes it run twice.
     */
    public static void addInterceptor(Interceptor2 interceptor) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70746")) {
            $ipChange.ipc$dispatch("70746", new Object[] {interceptor});
            return;
        }
        interceptors.add(interceptor);
    }

    /**
     * Inserts at index and shifts later entries back. An index below zero or above the current
     * size throws IndexOutOfBoundsException from ArrayList. Example: with [A, B], index 0 gives
     * [C, A, B], so C decides onStart before A.
     */
    public static void addInterceptorAt(int index, Interceptor2 interceptor) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70750")) {
            $ipChange.ipc$dispatch("70750", new Object[] {Integer.valueOf(index), interceptor});
            return;
        }
        interceptors.add(index, interceptor);
    }

    /**
     * Removes the first entry equal to interceptor. If it is absent, the list is left unchanged.
     */
    public static void removeInterceptor(Interceptor2 interceptor) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70827")) {
            $ipChange.ipc$dispatch("70827", new Object[] {interceptor});
            return;
        }
        interceptors.remove(interceptor);
    }

    /**
     * Hands Router a new anonymous interceptor on each call. Each instance has its own service
     * handle, and its flags start false.
     */
    public static void registerRouteInterceptor() {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70831")) {
            $ipChange.ipc$dispatch("70831", new Object[0]);
            return;
        }

        Router.setInterceptor(new Interceptor2() {

            private static transient IpChange $ipChange;
            // Looked up lazily by initService and kept once it is non-null.
            private ExternalLinkService serviceHandle;
            // Set only after onSchemeWaked has run, so connectService calls it at most once per
            // interceptor instance.
            private boolean serviceStarted = false;
            // Set only after onSchemeWebWaked has run for a matching route. While the service is
            // missing it stays false, and a later route retries.
            private boolean serviceRouted = false;

            @Override
            public boolean onStart(Context context, RouteRequest routeRequest) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70216")) {
                    return (Boolean)change.ipc$dispatch(
                        "70216", new Object[] {this, context, routeRequest});
                }
                // If RemoteSoManager handles the URI itself, true is returned at once, and neither
                // RecoverManager nor any delegate sees the request.
                if (RemoteSoManager.routeUri(context, routeRequest)) {
                    return true;
                }
                // Binding happens before the delegates run, so the listener is attached even when
                // a delegate later claims the route.
                RecoverManager.getInstance().bindListener(routeRequest);

                // Becomes true as soon as one delegate returns true, and later delegates are not
                // asked. With no delegates, or none that claim the route, it stays false.
                boolean onStart = false;
                try {
                    for (Interceptor2 interceptor : interceptors) {
                        onStart = interceptor.onStart(context, routeRequest);
                        if (onStart) {
                            break;
                        }
                    }

                    LogUtil2.log("TSchedule", "TS.RouteUtils", Log.INFO, "Route onStart: " + SystemClock.uptimeMillis());
                    return onStart;
                } catch (Exception e) {
                    // A delegate that throws ends the loop early. Because the loop breaks on the
                    // first true, the value returned after a delegate throws is false.
                    ErrorLogger.logError("RouteInterceptor_onStart", e.getMessage());
                }

                return onStart;
            }

            @Override
            public void onFinish(Context context) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70211")) {
                    change.ipc$dispatch("70211", new Object[] {this, context});
                    return;
                }

                // Every delegate gets onFinish with no early exit, but an exception skips the
                // remaining delegates and the log line.
                try {
                    for (Interceptor2 interceptor : interceptors) {
                        interceptor.onFinish(context);
                    }

                    LogUtil2.log("TSchedule", "TS.RouteUtils", Log.INFO, "Route onFinish: " + SystemClock.uptimeMillis());
                } catch (Exception e) {
                    ErrorLogger.logError("RouteInterceptor_onFinish", e.getMessage());
                }
            }

            @Override
            public void onException(RouteRequest routeRequest, Throwable throwable) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70207")) {
                    change.ipc$dispatch(
                        "70207", new Object[] {this, routeRequest, throwable});
                    return;
                }

                LogUtil2.log(RouteUtils.LOG_TAG_BASE, RouteUtils.LOG_TAG_ROUTE, Log.INFO, "Route onException");
                try {
                    // A native library link failure clears RemoteSoManager's init state before the
                    // delegates are told of the error.
                    if (throwable instanceof UnsatisfiedLinkError) {
                        RemoteSoManager.resetInitState();
                    }
                    for (Interceptor2 interceptor : interceptors) {
                        interceptor.onException(routeRequest, throwable);
                    }
                } catch (Exception e) {
                    ErrorLogger.logError("RouteInterceptor_onException", e.getMessage());
                }
            }

            @Override
            public RouteRequest intercept(RouteRequest routeRequest) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70201")) {
                    return (RouteRequest)change.ipc$dispatch(
                        "70201", new Object[] {this, routeRequest});
                }

                LogUtil2.log("Base", "RouteUtils", Log.INFO, "Route intercept：" + routeRequest.getUri().toString());

                // jarvis path
                RouteRequest jarvisRequest = RouteUtils.applyJarvisRewrite(routeRequest);

                // 改造 url
                try {
                    // Each delegate receives the output of the previous one, so a delegate that
                    // returns a different request replaces it for all later delegates. Example:
                    // Jarvis yields R1, rewriteRequestUrl yields R2, delegate A returns R3, and
                    // delegate B receives R3.
                    RouteRequest newRequest = RouteUtils.rewriteRequestUrl(jarvisRequest);
                    for (Interceptor2 interceptor : interceptors) {
                        newRequest = interceptor.intercept(newRequest);
                    }
                    // Assigned only after the whole chain succeeds. If any step throws,
                    // routeRequest keeps the request that entered intercept, which drops the
                    // Jarvis result as well.
                    routeRequest = newRequest;
                } catch (Throwable t) {
                    // The failure is logged and reported to TSDataReportDelegate. A failure while
                    // reporting is only printed, so intercept still returns a request.
                    ErrorLogger.logError("RouteInterceptor_intercept", t.getMessage());
                    try {
                        // 上报失败埋点
                        TSDataReportDelegate.getInstance()
                            .reportFailure(
                                "Route_triggerBefore", routeRequest.toString(), "", "Route", "Route_intercept_Exception",
                                null, "Route_intercept_Exception", t.getMessage());
                    } catch (Throwable e1) {
                        e1.printStackTrace();
                    }
                }

                // 添加元素转场 id
                attachSceneTransition(routeRequest);

                // Scene-transition extras have been attached to whichever request survived,
                // rewritten or original.
                return routeRequest;
            }

            // Fetches ExternalLinkService from BaseApplication only while the handle is still
            // null, so a failed lookup is retried on the next call.
            private void initService() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70182")) {
                    change.ipc$dispatch("70182", new Object[] {this});
                    return;
                }

                if (serviceHandle != null) {
                    return;
                }
                serviceHandle = BaseApplication.getInstance(ExternalLinkService.class);
            }

            // Tells the service once that a scheme woke the app. When the service cannot be found,
            // serviceStarted stays false and the next call tries again.
            private void connectService() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70189")) {
                    change.ipc$dispatch("70189", new Object[] {this});
                    return;
                }

                if (serviceStarted) {
                    return;
                }
                initService();
                if (serviceHandle == null) {
                    return;
                }
                serviceHandle.onSchemeWaked();
                serviceStarted = true;
            }

            // Works like connectService, but fires onSchemeWebWaked and only for web-style routes.
            // Example: the eleme scheme with authority miniapp matches, while eleme with authority
            // home does not, so nothing happens and serviceRouted stays false. A null request is
            // ignored.
            private void connectServiceOnRoute(@Nullable RouteRequest routeRequest) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "70195")) {
                    change.ipc$dispatch("70195", new Object[] {this, routeRequest});
                    return;
                }

                if (serviceRouted) {
                    return;
                }
                if (routeRequest == null) {
                    return;
                }
                Uri uri = routeRequest.getUri();
                String scheme = uri.getScheme();
                // Only eleme web/windvane/windvane2/miniapp routes and http(s) uris trigger
                // onSchemeWebWaked, and only once per interceptor.
                if (RouteUtils.isWindVaneRoute(scheme, uri.getAuthority()) || RouteUtils.isHttpScheme(scheme)) {
                    initService();
                    if (serviceHandle == null) {
                        return;
                    }
                    serviceHandle.onSchemeWebWaked();
                    serviceRouted = true;
                }
            }
        });
    }

    /**
     * Matches the eleme scheme with one of four authorities: web, windvane, windvane2 or miniapp.
     * The comparison is case-sensitive, and null for either argument gives false.
     */
    private static boolean isWindVaneRoute(String scheme, String authority) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70800")) {
            return (Boolean)$ipChange.ipc$dispatch("70800", new Object[] {scheme, authority});
        }
        return "eleme".equals(scheme) && ("web".equals(authority) || "windvane".equals(authority)
            || "windvane2".equals(authority) || "miniapp".equals(authority));
    }

    /**
     * Case-sensitive, and null gives false.
     */
    private static boolean isHttpScheme(String scheme) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70810")) {
            return (Boolean)$ipChange.ipc$dispatch("70810", new Object[] {scheme});
        }
        return "http".equals(scheme) || "https".equals(scheme);
    }

    /**
     * Returns a new request when a web target gets the current location appended, and otherwise
     * the request passed in. It handles two shapes: an eleme web route whose target sits in the
     * url query parameter, and a bare http or https URI. Targets that carry a _wml_code or
     * _ariver_appid parameter are left untouched.
     */
    private static RouteRequest rewriteRequestUrl(RouteRequest routeRequest) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70753")) {
            return (RouteRequest)$ipChange.ipc$dispatch(
                "70753", new Object[] {routeRequest});
        }

        if (null == routeRequest) {
            return null;
        }
        Uri uri = routeRequest.getUri();
        if (null == uri) {
            return routeRequest;
        }

        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        // Unlike isWindVaneRoute, this branch does not rewrite the miniapp authority. Such
        // requests fall through and return unchanged.
        if (TextUtils.equals(scheme, "eleme")) {
            if (TextUtils.equals(authority, "web") || TextUtils.equals(authority, "windvane")
                || TextUtils.equals(authority, "windvane2")) {
                String encodeUrl = uri.getQueryParameter("url");

                Uri encodeUri = Uri.parse(encodeUrl);
                // The check runs on the inner URL, not on the outer route.
                if (hasWmlCode(encodeUri) || hasAriverAppId(encodeUri)) {
                    return routeRequest;
                }

                String newUrl = UrlHelper.appendCurrentLocation(encodeUrl);

                // The query is cleared and rebuilt in the order of getQueryParameterNames, and
                // only the url value is swapped. getQueryParameter yields the first value of a
                // name, so a name repeated in the original query ends up with a single value.
                // Example: ?url=X&from=a&from=b becomes ?url=X2&from=a, where X2 is X after
                // appendCurrentLocation.
                Uri.Builder uriBuilder = uri.buildUpon().clearQuery();
                for (String key : uri.getQueryParameterNames()) {
                    if (TextUtils.equals(key, "url")) {
                        uriBuilder.appendQueryParameter(key, newUrl);
                    } else {
                        uriBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
                    }
                }

                // Only the context and dispatch listener of the incoming request are passed to the
                // builder here.
                return RouteRequest.newBuilder(routeRequest.getContext(), uriBuilder.build())
                    .setDispatchListener(routeRequest.getDispatchListener())
                    .build();
            }
        } else if (TextUtils.equals(scheme, "http") || TextUtils.equals(scheme, "https")) {

            if (hasAriverAppId(uri) || hasWmlCode(uri)) {
                return routeRequest;
            }

            // The whole URI string, query included, is handed to appendCurrentLocation.
            String newUrl = UrlHelper.appendCurrentLocation(uri.toString());
            return RouteRequest.newBuilder(routeRequest.getContext(), newUrl)
                .setDispatchListener(routeRequest.getDispatchListener())
                .build();
        }

        return routeRequest;
    }

    /**
     * Detects web targets the same way rewriteRequestUrl does, then starts prefetching the target
     * and opens the launch timing measure. Requests without a web target, or with a _wml_code or
     * _ariver_appid, return before either happens.
     */
    private static void recordLaunchStart(RouteRequest routeRequest) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70822")) {
            $ipChange.ipc$dispatch("70822", new Object[] {routeRequest});
            return;
        }

        if (routeRequest == null) {
            return;
        }

        Uri uri = routeRequest.getUri();
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        boolean isWeb = "eleme".equals(scheme)
            && ("web".equals(authority) || "windvane".equals(authority) || "windvane2".equals(authority));
        boolean isHttp = "http".equals(scheme) || "https".equals(scheme);
        String url = null;
        if (isWeb) {
            url = uri.getQueryParameter("url");
        } else if (isHttp) {
            url = uri.toString();
        }
        // Also null when the eleme web route has no url parameter.
        if (url == null) {
            return;
        }

        Uri encodeUri = Uri.parse(url);
        if (hasWmlCode(encodeUri) || hasAriverAppId(encodeUri)) {
            return;
        }

        UrlHelper.appendCurrentLocation(url);

        // prefetch
        PrefetchManager2.getInstance(BaseApplication.get()).prefetch(url);

        AppMonitor.Stat.begin(MODULE_NAME, MEASURE_LAUNCH, MEASURE_TOTAL_TIME);
    }

    public static String getAriverAppId(Uri uri) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70772")) {
            return (String)$ipChange.ipc$dispatch("70772", new Object[] {uri});
        }
        // An opaque URI would make getQueryParameter throw UnsupportedOperationException, so it
        // gives null instead.
        return uri.isHierarchical() ? uri.getQueryParameter("_ariver_appid") : null;
    }

    public static String getWmlCode(Uri uri) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70780")) {
            return (String)$ipChange.ipc$dispatch("70780", new Object[] {uri});
        }

        return uri.isHierarchical() ? uri.getQueryParameter("_wml_code") : null;
    }

    /**
     * True only for a present, non-empty _ariver_appid. An empty value counts as absent.
     */
    public static boolean hasAriverAppId(Uri uri) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70804")) {
            return (Boolean)$ipChange.ipc$dispatch("70804", new Object[] {uri});
        }
        return !TextUtils.isEmpty(getAriverAppId(uri));
    }

    /**
     * The same rule applies to _wml_code.
     */
    public static boolean hasWmlCode(Uri uri) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70815")) {
            return (Boolean)$ipChange.ipc$dispatch("70815", new Object[] {uri});
        }
        return !TextUtils.isEmpty(getWmlCode(uri));
    }

    /**
     * Lets JarvisTools rewrite the route target and rebuilds a request around the result. For a
     * web route the target is the url parameter; for any other route it is the whole URI string.
     * Any failure, including an empty URL reaching mergeBucketUrl, is logged and the original
     * request returned.
     */
    private static RouteRequest applyJarvisRewrite(RouteRequest routeRequest) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70785")) {
            return (RouteRequest)$ipChange.ipc$dispatch(
                "70785", new Object[] {routeRequest});
        }

        if (!JarvisTools.isRouteEnabled()) {
            return routeRequest;
        }
        if (routeRequest == null) {
            return routeRequest;
        }

        RouteRequest finalRequest;
        try {
            // original uri
            String originChangeUrl = null;
            Uri originUri = routeRequest.getUri();
            String originScheme = originUri.getScheme();
            String originAuth = originUri.getAuthority();
            Set<String> originQuerys = originUri.getQueryParameterNames();
            boolean isChangeInUrl = false;
            if (RouteUtils.isWindVaneRoute(originScheme, originAuth)) {
                originChangeUrl = originUri.getQueryParameter("url");
                isChangeInUrl = true;
            } else {
                originChangeUrl = originUri.toString();
            }

            // Get new uri
            String newChangeUrl = JarvisTools.intercepterURLStringByRewriteFromURL(originChangeUrl);
            LogUtil2.log(LOG_TAG_ROUTE, "Jarvis", Log.INFO, "Jarvis router url : " + newChangeUrl);
            // When JarvisTools changes nothing, no new request is built, and the original object
            // and its extras are kept.
            if (TextUtils.equals(originChangeUrl, newChangeUrl)) {
                return routeRequest;
            }

            Uri.Builder builder = null;
            Uri newUri = Uri.parse(newChangeUrl);
            String newScheme = newUri.getScheme();
            String newAuth = newUri.getAuthority();
            boolean isNewWindVaneRoute = RouteUtils.isWindVaneRoute(newScheme, newAuth);
            // The rewritten target is wrapped back into a route only when the original was a web
            // route and the new one is http(s) or itself a web route. In every other case, such as
            // a non-web original, the rewritten string becomes the whole new URI.
            if (isChangeInUrl && (RouteUtils.isHttpScheme(newScheme) || isNewWindVaneRoute)) {

                // Starts from an empty builder and copies every original query parameter except
                // url, taking the first value per name.
                builder = new Uri.Builder();

                // append origin query
                for (String query : originQuerys) {
                    if (!"url".equals(query)) {
                        builder.appendQueryParameter(query, originUri.getQueryParameter(query));
                    }
                }

                // When the rewrite gives another web route, its scheme and authority win, and its
                // inner url is merged with the original target through mergeBucketUrl. Query names
                // of the rewritten outer URI other than url are not copied.
                if (isNewWindVaneRoute) {
                    // append new query
                    String bucketUrl = mergeBucketUrl(originChangeUrl, newUri.getQueryParameter("url"));
                    originChangeUrl = builder.scheme(newScheme).authority(newAuth).appendQueryParameter(
                        "url", bucketUrl).build().toString();
                } else {
                    // When the rewrite gives http(s), the original scheme and authority stay and
                    // the new string becomes the url value. Example: an eleme web route
                    // ?url=A&title=T rewritten to B gives the eleme web route ?title=T&url=B.
                    originChangeUrl = builder.scheme(originScheme).authority(originAuth).appendQueryParameter(
                        "url", newChangeUrl).build().toString();
                }
            } else {
                originChangeUrl = newChangeUrl;
            }

            // As in rewriteRequestUrl, only the context and dispatch listener are passed on.
            finalRequest = RouteRequest.newBuilder(routeRequest.getContext(), originChangeUrl)
                .setDispatchListener(routeRequest.getDispatchListener())
                .build();
        } catch (Throwable t) {
            LogUtil2.logError2(LOG_TAG_ROUTE, "Jarvis", "Origin Scheme = " + routeRequest.toString(), t);
            return routeRequest;
        }

        // Logging is guarded separately, so a failure to format either request still returns
        // finalRequest.
        try {
            LogUtil2.log(
                LOG_TAG_ROUTE, "Jarvis", Log.INFO,
                "Origin Scheme = " + routeRequest.toString() + ", Final Scheme = " + finalRequest.toString());
        } catch (Throwable t) {
            LogUtil2.logError2(LOG_TAG_ROUTE, "Jarvis", "Origin Scheme = " + routeRequest.toString(), t);
        }

        return finalRequest;
    }

    /**
     * Returns bucketUrl with every query name of originUrl that it lacks appended, taking the
     * first value for each. Names already in bucketUrl keep the bucket's value. Example: origin
     * ?a=1&b=2 and bucket ?b=9 give ?b=9&a=1. Throws when either string is null or empty, which
     * applyJarvisRewrite turns into a fall-back to the original request.
     */
    private static String mergeBucketUrl(String originUrl, String bucketUrl) throws Throwable {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70761")) {
            return (String)$ipChange.ipc$dispatch(
                "70761", new Object[] {originUrl, bucketUrl});
        }

        if (TextUtils.isEmpty(originUrl) || TextUtils.isEmpty(bucketUrl)) {
            throw new Throwable("OriginUrl or BucketUrl is Empty, originUrl = " + originUrl + ", bucketUrl = "
                + bucketUrl);
        }
        Uri originUri = Uri.parse(originUrl);
        Uri bucketUri = Uri.parse(bucketUrl);

        Set<String> originQuerys = originUri.getQueryParameterNames();
        Set<String> bucketQuerys = bucketUri.getQueryParameterNames();

        Uri.Builder builder = bucketUri.buildUpon();

        // merge url
        if (originQuerys != null) {
            for (String query : originQuerys) {
                if (bucketQuerys != null && bucketQuerys.contains(query)) {
                    continue;
                }
                builder.appendQueryParameter(query, originUri.getQueryParameter(query));
            }
        }

        return builder.toString();
    }

    /**
     * Adds transition extras built by a SceneDecorator to the request in place. The activity is
     * the request's context if it is an Activity, and otherwise the one ActivityTracker reports as
     * current. Without an activity, a transition id or a registered scene, the request is left
     * unchanged. Any exception is printed and swallowed so routing continues.
     */
    private static void attachSceneTransition(RouteRequest routeRequest) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70791")) {
            $ipChange.ipc$dispatch("70791", new Object[] {routeRequest});
            return;
        }

        try {
            if (routeRequest == null) {
                return;
            }
            Activity activity = null;
            if (routeRequest.getContext() instanceof Activity) {
                activity = (Activity)routeRequest.getContext();
            } else {
                activity = ActivityTracker.getInstance2().getCurrentActivity();
            }
            if (activity == null) {
                return;
            }
            String transitionId = getSceneTransitionId(routeRequest.getUri());
            if (TextUtils.isEmpty(transitionId)) {
                return;
            }
            SceneDecorator decorator = InteractionManager.getInstance().getScene(transitionId);
            if (decorator != null) {
                routeRequest.setExtras(decorator.createExtras(activity));
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Looks for _scene_transition_id_ on the route itself first, then, for web routes including
     * miniapp, inside the URL held in the url parameter. Example: an id on the outer route wins
     * even if the inner URL has another. An opaque URI makes getQueryParameterNames throw, which
     * the catch turns into null.
     */
    private static String getSceneTransitionId(Uri uri) {
        IpChange $ipChange = RouteUtils.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "70775")) {
            return (String)$ipChange.ipc$dispatch("70775", new Object[] {uri});
        }

        if (uri == null) {
            return null;
        }
        try {
            Set<String> queryNames = uri.getQueryParameterNames();
            if (queryNames == null) {
                return null;
            }
            if (queryNames.contains("_scene_transition_id_")) {
                return uri.getQueryParameter("_scene_transition_id_");
            }
            if (isWindVaneRoute(uri.getScheme(), uri.getAuthority()) && queryNames.contains("url")) {
                String xurl = uri.getQueryParameter("url");
                if (TextUtils.isEmpty(xurl)) {
                    return null;
                }
                Uri xuri = Uri.parse(xurl);
                queryNames = xuri.getQueryParameterNames();
                if (queryNames == null) {
                    return null;
                }
                if (queryNames.contains("_scene_transition_id_")) {
                    return xuri.getQueryParameter("_scene_transition_id_");
                }
            }
            return null;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return null;
    }
}

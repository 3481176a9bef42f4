/*
 * Opens Weex pages from scheme requests. execute reads the transparency flag, builds an intent and
 * hands it to navigate. navigate then merges extra parameters supplied by the page, may give way
 * to a downgrade when the app version is below the request's wx_mini_app version, and starts a
 * data prefetch. It also copies the template URL's query parameters into the intent and starts the
 * chosen activity. Engine bootstrap is requested from several static entry points, so each works
 * when called alone. execute must set transparent before getActivityClass reads it.
 */
package me.ele.muise.route;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import me.ele.base.utils.AppVersionUtils;
import me.ele.muise.MuiseBootstrap;
import me.ele.muise.engine.WeexEngine;
import me.ele.muise.expand.PageRegistry;
import me.ele.muise.page.WeexPageActivity;
import me.ele.muise.page.WeexTransparentActivity;
import me.ele.muise.render.EleWeexRenderMonitor;
import me.ele.muise.tools.WeexInstanceHelper;
import me.ele.muise.utils.TemplateUtil;
import me.ele.muise.utils.VersionUtil;
import me.ele.pkg_sdk.api.PkgSdkApiImpl;
import me.ele.pkg_sdk.api.PrefetchReporter;
import me.ele.pkg_sdk.util.PkgLog;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteAction;
import me.ele.router.RouteAlias;
import me.ele.router.RouteRequest;

import p.r.o.x.y.PrivacyApi;

@Route
@RouteAlias(value = "eleme://weex_page")
@Params(value = {
        ":S{weex_tpl}",
        ":S{page_name}",
        ":S{ut_page_extras}",
        ":S{hide_vbtn}",
        ":S{lifecycle}",
        ":S{weex_cache_disabled}",
        ":S{engine_mode}",
        ":S{is_transparent}",
        ":S{loadingBgColor}",
        ":S{wx_dis_exit_anim}",
        ":S{wx_input_mode}"
})
public class WeexPageRouter implements RouteAction {

    // Route parameter that, when true, skips data prefetch for that one request.
    private static final String DISABLE_DATA_PREFETCH_KEY = "_disable_data_prefetch_";

    private static final String TAG = "WeexPage";
    // Set from is_transparent on each execute call; getActivityClass reads it to pick the
    // activity.
    private boolean transparent;

    public WeexPageRouter() {
    }

    @Override
    public void execute(RouteRequest request) throws Exception {
        // A null request is ignored without error.
        if (request != null) {
            transparent = request.getBoolean("is_transparent", false);
            Intent intent = request.createIntent(this);
            Class<? extends Activity> destinationClass = getActivityClass();
            navigate(request, intent, destinationClass);
        }
    }

    // Returns false only when the downgrade handled the request, and true otherwise. It also
    // returns true when destinationClass is null: then no activity starts, but prefetch,
    // preparation and warmUp still run. Every step below uses the merged request, not the incoming
    // one.
    public static boolean navigate(RouteRequest request, Intent intent, Class<? extends Activity> destinationClass) {
        RouteRequest targetRequest = mergeExtensionParams(request);
        // The check runs on the merged request, so parameters added by a page's extension hook can
        // also supply wx_mini_app.
        if (isLowerMiniAppVer(targetRequest)) {
            String bundleUrl = WeexEngine.buildBundleUrl(targetRequest.toString(), targetRequest.getString("weex_tpl"));
            if (WeexEngine.tryDowngrade(bundleUrl, targetRequest.getContext())) {
                return false;
            }
        }

        // Taken before prefetch and engine work, so that time counts toward the navigation.
        intent.putExtra("NAV_TO_URL_START_TIME", System.currentTimeMillis());
        // Empty when prefetch was skipped; a non-empty id is forwarded to the page below.
        String prefetchPkgId = prefetchData(targetRequest);
        prepare(targetRequest);
        // Runs on the intent from createIntent, so extras it already holds win over template query
        // parameters.
        appendWeexTplArgs(intent, targetRequest);
        if (destinationClass != null) {
            intent.setComponent(new ComponentName(targetRequest.getContext(), destinationClass));
            intent.setData(targetRequest.getUri());
            // The mode from openWeexPage is passed on only when non-empty.
            String engineMode = WeexEngine.openWeexPage(targetRequest);
            if (!TextUtils.isEmpty(engineMode)) {
                intent.putExtra("engine_mode", engineMode);
            }

            if (!TextUtils.isEmpty(prefetchPkgId)) {
                intent.putExtra("PKG_SDK_DATA_PREFETCH_ID", prefetchPkgId);
            }
            RouteAction.Navigator.startIntent(targetRequest, intent);
        }

        warmUp(targetRequest);
        return true;
    }

    private static boolean isLowerMiniAppVer(RouteRequest req) {
        try {
            if (req == null) {
                return false;
            }
            String req2Str = req.toString();
            // A substring test on the whole request string skips all parsing when the key appears
            // nowhere.
            if (!req2Str.contains("wx_mini_app")) {
                return false;
            }

            String bundleVer = req.getString("wx_mini_app");
            if (TextUtils.isEmpty(bundleVer)) {
                String weexTpl = req.getString("weex_tpl");
                Uri uri = Uri.parse(weexTpl);
                bundleVer = uri.getQueryParameter("wx_mini_app");
            }

            if (TextUtils.isEmpty(bundleVer)) {
                return false;
            }

            String versionName = AppVersionUtils.getVersionName(req.getContext());
            if (TextUtils.isEmpty(versionName)) {
                return false;
            }

            return VersionUtil.isVersionLessThan(versionName, bundleVer);
        } catch (Throwable e) {
            PkgLog.logDebug(TAG, "lessThanMiniAppVer error:" + android.util.Log.getStackTraceString(e));
        }
        return false;
    }

    private static void appendWeexTplArgs(Intent intent, RouteRequest request) {
        try {
            if (intent == null || request == null) {
                return;
            }

            Uri uri = Uri.parse(request.getString("weex_tpl"));
            Set<String> queryParameterNames = uri.getQueryParameterNames();
            if (queryParameterNames == null || queryParameterNames.isEmpty()) {
                return;
            }

            for (String key : queryParameterNames) {
                if (!intent.hasExtra(key)) {
                    intent.putExtra(key, uri.getQueryParameter(key));
                }
            }
        } catch (Throwable e) {
            PkgLog.logDebug(TAG, "appendWeexTplArgs error:" + android.util.Log.getStackTraceString(e));
        }
    }

    // Only makes sure the engine is initialised before the page opens.
    public static void prepare(RouteRequest request) {
        initEngine(request);
    }

    @NonNull
    private static RouteRequest mergeExtensionParams(@NonNull RouteRequest request) {
        initEngine(request);
        String lifecycle = request.getString("lifecycle");
        String pageName = request.getString("page_name");
        Method method = PageRegistry.findMethod(lifecycle, "schemeExtensionParams", RouteRequest.class);
        if (method == null) {
            method = PageRegistry.findMethod(pageName, "schemeExtensionParams", RouteRequest.class);
        }

        if (method != null) {
            try {
                Object invoke = PrivacyApi.invoke(method, null, request);
                if (invoke != null) {
                    // Raw cast; a non-String key throws ClassCastException in the loop, which is
                    // caught below, and the original request is returned.
                    Map extensionMap = (Map) invoke;
                    if (extensionMap.size() > 0) {
                        Set<Map.Entry> entries = extensionMap.entrySet();
                        RouteRequest.Builder builder = request.newBuilder();
                        for (Map.Entry entry : entries) {
                            builder.appendParam((String) entry.getKey(), entry.getValue());
                        }

                        return builder.build();
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        return request;
    }

    // Does nothing unless the request has a context whose application context is an Application.
    private static void initEngine(RouteRequest request) {
        if (request != null && request.getContext() != null) {
            Context applicationContext = request.getContext().getApplicationContext();
            if (applicationContext instanceof Application) {
                MuiseBootstrap.init((Application) applicationContext, null);
            }
        }
    }

    // Returns the prefetch id from the package SDK, or "" when the remote switch is off (default
    // "true"). It also returns "" when the request is null, the disable flag is set, no template
    // parses from the URI, or the template is not a bundle URL.
    public static String prefetchData(RouteRequest request) {
        // 开关关闭
        if (!"true".equals(OrangeConfig.getInstance().getConfig("eleme_weex_page", "enable_route_data_prefetch", "true"))) {
            PkgLog.logVerbose(TAG, "dataPrefetch exit, feature is disable");
            return "";
        }

        if (request == null) {
            PkgLog.logVerbose(TAG, "dataPrefetch exit, scheme is null");
            return "";
        }

        // The flag is read with default false, so a present but non-true value still allows
        // prefetch.
        if (request.containsKey(DISABLE_DATA_PREFETCH_KEY) && request.getBoolean(DISABLE_DATA_PREFETCH_KEY, false)) {
            PkgLog.logVerbose(TAG, "dataPrefetch exit, " + DISABLE_DATA_PREFETCH_KEY + " is true");
            return "";
        }

        // 没有解析出tpl
        String tpl = TemplateUtil.parseTemplateName(request.getUri());
        if (TextUtils.isEmpty(tpl)) {
            PkgLog.logVerbose(TAG, "dataPrefetch exit, tpl param invalid");
            return "";
        }

        if (!TemplateUtil.isBundleUrl(tpl)) {
            PkgLog.logVerbose(TAG, "dataPrefetch exit, tpl is not bundleUrl");
            return "";
        }

        // Initialised here because the WeexEngine and helper calls below come before navigate's
        // own prepare step.
        initEngine(request);

        String schemeUrl = request.toString();
        String originalUrl = WeexEngine.buildBundleUrl(schemeUrl, tpl);
        PkgLog.logVerbose(TAG, "dataPrefetch originalUrl=" + originalUrl);
        // The last two flags are negations: prefetch avoids the JS cache when
        // shouldPrefetchWithJsCache is false, and caching is allowed unless it is disabled for
        // this URL.
        return PkgSdkApiImpl.getInstance().read(
                tpl,
                originalUrl,
                new PrefetchReporter(EleWeexRenderMonitor.resolvePageName(schemeUrl)),
                !WeexEngine.shouldPrefetchWithJsCache(originalUrl),
                !WeexInstanceHelper.isCacheDisabled(originalUrl)
        );
    }

    // Subclasses override this to change the destination activity.
    protected Class<? extends Activity> getActivityClass() {
        return this.transparent ? WeexTransparentActivity.class : WeexPageActivity.class;
    }

    // Empty hook, called at the end of each navigate that returns true.
    public static void warmUp(RouteRequest request) {

    }
}

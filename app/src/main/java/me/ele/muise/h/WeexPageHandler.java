/*
 * Handles the weex_page route. execute picks a normal or transparent activity class and hands the
 * request to openPage. openPage merges in extension params that the page declares, and stops early
 * if a minimum-version downgrade or a Themis interception takes over. It then runs data prefetch,
 * and a rewritten template URL from prefetch replaces the route's weex_tpl before the template is
 * preloaded and the activity is started. prefetchData returns a pair of prefetch id and rewritten
 * URL, and at most one of them is non-empty.
 */
package me.ele.muise.h;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.Set;

import me.ele.application.route.webintercept.ThemisInterceptor;
import me.ele.base.utils.AppUtils2;
import me.ele.muise.MuiseInit;
import me.ele.muise.engine.WeexEngine;
import me.ele.muise.engine.WeexInstanceFactory;
import me.ele.muise.expand.PageRegistry;
import me.ele.muise.monitor.WeexRenderMonitor;
import me.ele.muise.page.WeexPageActivity;
import me.ele.muise.page.WeexTransparentActivity;
import me.ele.muise.tools.WeexInstanceUtils;
import me.ele.muise.utils.TemplateUtils;
import me.ele.muise.utils.VersionUtils;
import me.ele.muise.zcache.ZCachePresetManager;
import me.ele.pkg_sdk.prefetch.PkgApiImpl;
import me.ele.pkg_sdk.prefetch.PrefetchReporter;
import me.ele.pkg_sdk.io.Logger2;
import me.ele.router.Executor2;
import me.ele.router.Params;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;
import me.ele.taobao.flash.sale.prefetch.VortexManager;
import me.ele.taobao.flash.sale.vortex.VortexConfig;
import me.ele.taobao.flash.sale.prefetch.nav.NavContext;
import me.ele.taobao.flash.sale.prefetch.nav.NavResolver;

import p.r.o.x.y.PrivacyApi;

@Params({":S{weex_tpl}", ":S{page_name}", ":S{ut_page_extras}", ":S{hide_vbtn}",
		":S{lifecycle}", ":S{weex_cache_disabled}", ":S{engine_mode}", ":S{is_transparent}",
		":S{use_alert_style}", ":S{loadingBgColor}", ":S{wx_dis_exit_anim}", ":S{wx_input_mode}"})
@Route
@RouterAlias(value = "eleme://weex_page")
public class WeexPageHandler implements Executor2 {

	private static final String TAG = "WeexPage";
	// prefetchData skips fetching only when the route both carries this param and reads it as
	// true.
	private static final String DISABLE_PREFETCH_KEY = "_disable_data_prefetch_";

	// Written by each execute call from is_transparent and read by getActivityClass, so it
	// reflects the most recent request handled by this instance.
	private boolean transparent;

	@Override
	public void execute(RouteRequest rr) throws Exception {
		if (rr != null) {
			transparent = rr.getBoolean("is_transparent", false);
			Intent intent = rr.createIntent(this);
			openPage(rr, intent, getActivityClass());
		}

	}

    // Returns false, with no activity started, when a downgrade or Themis handled the route.
    // Otherwise it returns true, even with a null activityClass, in which case only the preload
    // and notify steps run.
    public static boolean openPage(RouteRequest rr, Intent intent, Class<? extends Activity> activityClass) {
		// Extension params are merged first so that the version check, interception and prefetch
		// all see them.
		rr = withExtensionParams(rr);
		WeexInstanceFactory.BundleInfo bundleInfo = WeexInstanceFactory.parseUrlBundleInfo(rr.toString());
		// A downgrade is attempted only when the app version is below the required wx_mini_app; if
		// tryDowngrade reports false, navigation continues normally.
		if (isLessThanMiniAppVersion(rr) && WeexEngine.tryDowngrade(bundleInfo.bundleUrl, rr.getContext())) {
			return false;
		}
		if (shouldInterceptByThemis(rr))
			return false;
		intent.putExtra("NAV_TO_URL_START_TIME", System.currentTimeMillis());
        Pair<String, String> prefetchResult = prefetchData(rr, bundleInfo);
        String prefetchId = prefetchResult.first;
        String newWeexTpl = prefetchResult.second;
        // The new template is put into the intent before the URI rebuild, so it still reaches the
        // page even if the rebuild below throws and rr keeps its old URI.
        if (!TextUtils.isEmpty(newWeexTpl)) {
            try {
                intent.putExtra("weex_tpl", newWeexTpl);// 需要透传给最终页面
                // 更换 weex_tpl
                Uri uri = rr.getUri();
                Uri.Builder builder = uri.buildUpon();
                builder.clearQuery();
                // The name set holds each name once and getQueryParameter yields only the first
                // value. For example, ?weex_tpl=a&x=1&x=2 becomes ?weex_tpl=<new>&x=1.
                final Set<String> parameterNames = uri.getQueryParameterNames();
                if (parameterNames != null && !parameterNames.isEmpty()) {
                    for (String p : parameterNames) {
                        if (TextUtils.isEmpty(p)) {
                            continue;
                        }
                        // 单独处理
                        if (TextUtils.equals(p, "weex_tpl")) {
                            builder.appendQueryParameter(p, newWeexTpl);
                        } else {
                            builder.appendQueryParameter(p, uri.getQueryParameter(p));
                        }
                    }
                }
                // Only the URI changes; the dispatch listener, result callback, for-result flag
                // and extras are carried over from the old request.
                rr = RouteRequest.newBuilder(rr.getContext(), builder.build()).setDispatchListener(rr.getDispatchListener())
                        .setResultCallback(rr.getResultCallback()).setForResult(rr.isForResult()).setExtras(rr.getExtras()).build();
            } catch (Throwable t) {
                Logger2.error(TAG, "dataPrefetchNew newWeexTpl error:" + t);
            }
        }
		preloadTemplate(rr);
		// Runs after the rewrite, so the copied args come from the final weex_tpl.
		appendWeexTplArgs(intent, rr);
		if (activityClass != null) {
			intent.setComponent(new ComponentName(rr.getContext(), activityClass));
			intent.setData(rr.getUri());
			// prefetchId is passed so rendering can be tied to the started prefetch; the engine
			// mode is forwarded only when non-empty.
			String engineMode = WeexEngine.renderPageWithConfig(rr, bundleInfo, prefetchId);
			if (!TextUtils.isEmpty(engineMode)) {
				intent.putExtra("engine_mode", engineMode);
			}
			if (!TextUtils.isEmpty(prefetchId)) {
				intent.putExtra("PKG_SDK_DATA_PREFETCH_ID", prefetchId);
			}

			Executor2.Navigator.startActivity(rr, intent);
		}
		notifyRoute(rr);
		return true;
	}

	// The required version comes from the wx_mini_app route param, or else from the wx_mini_app
	// query of weex_tpl. The cheap contains check skips all parsing for most routes, and any
	// exception yields false.
	private static boolean isLessThanMiniAppVersion(RouteRequest request) {
		if (request == null) {
			return false;
		}
		try {
			if (!request.toString().contains("wx_mini_app")) {
				return false;
			}
			String mini_app = request.getString("wx_mini_app");
			if (TextUtils.isEmpty(mini_app)) {
				mini_app = request.getString("weex_tpl");
				// A missing weex_tpl makes Uri.parse throw, which ends in the catch and returns
				// false.
				Uri uri = Uri.parse(mini_app);
				mini_app = uri.getQueryParameter("wx_mini_app");
			}
			if (TextUtils.isEmpty(mini_app)) {
				return false;
			}
			String currentVersion = AppUtils2.getVersionName(request.getContext());
			if (TextUtils.isEmpty(currentVersion)) {
				return false;
			}
			return VersionUtils.isLessThan(currentVersion, mini_app);
		} catch (Throwable t) {
			Logger2.error(TAG, "lessThanMiniAppVer error:" + Log.getStackTraceString(t));
		}
		return false;
	}

	private static void appendWeexTplArgs(Intent intent, RouteRequest rr) {
		if (intent == null || rr == null) {
			return;
		}
		try {
			Uri uri = Uri.parse(rr.getString("weex_tpl"));
			final Set<String> parameterNames = uri.getQueryParameterNames();
			if (parameterNames == null || parameterNames.isEmpty()) {
				return;
			}
			for (String p : parameterNames) {
				if (!intent.hasExtra(p)) {
					intent.putExtra(p, uri.getQueryParameter(p));
				}
			}
		} catch (Throwable t) {
			Logger2.error(TAG, "appendWeexTplArgs error:" + Log.getStackTraceString(t));
		}
	}

	// Preloads the template URL with its query stripped, after making sure Muise is initialised.
	public static void preloadTemplate(RouteRequest rr) {
		// zcache预加载
		initMuise(rr);
		String url = TemplateUtils.parseTemplateUrl(rr.getUri());
		url = TemplateUtils.stripQuery(url);
		ZCachePresetManager.preloadForUrl(url);
	}

	// 通过页面声明的 schemeExtensionParams 方法补充路由参数
	@NonNull
	private static RouteRequest withExtensionParams(@NonNull RouteRequest rr) {
		initMuise(rr);
		String lifecycle = rr.getString("lifecycle");
		String pageName = rr.getString("page_name");
		// The lifecycle name is tried first and page_name is the fallback. The method is invoked
		// with a null receiver, so it must be static and return a Map of params.
		Method m = PageRegistry.findMethod(lifecycle, "schemeExtensionParams", RouteRequest.class);
		if (m == null) {
			m = PageRegistry.findMethod(pageName, "schemeExtensionParams", RouteRequest.class);
		}
		if (m != null) {
			try {
				Map<String, Object> map = (Map<String, Object>) PrivacyApi.invoke(m, null, rr);
				// Any failure while invoking or merging leaves the request unchanged.
				if (map != null && map.size() > 0) {
					RouteRequest.Builder rBuilder = rr.toBuilder();
					for (Map.Entry<String, Object> entry : map.entrySet()) {
						rBuilder.putParam(entry.getKey(), entry.getValue());
					}
					rr = rBuilder.build();
				}
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
		return rr;
	}

	private static void initMuise(RouteRequest rr) {
		// Initialisation is skipped when there is no context or the application context is not an
		// Application.
		if (rr != null && rr.getContext() != null && rr.getContext().getApplicationContext() instanceof Application) {
			Application app = (Application) rr.getContext().getApplicationContext();
			MuiseInit.init(app, null);
		}
	}

	// Runs the full prefetch and returns only its id, dropping any rewritten URL.
	public static String getPrefetchId(RouteRequest rr) {
		return getPrefetchIdWithInfo(rr, null);
	}

	private static String getPrefetchIdWithInfo(RouteRequest rr, @Nullable WeexInstanceFactory.BundleInfo bundleInfo) {
		return prefetchData(rr, bundleInfo).first;
	}
    /**
     * 数据预拉取, 返回预拉取参数
     *
     * @return <预拉取id, 重写后的地址>
     */
    @NonNull
    public static Pair<String, String> prefetchData(RouteRequest rr, @Nullable WeexInstanceFactory.BundleInfo bundleInfo) {
        // Remote switch that defaults to enabled when the config has no value.
        boolean enable = "true".equals(
                OrangeConfig.getInstance().getConfig("eleme_weex_page", "enable_route_data_prefetch", "true"));
		String prefetchId = "";
		String newNavUri = "";
		if (enable) {
			String tpl = "";
			if (rr == null) {
				Logger2.info(TAG, "dataPrefetch exit, scheme is null");
			} else if (rr.hasParam(DISABLE_PREFETCH_KEY) && rr.getBoolean(DISABLE_PREFETCH_KEY, false)) {
				Logger2.info(TAG, "dataPrefetch exit, _disable_data_prefetch_ is true");
			} else if (TextUtils.isEmpty(tpl = TemplateUtils.parseTemplateUrl(rr.getUri()))) {
				Logger2.info(TAG, "dataPrefetch exit, tpl param invalid");
			} else if (!TemplateUtils.isBundledUrl(tpl)) {
				Logger2.info(TAG, "dataPrefetch exit, tpl is not bundleUrl");
			} else {
				initMuise(rr);

                // An explicit bundleInfo avoids rebuilding the bundle URL from the route string.
                String url = bundleInfo != null ? bundleInfo.bundleUrl : WeexEngine.buildBundleUrlForMus(rr.toString(), tpl);
                Logger2.info(TAG, "dataPrefetch originalUrl=" + url);
				// A Vortex rewrite takes precedence: the package fetch runs only when no new URL
				// was produced.
				newNavUri = processNavUri(url, null);
				if (TextUtils.isEmpty(newNavUri)) {
					String pageName = WeexRenderMonitor.getPageNameFromUrl(url);
                    PrefetchReporter reporter = new PrefetchReporter(pageName);
                    boolean prefetchDataOnly = !WeexEngine.shouldPrefetchWithJsCache(url);
                    // The fifth argument is true when the URL is not marked cache-disabled.
                    boolean cacheDisabled = !WeexInstanceUtils.isCacheDisabled(url);
                    prefetchId = PkgApiImpl.getInstance()
                            .fetchDataWithOptions(tpl, url, reporter, prefetchDataOnly, cacheDisabled);
				}
			}
		} else {
			Logger2.info(TAG, "dataPrefetch exit, feature is disable");
		}
		return Pair.create(prefetchId, newNavUri);
	}

	// Returns an empty string unless vortexEnableNavProcessor is on and the nav context asks for a
	// prefetch. A null oriUri falls back to parsing bundleUri.
	public static String processNavUri(String bundleUri, Uri oriUri) {
		String newNavUri = "";
		MuiseInit.initFlashSale();
		if (VortexConfig.getBooleanConfig("vortexEnableNavProcessor", false)) {
			VortexManager.getInstance().initObserver();
			NavContext navContext = new NavContext(bundleUri, oriUri == null ? Uri.parse(bundleUri) : oriUri,
					NavResolver.ResolveSource.NAV_PROCESSOR);
			if (navContext.needPrefetch()) {
				newNavUri = NavResolver.resolveUrl(navContext);
			}
		}
		return newNavUri;
	}

	protected Class<? extends Activity> getActivityClass(){
		return transparent ? WeexTransparentActivity.class : WeexPageActivity.class;
	}

	// Routes whose _passed_by_web_route_ is "true" are never intercepted, and an exception also
	// lets routing continue.
	private static boolean shouldInterceptByThemis(RouteRequest route){
		try {
			if (route != null && !TextUtils.equals("true", route.getString("_passed_by_web_route_"))){
				String bundleUri = WeexEngine.buildBundleUrlForMus(route.toString(), TemplateUtils.parseTemplateUrl(route.getUri()));
				return ThemisInterceptor.handleThemisUrl(route, bundleUri);
			}
		} catch (Throwable t) {
			Logger2.warn(TAG, "toThemis exception t=" + t);
		}
		return false;
	}

	public static void notifyRoute(RouteRequest request) {
	}
}

package me.ele.android.emagex.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.android.lmagex.utils.MapUtils2;
import me.ele.base.ActivityTracker;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.router.Executor2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://lmagex")
public class EMagexRouteHandler implements Executor2 {
    private static final String ROUTE_TAG = "EMagexRoute";

    @Override
    public void execute(RouteRequest request) throws Exception {
        // Declared outside the try block so the catch block can still track checkout route errors
        // with whatever was parsed before the failure.
        String sceneName = null;
        boolean popup = false;
        try {
            Activity activity = findActivity(request);
            Intent intent = new Intent();
            Uri uri = request.getUri();
            Set<String> keys = uri.getQueryParameterNames();
            Map<String, Object> params = new HashMap<>();
            boolean isMistPage = false;
            boolean isFromPackage = false;
            boolean isNewTask = false;
            for (String key : keys) {
                String value = request.getString(key);
                // scene_name goes into the Intent but not into params, and lmagex goes only into
                // the Intent as a parsed PageConfig, so the prefetch params never carry either.
                if (TextUtils.equals(key, "scene_name")) {
                    sceneName = value;
                    if (TextUtils.equals(sceneName, "wm_lmagex_checkout")) {
                        UTTrackerUtil.trackEvent("Checkout_RouteBegin");
                    }
                    intent.putExtra(key, value);
                } else if (TextUtils.equals(key, "lmagex_config")) {
                    params.put("lmagex_config", value);
                    intent.putExtra(key, value);
                } else if (TextUtils.equals(key, "lmagex")) {
                    if (!TextUtils.isEmpty(value)) {
                        PageConfig config = JSON.parseObject(value, PageConfig.class);
                        if (config != null) {
                            // Any non-null popup config sends the page to EMagexPopupActivity.
                            if (config.getPopup() != null) {
                                popup = true;
                            }
                            intent.putExtra(key, config);
                        }
                    }
                } else {
                    // useNewActivity is honoured only when debug is enabled, and only for "true"
                    // or "1".
                    if (LMagexInitializer.isDebugEnabled() && TextUtils.equals(key,
                            "useNewActivity")) {
                        isNewTask = TextUtils.equals(value, "true") || TextUtils.equals(value, "1");
                    }

                    if (TextUtils.equals(key, "is_template_from_package")) {
                        if (TextUtils.equals(value, "true") || TextUtils.equals(value, "1")) {
                            isFromPackage = true;
                        }
                    }
                    // mist_page counts only as "true", and is_mist_page only as "1".
                    if (TextUtils.equals(key, "mist_page")) {
                        if (TextUtils.equals(value, "true")) {
                            isMistPage = true;
                        }
                    } else if (TextUtils.equals(key, "is_mist_page") && TextUtils.equals(value, "1")) {
                        isMistPage = true;
                    }
                    params.put(key, value);
                    intent.putExtra(key, value);
                }
            }

            // Defaults useJSI to Boolean true only when the URL did not supply it; a URL value
            // stays a String.
            if (!params.containsKey("useJSI")) {
                params.put("useJSI", true);
                intent.putExtra("useJSI", true);
            }

            boolean forbidPrefetch = MapUtils2.getBooleanOrDefault(params, "forbidPrefetch", false);

            // Prefetch is skipped when a subclass disables it, when there is no scene name, or
            // when forbidPrefetch is set.
            if (isPrefetchEnabled() && !TextUtils.isEmpty(sceneName) && !forbidPrefetch) {
                if (!isMistPage) {
                    EMagexBootstrap.loadPage(sceneName, params, isFromPackage);
                } else {
                    EMagexBootstrap.renderPage(sceneName, params);
                }
            }

            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK on
            // Android.
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            if (TextUtils.equals(sceneName, "wm_lmagex_checkout")) {
                if (popup) {
                    UTTrackerUtil.trackEvent("Checkout_Route_POPUP");
                } else {
                    UTTrackerUtil.trackEvent("Checkout_Route");
                }
            }

            launchPage(request.getContext(), activity, request, uri, intent, popup, sceneName,
                    isMistPage, isFromPackage, isNewTask);
        } catch (Exception e) {
            MagexLogger.logDebugThrowable(ROUTE_TAG, "route error", e);
            if (TextUtils.equals(sceneName, "wm_lmagex_checkout")) {
                if (popup) {
                    UTTrackerUtil.trackEvent("Checkout_RouteError_POPUP");
                } else {
                    UTTrackerUtil.trackEvent("Checkout_RouteError");
                }
            }
            // Rethrown after logging and tracking so the router still sees the failure.
            throw e;
        }
    }

    protected void launchPage(Context context, Activity currentActivity, RouteRequest request,
                              Uri uri, Intent intent, boolean popup, String sceneName, boolean isMistPage,
                              boolean isFromPackage, boolean isNewActivity) {
        uri = uri.buildUpon().appendQueryParameter("lmagexSceneName", sceneName).build();
        intent.setData(uri);
        intent.putExtra("ltracker_original_scheme", request.toString());

        Class<?> activityClass;
        // New activity takes precedence over popup, and popup over the default container.
        if (isNewActivity) {
            activityClass = EMagexPureActivity.class;
            intent.putExtra("opConcurrencyCreateMist", true);
        } else if (popup) {
            activityClass = EMagexPopupActivity.class;
        } else {
            activityClass = EMagexActivity.class;
        }
        intent.setClass(context, activityClass);
        context.startActivity(intent);
        // Turns off the transition animation, only for popups and only when launched from an
        // activity.
        if (currentActivity != null && popup) {
            currentActivity.overridePendingTransition(0, 0);
        }
    }

    // Whether the page data is prefetched before the activity starts.
    protected boolean isPrefetchEnabled() {
        return true;
    }

    /**
     * A null context falls back to the tracker's current activity; otherwise only one
     * ContextWrapper level is unwrapped, and null is returned when no Activity is found.
     */
    static Activity findActivity(RouteRequest request) {
        Context context = request.getContext();
        if (context == null) {
            return ActivityTracker.getInstance2().getCurrentActivity();
        }
        Activity activity = null;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context ctx = ((ContextWrapper) context).getBaseContext();
            if (ctx instanceof Activity) {
                activity = (Activity) ctx;
            }
        }
        return activity;
    }
}

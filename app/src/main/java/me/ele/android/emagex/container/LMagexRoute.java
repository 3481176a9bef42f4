package me.ele.android.emagex.container;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import me.ele.android.emagex.EMagexBootstrap;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.base.ActivityTracker;
import me.ele.router.Action3;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://lmagex")
public class LMagexRoute implements Action3 {

    private static final String TAG = "EMagexRoute";

    @Override
    public void execute(Request2 request) throws Exception {
        try {
            Activity activity = findActivity(request);

            Intent intent = new Intent();
            Uri uri = request.getUri();
            Set<String> queries = uri.getQueryParameterNames();

            // 设置组件需要的参数
            Map<String, Object> params = new HashMap<>();
            Iterator<String> iterator = queries.iterator();
            String value;
            String sceneName = null;
            boolean isMistPage = false;
            boolean isTemplateFromPackage = false;
            boolean hasPopup = false;
            // Values come from request.getString rather than straight from the URI.
            while (iterator.hasNext()) {
                String key = iterator.next();
                value = request.getString(key);
                // scene_name goes to the intent and sceneName only, so it is never part of the
                // preload params.
                if (TextUtils.equals(key, "scene_name")) {
                    intent.putExtra(key, value);
                    sceneName = value;
                    continue;
                } else if (TextUtils.equals(key, "lmagex_config")) {
                    params.put("lmagex_config", value);
                    intent.putExtra(key, value);
                    continue;
                } else if (TextUtils.equals(key, "lmagex")) {
                    if (!TextUtils.isEmpty(value)) {
                        PageConfig nav = JSON.parseObject(value, PageConfig.class);
                        if (nav != null) {
                            hasPopup = nav.getPopup() != null;
                            intent.putExtra(key, nav);
                        }
                    }
                    continue;
                } else if (TextUtils.equals(key, "is_template_from_package") &&
                        (TextUtils.equals(value, "true") || TextUtils.equals(value, "1"))) {
                    isTemplateFromPackage = true;
                }

                // The two keys accept different values: mist_page=1 or is_mist_page=true leave
                // isMistPage false.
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

            // When absent, useJSI defaults to Boolean true; when present it stays the query
            // string, e.g. ?useJSI=false gives "false".
            if (!params.containsKey("useJSI")) {
                params.put("useJSI", true);
                intent.putExtra("useJSI", true);
            }

            // Preloading runs only with a non-empty scene name: mist pages are rendered, others
            // loaded with the package-template flag.
            if (shouldPreload() && !TextUtils.isEmpty(sceneName)) {
                if (!isMistPage) {
                    EMagexBootstrap.loadPage(sceneName, params, isTemplateFromPackage);
                } else {
                    EMagexBootstrap.renderPage(sceneName, params);
                }
            }
            if (activity == null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            launchActivity(request.getContext(), activity, request, uri, intent, hasPopup, sceneName, isMistPage, isTemplateFromPackage);
        } catch (Exception e) {
            MistLogger.logError(TAG, "route error", e);
            throw e;
        }
    }

    /**
     * Appends lmagexSceneName to the intent data URI and stores the request's string form under
     * ltracker_original_scheme. It then starts the popup or plain container activity and disables
     * the transition animation when an Activity is known.
     */
    protected void launchActivity(Context context, Activity activity, Request2 request, Uri uri, Intent i,
                                  boolean hasPopup, String sceneName,
                                  boolean isMistPage, boolean isTemplateFromPackage) {
        i.setData(uri.buildUpon().appendQueryParameter("lmagexSceneName", sceneName).build());
        i.putExtra("ltracker_original_scheme", request.toString());
        i.setClass(context, hasPopup ? EMagexPopupActivity.class : EMagexActivity.class);
        context.startActivity(i);
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /**
     * Same lookup as the extension-link route: a null context uses the tracker's current activity,
     * and otherwise only an Activity or one wrapped a single level deep is returned.
     */
    static Activity findActivity(Request2 request) {
        Activity activity = null;
        Context context = request.getContext();
        if (context == null) {
            return ActivityTracker.getInstance2().getCurrentActivity();
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else if (context instanceof ContextWrapper) {
            Context c = ((ContextWrapper) context).getBaseContext();
            if (c instanceof Activity) {
                activity = (Activity) c;
            }
        }
        return activity;
    }

    /**
     * Always true here, so preloading depends only on the scene name; overriding it to return
     * false skips EMagexBootstrap entirely.
     */
    protected boolean shouldPreload() {
        return true;
    }
}

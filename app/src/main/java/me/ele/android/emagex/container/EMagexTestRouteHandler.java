package me.ele.android.emagex.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexConfig;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.api.ApiRequest;
import me.ele.android.lmagex.api.InterceptorCallback;
import me.ele.android.lmagex.api.RequestInterceptor;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.utils.MagexLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.router.Route;
import me.ele.router.RouteRequest;
import me.ele.router.RouterAlias;

@Route
@RouterAlias("eleme://testing")
public class EMagexTestRouteHandler extends EMagexRouteHandler {
    private static final String TEST_ROUTE_TAG = "EMagexTestRoute";

    @Override
    public void execute(RouteRequest request) throws Exception {
        // Fails fast with a long toast when no intent listener is configured, so the parent
        // handler never runs for a test route that has no launcher.
        if (LMagexInitializer.getInitConfig().getIntentListener() == null) {
            Toast.makeText(findActivity(request), "未设置自动化测试启动器，测试流程终止", Toast.LENGTH_LONG).show();
            return;
        }
        super.execute(request);
    }

    void launchTestPage(Context context, Activity currentActivity, RouteRequest request, Uri uri, Intent intent, String sceneName) {
        uri = uri.buildUpon().appendQueryParameter("lmagexSceneName", sceneName).build();
        intent.setData(uri);
        intent.putExtra("ltracker_original_scheme", request.toString());
        intent.putExtra("build_id", getBuildId());
        // The listener is read again because this runs inside the white-list callback, after
        // execute's check; a missing listener still ends the flow with the same toast.
        LMagexConfig.IntentListener listener = LMagexInitializer.getInitConfig().getIntentListener();
        if (listener == null) {
            Toast.makeText(findActivity(request), "未设置自动化测试启动器，测试流程终止", Toast.LENGTH_LONG).show();
            return;
        }
        // The listener starts the intent, using the current activity as context when there is one
        // and the given context when it is null.
        listener.onIntent(currentActivity == null ? context : currentActivity, intent);
        if (currentActivity != null) {
            // Passing 0 for both animations suppresses the transition for the launched page.
            currentActivity.overridePendingTransition(0, 0);
        }
    }

    // Adds the page to the test white list first and only launches it on success.
    @Override
    protected void launchPage(Context context, Activity currentActivity, RouteRequest request, Uri uri, Intent intent, boolean popup, String sceneName, boolean isMistPage, boolean isFromPackage, boolean isNewActivity) {
        // pageId is null when the URI lacks that parameter, and it is sent unchanged as the
        // white-list target.
        String pageId = uri.getQueryParameter("pageId");
        addPageToWhiteList(sceneName, pageId, new InterceptorCallback() {
            @Override
            public void onResult(ApiResponse response) {
                // Both the status code "200" and the ret code "SUCCESS" must match; any other
                // response shows a toast and launches nothing.
                if (TextUtils.equals(response.getStatusCode(), "200") && TextUtils.equals(response.getRetCode(), "SUCCESS")) {
                    if (isMistPage) {
                        // Mist pages refresh their remote resource info first and are launched
                        // only from the completion runnable.
                        MistPageResController.getInstance().refreshRemoteResInfosWith(new Runnable() {
                            @Override
                            public void run() {
                                launchTestPage(context, currentActivity, request, uri, intent, sceneName);
                            }
                        });
                    } else {
                        launchTestPage(context, currentActivity, request, uri, intent, sceneName);
                    }
                } else {
                    Toast.makeText(findActivity(request), "加入页面白名单失败，测试流程终止", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Returns the MTL_BUILD_ID build config field when it is a non-empty String; a missing, empty
     * or non-String value yields "unknown".
     */
    public static String getBuildId() {
        Object buildIdObj = AppUtils2.getBuildConfigField(BaseApplication.get(), "MTL_BUILD_ID");
        if (buildIdObj instanceof String && !TextUtils.isEmpty((CharSequence) buildIdObj)) {
            return (String) buildIdObj;
        }
        return "unknown";
    }

    /**
     * Returns false without calling cb when no RequestInterceptor service is registered;
     * launchPage ignores the return value, so in that case nothing launches and no toast appears.
     */
    private boolean addPageToWhiteList(String sceneCode, String pageId, InterceptorCallback cb) {
        RequestInterceptor adapter = LMagexInitializer.getService(RequestInterceptor.class);
        if (adapter == null) {
            MagexLogger.logDebugPlain(TEST_ROUTE_TAG, "mtop adapter not found, exit!");
            return false;
        }

        ApiRequest apiRequest = new ApiRequest();
        apiRequest.api = "mtop.alsc.transformer.white.action";

        Map<String, Object> data = new HashMap<>();
        data.put("whiteSceneCode", sceneCode);
        data.put("deviceId", LMagexInitializer.getInitConfig().getBizCode());
        data.put("whiteType", "PAGE");
        data.put("whiteTargetCode", pageId);
        data.put("action", "ADD");
        apiRequest.data = data;

        // The request runs asynchronously and cb receives the response; returning true only means
        // the request was handed off.
        adapter.interceptAsync(null, apiRequest, cb);
        return true;
    }

    @Override
    protected boolean isPrefetchEnabled() {
        // Test routes turn off the parent handler's prefetch.
        return false;
    }
}

/*
 * Runs the LMagexRoute flow for test launches, but without preloading, and it refuses to start
 * unless a test ActivityCallback is configured. Instead of starting the activity itself, it first
 * sends a whitelist ADD request for the scene and pageId through the MtopAdapter service. Only a
 * 200 status with a SUCCESS return code leads to a launch. Mist pages first load remote resource
 * info, and then launchViaTester hands the intent, stamped with the build id, to the configured
 * callback.
 */
package me.ele.android.emagex.container;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.lmagex.LMagexBuilder;
import me.ele.android.lmagex.LMagexInitializer;
import me.ele.android.lmagex.adapter.mtop.MtopAdapter;
import me.ele.android.lmagex.adapter.mtop.MtopCallback;
import me.ele.android.lmagex.mtop.MtopParams2;
import me.ele.android.lmagex.mist.MistPageResController;
import me.ele.android.lmagex.model.ApiResponse;
import me.ele.android.lmagex.utils.MistLogger;
import me.ele.base.BaseApplication;
import me.ele.base.utils.AppUtils2;
import me.ele.router.Request2;
import me.ele.router.Route;
import me.ele.router.RouteAlias;

@Route
@RouteAlias("eleme://testing")
public class TestingRoute extends LMagexRoute {

    private static final String TAG = "EMagexTestRoute";

    @Override
    public void execute(Request2 request) throws Exception {
        // Checked before super.execute, so a missing callback stops the route before any intent is
        // built.
        if (LMagexInitializer.getConfig().getCallback() == null) {
            Toast.makeText(findActivity(request), "未设置自动化测试启动器，测试流程终止", Toast.LENGTH_LONG).show();
            return;
        }
        super.execute(request);
    }

    /**
     * Sets the same data and tracking extra as the base launchActivity, adds build_id, and leaves
     * the target class unset. The callback decides what the intent starts, receiving the Activity
     * when there is one and otherwise the plain context.
     */
    void launchViaTester(Context context, Activity activity, Request2 request, Uri uri, Intent i, String sceneName) {
        i.setData(uri.buildUpon().appendQueryParameter("lmagexSceneName", sceneName).build());
        i.putExtra("ltracker_original_scheme", request.toString());
        i.putExtra("build_id", getBuildId());
        LMagexBuilder.ActivityCallback dispatcher = LMagexInitializer.getConfig().getCallback();
        // The callback is read again here because this runs from the whitelist response rather
        // than directly from execute.
        if (dispatcher == null) {
            Toast.makeText(findActivity(request), "未设置自动化测试启动器，测试流程终止", Toast.LENGTH_LONG).show();
            return;
        }
        Context jumpContext = activity != null ? activity : context;
        dispatcher.handle(jumpContext, i);
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void launchActivity(final Context context, final Activity activity, final Request2 request, Uri uri, final Intent i,
                                  boolean hasPopup, final String sceneName,
                                  final boolean isMistPage, boolean isTemplateFromPackage) {
        // The launch depends entirely on the response callback. The boolean result is ignored, so
        // when no MtopAdapter exists nothing is launched and no toast appears.
        addPageToWhiteList(sceneName, uri.getQueryParameter("pageId"), new MtopCallback() {
            @Override
            public void onResponse(ApiResponse response) {
                if (TextUtils.equals(response.getStatusCode(), "200") &&
                        TextUtils.equals(response.getRetCode(), "SUCCESS")) {
                    if (isMistPage) {
                        // For Mist pages the launch happens inside the Runnable given to
                        // loadRemoteResInfos, after the remote resource info is loaded.
                        MistPageResController.getInstance().loadRemoteResInfos(new Runnable() {
                            @Override
                            public void run() {
                                launchViaTester(context, activity, request, uri, i, sceneName);
                            }
                        });
                    } else {
                        launchViaTester(context, activity, request, uri, i, sceneName);
                    }
                } else {
                    Toast.makeText(findActivity(request), "加入页面白名单失败，测试流程终止", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Reads the MTL_BUILD_ID build-config field. A non-String or empty value becomes "unknown".
     */
    public static String getBuildId() {
        Object buildId = AppUtils2.getBuildConfigField(BaseApplication.get(), "MTL_BUILD_ID");
        return buildId instanceof String && !TextUtils.isEmpty(((String) buildId)) ? (String) buildId : "unknown";
    }

    @Override
    protected boolean shouldPreload() {
        return false;
    }

    /**
     * Returns true as soon as the request is issued, not when it succeeds, and returns false only
     * when no MtopAdapter service is registered. The outcome reaches the caller solely through the
     * callback.
     */
    private boolean addPageToWhiteList(String sceneCode, String pageCode, MtopCallback callback) {
        MtopAdapter mtopAdapter = LMagexInitializer.getService(MtopAdapter.class);
        if (mtopAdapter == null) {
            MistLogger.logErrorMessage(TAG, "mtop adapter not found, exit!");
            return false;
        }
        MtopParams2 params = new MtopParams2();
        params.api = "mtop.alsc.transformer.white.action";
        Map<String, Object> data = new HashMap<>();
        data.put("whiteSceneCode", sceneCode);
        data.put("deviceId", LMagexInitializer.getConfig().getPageUrl());
        data.put("whiteType", "PAGE");
        data.put("whiteTargetCode", pageCode);
        data.put("action", "ADD");
        params.data = data;

        mtopAdapter.request(null, params, callback);

        return true;
    }
}

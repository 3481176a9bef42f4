/*
 * Lifecycle plugin that opens a Lmagex page as a bottom popup and turns its outcome into flow
 * success or failure. execute wraps the incoming JSON and the plugin's context in a PopupRequest,
 * and launchPopup starts EMagexPopupActivity with that data as extras and a callback that sends
 * the returned bundle to onResult. Results stored by FinishAction in the static pendingParams map
 * are removed when an activity is destroyed and delivered through that activity's intent.
 */
package me.ele.lxaas.lmagex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.container.EMagexPopupActivity;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.container.PopupConfig;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.Padding;
import me.ele.lxaas.flow.FlowContext;
import me.ele.lxaas.plugin.LifecyclePlugin;
import me.ele.lxaas.util.LxaasIntents;
import me.ele.router.ResultCallback;

public class LmagexPopupAction extends LifecyclePlugin {

    public static final String PAGE_NAME = "lmagexpage";
    // Result data handed over by the finish action, keyed by the page context's hash code.
    private static final Map<Integer, JSONObject> pendingParams = new HashMap<>();

    /**
     * The map is static, so entries outlive any one plugin instance until onDestroyed removes
     * them, and a second put for the same context replaces the first.
     */
    public static void putPendingParams(Context context, JSONObject jsonObject) {
        pendingParams.put(context.hashCode(), jsonObject);
    }

    @Override
    protected void onDestroyed(@NonNull Activity activity) {
        super.onDestroyed(activity);
        // The lookup uses the destroyed activity's hash code, so a stored result is found only if
        // it was keyed with the same hash; otherwise params is null and null is delivered.
        int code = activity.hashCode();
        JSONObject params = pendingParams.remove(code);
        LxaasIntents.deliverResult(activity.getIntent(), params);
    }

    @Override
    public void execute(String actionName, JSONObject data) {
        if (data == null) {
            fail(FlowContext.builder()
                    .setNodeName("com.LXaaS.domain")
                    .setCode(-9998)
                    .putParam("msg", "param is null or parse error")
                    .build());
            return;
        }
        PopupRequest request = new PopupRequest();
        request.params = data;
        request.context = getContext();
        openPopup(request);
    }

    private static void launchPopup(@NonNull PopupRequest request, @NonNull ResultCallback callback) {
        Context context = request.context;
        JSONObject params = request.params;
        // With no params nothing is launched and the callback is never invoked, so the flow gets
        // neither success nor failure.
        if (params == null) {
            return;
        }
        Intent intent = new Intent(context, EMagexPopupActivity.class);
        String sceneName = params.getString("scene_name");
        intent.putExtra("scene_name", sceneName);
        intent.putExtra("is_mist_page", "1");

        PageConfig config = buildConfig(sceneName);
        intent.putExtra("lmagex", config);

        String pageName = params.getString("page_name");
        if (!TextUtils.isEmpty(pageName)) {
            intent.putExtra("page_name", pageName);
        }
        String spmB = params.getString("spm_b");
        if (!TextUtils.isEmpty(spmB)) {
            intent.putExtra("spm_b", spmB);
        }

        // The whole params object also travels as the builder extra, so the popup page sees fields
        // beyond the ones copied above.
        intent.putExtra("builder", params);
        LxaasIntents.attachCallback(intent, callback);
        context.startActivity(intent);
    }

    @NonNull
    private static PageConfig buildConfig(String sceneName) {
        PageConfig config = new PageConfig();
        config.setSceneName(sceneName);

        PopupConfig popupConfig = new PopupConfig();
        popupConfig.setAnimationType("bottom");
        CornerRadius radius = new CornerRadius();
        radius.setTopLeft(12);
        radius.setTopRight(12);
        popupConfig.setCornerRadius(radius);
        Padding padding = new Padding();
        padding.setTop(200);
        popupConfig.setMargin(padding);
        popupConfig.setMaskColor("#80000000");
        config.setPopup(popupConfig);
        return config;
    }

    protected void openPopup(PopupRequest request) {
        // Being protected, this can be overridden to change how the popup opens; the lambda routes
        // the result back into this instance's onResult.
        launchPopup(request, (resultCode, data) -> onResult(resultCode, data));
    }

    private void onResult(int resultCode, Bundle data) {
        JSONObject resultObject = new JSONObject();
        if (data != null) {
            Object object = data.getSerializable("resultData");
            // resultData may hold any serializable value; other values are converted with fastjson
            // and cast, and a null after conversion is caught by the check below.
            if (object instanceof JSONObject) {
                resultObject = (JSONObject) object;
            } else {
                resultObject = (JSONObject) JSONObject.toJSON(object);
            }
        }
        if (resultObject == null) {
            fail(new FlowContext(null));
            return;
        }
        JSONObject resultData = resultObject.getJSONObject("data");
        // Example: resultCode 0 with {"data":{"id":1}} succeeds with that data; resultCode -1, or
        // no data key, fails carrying whatever data was found.
        if (resultCode < 0 || resultData == null) {
            fail(new FlowContext(resultData));
        } else {
            onSuccess(new FlowContext(resultData));
        }
    }

    @Override
    public String getName() {
        return PAGE_NAME;
    }
}

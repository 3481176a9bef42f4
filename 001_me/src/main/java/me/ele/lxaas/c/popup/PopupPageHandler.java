/*
 * Opens a scene as a popup in EMagexPopupActivity and turns what that activity returns into this
 * action's success or failure. execute wraps the params and context, and launchPopup builds the
 * Intent with a fixed popup style and binds onResult as its result callback. FinishAction stores
 * result JSON in the static pendingParams map under the context's hash code. onActivityDestroyed2
 * removes that entry and binds it to the destroyed activity's Intent through ResultHelper.
 */
package me.ele.lxaas.c.popup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import me.ele.android.emagex.container.EMagexPopupActivity;
import me.ele.android.lmagex.container.PageConfig;
import me.ele.android.lmagex.container.PopupConfig2;
import me.ele.android.lmagex.model.CornerRadius;
import me.ele.android.lmagex.model.Margin;
import me.ele.lxaas.action.LifecycleAction;
import me.ele.lxaas.model.ServiceInfo;
import me.ele.lxaas.util.ResultHelper;
import me.ele.router.ResultCallback;

/**
 * 以EMagexPopupActivity弹出lmagex页面，页面销毁时将FinishAction缓存的参数绑定到其Intent
 * <p>
 * parameters：
 * <p>
 * scene_name
 * <p>
 * 页面化项目名
 * <p>
 * page_name
 * <p>
 * 可选 - 页面名
 * <p>
 * spm_b
 * <p>
 * 可选 - spmb
 */
public class PopupPageHandler extends LifecycleAction {
    public static final String PAGE_NAME = "lmagexpage";

    /**
     * Static, so every handler instance shares it. It is keyed by Context.hashCode(), so a second
     * cacheParams for the same context replaces the first, and an entry is removed only when an
     * activity with that hash code is destroyed.
     */
    private static final Map<Integer, JSONObject> pendingParams = new HashMap<>();

    public static void cacheParams(Context context, JSONObject params) {
        pendingParams.put(context.hashCode(), params);
    }


    @Override
    protected void onActivityDestroyed2(@NonNull Activity activity) {
        super.onActivityDestroyed2(activity);
        // The lookup runs on every destroy; when no entry exists, null is passed to bindParams.
        int hashCode = activity.hashCode();
        JSONObject params = pendingParams.remove(hashCode);
        Intent intent = activity.getIntent();
        ResultHelper.bindParams(intent, params);

    }

    @Override
    public void execute(String nodeId, JSONObject params) {
        // Null params fail at once with a "msg" entry, and no popup is opened.
        if (params == null) {
            failWithoutMessage(ServiceInfo.builder().setAlias("com.LXaaS.domain")
                    .setRetryCount(-9998)
                    .putParam("msg", "param is null or parse error").build());
            return;
        }
        PopupParams popupParams = new PopupParams();
        popupParams.params = params;
        popupParams.context = getContext();
        openPopup(popupParams);
    }

    private static void launchPopup(@NonNull PopupParams popupParams, @NonNull ResultCallback callback) {
        Context context = popupParams.context;
        JSONObject params = popupParams.params;
        // With no params, nothing is launched and the callback is never called.
        if (params == null) return;
        Intent intent = new Intent(context, EMagexPopupActivity.class);
        String sceneName = params.getString("scene_name");
        intent.putExtra("scene_name", sceneName);
        intent.putExtra("is_mist_page", "1");
        // The lmagex extra carries the PageConfig from buildPopup; the whole params object is also
        // passed under "builder".
        intent.putExtra("lmagex", buildPopup(sceneName));
        String pageName = params.getString("page_name");
        if (!TextUtils.isEmpty(pageName)) {
            intent.putExtra("page_name", pageName);
        }

        String spmB = params.getString("spm_b");
        if (!TextUtils.isEmpty(spmB)) {
            intent.putExtra("spm_b", spmB);
        }
        intent.putExtra("builder", params);
        // 绑定返回值回调
        ResultHelper.bindCallback(intent, callback);

        // The result callback is bound to the Intent before launch, so it travels with the
        // activity that is started.
        context.startActivity(intent);
    }


    @NonNull
    private static PageConfig buildPopup(String sceneName) {
        PageConfig pageConfig = new PageConfig();
        pageConfig.setSceneName(sceneName);
        PopupConfig2 popupConfig = new PopupConfig2();
        popupConfig.setAnimationType("bottom");

        //左上和右上圆角为12
        CornerRadius cornerRadius = new CornerRadius();
        cornerRadius.setTopLeft(12);
        cornerRadius.setTopRight(12);
        popupConfig.setCornerRadius(cornerRadius);

        //顶部边距为200
        Margin margin = new Margin();
        margin.setTop(200);
        popupConfig.setMargin(margin);

        //遮罩为半透明黑色
        popupConfig.setMaskColor("#80000000");
        pageConfig.setPopup(popupConfig);
        return pageConfig;
    }

    /**
     * Sends the popup's result to onResult.
     */
    protected void openPopup(PopupParams popupParams) {
        launchPopup(popupParams, this::onResult);
    }

    /**
     * A resultData value that is not already a JSONObject is converted with JSONObject.toJSON.
     * Success needs resultCode >= 0 and a "data" object. For example, code 0 with {"data":{"a":1}}
     * succeeds with {"a":1}, while a null bundle leaves an empty object, so data is null and the
     * call fails.
     */
    private void onResult(int resultCode, Bundle bundle) {
        JSONObject result = new JSONObject();
        if (bundle != null) {
            Serializable serializable = bundle.getSerializable("resultData");
            if (serializable instanceof JSONObject) {
                result = (JSONObject) serializable;
            } else {
                result = (JSONObject) JSONObject.toJSON(serializable);
            }
        }
        // result is null only when the conversion returns null; the failure then carries a
        // ServiceInfo built from null.
        if (result != null) {
            JSONObject resultData = result.getJSONObject("data");
            if (resultCode >= 0 && resultData != null) {
                succeed(new ServiceInfo(resultData));
            } else {
                failWithoutMessage(new ServiceInfo(resultData));
            }
        } else {
            failWithoutMessage(new ServiceInfo(null));
        }
    }

    @Override
    public String getName() {
        return PAGE_NAME;
    }
}

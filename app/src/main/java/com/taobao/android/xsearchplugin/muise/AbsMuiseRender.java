package com.taobao.android.xsearchplugin.muise;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.nx3.bean.MuiseBean;
import com.taobao.android.searchbaseframe.nx3.bean.TemplateBean;
import com.taobao.android.weex_framework.IMUSRenderListener;
import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_framework.MUSInstance;

/**
 * Renders a MuiseBean with its template into a container: one engine instance per render, made on
 * the first render and refreshed with the new data on later ones. The rendered view is put into the
 * container once the engine reports success; each render ends in onRenderResult.
 */
public abstract class AbsMuiseRender implements IMUSRenderListener {
    private static final String LOG_TAG = "AbsMuiseRender";

    @NonNull
    protected final Activity mActivity;
    @NonNull
    protected final SCore mCore;
    @NonNull
    private final ViewGroup mContainer;
    @Nullable
    private MUSDKInstance mInstance;
    /**
     * Set by the first successful render and kept after it: the container then holds content,
     * which later data refreshes.
     */
    private boolean mRendered;

    public AbsMuiseRender(@NonNull Activity activity, @NonNull SCore core, @NonNull ViewGroup container) {
        mActivity = activity;
        mCore = core;
        mContainer = container;
    }

    public boolean rendered() {
        return mRendered;
    }

    /**
     * The engine instance of the last render, or null before the first render and after destroy.
     */
    @Nullable
    public MUSInstance getMUSInstance() {
        return mInstance;
    }

    /**
     * The model goes to the template under "model", its status values under "status". With no
     * template, or none to download, the render fails at once.
     */
    public void render(@NonNull MuiseBean bean, @Nullable TemplateBean template) {
        if (template == null || TextUtils.isEmpty(template.url)) {
            mCore.log().e(LOG_TAG, "no template for " + bean.type);
            onRenderResult(false);
            return;
        }
        JSONObject data = new JSONObject();
        data.put("model", bean.model);
        data.put("status", bean.status);
        if (mInstance != null && mRendered) {
            mInstance.refresh(data, null);
            return;
        }
        if (mInstance == null) {
            mInstance = new MUSDKInstance(mActivity);
            mInstance.registerRenderListener(this);
        }
        mInstance.renderByUrl(template.templateName, template.url, data, null);
    }

    public void destroy() {
        if (mInstance != null) {
            mInstance.destroy();
            mInstance = null;
        }
        mRendered = false;
    }

    /**
     * Called once for each render or refresh, on the main thread.
     */
    protected abstract void onRenderResult(boolean success);

    @Override
    public void onPrepareSuccess(MUSInstance instance) {
    }

    @Override
    public void onRenderSuccess(MUSInstance instance) {
        mRendered = true;
        View root = ((MUSDKInstance) instance).getRenderRoot();
        if (root != null && root.getParent() != mContainer) {
            if (root.getParent() instanceof ViewGroup) {
                ((ViewGroup) root.getParent()).removeView(root);
            }
            mContainer.addView(root);
        }
        onRenderResult(true);
    }

    @Override
    public void onRenderFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
        mCore.log().e(LOG_TAG, "render failed: " + errorCode + " " + errorMessage);
        onRenderResult(false);
    }

    @Override
    public void onRefreshSuccess(MUSInstance instance) {
        onRenderResult(true);
    }

    @Override
    public void onRefreshFailed(MUSInstance instance, int errorCode, String errorMessage, boolean isRefresh) {
        mCore.log().e(LOG_TAG, "refresh failed: " + errorCode + " " + errorMessage);
        onRenderResult(false);
    }

    @Override
    public void onJSException(MUSInstance instance, int errorCode, String errorMessage) {
        mCore.log().e(LOG_TAG, "js exception: " + errorCode + " " + errorMessage);
    }

    @Override
    public void onFatalException(MUSInstance instance, int errorCode, String errorMessage) {
        mCore.log().e(LOG_TAG, "fatal exception: " + errorCode + " " + errorMessage);
    }

    @Override
    public void onForeground(MUSInstance instance) {
    }

    @Override
    public void onDestroyed(MUSDKInstance instance) {
    }
}

package com.taobao.themis.external.embed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;

/**
 * A page of the mini-app container embedded in a host screen: the host inits it with start
 * parameters, puts its root view in place, renders it and forwards its lifecycle.
 * The container's kernel (its Weex, uni-app and web runtimes) is not rebuilt here: this plain
 * version has an empty root view, and render tells the listener that the launch failed and the
 * page should fall back, which the hosts handle by showing their own fallback.
 */
public class TMSEmbed {
    public static final String ERROR_NO_KERNEL = "TMS_EMBED_NO_KERNEL";

    /**
     * The render events of an embedded page; a host overrides those it needs.
     */
    public abstract static class IRenderListener {
        public void onLaunchStart() {
        }

        public void onLaunchFinish() {
        }

        public void onRenderStart() {
        }

        public abstract void onRenderSuccess();

        public void onRenderFailed(@NonNull String errorCode, @NonNull String errorMsg) {
        }

        public void onJSException(@NonNull String errorCode, @NonNull String errorMsg) {
        }

        /**
         * True when the listener took care of the fallback itself.
         */
        public boolean onDowngrade(boolean canAutoDowngrade, @NonNull String errorCode, @NonNull String errorMsg) {
            return false;
        }
    }

    private final Activity activity;
    private final TMSEmbedSolutionType solutionType;
    private FrameLayout rootView;
    private StartParams startParams;
    private IRenderListener renderListener;
    private boolean destroyed = false;

    public TMSEmbed(Activity activity) {
        this(activity, TMSEmbedSolutionType.WEEX);
    }

    public TMSEmbed(Activity activity, TMSEmbedSolutionType solutionType) {
        this.activity = activity;
        this.solutionType = solutionType;
    }

    public void registerRenderListener(IRenderListener listener) {
        this.renderListener = listener;
    }

    public void init(StartParams params) {
        this.startParams = params;
        if (rootView == null && activity != null) {
            rootView = new FrameLayout(activity);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void render() {
        if (destroyed || renderListener == null) {
            return;
        }
        String message = "no " + solutionType + " kernel for " + (startParams == null ? null : startParams.getUrl());
        renderListener.onLaunchStart();
        renderListener.onRenderStart();
        renderListener.onRenderFailed(ERROR_NO_KERNEL, message);
        renderListener.onDowngrade(true, ERROR_NO_KERNEL, message);
    }

    public void refresh(JSONObject data) {
        render();
    }

    /**
     * Starts over with new params, as init and render do.
     */
    public void reload(StartParams params, JSONObject data) {
        init(params);
        render();
    }

    /**
     * The container's extension of that type; none without the kernel.
     */
    public <T> T getExtend(Class<T> type) {
        return null;
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onViewAppear() {
    }

    public void onViewDisappear() {
    }

    public void destroy() {
        destroyed = true;
        renderListener = null;
        if (rootView != null) {
            rootView.removeAllViews();
        }
    }
}

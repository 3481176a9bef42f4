/*
 * Manages the loading and error overlays shown inside a mini-app's container view. showAppLoading
 * adds one full-size title bar tagged app_loading_view, or reshows the one already there;
 * updateAppInfo relabels it, and onRenderSuccess schedules hideAppLoading three seconds later.
 * onAppLoadError replaces that loading view with an error layer tagged app_error_view, built by
 * getErrorView around a stub Page. Views are found again by their IDs rather than held in fields,
 * so the class keeps no state, and the container passed to every method must be a ViewGroup.
 */
package com.alibaba.triver.kit.impl;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.EntryInfo;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.model.WindowInfoModel;
import com.alibaba.triver.kit.api.proxy.IAppLoadProxy;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.widget.Action;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.api.widget.ITitleView;
import com.alibaba.triver.kit.api.widget.action.ICloseableAction;
import com.alibaba.triver.kit.api.widget.action.ILoadingAction;
import com.alibaba.triver.kit.widget.PriLoadingTitleBar;
import com.alibaba.triver.kit.widget.PubLoadingTitleBar;
import com.alibaba.triver.kit.widget.ToolsLoadingTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.alibaba.triver.kit.widget.action.ToolsLoadingAction;

import me.ele.R;

@Keep
public class AppLoadProxyImpl implements IAppLoadProxy {
    private static final String TAG = "AppLoadProxyImpl";

    @Override
    public void showAppLoading(final View appContainer, final TinyApp app, EntryInfo entryInfo) {
        // The container must be a ViewGroup; any other View makes this cast throw
        // ClassCastException.
        ViewGroup appContainerView = (ViewGroup) appContainer;
        // An error layer left by an earlier failed load is dropped first, so a retry shows loading
        // instead of the old error.
        View errorView = appContainerView.findViewById(R.id.app_error_view);
        if (errorView != null) {
            appContainerView.removeView(errorView);
        }
        // An existing loading view is reshown and relabelled instead of adding a second one, which
        // keeps at most one app_loading_view per container.
        ITitleView loadingTitleBar = this.getLoadingView(appContainer);
        if (loadingTitleBar != null) {
            loadingTitleBar.getContentView().setVisibility(View.VISIBLE);
            loadingTitleBar.setTitle(entryInfo.appName);
            loadingTitleBar.setLogo(entryInfo.appLogo);
            return;
        }

        ITitleBar titleBar;
        // The bar type is chosen in order: a pub frame type gets the pub bar; otherwise a tool
        // frame type in extraInfo or appType "4" gets the tools bar; anything else gets the pri
        // bar. For example, a non-pub frame with appType "4" gets ToolsLoadingTitleBar.
        if (FrameType.isPub(entryInfo.frameType)) {
            titleBar = new PubLoadingTitleBar(getActivity(appContainer));
        } else {
            if (isTools(entryInfo.extraInfo) || "4".equals(entryInfo.appType)) {
                titleBar = new ToolsLoadingTitleBar(getActivity(appContainer));
            } else {
                titleBar = new PriLoadingTitleBar(getActivity(appContainer));
            }
        }
        // Not every bar has a close action; when it does, a click exits the app, and a null app
        // makes the click do nothing.
        ICloseableAction closeAction = titleBar.getAction(ICloseableAction.class);
        if (closeAction != null) {
            closeAction.setOnCloseClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (app != null) {
                        app.exit();
                    }
                }
            });
        }
        // The opaque white background hides whatever the container already holds while loading
        // runs.
        titleBar.getContentView().setBackgroundResource(android.R.color.white);
        titleBar.setTitle(entryInfo.appName, null, "", null);
        titleBar.setLogo(entryInfo.appLogo);
        // This ID is how getLoadingView, isShowLoading, updateAppInfo and hideAppLoading find the
        // bar later.
        titleBar.getContentView().setId(R.id.app_loading_view);
        appContainerView.addView(titleBar.getContentView(), new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The container may have been set to GONE by hideAppLoading, so it is made visible again.
        appContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAppLoadError(final View appContainer, final TinyApp app, ErrorInfo errorInfo) {
        // A minimal Page used only so the error action and title bar have a page to attach to. It
        // reports itself as a home page that cannot go back; most other methods return null or 0
        // or do nothing.
        Page pageLayer = new Page(){

            @Override
            public TinyApp getApp() {
                return app;
            }

            @Override
            public WindowInfoModel getWindowInfo() {
                // Fixes the error screen's title bar to grey with light text, opaque and shown.
                WindowInfoModel windowInfo = new WindowInfoModel();
                windowInfo.titleBarColor = "#666666";
                windowInfo.navigationBarTextStyle = "light";
                windowInfo.translucent = false;
                windowInfo.showNavigationBar = true;
                return windowInfo;
            }

            @Override
            public boolean canGoback() {
                return false;
            }

            @Override
            public void scrollToTop() {

            }

            @Override
            public void applyTransparentTitle(boolean transparentTitle) {

            }

            @Override
            public boolean isHomePage() {
                return true;
            }

            @Override
            public boolean isTabPage() {
                return false;
            }

            @Override
            public boolean isFirstTab() {
                return false;
            }

            @Override
            public boolean isStartPage() {
                return false;
            }

            @Override
            public void reload() {

            }

            @Override
            public String getPagePath() {
                return null;
            }

            @Override
            public int getIndex() {
                return 0;
            }

            @Override
            public Bundle getSceneParams() {
                return null;
            }

            @Override
            public Bundle getStartParams() {
                return null;
            }

            @Override
            public Bitmap captureView() {
                return null;
            }

            @Override
            public com.alibaba.ariver.app.api.Page getPage() {
                return null;
            }
        };
        // The loading view is removed rather than hidden, so its ID lookup then returns null and
        // isShowLoading reports false.
        ITitleView loadingTitleBar = this.getLoadingView(appContainer);
        if (loadingTitleBar != null) {
            ViewGroup loading = (ViewGroup) appContainer;
            loading.removeView(loadingTitleBar.getContentView());
        }
        // On a repeated error only child 0 is replaced; in a layer built by the else branch that
        // child is the error content, because it is added before the title bar.
        ViewGroup errorView = appContainer.findViewById(R.id.app_error_view);
        if (errorView != null) {
            errorView.removeViewAt(0);
            errorView.addView(getErrorView(getActivity(appContainer), pageLayer, errorInfo), 0,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            appContainer.setVisibility(View.VISIBLE);
        } else {
            ViewGroup errorParent = new FrameLayout(getActivity(appContainer));
            errorParent.setLayoutParams(new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            errorParent.addView(getErrorView(getActivity(appContainer), pageLayer, errorInfo),
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
            errorParent.setId(R.id.app_error_view);

            // Unlike the close listener, this branch dereferences app, so it needs a non-null app.
            // Embedded apps get no title bar over the error content.
            if (!app.isEmbedApp()) {
                // The bar is attached to the stub page, so it takes the colours set in
                // getWindowInfo.
                ITitleBar titleBar = RVProxy.get(IPageLoadProxy.class).getTitleBar(getActivity(appContainer), app);
                titleBar.attachPage(pageLayer);
                errorParent.addView(titleBar.getContentView(), new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) errorParent.getLayoutParams();
                params.setMargins(0, titleBar.getBarHeight(), 0, 0);
            }

            ((ViewGroup) appContainer).addView(errorParent, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            appContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finds the hosting Activity in three steps: the view's own context, then the context of an
     * android.R.id.content view found beneath it, then the environment service's top activity.
     */
    protected Activity getActivity(View appLoadingView) {
        if (appLoadingView.getContext() instanceof Activity) {
            return (Activity) appLoadingView.getContext();
        } else {
            View contentView = appLoadingView.findViewById(android.R.id.content);
            if (contentView != null && contentView.getContext() instanceof Activity) {
                return (Activity) contentView.getContext();
            }
        }
        return RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
    }

    @Override
    public void updateAppInfo(final View appContainer, EntryInfo entryInfo) {
        ITitleView loadingTitleBar = this.getLoadingView(appContainer);
        // Entries with subBizType "14" leave the loading view as it is.
        if (loadingTitleBar != null && !"14".equals(entryInfo.subBizType)) {
            // For appType "4" the loading action is swapped for a ToolsLoadingAction once; the
            // instanceof check stops repeated calls from adding another.
            if ("4".equals(entryInfo.appType)) {
                final Action action = (Action)loadingTitleBar.getAction(ILoadingAction.class);
                if (!(action instanceof ToolsLoadingAction)) {
                    loadingTitleBar.removeAction(action);
                    loadingTitleBar.addBottomAction(new ToolsLoadingAction());
                }
            }
            loadingTitleBar.setLogo(entryInfo.appLogo);
            loadingTitleBar.setTitle(entryInfo.appName);
        }
    }

    /**
     * Returns null both when no view has the ID and when the view found is not an ITitleView.
     */
    protected ITitleView getLoadingView(View appContainer) {
        ViewGroup appContainerView = (ViewGroup) appContainer;
        View titleView = appContainerView.findViewById(R.id.app_loading_view);
        if (titleView instanceof ITitleView) {
            return (ITitleView) titleView;
        }
        return null;
    }

    @Override
    public void hideAppLoading(final View appContainer) {
        // The container itself is hidden only when its context is an Activity; the loading bar is
        // handled below either way.
        if (appContainer.getContext() instanceof Activity) {
            appContainer.setVisibility(View.GONE);
        }
        final ITitleView titleBar = getLoadingView(appContainer);
        if (titleBar != null && titleBar.getContentView().getVisibility() == View.VISIBLE) {
            // onRenderSuccess stores its delayed hide task under this tag; removing the callback
            // stops it firing after this explicit hide.
            Object tag = titleBar.getContentView().getTag(R.id.logo);
            if (tag instanceof Runnable) {
                titleBar.getContentView().removeCallbacks((Runnable) tag);
            }
            // Visibility is changed on the main thread directly; from any other thread the change
            // is posted to the UI executor.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                titleBar.getContentView().setVisibility(View.GONE);
            } else {
                RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                    @Override
                    public void run() {
                        titleBar.getContentView().setVisibility(View.GONE);
                    }
                });
            }
        }
    }

    @Override
    public void onRenderSuccess(final View appContainer) {
        final ITitleView titleBar = getLoadingView(appContainer);
        if (titleBar != null && titleBar.getContentView().getVisibility() == View.VISIBLE) {
            // The task rechecks visibility because the bar may already be hidden when the delay
            // ends.
            Runnable hideTask = new Runnable() {
                @Override
                public void run() {
                    if (titleBar.getContentView().getVisibility() == View.VISIBLE) {
                        hideAppLoading(appContainer);
                    }
                }
            };
            titleBar.getContentView().setTag(R.id.logo, hideTask);
            // Example: if rendering succeeds at time t, the loading bar goes at t + 3000 ms unless
            // hideAppLoading runs sooner and removes this callback.
            titleBar.getContentView().postDelayed(hideTask, 3000);
        }
    }

    @Override
    public boolean isShowLoading(View appContainer) {
        final ITitleView titleBar = getLoadingView(appContainer);
        // Only a visible loading bar counts; one hidden by hideAppLoading still exists but reports
        // false.
        return titleBar != null && titleBar.getContentView().getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean isShowError(View appContainer) {
        ViewGroup appContainerView = (ViewGroup)appContainer;
        // True whenever an error layer is attached, whatever its visibility.
        return appContainerView.findViewById(R.id.app_error_view) != null;
    }

    @Override
    public void removeAppLoadError(View appContainer, TinyApp app) {
        // Any failure, such as a missing error layer making errorView null, is logged and
        // otherwise ignored.
        try {
            ViewGroup errorView = (ViewGroup)appContainer.findViewById(R.id.app_error_view);
            ViewGroup viewParent = (ViewGroup)errorView.getParent();
            viewParent.removeView(errorView);
        } catch (Exception e) {
            RVLogger.e(TAG, "removeAppLoadError: ", e);
        }
    }

    /**
     * A null extraInfo counts as not a tools app; otherwise its "_frame_type" string decides.
     */
    protected boolean isTools(JSONObject extraInfo) {
        if (extraInfo != null) {
            return FrameType.isTool(extraInfo.getString("_frame_type"));
        }
        return false;
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        // The action is attached to the page and its view built before showErrorInfo fills that
        // view with the error details.
        PriErrorAction errorAction = new PriErrorAction();
        errorAction.attatchPage(page);
        View errorView = errorAction.getView(context);
        errorAction.showErrorInfo(errorInfo, true);
        return errorView;
    }

}

/*
 * Supplies the loading-stage UI for a mini app: a title bar chosen by the app's frame type, the
 * default title bar height in pixels, a centered circular progress loading view, and an error
 * view. getTitleBar builds the first bar. attachPage later either keeps that bar, when its class
 * already matches the page's frame type, or hides it and builds a bar of the right class on the
 * same content view. No state is kept between calls.
 */
package com.alibaba.triver.kit.impl;

import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Keep;

import com.alibaba.triver.basic.picker.library.util.ScreenUtil;
import com.alibaba.triver.kit.api.Page;
import com.alibaba.triver.kit.api.TinyApp;
import com.alibaba.triver.kit.api.model.ErrorInfo;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IPageLoadProxy;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.widget.ILoadingView;
import com.alibaba.triver.kit.api.widget.ITitleBar;
import com.alibaba.triver.kit.widget.PriTitleBar;
import com.alibaba.triver.kit.widget.PubTitleBar;
import com.alibaba.triver.kit.widget.ToolTitleBar;
import com.alibaba.triver.kit.widget.action.PriErrorAction;
import com.taobao.uikit.extend.component.TBCircularProgress;

import me.ele.R;

/**
 * App加载页代理实现
 */
@Keep
public class PageLoadProxyImpl implements IPageLoadProxy {

    @Override
    public ITitleBar getTitleBar(Context context, TinyApp tinyApp) {
        // Tool is checked first, then pub. Any other frame type, or a null app, gets a
        // private-style bar, with an empty app id when there is no app.
        if (tinyApp != null && FrameType.isTool(tinyApp.getAppFrameType())) {
            return new ToolTitleBar(context);
        } else if (tinyApp != null && FrameType.isPub(tinyApp.getAppFrameType())) {
            return new PubTitleBar(context, tinyApp.getAppId());
        } else if (tinyApp != null) {
            return new PriTitleBar(context, tinyApp.getAppId());
        } else {
            return new PriTitleBar(context, "");
        }
    }

    @Override
    public ITitleBar attachPage(ITitleBar defaultTitleBar, Page page) {
        // Reuse needs the frame type and the bar's concrete class to agree; for example, a pub app
        // holding a PriTitleBar falls to the else branch and gets a new PubTitleBar.
        if (FrameType.isPub(page.getApp().getAppFrameType()) && defaultTitleBar instanceof PubTitleBar
                || FrameType.isTool(page.getApp().getAppFrameType()) && defaultTitleBar instanceof ToolTitleBar
                || FrameType.isPri(page.getApp().getAppFrameType()) && defaultTitleBar instanceof PriTitleBar) {
            defaultTitleBar.attachPage(page);
            return defaultTitleBar;
        } else {
            ITitleBar ret;
            if (FrameType.isTool(page.getApp().getAppFrameType())) {
                // The old bar is hidden before its replacement is built on the same content view.
                // Frame types that are neither tool nor pub end up with a PriTitleBar.
                defaultTitleBar.onHide();
                ret = new ToolTitleBar(defaultTitleBar.getContentView());
            } else if (FrameType.isPub(page.getApp().getAppFrameType())) {
                defaultTitleBar.onHide();
                ret = new PubTitleBar(defaultTitleBar.getContentView());
            } else {
                defaultTitleBar.onHide();
                ret = new PriTitleBar(defaultTitleBar.getContentView());
            }
            ret.attachPage(page);
            return ret;
        }
    }

    @Override
    public int getDefaultTitleBarHeight(Context activity, TinyApp tinyApp) {
        // The base height is the action bar dimension when both context and app are present,
        // otherwise a fixed 48dp.
        int titleHeight = 0;
        if (activity != null && tinyApp != null) {
            titleHeight = activity.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height);
        } else {
            titleHeight = ScreenUtil.dpToPx(48);
        }

        // Private apps, and tool apps of any subtype except "14" and "16", switch to the pri
        // dimension; for example, a tool app with subtype "15" gets the pri height, while subtype
        // "14" keeps the base height.
        if (tinyApp != null) {
            if (FrameType.isPri(tinyApp.getAppFrameType())) {
                titleHeight = activity.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
            }

            if (FrameType.isTool(tinyApp.getAppFrameType())) {// 工具类应用（子类型14、16除外）使用pri高度
                if (!"14".equals(tinyApp.getAppSubType()) && !"16".equals(tinyApp.getAppSubType())) {
                    titleHeight = activity.getResources().getDimensionPixelSize(R.dimen.triver_action_bar_height_pri);
                }
            }
        }

        // From API 19 the status bar height is added, so the returned value spans the status bar
        // as well as the title bar.
        if (Build.VERSION.SDK_INT >= 19) {
            titleHeight += CommonUtils.getStatusBarHeight(activity);
        }

        if (Build.VERSION.SDK_INT >= 19) {
            // When this system property reads "1", 3dp is taken off the total, e.g. a 48dp base
            // plus the status bar comes out 3dp shorter.
            if ("1".equals(CommonUtils.get("ro.miui.notch"))) {
                titleHeight = titleHeight - CommonUtils.dip2px(activity, 3.0f);
            }
        }
        return titleHeight;
    }

    @Override
    public ILoadingView getLoadingView(Context context, Page page) {
        // The progress view is a fixed 100dp square centered in a full-size FrameLayout, and that
        // frame is what callers get as the content view.
        final TBCircularProgress progress = new TBCircularProgress(context);
        final FrameLayout frameLayout = new FrameLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(lp);
        FrameLayout.LayoutParams lp1 = new FrameLayout.LayoutParams(
                CommonUtils.dip2px(context, 100),
                CommonUtils.dip2px(context, 100));
        lp1.gravity = Gravity.CENTER;
        progress.setLayoutParams(lp1);
        frameLayout.addView(progress);
        ILoadingView loadingView = new ILoadingView() {
            @Override
            public void update(String title) {
                progress.setProgressText(title);
            }

            @Override
            public View getContentView() {
                return frameLayout;
            }

            @Override
            public void setModal(boolean isModal) {
                // A clickable frame consumes touches, so the page underneath can't be tapped while
                // the loading view is modal.
                if (isModal) {
                    frameLayout.setClickable(true);
                } else {
                    frameLayout.setClickable(false);
                }
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onShow() {

            }
        };
        return loadingView;
    }

    @Override
    public View getErrorView(Context context, Page page, ErrorInfo errorInfo) {
        // Every frame type gets the private-style error action. It is bound to the page, asked for
        // its view, and then given the error info.
        PriErrorAction errorAction = new PriErrorAction();
        errorAction.attatchPage(page);
        View realErrorView = errorAction.getView(context);
        errorAction.showErrorInfo(errorInfo, false);
        return realErrorView;
    }
}

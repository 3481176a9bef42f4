/*
 * Attaches one child view at full size into a given group, keeps track of it, and reports whether
 * rendering succeeded. attachView first removes any other view it attached earlier, adds the new
 * one, and passes the TimerLayouts content to the listener when the data is of that type; dismiss
 * removes the tracked view. A missing group or child is reported as a failed render and sent to
 * onRenderFailed, which calls the listener's onReady on the main thread. The listener is set
 * through getWidgetHolder.
 */
package com.lorradex.playable2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adconfig3.AdData;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.AdItem;
import com.lorradex.carousel.BaseCarouselView;
import com.lorradex.carousel.PlayableReporter;
import com.lorradex.exposure.TimerLayouts;
import com.lorradex.mediaplayer.LoadTracker;
import com.lorradex.mediaplayer.PageNames;
import com.lorradex.thread.ThreadUtils2;

@VersionInfo(version = {0, 1, 919, 91})
public class ViewAttachController extends WidgetView {
    private static transient IpChange $ipChange;

    // Callbacks fire only when a listener is set; onParentReady gets null unless attachView's data
    // is a TimerLayouts.
    public interface AttachListener {
        /**
         * 视图挂载成功后回调
         */
        void onParentReady(@Nullable ViewGroup parent);

        /**
         * 渲染失败时在主线程回调
         */
        void onReady();
    }

    /**
     * 设置监听器
     */
    public void getWidgetHolder(@Nullable AttachListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218536")) {
            ipChange.ipc$dispatch("218536", new Object[]{this, listener});
            return;
        }
        // Replaces any earlier listener; passing null turns off both callbacks.
        this.listener = listener;
    }

    @Nullable
    public AttachListener listener;

    // The view last added by attachView, or null before the first attach and after dismiss; used
    // to remove it before a different child is attached.
    @Nullable
    public View attachedView;

    public ViewAttachController(AdInfo adInfo, BaseCarouselView container, AdItem bannerAdItem) {
        super(adInfo, container, bannerAdItem);
    }

    @Override
    public void attachView(ViewGroup group, View parent, View child, float[] size, AdData data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218544")) {
            ipChange.ipc$dispatch("218544", new Object[]{this, group, parent, child, size, data});
            return;
        }
        // 参数校验
        if (group == null || child == null) {
            // group is tested first, so if both are null the code reported is 101.
            reportResult(false, group == null ? 101 : 102); // 101-容器为null，102-视图为null
            // The failure path reaches the listener's onReady through onRenderFailed, never
            // onParentReady.
            onRenderFailed(group);
            return;
        }
        // 如果已有其他 view attach，先安全移除
        if (attachedView != null && attachedView != child) {
            // Attaching the same child again skips this step; it is still taken from its parent
            // below and added again.
            removeAttachedView();
        }
        // 安全移除：确保 child 从已有父容器中移除
        if (child.getParent() instanceof ViewGroup) {
            ((ViewGroup) child.getParent()).removeView(child);
        }
        // 添加到容器
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The child always gets FrameLayout.LayoutParams, whatever type group is.
        group.addView(child, params);
        attachedView = child;
        child.setVisibility(View.VISIBLE);
        // Success is reported once the view is added and tracked, before the listener is told.
        reportResult(true, 0);
        // 仅当 data 是 TimerLayouts 时取其内容布局
        FrameLayout timerContent = null;
        if (data instanceof TimerLayouts) {
            TimerLayouts timerLayouts = (TimerLayouts) data;
            timerContent = timerLayouts.getContent();
        }
        // 触发外部回调
        if (listener != null) {
            // The listener receives the TimerLayouts content rather than group, so it gets null
            // for any other AdData.
            listener.onParentReady(timerContent);
        }
    }

    /**
     * 上报挂载结果
     *
     * @param success 是否成功
     * @param error   错误码：0=成功，101=容器null，102=视图null
     */
    private void reportResult(boolean success, int error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218557")) {
            ipChange.ipc$dispatch("218557", new Object[]{this, success, error});
            return;
        }
        // Status 1 or 2 is dispatched for this ad's page, and the outcome, error code and current
        // material go into the render report.
        LoadTracker.dispatchShowed(PageNames.getPageName(adInfo), success ? 1 : 2);
        PlayableReporter.reportRender(adInfo, material, success, error, null);
    }

    /**
     * 公开 dismiss 方法，供外部调用
     */
    public void dismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218525")) {
            ipChange.ipc$dispatch("218525", new Object[]{this});
            return;
        }
        removeAttachedView();
    }

    /**
     * 安全移除已 attach 的视图
     */
    private void removeAttachedView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218532")) {
            ipChange.ipc$dispatch("218532", new Object[]{this});
            return;
        }
        if (attachedView == null) return;
        android.view.ViewParent parent = attachedView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(attachedView);
        }
        // The reference is cleared even when the view had no ViewGroup parent, so a later attach
        // will not try to remove it again.
        attachedView = null;
    }

    /**
     * 处理广告渲染失败的情况，触发回调
     *
     * @param parent 广告展示的父容器
     */
    @Override
    public void onRenderFailed(ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218564")) {
            ipChange.ipc$dispatch("218564", new Object[]{this, parent});
            return;
        }
        // The listener is copied to a local first, so the posted Runnable calls the listener
        // present at failure time even if getWidgetHolder replaces it before the Runnable runs.
        final AttachListener attachListener = listener;
        if (attachListener == null) {
            return;
        }
        ThreadUtils2.runOnMainThread(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "218576")) {
                    ipChange.ipc$dispatch("218576", new Object[]{this});
                    return;
                }
                attachListener.onReady();
            }
        });
    }

}

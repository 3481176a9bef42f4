/*
 * Checks whether a playable ad may be placed in a feed view and, if so, creates and owns the web
 * view that hosts it. attachPlayable runs canAttach, which checks the ad data and views, ad
 * support, the container type and show permission, and reports only the first check that fails. On
 * failure it records a failed load and notifies the WebController; on success it builds a
 * PlayableFeedWebView, links it to the WebController and posts the real attach to the parent's
 * queue. webListener turns playback callbacks into calls on that web view or on the WebController,
 * and releaseWebView destroys both.
 */
package com.lorradex.playable2;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.adsdk.AppContext2;
import com.lorradex.annotation.VersionInfo;
import com.lorradex.autotest.AdInfo;
import com.lorradex.autotest.BaseKind;
import com.lorradex.autotest.SpecialTypeChecker;
import com.lorradex.carousel.BaseCarouselView;
import com.lorradex.carousel.BasePlayableController;
import com.lorradex.carousel.PlayableFeedWebView;
import com.lorradex.carousel.PlayableListener;
import com.lorradex.carousel.PlayableReporter;
import com.lorradex.carousel.PlayableUtils;
import com.lorradex.filter.IdFilter;
import com.lorradex.mediaplayer.LoadTracker;
import com.lorradex.mediaplayer.PageNames;
import com.lorradex.web.WebController;

import org.json.JSONException;
import org.json.JSONObject;

@VersionInfo(version = {0, 1, 919, 23})
public class PlayableFeedController extends BasePlayableController {
    private static transient IpChange $ipChange;
    // Handed out by getWebListener; each callback reads the webView field when it fires, so
    // callbacks that arrive before attachPlayable has created the web view do nothing.
    public final PlayableListener webListener = new PlayableListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onStart() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218518")) {
                ipChange.ipc$dispatch("218518", new Object[]{this});
                return;
            }
            if (webView != null) {
                webView.handleStart();
            }
        }

        @Override
        public void onComplete() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218511")) {
                // Without a registered replacement this callback does nothing; the same is true of
                // onStop, onFocusChanged, onReady, onRelease, onError, onInfo and onProgress.
                ipChange.ipc$dispatch("218511", new Object[]{this});
            }
        }

        @Override
        public void onStop() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218514")) {
                ipChange.ipc$dispatch("218514", new Object[]{this});
            }
        }

        @Override
        public void onFocusChanged(boolean b) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218513")) {
                ipChange.ipc$dispatch("218513", new Object[]{this, new Boolean(b)});
            }
        }

        @Override
        public void onReady() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218516")) {
                ipChange.ipc$dispatch("218516", new Object[]{this});
            }
        }

        @Override
        public void onPause() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218512")) {
                ipChange.ipc$dispatch("218512", new Object[]{this});
                return;
            }
            if (webView != null) {
                webView.handlePause();
            }
        }

        @Override
        public void onResume() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218517")) {
                ipChange.ipc$dispatch("218517", new Object[]{this});
                return;
            }
            if (webView != null) {
                webView.handleResume();
            }
        }

        @Override
        public void onAction() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218510")) {
                ipChange.ipc$dispatch("218510", new Object[]{this});
                return;
            }
            // Actions are dropped while SpecialTypeChecker reports the feature disabled; otherwise
            // the WebController performs the action for this controller's adInfo.
            if (!SpecialTypeChecker.isEnabled()) return;
            if (webController != null) {
                webController.performAction(adInfo);
            }
        }

        @Override
        public void onRelease() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218515")) {
                ipChange.ipc$dispatch("218515", new Object[]{this});
            }
        }

        @Override
        public void onError(int i) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218520")) {
                ipChange.ipc$dispatch("218520", new Object[]{this, new Integer(i)});
            }
        }

        @Override
        public void onInfo(int i, long l) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218523")) {
                ipChange.ipc$dispatch("218523", new Object[]{this, new Integer(i), new Long(l)});
            }
        }

        @Override
        public void onProgress(long l, long l2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218521")) {
                ipChange.ipc$dispatch("218521", new Object[]{this, new Long(l), new Long(l2)});
            }
        }

        @Override
        public void onStateChanged(boolean b) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "218519")) {
                ipChange.ipc$dispatch("218519", new Object[]{this, new Boolean(b)});
                return;
            }
            if (webView != null) {
                webView.handleStateChanged(b);
            }
        }
    };
    // Assigned only in attachPlayable and null until then, which the null checks in the listener
    // and releaseWebView allow for.
    public PlayableFeedWebView webView;

    public PlayableFeedController(AdInfo adInfo, BaseCarouselView container) {
        super(adInfo, container);
        // The overridden getAdInfo runs here, during construction, and reads the inherited adInfo
        // field as it stands at this point.
        webController = new WebController(adInfo, getAdInfo());
    }

    /**
     * 判断是否可以 attach 到视图
     */
    public boolean canAttach(ViewGroup parent, View child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218552")) {
            return (Boolean) ipChange.ipc$dispatch("218552", new Object[]{this, parent, child});
        }
        // 校验广告信息和视图是否有效
        if (getAdInfo() == null || child == null || parent == null) {
            // Each check reports its own code and returns at once, so a rejected attach produces
            // exactly one check report.
            PlayableReporter.reportCheck(adInfo, getAdInfo(), false, 5);
            return false;
        }

        // 检查广告是否支持
        if (!SpecialTypeChecker.isSupported(adInfo)) {
            PlayableReporter.reportCheck(adInfo, getAdInfo(), false, 6);
            return false;
        }
        // 检查容器是否受限
        if (PlayableUtils.isRestrictedContainer(parent)) {
            // 收集容器信息
            String containerInfo = parent.getClass().getName();
            // For a restricted container the report carries details: the container's class name
            // and whether the app-wide layout restriction is on, sent through reportCheckDetail.
            JSONObject obj = new JSONObject();
            try {
                obj.put("container_name", containerInfo);
                // If put throws a JSONException, obj keeps whatever was already added and the
                // report is still sent.
                obj.put("enable_layout_restrict", AppContext2.getInstance().isLayoutRestrictEnabled());
            } catch (JSONException e) {
                // 忽略 JSON 异常
            }
            PlayableReporter.reportCheckDetail(adInfo, getAdInfo(), false, 1, obj);
            return false;
        }
        // 检查是否允许展示
        if (!PlayableUtils.isShowAllowed(adInfo, false)) {
            // Show permission is checked last, with false as the second argument, after the view,
            // support and container checks have passed.
            PlayableReporter.reportCheck(adInfo, getAdInfo(), false, 2);
            return false;
        }
        return true;
    }

    public void attachPlayable(final ViewGroup parent, final View child) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218546")) {
            ipChange.ipc$dispatch("218546", new Object[]{this, parent, child});
            return;
        }
        // 先校验能否挂载，失败则上报并通知
        if (!canAttach(parent, child)) {
            // On rejection, status 2 is dispatched for this ad's page and the WebController is
            // told of the failure with a null argument; no web view is created.
            LoadTracker.dispatchLoaded(PageNames.getPageName(adInfo), 2);
            if (webController != null) {
                webController.notifyFailed(null);
            }
            return;
        }
        // On acceptance, status 1 is dispatched and the prepared event is reported before any view
        // is built.
        LoadTracker.dispatchLoaded(PageNames.getPageName(adInfo), 1);
        PlayableReporter.reportPrepared(adInfo, getAdInfo(), true);
        // 初始化 WebView 并关联控制器
        webView = new PlayableFeedWebView(webController, parent);
        webController.attachWebView(webView);
        // Material metadata is built by IdFilter from the raw adInfo.
        webView.setMaterialMeta(IdFilter.buildInfo(adInfo));

        // easyPlayableListener is an inherited field, not the webListener declared above.
        webView.setEasyPlayableListener(easyPlayableListener);
        // The attach runs later on the UI thread through parent.post, not inside attachPlayable.
        parent.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "218495")) {
                    ipChange.ipc$dispatch("218495", new Object[]{this});
                    return;
                }

                PlayableReporter.reportAttaching(adInfo, getAdInfo(), true);
                // webView is read when run executes, so if attachPlayable runs again before this
                // post is handled, the newer web view is the one attached.
                dispatchAttach(parent, child, webView, null);
            }
        });
    }

    public void releaseWebView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218538")) {
            ipChange.ipc$dispatch("218538", new Object[]{this});
            return;
        }
        // The web view is destroyed before the WebController; neither field is set back to null.
        if (webView != null) {
            webView.destroy();
        }
        if (webController != null) {
            webController.destroy();
        }
    }

    @Override
    public BaseKind getAdInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218550")) {
            return (BaseKind) ipChange.ipc$dispatch("218550", new Object[]{this});
        }
        // The BaseKind is derived from adInfo on every call, so each call in canAttach goes
        // through SpecialTypeChecker again.
        return SpecialTypeChecker.getBaseKind(adInfo);
    }

    @Override
    public PlayableListener getWebListener() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "218560")) {
            return (PlayableListener) ipChange.ipc$dispatch("218560", new Object[]{this});
        }
        // Returns the single final listener created with this controller.
        return webListener;
    }
}

/*
 * Builds the app-level shell that every page of one app is placed into, and turns each page's
 * start parameters into pull-down behaviour and background styling. attachPage reads the page's
 * parameters and picks one of three refresh modes on a shared swipe-refresh layout, then applies a
 * background color and header text style. addRenderView places the render view inside that layout,
 * and the layout inside the root view returned by getView; when the downgrade flag from
 * CommonUtils is on, the layout is skipped and the render view goes straight into the root. Two
 * listener objects share one flag so that each pull gesture sends at most one "pullIntercept"
 * event to the active page's render.
 */
package com.alibaba.triver.container;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.ui.PageContainer;
import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.app.TriverAppWrapper;
import com.alibaba.triver.kernel.EngineType;
import com.alibaba.triver.kit.api.model.FrameType;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.utils.AppManagerUtils;
import com.alibaba.triver.triver_render.view.refresh.OpenRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.RefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.ToolsRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverPullDownHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverRefreshHeader;
import com.alibaba.triver.triver_render.view.refresh.TriverSwipeRefreshLayout;
import com.alibaba.triver.utils.CommonUtils;
import com.alibaba.triver.view.TriverPageRootView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.HashMap;

/**
 * 注意此类是APP级别的，代表当前这个Container里的所有Page的外壳。
 */
public class TriverPageContainer implements PageContainer {

    /**
     * When set and AndroidInstantRuntime.support accepts a method's id, that method hands its
     * arguments to this object and skips its own body; the same check opens every method below.
     */
    private static transient IpChange $ipChange;
    private static final String TAG = "TriverPageContainer";
    private Context mContext;
    private TriverPageRootView mRootView;
    private App mApp;
    /**
     * Created once in the constructor and reused for every page. Each mode setup below
     * reconfigures this same instance instead of building a new one.
     */
    private TriverSwipeRefreshLayout mRefreshLayout;
    /**
     * Shared by both listeners: set when "pullIntercept" is sent and cleared on finger-up, so one
     * gesture sends the event at most once.
     */
    private boolean isEventSentOncePull = false;
    /**
     * True only when the page asked for pullRefresh and the engine is not WEEX. setCanPullDown and
     * setBackgroundTextStyle read it after attachPage has set it.
     */
    private boolean mPullRefresh;
    /**
     * Defaults to true in setupRefreshLayout unless the page sets canPullDown to something other
     * than "true". It can later be changed by setCanPullDown.
     */
    private boolean mCanPullDown;

    public TriverPageContainer(Context context, App app) {
        mContext = context;
        mRootView = new TriverPageRootView(mContext);
        mApp = app;
         mRefreshLayout = new TriverSwipeRefreshLayout(mContext);
    }

    @Override
    public void attachPage(Page page) {
        // Same patch check as described at the field; the string is only a lookup key.
        if (AndroidInstantRuntime.support($ipChange, "171579")) {
            $ipChange.ipc$dispatch("171579", new Object[] { this, page });
            return;
        }
        // Copies the app's session id into the page's start parameters and marks the page as a
        // tiny app. A null page or a page without an app skips only this step; the later setup
        // calls still dereference the page.
        if (page != null && page.getApp() != null) {
            AppManagerUtils.setSessionId(AppManagerUtils.getSessionId(page.getApp()), page.getStartParams());
            page.getStartParams().putBoolean("isTinyApp", true);

        }
        // Skipped under the downgrade flag, so the layout keeps whatever mode it had;
        // addRenderView and setBackgroundColor check the same flag and then bypass the layout.
        if (!CommonUtils.isDowngradePullDownRefresh()) {
            setupRefreshLayout(page);
        }
        setupBackgroundColor(page);
        setupBackgroundTextStyle(page);
    }

    private void setupBackgroundTextStyle(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "171613")) {
            $ipChange.ipc$dispatch("171613", new Object[] { this, page });
            return;
        }
        String backgroundTextStyle = null;
        try {
            // A missing key leaves the style unchanged. A non-String value makes the cast throw,
            // and the exception is only logged.
            if (page.getStartParams() != null && page.getStartParams().containsKey("backgroundTextStyle")) {
                backgroundTextStyle = (String) page.getStartParams().get("backgroundTextStyle");
            }
            if (backgroundTextStyle != null) {
                setBackgroundTextStyle(backgroundTextStyle);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    private void setupBackgroundColor(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "171608")) {
            $ipChange.ipc$dispatch("171608", new Object[] { this, page });
            return;
        }
        Integer backgroundColor = null;
        try {
            if (page.getStartParams() != null && page.getStartParams().containsKey("backgroundColor")) {
                backgroundColor = (Integer) page.getStartParams().get("backgroundColor");
                // Forces full opacity whatever alpha was passed, for example 0x00FF8800 becomes
                // 0xFFFF8800. A missing key leaves the value null, so nothing is applied.
                backgroundColor = backgroundColor | 0xFF000000;
            }
            if (backgroundColor != null) {
                setBackgroundColor(backgroundColor);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
    }

    private void setupRefreshLayout(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "171622")) {
            $ipChange.ipc$dispatch("171622", new Object[] { this, page });
            return;
        }
        // Resets both flags on every attach so that a new page does not inherit the previous
        // page's choices.
        mCanPullDown = true;
        mPullRefresh = false;
        if (page.getStartParams() != null && page.getStartParams().get("pullRefresh") != null) {
            try {
                // Any value whose string form is exactly "true" enables refresh, so both Boolean
                // true and the string "true" count. Under the WEEX engine it stays false whatever
                // the parameter says.
                mPullRefresh = "true".equals(String.valueOf(page.getStartParams().get("pullRefresh")))
                        && EngineType.WEEX != EngineType.getEngineType(mApp);
            } catch (Exception e) {
                RVLogger.e(TAG, "setupRefreshLayout", e);
            }
        }
        if (page.getStartParams() != null && page.getStartParams().get("canPullDown") != null) {
            try {
                mCanPullDown = "true".equals(String.valueOf(page.getStartParams().get("canPullDown")));
            } catch (Exception e) {
                RVLogger.e(TAG, "setupRefreshLayout", e);
            }
        }
        // Picks the mode. pullRefresh=true with canPullDown unset gives refresh mode; pullRefresh
        // unset gives pull-down mode; canPullDown other than "true" gives no-refresh mode, even if
        // pullRefresh is true.
        if (mPullRefresh && mCanPullDown) {
            setupRefreshMode(page);
        } else if (mCanPullDown) {
            setupPullDownMode(page);
        } else {
            setupNoRefreshMode();
        }
    }

    private void setupPullDownMode(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "171617")) {
            $ipChange.ipc$dispatch("171617", new Object[] { this, page });
            return;
        }
        // Pull-down mode lets the page be stretched down with a pull-down header. Reaching 350 is
        // the refresh distance passed to the layout.
        mRefreshLayout.enablePullRefresh(true);
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.enableSecondFloor(false);
        mRefreshLayout.setDistanceToRefresh(350);
        try {
            int distance = 0;
            if (page.getStartParams() != null && page.getStartParams().get("pullInterceptDistance") != null) {
                distance = page.getStartParams().getInt("pullInterceptDistance");
            }
            // Only a positive pullInterceptDistance installs the intercept listener. With 0 or a
            // missing key the page can still be pulled, but no "pullIntercept" event is sent from
            // this setup.
            if (distance > 0) {
                mRefreshLayout.setPullRefreshDistance(distance);
                mRefreshLayout.setReachDistanceRefreshListener(reachDistancePullDownListener);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        TriverPullDownHeader pullDownHeader = new TriverPullDownHeader(mContext);
        mRefreshLayout.setHeaderView(pullDownHeader);
    }

    private void setupNoRefreshMode() {
        if (AndroidInstantRuntime.support($ipChange, "171616")) {
            $ipChange.ipc$dispatch("171616", new Object[] { this });
            return;
        }
        // Both distances are zeroed as well as pulling being disabled. A plain header is still
        // set, so later calls to getRefresHeader find a header.
        mRefreshLayout.enablePullRefresh(false);
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.enableSecondFloor(false);
        mRefreshLayout.setPullRefreshDistance(0);
        mRefreshLayout.setDistanceToRefresh(0);
        TriverPullDownHeader pullDownHeader = new TriverPullDownHeader(mContext);
        mRefreshLayout.setHeaderView(pullDownHeader);
    }

    private void setupRefreshMode(Page page) {
        if (AndroidInstantRuntime.support($ipChange, "171628")) {
            $ipChange.ipc$dispatch("171628", new Object[] { this, page });
            return;
        }
        mRefreshLayout.enablePullRefresh(true);
        mRefreshLayout.enableLoadMore(false);
        mRefreshLayout.enableSecondFloor(false);
        TriverAppWrapper triverAppWrapper = new TriverAppWrapper(mApp);
        // The header depends on the app group reported by IEnvProxy. Inside that group, tool-frame
        // apps get the tools header unless their sub-type is "14" or "16"; other apps in the group
        // get the standard header. Outside the group the open header is used.
        if ("AliApp".equals(RVProxy.get(IEnvProxy.class).getAppGroup())) {
            if (FrameType.isTool(triverAppWrapper.getAppFrameType())
                && !"14".equals(triverAppWrapper.getAppSubType())
                && !"16".equals(triverAppWrapper.getAppSubType())) {
                mRefreshLayout.setHeaderView(new ToolsRefreshHeader(mContext));
            }
            else {
                mRefreshLayout.setHeaderView(new TriverRefreshHeader(mContext));
            }
        } else {
            mRefreshLayout.setHeaderView(new OpenRefreshHeader(mContext));
        }
        try {
            int distance = 0;
            if (page.getStartParams() != null && page.getStartParams().get("pullInterceptDistance") != null) {
                distance = page.getStartParams().getInt("pullInterceptDistance");
            }
            // A positive pullInterceptDistance only sets the pull distance here. Unlike pull-down
            // mode, the listener is installed whatever the distance.
            if (distance > 0) {
                mRefreshLayout.setPullRefreshDistance(distance);
            }
        } catch (Exception e) {
            RVLogger.e(TAG, e);
        }
        mRefreshLayout.setReachDistanceRefreshListener(reachDistanceRefreshListener);
    }

    @Override
    public void addRenderView(View child) {
        if (AndroidInstantRuntime.support($ipChange, "171573")) {
            $ipChange.ipc$dispatch("171573", new Object[] { this, child });
            return;
        }

        // Detaches the view from any earlier parent first, since a view that already has a parent
        // cannot be added to a second ViewGroup.
        if (child != null && child.getParent() != null && child.getParent() instanceof ViewGroup) {
            ((ViewGroup)child.getParent()).removeView(child);
        }

        if (!CommonUtils.isDowngradePullDownRefresh()) {
            // The render view becomes a child of the refresh layout. The layout is then detached
            // from any previous parent and added to the root, both filling the container.
            mRefreshLayout.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (mRefreshLayout.getParent() != null && mRefreshLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup)mRefreshLayout.getParent()).removeView(mRefreshLayout);
            }
            mRootView.addView(mRefreshLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            if (child.getParent() != null && child.getParent() instanceof ViewGroup) {
                ((ViewGroup)child.getParent()).removeView(child);
            }
            mRootView.addView(child, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public ViewGroup getView() {
        if (AndroidInstantRuntime.support($ipChange, "171581")) {
            return (ViewGroup) $ipChange.ipc$dispatch("171581", new Object[] { this });
        }
        return mRootView;

    }

    public void startPullDownRefresh() {
        if (AndroidInstantRuntime.support($ipChange, "171630")) {
            $ipChange.ipc$dispatch("171630", new Object[] { this });
            return;
        }
        // Starts the refreshing state from code instead of a gesture; restorePullToRefresh ends
        // it.
        mRefreshLayout.setRefreshingWithNotify(true, true);
    }

    public void restorePullToRefresh() {
        if (AndroidInstantRuntime.support($ipChange, "171586")) {
            $ipChange.ipc$dispatch("171586", new Object[] { this });
            return;
        }
        mRefreshLayout.setRefreshing(false);
    }

    public void setCanPullDown(boolean canPullDown, Page page) {
        if (AndroidInstantRuntime.support($ipChange, "171605")) {
            $ipChange.ipc$dispatch("171605", new Object[] { this, canPullDown, page });
            return;
        }
        // Switches modes at runtime using the mPullRefresh value chosen at attach time. Enabling
        // returns to refresh or pull-down mode; disabling ends any running refresh first, then
        // falls back to no-refresh mode.
        if (canPullDown) {
            mCanPullDown = true;
            if (mPullRefresh) {
                setupRefreshMode(page);
            } else {
                setupPullDownMode(page);
            }
        } else {
            mCanPullDown = false;
            if (mPullRefresh) {
                restorePullToRefresh();
            }
            setupNoRefreshMode();
        }
    }

    /**
     * Paints the refresh layout, or the root view when the downgrade flag bypasses the layout, so
     * the color sits behind the render view in both cases. It returns true unless an
     * IllegalArgumentException or NullPointerException is caught and logged.
     */
    public boolean setBackgroundColor(int color) {
        if (AndroidInstantRuntime.support($ipChange, "171589")) {
            return (boolean) $ipChange.ipc$dispatch("171589", new Object[] { this, color });
        }
        try {
            if (!CommonUtils.isDowngradePullDownRefresh()) {
                mRefreshLayout.setBackgroundColor(color);
            } else {
                mRootView.setBackgroundColor(color);
            }
            return true;
        } catch (IllegalArgumentException e) {
            RVLogger.e(TAG, e);
        } catch (NullPointerException e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    public boolean setBackgroundColor(String colorStr) {
        if (AndroidInstantRuntime.support($ipChange, "171596")) {
            return (boolean) $ipChange.ipc$dispatch("171596", new Object[] { this, colorStr });
        }
        try {
            // Color.parseColor throws IllegalArgumentException on an unknown string such as
            // "blue1". Both that and a null string are logged and give false instead of reaching
            // the caller.
            return setBackgroundColor(Color.parseColor(colorStr));
        } catch (IllegalArgumentException e) {
            RVLogger.e(TAG, e);
        } catch (NullPointerException e) {
            RVLogger.e(TAG, e);
        }
        return false;
    }

    /**
     * Returns a map with "success" and, on failure, "errorMsg". "dark" selects the DARK header
     * style and "light" selects NORMAL. Any other value, or a page where both pull flags are
     * false, reports failure without touching the header.
     */
    public HashMap setBackgroundTextStyle(String textStyle) {
        if (AndroidInstantRuntime.support($ipChange, "171601")) {
            return (HashMap) $ipChange.ipc$dispatch("171601", new Object[] { this, textStyle });
        }
        HashMap<String, Object> rst = new HashMap<>();
        if (mCanPullDown || mPullRefresh) {
            if (mRefreshLayout != null && TextUtils.equals(textStyle, "dark")) {
                mRefreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.DARK);
                rst.put("success", true);
                return rst;
            } else if (mRefreshLayout != null && TextUtils.equals(textStyle, "light")) {
                mRefreshLayout.getRefresHeader().switchStyle(RefreshHeader.RefreshHeaderStyle.NORMAL);
                rst.put("success", true);
                return rst;
            } else {
                rst.put("success", false);
                rst.put("errorMsg", "unknown param textStyle :" + textStyle);
                return rst;
            }
        } else {
            rst.put("errorMsg", "页面不支持pullRefresh");
            rst.put("success", false);
            return rst;
        }
    }

    /**
     * 拉伸拦截
     */
    TriverSwipeRefreshLayout.OnReachDistanceRefreshListener reachDistancePullDownListener = new TriverSwipeRefreshLayout.OnReachDistanceRefreshListener() {
        // Each anonymous listener carries its own patch hook, separate from the outer class's.
        private static transient IpChange $ipChange;

        @Override
        public void onMotionEventUp() {
            if (AndroidInstantRuntime.support($ipChange, "171480")) {
                $ipChange.ipc$dispatch("171480", new Object[] { this });
                return;
            }
            // Finger lifted: the next pull past the distance may send "pullIntercept" again.
            isEventSentOncePull = false;
        }

        @Override
        public boolean onReachPullRefreshDistance() {
            if (AndroidInstantRuntime.support($ipChange, "171485")) {
                return (boolean) $ipChange.ipc$dispatch("171485", new Object[] { this });
            }
            try {
                // Only the first crossing per gesture reaches the render, so moving back and forth
                // past the distance does not resend. A missing engine or active page throws, which
                // is logged as a warning.
                if (!isEventSentOncePull) {
                    isEventSentOncePull = true;
                    Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
                    EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, "pullIntercept", null, null);
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            // Always false, whether or not the event was sent.
            return false;
        }

        @Override
        public void onRefresh() {
            if (AndroidInstantRuntime.support($ipChange, "171499")) {
                $ipChange.ipc$dispatch("171499", new Object[] { this });
            }
        }
    };
    /**
     * Used in refresh mode. It behaves like the pull-down listener for interception, and
     * additionally sends "firePullToRefresh" to the active page's render when the layout reports a
     * refresh.
     */
    TriverSwipeRefreshLayout.OnReachDistanceRefreshListener reachDistanceRefreshListener = new TriverSwipeRefreshLayout.OnReachDistanceRefreshListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onMotionEventUp() {
            if (AndroidInstantRuntime.support($ipChange, "171656")) {
                $ipChange.ipc$dispatch("171656", new Object[] { this });
                return;
            }
            isEventSentOncePull = false;
        }

        @Override
        public boolean onReachPullRefreshDistance() {
            if (AndroidInstantRuntime.support($ipChange, "171663")) {
                return (boolean) $ipChange.ipc$dispatch("171663", new Object[] { this });
            }
            try {
                if (!isEventSentOncePull) {
                    isEventSentOncePull = true;
                    Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
                    EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, "pullIntercept", null, null);
                }
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
            return false;
        }

        @Override
        public void onRefresh() {
            if (AndroidInstantRuntime.support($ipChange, "171667")) {
                $ipChange.ipc$dispatch("171667", new Object[] { this });
                return;
            }
            try {
                Worker worker = EngineUtils.getWorker(mApp.getEngineProxy());
                // The render is expected to finish its refresh and then call restorePullToRefresh;
                // nothing here stops the refreshing state itself.
                EngineUtils.sendToRender(mApp.getActivePage().getRender(), worker, "firePullToRefresh", null, null);
            } catch (Exception e) {
                RVLogger.w(Log.getStackTraceString(e));
            }
        }
    };
}

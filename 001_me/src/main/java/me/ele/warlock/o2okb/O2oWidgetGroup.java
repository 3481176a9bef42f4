/*
 * Connects the host fragment's lifecycle to a KBMainView. It initializes the view, decides on each
 * resume or return whether to re-init, pull-refresh or run a back-navigation update, and announces
 * resume and pause through local broadcasts. The last seen user id is the shared state that
 * chooses between a plain resume and a full re-init for a different account. setContext,
 * setKBMainview and getView must run in that order before any lifecycle call. destroy unregisters
 * the refresh receiver and drops the view. Page-monitoring calls are wrapped, so a failure in them
 * only logs a warning.
 */
package me.ele.warlock.o2okb;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2okb.invoke.ILorrezoCallback;
import me.ele.warlock.o2okb.invoke.IWidgetGroup;
import me.ele.warlock.o2okb.jsbridge.WifiInfoJSBridge;
import me.ele.warlock.o2okb.location.LbsSwitchGuide;
import me.ele.warlock.o2okb.main.RefreshReceiverWrapper;
import me.ele.warlock.o2okb.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2okb.statusbar.StatusBarCompat;
import me.ele.warlock.o2okb.util.LoggerFactory;
import me.ele.warlock.o2okb.util.StringUtils;
import me.ele.warlock.o2okb.view.KBMainView;

public class O2oWidgetGroup implements IWidgetGroup {
    private final String TAG = O2oWidgetGroup.class.getSimpleName();
    /**
     * volatile so that the assignment, and the null written by destroy, are visible across
     * threads.
     */
    private volatile KBMainView mKBMainView;

    public final static String ACTION_RESUME = "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume";
    public final static String ACTION_PAUSE = "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause";
    private Activity context;
    /**
     * User id seen at the last getView, resume or account switch. A mismatch with the current id
     * sends resume and return down the re-init path.
     */
    private String mLastLoginId;
    private WidgetExtraListener widgetExtraListener;

    // 标记是否在口碑已长时间离开
    private boolean mLongLeaveLorrezo = false;
    /**
     * Passed with the first page pause only. onPause then nulls it, so later pauses report null.
     */
    private String mChannelSource = "elem_o2ohome";
    private WifiInfoJSBridge mWifiInfoJSBridge = null;
    /**
     * Holds the update tag and from-back mark read by resumeWithNewRpcRequest. It is registered in
     * getView and unregistered in destroy.
     */
    private final RefreshReceiverWrapper mRefreshReceiver = new RefreshReceiverWrapper();

    /**
     * Given to KBMainView in getView. Tab visibility and tab-on-top both resolve to the listener's
     * isLorrezoVisible.
     */
    private ILorrezoCallback mLorrezoCallback = new ILorrezoCallback() {
        @Override
        public boolean isTabHasContent() {
            // Content counts only when the view exists, has home content, shows no error view and
            // LbsSwitchGuide is not showing.
            return mKBMainView != null
                    && mKBMainView.isHomePageHasContent()
                    && !mKBMainView.isErrorViewShow()
                    && !LbsSwitchGuide.i().isShowing();
        }

        @Override
        public boolean isLorrezoTabVisible() {
            return isCurrentActivityShow();
        }

        @Override
        public boolean isLorrezoTabTop() {
            return isLorrezoTab();
        }

        @Override
        public boolean isMarketingVisible() {
            return false;
        }

        @Override
        public Map<String, String> getTabBadgeSpm() {
            return null;
        }

        @Override
        public void needRefreshPage() {
            // Only sets the receiver's update tag. The pull refresh itself happens on the next
            // resume or return.
            mRefreshReceiver.openUpdateTag();
        }
    };

    public void setKBMainview(KBMainView view) {
        // init receives the stored context, so setContext must already have run.
        mKBMainView = view;
        mKBMainView.init(context, this);
    }

    @Override
    public void onRefresh() {
        LoggerFactory.getTraceLogger().info(TAG, "onRefresh");
        if (mKBMainView != null) {
            mKBMainView.onFrameworkRefresh();
        }
        updateJSBridgeWifiInfo();
    }

    @Override
    public void onReturn() {
        LoggerFactory.getTraceLogger().info(TAG, "onReturn");
        String userId = GlobalConfigHelper.getCurUserId();
        // Example: the last id is "A" and the current id is "B", so the else branch runs. It
        // re-inits with true and stores "B", so the next return with "B" takes the first branch.
        if (TextUtils.equals(userId, mLastLoginId)) {
            if (mKBMainView != null) {
                mKBMainView.onFrameworkReturn();
            }
            resumeWithNewRpcRequest();
        } else {
            // Clearing the flag first stops resumeWithNewRpcRequest from calling
            // onFrameworkInit(false) straight after this re-init.
            mLongLeaveLorrezo = false;
            if (mKBMainView != null) {
                mKBMainView.onFrameworkInit(true);
                // 重新获取RPC数据
                resumeWithNewRpcRequest();
            }
            LoggerFactory.getTraceLogger().info(TAG, "onResume, switch new user: " + userId);
            mLastLoginId = userId;
        }
        //将当前生命周期事件通知出去
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_RESUME));
        updateJSBridgeWifiInfo();

    }

    @Override
    public void onResume() {
        LoggerFactory.getTraceLogger().info(TAG, "onResume");
        // Reports the page resume to monitoring before any view work.
        monitorOnResume();
        String userId = GlobalConfigHelper.getCurUserId();
        // Mirrors onReturn, except that the same-user path calls onFrameworkResume instead of
        // onFrameworkReturn.
        if (TextUtils.equals(userId, mLastLoginId)) {
            if (mKBMainView != null) {
                mKBMainView.onFrameworkResume();
            }
            resumeWithNewRpcRequest();
        } else {
            mLongLeaveLorrezo = false;
            if (mKBMainView != null) {
                mKBMainView.onFrameworkInit(true);
                // 重新获取RPC数据
                resumeWithNewRpcRequest();
            }
            LoggerFactory.getTraceLogger().info(TAG, "onResume, switch new user: " + userId);
            mLastLoginId = userId;
        }
        //将当前生命周期事件通知出去
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_RESUME));
        updateJSBridgeWifiInfo();
    }

    @Override
    public void destroy() {
        LoggerFactory.getTraceLogger().info(TAG, "onDestroy~");
        if (StatusBarCompat.isCompatible()) {
            LoggerFactory.getTraceLogger().info(TAG, "destroy onPause.");
        }
        if (mKBMainView != null) {
            mKBMainView.onFrameworkDestroy();
            // Once the view is null, later lifecycle calls and the content check skip it.
            mKBMainView = null;
        }
        //unregisterBroadcast
        if (mRefreshReceiver != null) {
            mRefreshReceiver.unregisterBroadcast(context);
        }
        // With no listener, isLorrezoTab falls back to true.
        widgetExtraListener = null;
    }

    @Override
    public void onLaunchFinish() {
        LoggerFactory.getTraceLogger().info(TAG, "onLaunchFinish");
        if (mKBMainView != null) {
            mKBMainView.onLaunchFinish();
        }
    }

    @Override
    public void onPreLoad(Activity activity) {
    }

    @Override
    public void onPause() {
        LoggerFactory.getTraceLogger().info(TAG, "onPause");
        try {
            // The pause report includes the view's monitor parameters and the current channel
            // source.
            SpmMonitorWrap.pageOnPause(context, getPageSpmId(), getExtParam(), mChannelSource);
        } catch (Throwable t) {
            if (t != null) {
                LoggerFactory.getTraceLogger().warn(TAG, t.getMessage());
            }
        }

        if (StringUtils.isNotEmpty(mChannelSource)) {
            mChannelSource = null;
        }

        if (mKBMainView != null) {
            mKBMainView.onFrameworkPause();
        }
        // Read before the broadcast so listeners can tell whether the Lorrezo tab was showing when
        // it paused.
        boolean currentTab = isCurrentActivityShow();

        Intent intent = new Intent(ACTION_PAUSE);
        intent.putExtra("CURRENT_LORREZO_TAB", currentTab);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void setContext(Activity context) {
        this.context = context;
    }

    /**
     * Implemented by the host fragment to report whether the tab is on screen.
     */
    public interface WidgetExtraListener {
        boolean isLorrezoVisible();
    }


    public void setWidgetExtraListener(WidgetExtraListener widgetExtraListener) {
        this.widgetExtraListener = widgetExtraListener;
    }

    @Override
    public Activity getContext() {
        return context;
    }

    /**
     * 根据刷新标记判断是否需要重新请求数据刷新页面
     */
    private void resumeWithNewRpcRequest() {
        // Checks three cases in priority order and acts on at most one. A long leave triggers a
        // non-forced re-init, a pending update tag triggers a pull refresh, and a from-back mark
        // triggers needUpdateFromBack. The first two also mark the receiver as refreshed. For
        // example, with both the long-leave flag and the update tag set, only
        // onFrameworkInit(false) runs. The from-back mark is reset only in its own branch, so it
        // can carry over to a later call.
        if (mLongLeaveLorrezo) {
            mLongLeaveLorrezo = false;
            mRefreshReceiver.setHasRefreshed();
            if (mKBMainView != null) {
                mKBMainView.onFrameworkInit(false);
            }
        } else if (mRefreshReceiver.needUpdate()) {
            mRefreshReceiver.setHasRefreshed();
            if (mKBMainView != null) {
                mKBMainView.pullRefreshRequest();
            }
        } else if (mRefreshReceiver.isFromBack) {
            mRefreshReceiver.isFromBack = false;
            if (mKBMainView != null) {
                mKBMainView.needUpdateFromBack();
            }
        }
    }

    public View getView() {
        // Seeds the last user id, so the first resume by the same user takes the plain-resume
        // path.
        mLastLoginId = GlobalConfigHelper.getCurUserId();
        monitorOnResume();
        LoggerFactory.getTraceLogger().info(TAG, "getView, curLoginId: " + mLastLoginId);
        // The view must already be set by setKBMainview, since it is used here without a null
        // check.
        mKBMainView.setLorrezoCallback(mLorrezoCallback);

        mLongLeaveLorrezo = false;
        // The first load uses the non-forced init. Resume and return use onFrameworkInit(true)
        // when the account has changed.
        mKBMainView.onFrameworkInit(false);

        mRefreshReceiver.registerBroadcast(context);

        return mKBMainView;
    }

    public boolean isCurrentActivityShow() {
        return isLorrezoTab();
    }


    private boolean isLorrezoTab() {
        // Defaults to true when no listener is set, so without a host the tab always counts as
        // showing.
        return widgetExtraListener != null ? widgetExtraListener.isLorrezoVisible() : true;
    }

    private void monitorOnResume() {
        try {
            // Any Throwable from monitoring is caught and logged as a warning, never passed on.
            SpmMonitorWrap.pageOnResume(context, getPageSpmId());
        } catch (Throwable t) {
            if (t != null) {
                LoggerFactory.getTraceLogger().warn(TAG, t.getMessage());
            }
        }
    }

    public String getPageSpmId() {
        return "a13.b42";
    }

    public HashMap<String, String> getExtParam() {
        HashMap<String, String> extParams = new HashMap<String, String>();
        if (mKBMainView != null) {
            // Builds a new map on each call; it stays empty once the view has been destroyed.
            extParams.putAll(mKBMainView.getMonitorParam());
        }

        return extParams;
    }

    /**
     * When set, the next same-user resume or return re-inits the view instead of refreshing it.
     */
    public void setmLongLeaveLorrezo(boolean mLongLeaveLorrezo) {
        this.mLongLeaveLorrezo = mLongLeaveLorrezo;
    }

    /**
     * Makes the next same-user resume or return call needUpdateFromBack, unless a long leave or a
     * pending update takes priority.
     */
    public void setIsFromBack(boolean isFromBack) {
        mRefreshReceiver.isFromBack = isFromBack;
    }

    // 更新jsBridge的wifi信息
    private void updateJSBridgeWifiInfo() {
        // The bridge is created on first use and reused. The wifi list is preloaded again after
        // every refresh, return and resume.
        if (mWifiInfoJSBridge == null) {
            mWifiInfoJSBridge = new WifiInfoJSBridge();
        }
        mWifiInfoJSBridge.preloadWifiList(getContext());
    }
}

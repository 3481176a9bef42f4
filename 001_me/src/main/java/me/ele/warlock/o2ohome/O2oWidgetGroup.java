/*
 * Drives a KBMainView through framework lifecycle calls and chooses how each resume refreshes it.
 * Callers must call setContext, then setKBMainview, then getView, which records the login id,
 * installs the callback and registers the refresh receiver. destroy later unregisters the receiver
 * and drops the view. On resume or return the current user id is compared with the recorded one: a
 * match resumes the view and a change re-inits it. resumeWithNewRpcRequest then picks at most one
 * extra refresh. Resume and pause also go to SpmMonitorWrap and out as local broadcasts.
 */
package me.ele.warlock.o2ohome;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;

import com.ralrolia.android.ltracker.utils.SpmMonitorWrap;

import java.util.HashMap;
import java.util.Map;

import me.ele.warlock.o2ohome.invoke.ILorrezoCallback;
import me.ele.warlock.o2ohome.invoke.IWidgetGroup;
import me.ele.warlock.o2ohome.jsbridge.WifiInfoJSBridge;
import me.ele.warlock.o2ohome.location.LbsSwitchGuide;
import me.ele.warlock.o2okb.main.RefreshReceiverWrapper;
import me.ele.warlock.o2ohome.o2ocommon.GlobalConfigHelper;
import me.ele.warlock.o2ohome.statusbar.StatusBarCompat;
import me.ele.warlock.o2ohome.util.LoggerFactory;
import me.ele.warlock.o2ohome.util.StringUtils;
import me.ele.warlock.o2okb.view.KBMainView;

public class O2oWidgetGroup implements IWidgetGroup {
    private final String TAG = O2oWidgetGroup.class.getSimpleName();
    /**
     * Set by setContext and used for view init, broadcasts, page monitoring and receiver
     * registration; destroy does not clear it.
     */
    private Activity context;
    /**
     * Cleared by destroy. Every method except getView checks it for null before use.
     */
    private volatile KBMainView mKBMainView;
    public static final String ACTION_RESUME = "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onResume";
    public static final String ACTION_PAUSE = "com.alipay.android.phone.discovery.o2ohome.O2oWidgetGroup.onPause";

    /**
     * Login id seen at getView or at the last detected switch; onResume and onReturn compare the
     * current id with it.
     */
    private String mLastLoginId;
    /**
     * Set from outside through setmLongLeaveLorrezo. The next resumeWithNewRpcRequest consumes it
     * with a full onFrameworkInit(false) and clears it.
     */
    private boolean mLongLeaveLorrezo = false;
    /**
     * Passed only to the first pageOnPause: onPause sets it to null once it is non-empty, so later
     * pauses pass null.
     */
    private String mChannelSource = "elem_o2ohome";
    private WifiInfoJSBridge mWifiInfoJSBridge = null;

    private WidgetExtraListener widgetExtraListener;
    private final RefreshReceiverWrapper mRefreshReceiver = new RefreshReceiverWrapper();

    /**
     * kbMainView must not be null, and setContext must already have run, because init receives the
     * stored context.
     */
    public void setKBMainview(KBMainView kbMainView){
        this.mKBMainView = kbMainView;
        kbMainView.init(context,this);
    }

    @Override
    public void onRefresh() {
        LoggerFactory.getTraceLogger().info(TAG, "onRefresh");


        // No user check and no resumeWithNewRpcRequest here; the view is only asked to refresh.
        if (mKBMainView != null) {
            mKBMainView.onFrameworkRefresh();
        }

        updateJSBridgeWifiInfo();
    }

    @Override
    public void onReturn() {
        LoggerFactory.getTraceLogger().info(TAG, "onReturn");

        String curLoginId = GlobalConfigHelper.getCurUserId();
        // Same user means the view returns in place. A different user, including a change from or
        // to null, re-inits it with true.
        if (TextUtils.equals(curLoginId, mLastLoginId)) {
            if (mKBMainView != null) {
                mKBMainView.onFrameworkReturn();
            }

            resumeWithNewRpcRequest();
        } else {
            // Cleared before resumeWithNewRpcRequest so the onFrameworkInit(true) just run is not
            // followed by a second init from the long-leave branch.
            mLongLeaveLorrezo = false;
            if (mKBMainView != null) {
                mKBMainView.onFrameworkInit(true);
                resumeWithNewRpcRequest();
            }

            LoggerFactory.getTraceLogger().info(TAG, "onResume, switch new user: " + curLoginId);
            mLastLoginId = curLoginId;
        }

        // Broadcast on every return, whether or not the user changed.
        Intent resumeIntent = new Intent(ACTION_RESUME);
        LocalBroadcastManager.getInstance(context).sendBroadcast(resumeIntent);

        updateJSBridgeWifiInfo();

    }

    @Override
    public void onResume() {
        LoggerFactory.getTraceLogger().info(TAG, "onResume");

        // Resume is reported to page monitoring before any view work; a failure there is logged
        // and ignored.
        monitorOnResume();

        String curLoginId = GlobalConfigHelper.getCurUserId();
        if (TextUtils.equals(curLoginId, mLastLoginId)) {
            if (mKBMainView != null) {
                mKBMainView.onFrameworkResume();
            }

            resumeWithNewRpcRequest();
        } else {
            // Same reset as in onReturn. The new id is stored only after the view has been
            // re-initialized.
            mLongLeaveLorrezo = false;
            if (mKBMainView != null) {
                mKBMainView.onFrameworkInit(true);
                resumeWithNewRpcRequest();
            }

            LoggerFactory.getTraceLogger().info(TAG, "onResume, switch new user: " + curLoginId);
            mLastLoginId = curLoginId;
        }

        Intent resumeIntent = new Intent(ACTION_RESUME);
        LocalBroadcastManager.getInstance(context).sendBroadcast(resumeIntent);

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
            // Once the view is dropped, later lifecycle calls skip their view steps.
            mKBMainView = null;
        }

        if (mRefreshReceiver != null) {
            mRefreshReceiver.unregisterBroadcast(context);
        }

        // With the listener gone, isLorrezoTab falls back to reporting the tab as visible.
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
    public void onPause() {
        LoggerFactory.getTraceLogger().info(TAG, "onPause");

        // Monitoring errors of any kind are caught, so the pause still reaches the view and the
        // broadcast.
        try {
            SpmMonitorWrap.pageOnPause(context, getPageSpmId(), getExtParam(),mChannelSource);
        } catch (Throwable throwable) {
            if (throwable != null) {
                LoggerFactory.getTraceLogger().warn(TAG, throwable.getMessage());
            }
        }
        if (StringUtils.isNotEmpty(mChannelSource)) {
            mChannelSource = null;
        }

        if (mKBMainView != null) {
            mKBMainView.onFrameworkPause();
        }

        // Comes from the listener's isLorrezoVisible, or is true when no listener has been set
        // yet.
        boolean lorrezoTabVisible = isCurrentActivityShow();

        Intent pauseIntent = new Intent(ACTION_PAUSE);
        pauseIntent.putExtra("CURRENT_LORREZO_TAB", lorrezoTabVisible);

        LocalBroadcastManager.getInstance(context).sendBroadcast(pauseIntent);
    }

    @Override
    public void onPreLoad(Activity context) {

    }

    @Override
    public void setContext(Activity context) {
        this.context = context;
    }

    public void setWidgetExtraListener(WidgetExtraListener widgetExtraListener) {
        this.widgetExtraListener = widgetExtraListener;
    }

    @Override
    public Activity getContext() {
        return context;
    }

    /**
     * 口碑耗太久
     *
     */
    private void resumeWithNewRpcRequest() {

        // Only the first matching branch runs per call. Example: with the long-leave flag set and
        // an update pending, the view is re-initialized and the receiver is marked refreshed, but
        // no pull refresh is sent in this call.
        if (mLongLeaveLorrezo) {
            mLongLeaveLorrezo = false;

            // 完成耗太久的激活
            mRefreshReceiver.setHasRefreshed();
            if (mKBMainView != null) {
                mKBMainView.onFrameworkInit(false);
            }
        } else if (mRefreshReceiver.needUpdate()) {
            // 触发前台激活

            mRefreshReceiver.setHasRefreshed();
            if (mKBMainView != null) {
                mKBMainView.pullRefreshRequest();
            }
        } else if (mRefreshReceiver.isFromBack) {
            // The flag is cleared whether or not the view still exists.
            mRefreshReceiver.isFromBack = false;
            if (mKBMainView != null) {
                mKBMainView.needUpdateFromBack();
            }
        }
    }

    /**
     * Must follow setKBMainview, since mKBMainView is used here without a null check. Returns the
     * same view instance that was set.
     */
    public View getView() {
        mLastLoginId = GlobalConfigHelper.getCurUserId();
        monitorOnResume();

        LoggerFactory.getTraceLogger().info(TAG, "getView, curLoginId: " + mLastLoginId);
        mKBMainView.setLorrezoCallback(mLorrezoCallback);
        mLongLeaveLorrezo = false;

        mKBMainView.onFrameworkInit(false);

        // Paired with unregisterBroadcast in destroy.
        mRefreshReceiver.registerBroadcast(context);

        return mKBMainView;
    }

    /**
     * Public form of isLorrezoTab, used by onPause and by the callback.
     */
    public boolean isCurrentActivityShow() {
        return isLorrezoTab();
    }

    /**
     * 口碑内提供，Home tab是否当前显示。或者总包内提供当前Tab是否显示的接口
     */
    private boolean isLorrezoTab() {
        if (widgetExtraListener != null) {
            return widgetExtraListener.isLorrezoVisible();
        }
        return true;
    }

    private void monitorOnResume() {
        try {
            SpmMonitorWrap.pageOnResume(context, getPageSpmId());
        } catch (Throwable throwable) {
            if (throwable != null) {
                LoggerFactory.getTraceLogger().warn(TAG, throwable.getMessage());
            }
        }
    }

    public String getPageSpmId() {
        return "a13.b42";
    }

    /**
     * Builds a new map on each call. It stays empty when the view is gone; otherwise it copies the
     * view's monitor params.
     */
    public HashMap<String , String> getExtParam() {
        HashMap<String , String> extParam = new HashMap<String , String>();
        if (mKBMainView != null) {
            extParam.putAll(mKBMainView.getMonitorParam());
        }

        return extParam;
    }

    public void setmLongLeaveLorrezo(boolean mLongLeaveLorrezo) {
        this.mLongLeaveLorrezo = mLongLeaveLorrezo;
    }


    /**
     * Handed to the view in getView.
     */
    private ILorrezoCallback mLorrezoCallback = new ILorrezoCallback() {
        @Override
        public boolean isTabHasContent() {
            // 判断tab是否有内容，这里要处理lbs引导页
            return mKBMainView != null && mKBMainView.isHomePageHasContent() && !mKBMainView.isErrorViewShow()
                    && !LbsSwitchGuide.i().isShowing();
        }

        @Override
        public boolean isLorrezoTabVisible() {
            return isCurrentActivityShow();
        }

        @Override
        public boolean isLorrezoTabTop() {
            // Gives the same answer as isLorrezoTabVisible.
            return isLorrezoTab();
        }

        // Always answers false, and getTabBadgeSpm always returns null.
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
            // Only calls openUpdateTag on the receiver; no refresh runs in this call.
            mRefreshReceiver.openUpdateTag();
        }
    };

    public void setIsFromBack(boolean isFromback) {
        // Writes the receiver's flag directly. resumeWithNewRpcRequest reads and clears it when
        // neither earlier branch applies.
        mRefreshReceiver.isFromBack = isFromback;
    }

    // 业务相关的JS Bridge
    private void updateJSBridgeWifiInfo(){
        // One bridge is created lazily and reused. preloadWifiList runs on every resume, return
        // and refresh.
        if(mWifiInfoJSBridge == null){
            mWifiInfoJSBridge = new WifiInfoJSBridge();
        }
        mWifiInfoJSBridge.preloadWifiList(getContext());
    }

    /**
     * O2oHomeFragment implements this and answers from its selection and visibility.
     */
    public static interface WidgetExtraListener {
        // 口碑tab是否可见
        boolean isLorrezoVisible();
    }
}

/*
 * Hosts a tab-based page on top of an IPHAContainer delegate. Most lifecycle and query calls are
 * forwarded to the delegate when it is non-null, while this class keeps the tab page model, the
 * TabFragment installed under the tag "tag_tab_fragment", and a delayed downgrade task. In
 * onCreate, manifest mode registers a manifest callback, and compatibility mode installs a
 * one-page model built from the page URI; each then schedules a task that downgrades unless page
 * data reached SUCCESS. App data that arrives later through the two listeners registered in the
 * constructor rebuilds or updates the model and then sends an appDataReady message to the page
 * script. mPageDataStatus gates these paths, and a render monitor record is committed at most once
 * per instance.
 */
package com.taobao.pha.core.tabcontainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.orange.OrangeConfig;
import com.taobao.pha.core.IDataCallback;
import com.taobao.pha.core.IPHALoggerHandler;
import com.taobao.pha.core.IPHAMonitorHandler;
import com.taobao.pha.core.PHAGlobal;
import com.taobao.pha.core.phacontainer.IPHAAppDataListener;
import com.taobao.pha.core.phacontainer.IPHAContainer;
import com.taobao.pha.core.phacontainer.IPageFragment;
import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.phacontainer.PHAManifest;
import com.taobao.pha.core.phacontainer.PHAWorker;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.ele.R;

/**
 * Abstract base class. The delegate passed in is cleared in onDestroy, so each forwarding method
 * checks it for null and falls back to null, false or 0.
 */
public abstract class AbstractTabContainer implements ITabContainer {
    static {
        ReportUtil.addClassCallTime(-2020351270);
        ReportUtil.addClassCallTime(380321737);
    }

    /**
     * Used as the log tag and as the prefix of every alarm message reported on a manifest failure.
     */
    private static final String TAG = AbstractTabContainer.class.getSimpleName();

    /**
     * PHA Container的配置化控制类
     */
    private ITabContainerConfig mTabContainerConfig;
    /*
     * 日志类
     */
    private IPHALoggerHandler mPHALoggerHandler;
    /**
     * Receives most forwarded calls. It is set to null in onDestroy, after which every forward
     * becomes a no-op.
     */
    private IPHAContainer mPHAContainer;

    /**
     * 页面数据状态类型，分别为超时/失败/成功
     */
    private enum PageDataStatus {
        /**
         * Starts as FAIL. The build methods set SUCCESS, downgrade(Uri) sets TIMEOUT only when the
         * config allows a downgrade, and manifestDowngrade sets FAIL again. Once the state is
         * TIMEOUT, frame data and setAppManifest calls are ignored.
         */
        TIMEOUT, FAIL, SUCCESS;
    }

    /**
     * 整个会话的tabbar信息，页面信息的记录
     */
    private PHAContainerModel mContainerModel;
    /**
     * 标记页面数据状态
     */
    private PageDataStatus mPageDataStatus = PageDataStatus.FAIL;
    /*
     * acticity的finished状态
     */
    private boolean mActivityFinished = false;
    /*
     * onStartCalled
     */
    private boolean hasStart = false;
    /*
     * manifest start
     */
    private long manifestStartLoadTime;
    /*
     * manifest finish load
     */
    private long manifestFinishLoadTime;

    /**
     * 页面开始加载的时间戳
     */
    private long mStartTimestamp;

    /**
     * 用于记录宿主的share message
     */
    private JSONObject mShareMessage;

    /*
     * 是否获取了真实appData
     */
    private boolean isGetRealAppData = false;


    /**
     * The handler that downgrade when time out.
     */
    private Handler mHandler;
    /**
     * Set in onCreate by exactly one of the manifest or compatibility branches, because their
     * conditions on isPHAManifest exclude each other. It is removed from mHandler in onDestroy and
     * when the manifest model arrives as null.
     */
    private Runnable mDowngradeTask;

    /**
     * Latch that commitMonitor sets on its first call that finds a monitor handler, so render
     * results are reported at most once.
     */
    private boolean mCommitMonitor;

    /*
     * The result of fs_time whether timeout or not.
     */
    private static final int MONITOR_RESULT_CODE_SUCCESS = 1;
    /**
     * Only the success code makes commitMonitor measure fs_time. The timeout and finish codes
     * report an fs_time of 0.
     */
    private static final int MONITOR_RESULT_CODE_TIMEOUT = 2;
    private static final int MONITOR_RESULT_CODE_FINISH = 3;


    /**
     * The delegate must be stored before the two setAppDataListener calls, because those calls
     * forward to mPHAContainer and would be dropped if it were still null.
     */
    public AbstractTabContainer(IPHAContainer delegate) {
        mPHAContainer = delegate;
        // 微应用在tab容器内部，第一个用于设置PHAModel的listener
        setAppDataListener(new PHAWorker.IPHAAppDataListener() {
            @Override
            public void onGetData(JSONObject data) {
                // JSON app data goes through buildTabPageModel and then updates the existing tab
                // fragment.
                buildTabFragmentWithFrameData(data);

                // 通知appData已就绪
                notifySetAppDataReady();
            }
        });
        // 第二个用于接收到数据后，通过数据刷新UI。
        setAppDataListener(new IPHAAppDataListener() {
            @Override
            public void onGetDataModel(PHAContainerModel phaContainerModel) {
                // A model with a tabBar counts as real app data, which stops
                // isGetAppDataDowngradeTimeout from forcing a downgrade.
                if(phaContainerModel != null && phaContainerModel.tabBar != null) {
                    isGetRealAppData = true;
                    LogUtils.logd("AbstractTabContainer setAppDataListener.onGetDataModel isGetRealAppData");
                }

                // In manifest mode, each page gets its layout index computed against the model's
                // offline resources and the page URI before the tabs are built.
                if(isPHAManifest()) {
                    if(phaContainerModel != null && phaContainerModel.pages != null && phaContainerModel.pages.size() > 0) {
                        for (PHAContainerModel.Page phaPage : phaContainerModel.pages) {
                            PHAContainerModel.setUpLayoutIndex(phaContainerModel, phaPage, phaContainerModel.offlineResources, getPageUri());
                        }
                    }

                    // The model may be null here. buildTabFragmentWithManifestData treats null as
                    // a manifest failure and downgrades immediately.
                    buildTabFragmentWithManifestData(phaContainerModel);
                } else {
                    // The frame path silently ignores a null model and does nothing once the state
                    // is TIMEOUT.
                    buildTabFragmentWithFrameData(phaContainerModel);
                }

                // 通知appData已就绪
                notifySetAppDataReady();
            }
        });

        // Both globals are read once and cached. downgrade(Uri) and onStart read the global
        // instance again instead of using these fields.
        mTabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        mPHALoggerHandler = PHAGlobal.instance().loggerHandler();

        // Reference point for the fs_time that commitMonitor reports. For example, a render
        // finishing 1200 ms after construction reports an fs_time of 1200.
        mStartTimestamp = System.currentTimeMillis();
    }

    @Override
    public void onBeforeCreate(@Nullable Bundle savedInstanceState){
        LogUtils.logd("AbstractTabContainer.onBeforeCreate");
        if (mPHAContainer != null) {
            mPHAContainer.onBeforeCreate(savedInstanceState);
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState){
        if (mPHAContainer != null) {
            mPHAContainer.onSaveInstanceState(outState);
        }
    }

    @Override
    public void setPagePerformanceData(long navigationStart, long domReadyStart, long firstScreenVisibleTime, String pageUrl, boolean isColdStart, long jsFrameworkStart, long jsFrameworkEnd, long interactionTime, String isColdStartReason) {
        LogUtils.logd("AbstractTabContainer.setPagePerformanceData");
        if (mPHAContainer != null) {
            mPHAContainer.setPagePerformanceData(navigationStart, domReadyStart, firstScreenVisibleTime, pageUrl, isColdStart, jsFrameworkStart, jsFrameworkEnd, interactionTime, isColdStartReason);
        }
    }

    /**
     * Returns the same layout that onCreate sets as the content view when the container is not
     * embedded.
     */
    public int  getViewID(){
        return R.layout.tab_container_main;
    }

    @Override
    public JSONObject getPerformanceData() {
        if (mPHAContainer != null) {
            return mPHAContainer.getPerformanceData();
        }
        return null;
    }

    @Override
    public long performanceReport(long bundleSize, long bundleDownload, long bundleSetup) {
        LogUtils.logd("AbstractTabContainer.onCreate");
        if (mPHAContainer != null) {
            return mPHAContainer.performanceReport(bundleSize, bundleDownload, bundleSetup);
        }
        // Falls back to 0 once the delegate has been released.
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only a standalone container sets its own content view. The later lookups of
        // R.id.tab_page_container search the activity's view hierarchy, so that id must be present
        // there.
        if(!isInContainer()) {
            Activity activity = getContext();
            if( activity !=null){
                activity.setContentView(R.layout.tab_container_main);
            }
        }

        // The no-argument Handler binds to the calling thread's Looper, so the downgrade tasks run
        // on the thread that called onCreate. The field stays null until onCreate, which is why
        // onDestroy and the manifest path check it.
        mHandler = new Handler();

        // 如果是manifest模式，设置降级任务，并且开始走降级超时的任务。
        if(isPHAManifest()) {
            PHAManifest manifest = this.getPHAManifest();
            if (manifest != null) {
                // The manifest may finish loading before or after onStart. If onStart has already
                // run, the stage times are reported here; otherwise they are stored in fields for
                // onStart to report. In both cases the tabs are then built from the model.
                manifest.setManifestCallback(new PHAManifest.IManifestDataCallback() {
                    @Override
                    public void onManifestDataCallback(PHAContainerModel model) {
                        LogUtils.logd("AbstractTabContainer.onManifestCallback:"+hasStart);
                        if(hasStart) {
                            IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
                            if(loggerHandler != null) {
                                Uri pageUri = getPageUri();
                                String pageUrl = pageUri != null ? pageUri.toString() : "";
                                Map<String, Object> dimensions = new HashMap<>();
                                dimensions.put("phaManifestUrl", pageUrl);
                                try {
                                    JSONObject perfData = getPerformanceData();
                                    if(perfData != null) {
                                        // getLongValue returns 0 for a missing key, so an
                                        // incomplete performance object reports a stage time of 0
                                        // instead of failing.
                                        loggerHandler.reportStage("phaStartTime", dimensions, perfData.getLongValue("manifestStartLoad"));
                                        loggerHandler.reportStage("phaManifestFinishedLoad", dimensions, perfData.getLongValue("manifestFinishedLoad"));
                                    }
                                } catch (Throwable e) {
                                    LogUtils.loge(TAG, CommonUtils.getErrorMsg(e));
                                }
                            }

                        } else {
                            // Before onStart these values are only stored. onStart reports them
                            // and then resets them to 0.
                            try {
                                JSONObject perfData = getPerformanceData();
                                if(perfData != null) {
                                    manifestStartLoadTime = perfData.getLongValue("manifestStartLoad");
                                    manifestFinishLoadTime = perfData.getLongValue("manifestFinishedLoad");
                                }
                            } catch (Throwable e) {
                                LogUtils.loge(TAG, CommonUtils.getErrorMsg(e));
                            }
                        }

                        // Runs in both branches. A null model here leads to manifestDowngrade.
                        buildTabFragmentWithManifestData(model);
                    }
                });

                mDowngradeTask = new Runnable() {
                    @Override
                    public void run() {
                        // The task downgrades when data never reached SUCCESS, or when the
                        // app-data check is enabled and no real app data has arrived. For example,
                        // if the manifest succeeded but the remote flag is "0" and no tabBar was
                        // seen, the downgrade still happens.
                        if (mPageDataStatus != PageDataStatus.SUCCESS || isGetAppDataDowngradeTimeout()) {
                            if(mPHALoggerHandler != null) {
                                mPHALoggerHandler.reportAlarmFail("PHA", "fail", "","0", TAG + "manifest load timeout!");
                            }
                            manifestDowngrade(getPageUri());
                        }
                    }
                };


                // The default of 0 means the manifest timer is skipped entirely when there is no
                // config or the configured timeout is not positive.
                long delay = 0;
                if (mTabContainerConfig != null) {
                    delay = mTabContainerConfig.manifestDowngradeTimeout();
                }
                if (delay > 0) {
                    mHandler.postDelayed(mDowngradeTask, delay);
                }

            } else {
                if(mPHALoggerHandler != null) {
                    mPHALoggerHandler.reportAlarmFail("PHA", "fail", "","0", TAG + "can not find pha manifest!");
                }
                // With no manifest object there is nothing to wait for, so the downgrade happens
                // immediately instead of after a timeout.
                manifestDowngrade(getPageUri());
            }
        }

        // 如果是兼容模式，先以单页打开，并设置降级任务，并且开始走降级超时的任务。
        if (getPageUri() != null && !isPHAManifest()) {
            // Compatibility mode shows the page URI at once as a single tab while it waits for app
            // data.
            this.buildTabFragmentWithInitialPage(getPageUri());

            mDowngradeTask = new Runnable() {
                @Override
                public void run() {
                    // Unlike the manifest task, this one goes through downgrade(Uri). That method
                    // sets TIMEOUT and closes the activity when the config allows it.
                    if (mPageDataStatus != PageDataStatus.SUCCESS || isGetAppDataDowngradeTimeout()) {
                        downgrade(getPageUri());
                    }
                }
            };

            // 5000 ms applies only when no config exists. A configured value is posted as it
            // stands; a value of 0 or less makes the task run almost at once.
            long delay = 5000;
            if (mTabContainerConfig != null) {
                delay = mTabContainerConfig.downgradeTimeout();
            }
            mHandler.postDelayed(mDowngradeTask, delay);
        }
        // The delegate's onCreate runs only after the tab content and the downgrade timer are in
        // place.
        if(mPHAContainer != null) {
            mPHAContainer.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onResume() {
        if (null != mPHAContainer) {
            mPHAContainer.onResume();
        }
    }

    @Override
    public void onPause() {
        if (null != mPHAContainer) {
            mPHAContainer.onPause();
        }
    }

    @Override
    public void onStart() {
        // From here on, the manifest callback reports stage times directly instead of storing
        // them.
        hasStart = true;
        // 上报manifest加载的开始与结束时间
        IPHALoggerHandler loggerHandler = PHAGlobal.instance().loggerHandler();
        if(loggerHandler != null) {
            Uri pageUri = getPageUri();
            String pageUrl = pageUri != null ? pageUri.toString() : "";
            Map<String, Object> dimensions = new HashMap<>();
            dimensions.put("phaManifestUrl", pageUrl);
            // Reports the times stored by the manifest callback, or 0 if it has not fired yet. The
            // times are reset so they are not reported twice, but only when a logger exists.
            loggerHandler.reportStage("phaStartTime", dimensions, manifestStartLoadTime);
            loggerHandler.reportStage("phaManifestFinishedLoad", dimensions, manifestFinishLoadTime);
            manifestStartLoadTime = 0;
            manifestFinishLoadTime = 0;
        }

        if(null != mPHAContainer) {
            mPHAContainer.onStart();
        }
    }

    @Override
    public PHAManifest getPHAManifest() {
        if(mPHAContainer != null) {
            return mPHAContainer.getPHAManifest();
        }
        return null;
    }

    @Override
    public void onStop() {
        if (null != mPHAContainer) {
            mPHAContainer.onStop();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        if (null != mPHAContainer) {
            mPHAContainer.onCreateOptionsMenu(menu);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        // Activity results go only to the tab fragment, not to the delegate.
        FragmentManager fragmentManager = getFragmentManager();
        if( fragmentManager != null){
            Fragment tabfragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (tabfragment != null) {
                tabfragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public IPHAContainer.INavigationBarHandler getNavigationBarHandler() {
        if (null != mPHAContainer) {
            return mPHAContainer.getNavigationBarHandler();
        }
        return null;
    }

    @Override
    public void downgrade(Context context, String url, boolean closeActivity) {
        if(mPHAContainer != null) {
            mPHAContainer.downgrade(context, url, closeActivity);
        }
    }

    @Override
    public void downgrade(Context context, String url, boolean closeActivity, int from) {
        if(mPHAContainer != null) {
            mPHAContainer.downgrade(context, url, closeActivity, from);
        }
    }

    @Override
    public PHAContainerModel getPHAContainerModel() {
        // Null until the first model is built or set from a manifest.
        return this.mContainerModel;
    }

    @Override
    public void onBackPressed() {
        if (null != mPHAContainer) {
            mPHAContainer.onBackPressed();
        }
    }

    @Override
    public Activity getContext() {
        if (null != mPHAContainer) {
            return mPHAContainer.getContext();
        }
        return null;
    }

    @Override
    public ITabContainerProxy getContainerProxy() {
        if (null != mPHAContainer) {
            return mPHAContainer.getContainerProxy();
        }
        return null;
    }

    @Override
    public Uri getPageUri() {
        if (null != mPHAContainer) {
            return mPHAContainer.getPageUri();
        }
        return null;
    }

    @Override
    public void setPageUri(Uri pageUri) {
        if(mPHAContainer != null) {
            mPHAContainer.setPageUri(pageUri);
        }
    }

    @Override
    public String getPageUrlKey() {
        if(mPHAContainer != null) {
            return mPHAContainer.getPageUrlKey();
        }
        return null;
    }

    @Override
    public void setAppDataListener(PHAWorker.IPHAAppDataListener listener) {
        if(mPHAContainer != null) {
            mPHAContainer.setAppDataListener(listener);
        }
    }

    @Override
    public void setAppDataListener(IPHAAppDataListener listener) {
        if(mPHAContainer != null) {
            mPHAContainer.setAppDataListener(listener);
        }
    }

    @Override
    public View getRootView() {
        if(getContext() != null) {
            // Looks up R.id.tab_page_container in the activity, the same view that the tab
            // fragment transactions replace.
            return getContext().findViewById(R.id.tab_page_container);
        }
        return null;
    }


    @Override
    public void checkAndShowSplashView() {
        LogUtils.logd("AbstractTabContainer.checkAndShowSplashView");
        if(mPHAContainer != null) {
            mPHAContainer.checkAndShowSplashView();
        }
    }

    @Override
    public void hideSplashView() {
        LogUtils.logd("AbstractTabContainer.hideSplashView");
        if(mPHAContainer != null) {
            mPHAContainer.hideSplashView();
        }
    }

    @Override
    public boolean isNavigationBarHidden() {
        if(mPHAContainer != null) {
            return mPHAContainer.isNavigationBarHidden();
        }
        return false;
    }

    @Override
    public IWebView getCurrentWebView() {
        IPageFragment phaPageFragment = getCurrentPage();
        if(phaPageFragment != null) {
            return phaPageFragment.getWebView();
        }
        return null;
    }

    @Override
    public int getCurrentTabIndex() {
        IPageFragment phaPageFragment = getCurrentPage();
        if(phaPageFragment != null) {
            return phaPageFragment.getPageIndex();
        }
        // Returns 0 when no current page exists, which cannot be told apart from the first tab.
        return 0;
    }

    /**
     * Fragments live in the fragment manager supplied by the container proxy, so every tab lookup
     * returns null when the proxy is missing.
     */
    public FragmentManager getFragmentManager() {
        ITabContainerProxy tabContainerProxy = getContainerProxy();
        if(tabContainerProxy != null) {
            return tabContainerProxy.getTabContainerFragmentManager();
        }
        return null;
    }

    @Override
    public List<IPageFragment> getPageFragments() {
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if(fragment instanceof TabFragment) {
                TabFragment tabFragment = (TabFragment)fragment;
                return tabFragment.getPages();
            }
        }
        // Returns null rather than an empty list when the tab fragment is absent.
        return null;
    }

    @Override
    public void showTabWithAnimation(int index, Integer animationType, IDataCallback dataCallback) {
        LogUtils.logd("AbstractTabContainer.showTabWithAnimation");
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if(fragment instanceof TabFragment) {
                TabFragment tabFragment = (TabFragment)fragment;
                tabFragment.showWithAnimation(index, animationType, dataCallback);
            }
        }
    }

    @Override
    public void hideTabWithAnimation(int index, Integer animationType, IDataCallback dataCallback) {
        LogUtils.logd("AbstractTabContainer.hideTabWithAnimation");
        FragmentManager fragmentManager = getFragmentManager();
        if(fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if(fragment instanceof TabFragment) {
                TabFragment tabFragment = (TabFragment)fragment;
                tabFragment.hideWithAnimation(index, animationType, dataCallback);
            }
        }
    }

    @Override
    public JSONObject getShareMessage(String pageUrl) {
        // The pageUrl argument is ignored; a single message is held for the whole container.
        return mShareMessage;
    }

    public void setShareMessage(JSONObject mShareMessage) {
        this.mShareMessage = mShareMessage;
    }

    @Override
    public void setAppManifest(String data) {
        // After a timeout downgrade, late manifests are dropped so they cannot rebuild a container
        // that is closing.
        if (mPageDataStatus == AbstractTabContainer.PageDataStatus.TIMEOUT) {
            return;
        }

        if(mPHAContainer != null) {
            mPHAContainer.setAppManifest(data);
        }
    }

    @Override
    public void callJS(Object data) {
        if(mPHAContainer != null) {
            mPHAContainer.callJS(data);
        }
    }

    @Override
    public void evaluateJavaScript(String js) {
        if (null != mPHAContainer) {
            mPHAContainer.evaluateJavaScript(js);
        }
    }

    @Override
    public void onPageRenderFinished() {
        if(mPHAContainer != null) {
            mPHAContainer.onPageRenderFinished();
        }
        // Ignored if a result was already committed.
        commitMonitor(MONITOR_RESULT_CODE_SUCCESS);
    }

    @Override
    public void onFPSCommitData() {
        commitMonitor(MONITOR_RESULT_CODE_SUCCESS);
    }

    @Override
    public boolean isActivityFinished() {
        // Becomes true only in downgrade(Uri), right before the activity is finished. The build
        // methods check it so they do not touch a finishing activity.
        return mActivityFinished;
    }

    @Override
    public void onDestroy() {
        LogUtils.logi("tab container destroy");
        if (mHandler != null) {
            // Cancels the pending downgrade so it cannot fire after teardown.
            mHandler.removeCallbacks(mDowngradeTask);
        }

        if(mPHAContainer != null) {
            mPHAContainer.onDestroy();
            // Later calls to this object then become no-ops through the null checks.
            mPHAContainer = null;
        }

        mShareMessage = null;

        // Records FINISH only if nothing was committed earlier, for example when the page closes
        // before it renders.
        commitMonitor(MONITOR_RESULT_CODE_FINISH);
    }

    /**
     * 获取当前选中的页面
     */
    private IPageFragment getCurrentPage() {
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            Fragment tabfragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            if (tabfragment instanceof TabFragment) {
                TabFragment tabFragment = (TabFragment)tabfragment;
                // Only a TabFragment's current page that implements IPageFragment is returned;
                // anything else yields null.
                Fragment currentPageFragment = tabFragment.getCurrentPage();
                if (currentPageFragment instanceof IPageFragment) {
                    return (IPageFragment)currentPageFragment;
                }
            }
        }

        return null;
    }

    /**
     * 根据数据构建出来Tab，设置到TabFragment里面去
     *
     * @param phaContainerModel
     */
    private void buildTabFragmentWithFrameData(PHAContainerModel phaContainerModel) {
        LogUtils.logd("AbstractTabContainer.buildTabFragmentWithFrameData");
        // The checks run in order: a timed-out state, a finishing activity, missing data, then a
        // missing activity. Each returns before the stored model is touched.
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }

        if (isActivityFinished()) {
            return;
        }

        if (phaContainerModel == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Replaces the whole model, and its pageUrl is overwritten with the current page URI when
        // one exists.
        this.mContainerModel = phaContainerModel;
        if (this.getPageUri() != null) {
            this.mContainerModel.pageUrl = this.getPageUri().toString();
        }

        // 更新tabpage的数据
        updateTabPageData();

        // SUCCESS is set even when no tab fragment existed to receive the update.
        mPageDataStatus = PageDataStatus.SUCCESS;
    }

    /**
     * 根据数据构建出来Tab，设置到TabFragment里面去
     *
     * @param phaContainerModel
     */
    private void buildTabFragmentWithManifestData(PHAContainerModel phaContainerModel) {
        LogUtils.logd("AbstractTabContainer.buildTabFragmentWithManifestData");

        if (isActivityFinished()) {
            return;
        }

        // An exception while applying the model is printed and leaves the state unchanged, so a
        // pending downgrade task can still fire.
        if (phaContainerModel != null) {
            try {
                setContainerModelByManifest(phaContainerModel);
                checkAndShowSplashView();
                installTabFragmentByManifest();

                mPageDataStatus = PageDataStatus.SUCCESS;
            } catch (Throwable e) {
                e.printStackTrace();
            }

        } else {
            // A null model means the manifest could not be downloaded or parsed. The timer is
            // removed before downgrading so the downgrade is not triggered a second time.
            if(mPHALoggerHandler != null) {
                mPHALoggerHandler.reportAlarmFail("PHA", "fail", "","0", TAG + "manifest download or parse error!");
            }
            if (mHandler != null) {
                mHandler.removeCallbacks(mDowngradeTask);
            }
            manifestDowngrade(getPageUri());
            return;
        }
    }

    /**
     * 根据数据构建出来Tab，设置到TabFragment里面去
     *
     * @param appData
     */
    private void buildTabFragmentWithFrameData(JSONObject appData) {
        LogUtils.logd("AbstractTabContainer.buildTabFragmentWithFrameData");
        if (mPageDataStatus == PageDataStatus.TIMEOUT) {
            return;
        }

        if (isActivityFinished()) {
            return;
        }

        if (appData == null) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // 预处理下数据
        this.mContainerModel = buildTabPageModel(appData);

        // 更新tabpage的数据
        updateTabPageData();

        mPageDataStatus = PageDataStatus.SUCCESS;
    }

    /**
     * 根据初始的URL来构建相应的Tab数据
     *
     * @param uri
     */
    private void buildTabFragmentWithInitialPage(Uri uri) {
        LogUtils.logd("AbstractTabContainer.buildTabFragmentWithInitialPage");
        String phaCodeKey = "pha_code";
        String pageUrl = uri.getQueryParameter(phaCodeKey);

        pageUrl = uri.toString();

        // An empty URI string leaves the model and fragment untouched.
        if (TextUtils.isEmpty(pageUrl)) {
            return;
        }

        if (getContext() == null) {
            return;
        }

        // Marked as real data so the app-data timeout check does not downgrade the compatibility
        // page.
        isGetRealAppData = true;
        // 预处理下数据
        mContainerModel = new PHAContainerModel();
        // Builds one page holding one frame, both pointing at the full URI, with the frame at
        // layout index 0. Both share the model's offlineResources reference.
        PHAContainerModel.Page page1 = new PHAContainerModel.Page();
        page1.offlineResources = mContainerModel.offlineResources;
        page1.pagePath = pageUrl;
        page1.url = pageUrl;
        PHAContainerModel.Page page2 = new PHAContainerModel.Page();
        page2.offlineResources = mContainerModel.offlineResources;
        page2.pagePath = pageUrl;
        page2.url = pageUrl;
        page2.layoutIndex = 0;
        page1.frames.add(page2);
        mContainerModel.pages.add(page1);
        // 安装TabFragment
        installTabFragment();
    }

    /**
     * 构建出PageTab所属的数据模型
     *
     * @param allData
     * @return
     */
    private PHAContainerModel buildTabPageModel(JSONObject allData) {
        LogUtils.logd("AbstractTabContainer.buildTabPageModel");
        // Expects the shape {"app": {"pageUrl", "window", "tabBar", "pages"}}; each of the four
        // keys may be absent.
        JSONObject jsonApp = allData.getJSONObject("app");
        if (jsonApp == null) {
            return null;
        }
        String pageUrl = jsonApp.getString("pageUrl");
        JSONObject window = jsonApp.getJSONObject("window");
        JSONObject tabBar = jsonApp.getJSONObject("tabBar");
        JSONArray pages = jsonApp.getJSONArray("pages");

        PHAContainerModel phaContainerModel = new PHAContainerModel();
        // The JSON pageUrl is used only when there is no page URI.
        phaContainerModel.pageUrl = pageUrl;
        if (this.getPageUri() != null) {
            phaContainerModel.pageUrl = this.getPageUri().toString();
        }

        // 设置tabbar数据
        if (tabBar != null) {
            phaContainerModel.tabBar = new PHAContainerModel.TabBar();
            phaContainerModel.tabBar.backgroundColor = tabBar.getString("backgroundColor");
            // The "position" key supplies the selected tab. getIntValue returns 0 when it is
            // missing, so the first tab is selected by default.
            phaContainerModel.tabBar.selectedIndex = tabBar.getIntValue("position");
            phaContainerModel.tabBar.selectedColor = tabBar.getString("selectedColor");
            phaContainerModel.tabBar.textColor = tabBar.getString("textColor");

            int iconSize = tabBar.getIntValue("iconSize");
            int fontSize = tabBar.getIntValue("fontSize");
            int height = tabBar.getIntValue("height");
            int spacing = tabBar.getIntValue("spacing");
            int lineHeight = tabBar.getIntValue("lineHeight");
            // Only positive values replace the TabBar defaults. A missing iconSize reads as 0 and
            // keeps the default.
            if (iconSize > 0) {
                phaContainerModel.tabBar.iconSize = iconSize;
            }
            if (fontSize > 0) {
                phaContainerModel.tabBar.fontSize = fontSize;
            }
            if (height > 0) {
                phaContainerModel.tabBar.height = height;
            }
            if (spacing > 0) {
                phaContainerModel.tabBar.spacing = spacing;
            }
            if (lineHeight > 0) {
                phaContainerModel.tabBar.lineHeight = lineHeight;
            }

            // 设置tabbar的items
            JSONArray tabBarItems = tabBar.getJSONArray("items");
            // Items are rebuilt from the JSON array in order, one TabBarItem for each entry.
            phaContainerModel.tabBar.items = new ArrayList<PHAContainerModel.TabBarItem>();
            for (int i = 0; i < tabBarItems.size(); i++) {
                JSONObject tabItem = tabBarItems.getJSONObject(i);
                PHAContainerModel.TabBarItem tabBarItem = new PHAContainerModel.TabBarItem();
                tabBarItem.pagePath = tabItem.getString("pagePath");
                tabBarItem.icon = tabItem.getString("icon");
                tabBarItem.activeIcon = tabItem.getString("activeIcon");
                tabBarItem.localName = tabItem.getString("local_name");

                // isEnLan returns true, so the name always comes from "name"; local_name is still
                // stored on the item.
                if (isEnLan() || TextUtils.isEmpty(tabBarItem.localName)) {
                    // 英文环境或没有local_name时取name内容
                    tabBarItem.name = tabItem.getString("name");
                } else {
                    // 否则使用local_name
                    tabBarItem.name = tabBarItem.localName;
                }
                // 加入到tabbarItems
                phaContainerModel.tabBar.items.add(tabBarItem);
            }
        }

        // 设置导航栏较之pages的backgroundColor优先级等级更低
        if (window != null) {
            // Window values act as container defaults. A page without its own backgroundColor
            // falls back to the one set here.
            phaContainerModel.backgroundColor = window.getString("backgroundColor");
            phaContainerModel.title = window.getString("defaultTitle");
            phaContainerModel.titleBarColor = window.getString("titleBarColor");
            phaContainerModel.titleImage = window.getString("titleImage");
        }

        // 将pages里面的数据处理一下
        if (pages != null) {
            for (int i = 0; i < pages.size(); i++) {
                // 获取page的数据模型
                JSONObject pageItem = pages.getJSONObject(i);

                PHAContainerModel.Page page = new PHAContainerModel.Page();
                page.offlineResources = phaContainerModel.offlineResources;
                page.pagePath = pageItem.getString("pagePath");
                page.url = page.pagePath;
                // Each page's url starts out equal to its pagePath.
                page.priority = pageItem.getString("priority");
                // 页面背景色
                page.backgroundColor =
                    TextUtils.isEmpty(pageItem.getString("backgroundColor")) ? phaContainerModel.backgroundColor
                        : pageItem.getString("backgroundColor");
                // 页面图片标题
                page.titleImage = pageItem.getString("titleImage");
                // 页面标题栏背景色
                page.titleBarColor = pageItem.getString("titleBarColor");
                // 页面标题
                page.title = pageItem.getString("defaultTitle");
                page.titleBarBtnColor = pageItem.getString("titleBarBtnColor");
                page.titleImageClickUrl = pageItem.getString("titleImageClickUrl");
                page.titleTextColor = pageItem.getString("titleTextColor");

                // 获取每个页面的frames
                JSONArray pageFrames = pageItem.getJSONArray("frames");
                // Listed frames each become a child Page. Without frames, the page gets one frame
                // of itself that carries its background color, so every page has at least one
                // frame.
                if (pageFrames != null && pageFrames.size() > 0) {
                    // 构建frames
                    for (int index= 0; index < pageFrames.size(); index++) {
                        JSONObject frameItem = pageFrames.getJSONObject(index);
                        PHAContainerModel.Page frame = new PHAContainerModel.Page();
                        frame.offlineResources = phaContainerModel.offlineResources;
                        frame.pagePath = frameItem.getString("pagePath");
                        frame.url = frame.pagePath;
                        page.frames.add(frame);
                    }
                } else {
                    // 如果没有，将自身增加到frames中
                    PHAContainerModel.Page frame = new PHAContainerModel.Page();
                    frame.offlineResources = phaContainerModel.offlineResources;
                    frame.pagePath = page.pagePath;
                    frame.url = page.pagePath;
                    frame.backgroundColor = page.backgroundColor;
                    page.frames.add(frame);
                }
                // 把每个Page加入到phaContainerModel的pages中
                phaContainerModel.pages.add(page);
            }
        }

        PHAContainerModel.findBackgroundColorFromUrlQuery(phaContainerModel);

        return phaContainerModel;
    }

    /**
     * Installs the tab fragment from a manifest model. It returns early without a fragment
     * manager, and unlike installTabFragment it checks the manager before creating the fragment.
     */
    private void installTabFragmentByManifest() {
        LogUtils.logd("AbstractTabContainer.installTabFragmentByManifest");
        if (mContainerModel != null) {
            Bundle bundle = new Bundle();

            Uri originUri = this.getPageUri();

            FragmentManager fragmentManager = getFragmentManager( );
            if(fragmentManager == null) {
                return;
            }

            // The URI overrides pageUrl and marks real data only when the manifest has at least
            // one page.
            if(mContainerModel.pages != null && mContainerModel.pages.size() > 0 && originUri != null) {
                isGetRealAppData = true;
                mContainerModel.pageUrl = originUri.toString();
            }
            bundle.putSerializable("key_pha_model", mContainerModel);
            bundle.putBoolean("key_build_page_manifest", true);
            PHAManifest manifest = getPHAManifest();
            // Defaults to false when no manifest object exists.
            bundle.putBoolean("key_build_page_disable_native_statistic", manifest != null ? manifest.isDisableNativeStatistic() : false);

            // 构建TabFragment对象，并把需要传递到内部WebViewContainer的参数传递进去
            Fragment fragment = Fragment.instantiate(this.getContext(), TabFragment.class.getName(), bundle);

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // replace removes any tab fragment already in the container. The tag is what every
            // later lookup uses to find it.
            transaction.replace(R.id.tab_page_container, fragment, "tag_tab_fragment");
            // 避免在onSaveInstanceState之后提交时报错
            transaction.commitAllowingStateLoss();

            // Padding is reset only after the transaction is queued.
            checkFullScreen();
        }
    }

    /**
     * 安装TabFragment到容器中，生成Tabbar
     */
    private void installTabFragment() {
        // Installs the tab fragment for the initial single-page model, passing
        // key_build_page_initial instead of the manifest flags and using animated transitions. The
        // fragment is created before the manager check, so it is discarded when no manager exists.
        LogUtils.logd("AbstractTabContainer.installTabFragment");
        if (mContainerModel != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("key_pha_model", mContainerModel);
            bundle.putBoolean("key_build_page_initial", true);

            // 构建TabFragment对象，并把需要传递到内部WebViewContainer的参数传递进去
            Fragment fragment = Fragment.instantiate(this.getContext(), TabFragment.class.getName(), bundle);

            FragmentManager fragmentManager = getFragmentManager( );
            if(fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The four resources are, in order, the enter, exit, pop-enter and pop-exit
                // animations.
                transaction.setCustomAnimations(R.anim.tab_fragment_fade_in, R.anim.tab_fragment_fade_out,
                    R.anim.tab_fragment_push_right_in, R.anim.tab_fragment_push_right_out);
                transaction.replace(R.id.tab_page_container, fragment, "tag_tab_fragment");
                // 避免在onSaveInstanceState之后提交时报错
                transaction.commitAllowingStateLoss();

                checkFullScreen();
            }
        }
    }

    /**
     * Any nonzero top padding clears the padding on all four sides of the tab page container.
     */
    private void checkFullScreen() {
        View view = getRootView();
        if(view != null) {
            if (view.getPaddingTop() != 0) {
                view.setPadding(0, 0, 0, 0);
            }
        }
    }

    /**
     * 修改tabfragment里面的信息
     */
    private void updateTabPageData() {
        LogUtils.logd("AbstractTabContainer.updateTabPageData");
        FragmentManager fragmentManager = getFragmentManager();
        if (fragmentManager != null) {
            // A tabBar in the model marks real app data even if no tab fragment exists yet.
            if(mContainerModel != null && mContainerModel.tabBar != null) {
                isGetRealAppData = true;
                LogUtils.logd("AbstractTabContainer.updateTabPageData isGetRealAppData");
            }
            Fragment tabfragment = fragmentManager.findFragmentByTag("tag_tab_fragment");
            // Only updates a tab fragment that is already installed; it never installs one.
            if (this.mContainerModel != null && tabfragment != null && tabfragment instanceof TabFragment) {
                TabFragment tabFragment = (TabFragment)tabfragment;
                tabFragment.updateTabPageData(this.mContainerModel);
            }
        }
    }

    /**
     * 降级到真正的url里面去
     *
     */
    private void downgrade(Uri uri) {
        LogUtils.loge("tab container downgrade");

        Map<String, String> args = new HashMap<String, String>();
        // The analytics event is sent on every call, whether or not the config then allows the
        // downgrade.
        UTOriginalCustomHitBuilder hitBuilder = new UTOriginalCustomHitBuilder("pha_page", 19999, "pha_open_downgrade", null, null, args);
        Map<String, String> trackerParams = hitBuilder.build();
        UTAnalytics.getInstance().getDefaultTracker().send(trackerParams);

        // commit
        commitMonitor(MONITOR_RESULT_CODE_TIMEOUT);

        // The config is read again here. Without it, or when shouldDowngrade is false, the page
        // stays open and only the event and monitor are recorded.
        ITabContainerConfig tabContainerConfig = PHAGlobal.instance().tabContainerConfig();
        if (getContext() != null && tabContainerConfig != null && tabContainerConfig.shouldDowngrade()) {
            // TIMEOUT makes later frame data and manifests be ignored.
            mPageDataStatus = PageDataStatus.TIMEOUT;

            if (uri != null) {
                Set<String> parameters = uri.getQueryParameterNames();
                Uri.Builder builder = uri.buildUpon().scheme("https").clearQuery();
                for (String parameter : parameters) {
                    if (!"wh_hckj".equals(parameter)) {
                        builder.appendQueryParameter(parameter, uri.getQueryParameter(parameter));
                    }
                }
                // closeActivity is false because this method finishes the activity itself right
                // after.
                this.downgrade(getContext(), builder.toString(), false);
            }

            // 先关闭tabcontainer
            mActivityFinished = true;
            // Finishing with transition 0,0 closes the container without an exit animation.
            getContext().finish();
            getContext().overridePendingTransition(0, 0);
        }
    }

    private void manifestDowngrade(Uri uri) {
        LogUtils.loge("tab container downgrade for manifest!");

        // Downgrades by default when there is no config.
        boolean downgradeActively = mTabContainerConfig != null ? mTabContainerConfig.shouldManifestDowngrade() : true;
        if (getContext() != null && downgradeActively) {
            // Sets FAIL rather than TIMEOUT and leaves the activity open, so later data is still
            // accepted. The delegate downgrade receives a from value of 1.
            mPageDataStatus = PageDataStatus.FAIL;

            if (uri != null) {
                this.downgrade(getContext(), uri.toString(), false, 1);
            }
        }
    }

    /**
     * Requires a monitor handler. The latch is set before the URL key check, so an empty key loses
     * the one report for good.
     */
    private void commitMonitor(int resultCode) {
        IPHAMonitorHandler handler = PHAGlobal.instance().tabContainerMonitor();
        if (handler != null && !mCommitMonitor) {
            mCommitMonitor = true;
            if (!TextUtils.isEmpty(getPageUrlKey())) {
                // 记录首屏渲染时间
                final long fsTime = resultCode == MONITOR_RESULT_CODE_SUCCESS ? System.currentTimeMillis() - mStartTimestamp : 0;
                handler.setData(getPageUrlKey(), "fs_time", fsTime);
                // 结果码
                handler.setData(getPageUrlKey(), "render_result", resultCode);
                // 提交监控数据
                handler.commitData(getPageUrlKey());
            }
        }
    }


    private void notifySetAppDataReady() {
        // Sends {"msgType":"call","func":"appDataReady"} to the page as a JSON string.
        JSONObject msg = new JSONObject();
        msg.put("msgType", "call");
        msg.put("func", "appDataReady");
        callJS(msg.toJSONString());
    }

    @Override
    public boolean isImmersiveStatus() {
        if(mPHAContainer != null) {
            return mPHAContainer.isImmersiveStatus();
        }
        return false;
    }

    @Override
    public void setContainerModelByManifest(PHAContainerModel model) {
        LogUtils.logd("AbstractTabContainer.setContainerModelByManifest");
        // The model is stored locally before forwarding, so getPHAContainerModel reflects it even
        // without a delegate.
        this.mContainerModel = model;

        if(mPHAContainer != null) {
            mPHAContainer.setContainerModelByManifest(model);
        }
    }

    @Override
    public boolean isPHAManifest() {
        if(mPHAContainer != null) {
            return mPHAContainer.isPHAManifest();
        }
        return false;
    }

    @Override
    public boolean isInContainer() {
        if(mPHAContainer != null) {
            return mPHAContainer.isInContainer();
        }
        return false;
    }

    private boolean isGetAppDataDowngradeTimeout() {
        // True only when the remote flag equals "0" (its default is "1") and no real app data has
        // been seen.
        return "0".equals(OrangeConfig.getInstance().getConfig("android_pha_config", "check_get_app_data_downgrade_timeout", "1")) && !isGetRealAppData;
    }

    public IPHAContainer getPHAContainer() {
        return mPHAContainer;
    }

    private boolean isEnLan() {
        // Returns true unconditionally, so tab names always come from the "name" key.
        return true;
    }
}

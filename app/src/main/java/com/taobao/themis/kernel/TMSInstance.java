package com.taobao.themis.kernel;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;

import com.taobao.themis.kernel.container.ContainerModel;
import com.taobao.themis.kernel.extension.instance.IExtension;
import com.taobao.themis.kernel.launcher.launcher_ng.TMSLaunchScheduler;
import com.taobao.themis.kernel.metaInfo.TMSMetaInfoWrapper;
import com.taobao.themis.kernel.monitor.LaunchMonitorData;
import com.taobao.themis.kernel.page.ITMSPageFactory;
import com.taobao.themis.kernel.page.ITMSPageManager;
import com.taobao.themis.kernel.solution.TMSBaseSolution;
import com.taobao.themis.kernel.solution.TMSSolutionType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One running mini-app: its url and ids, the activity it is bound to, its extensions, its shared
 * data and the listeners of its lifecycle.
 */
public class TMSInstance extends DataStore {

    private static final AtomicInteger ID_SEQ = new AtomicInteger();

    public final String mInstanceId;

    private final String mUrl;
    private final TMSSolutionType mSolutionType;
    private final TMSContainerType mContainerType;
    private final TMSStartParams mStartParams;
    private final LaunchMonitorData mLaunchMonitorData = new LaunchMonitorData();
    private final List<IExtension> mExtensions = new CopyOnWriteArrayList<>();
    private final List<LifeCycleListener> mLifeCycleListeners = new CopyOnWriteArrayList<>();
    private final List<BindActivityListener> mBindActivityListeners = new CopyOnWriteArrayList<>();
    private final List<ITMSPageFactory.IPageCreatedListener> mPendingPageCreatedListeners = new CopyOnWriteArrayList<>();

    private String mAppId;
    private String mUniAppId;
    private Activity mActivity;
    private ContainerModel mContainerModel;
    private TMSBaseSolution mSolution;
    private TMSLaunchScheduler mLaunchScheduler;
    private ITMSPageManager mPageManager;
    private ITMSPageFactory mPageFactory;
    private boolean mDestroyed;

    public TMSInstance(String url, TMSSolutionType solutionType, TMSContainerType containerType) {
        this(url, solutionType, containerType, null);
    }

    /** The extra data is what the starter passed along; it is kept in the start params. */
    public TMSInstance(String url, TMSSolutionType solutionType, TMSContainerType containerType, JSONObject extraData) {
        this.mInstanceId = String.valueOf(ID_SEQ.incrementAndGet());
        this.mUrl = url;
        this.mSolutionType = solutionType;
        this.mContainerType = containerType;
        this.mStartParams = new TMSStartParams(url, false, extraData);
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getInstanceLogTraceId() {
        return "TMS_" + mInstanceId;
    }

    public String getUrl() {
        return mUrl;
    }

    public TMSStartParams getStartParams() {
        return mStartParams;
    }

    public TMSSolutionType getSolutionType() {
        return mSolutionType;
    }

    public TMSContainerType getContainerType() {
        return mContainerType;
    }

    public LaunchMonitorData getLaunchMonitorData() {
        return mLaunchMonitorData;
    }

    public String getAppId() {
        return mAppId;
    }

    public void setAppId(String appId) {
        this.mAppId = appId;
    }

    public String getUniAppId() {
        return mUniAppId;
    }

    public void setUniAppId(String uniAppId) {
        this.mUniAppId = uniAppId;
    }

    /** The meta information of the app, once a launch step has stored it on the instance. */
    public TMSMetaInfoWrapper getMetaInfo() {
        return getData(TMSMetaInfoWrapper.class);
    }

    /** The solution that serves the instance's type, once the launcher created it. */
    public TMSBaseSolution getSolution() {
        return mSolution;
    }

    public void setSolution(TMSBaseSolution solution) {
        this.mSolution = solution;
    }

    public ContainerModel getContainerModel() {
        return mContainerModel;
    }

    public void setContainerModel(ContainerModel containerModel) {
        this.mContainerModel = containerModel;
    }

    public TMSLaunchScheduler getLaunchScheduler() {
        return mLaunchScheduler;
    }

    public void setLaunchScheduler(TMSLaunchScheduler launchScheduler) {
        this.mLaunchScheduler = launchScheduler;
    }

    /** The stack of pages the container created for this instance. */
    public ITMSPageManager getPageManager() {
        return mPageManager;
    }

    public void setPageManager(ITMSPageManager pageManager) {
        this.mPageManager = pageManager;
    }

    /** The factory that creates the pages of this instance, once the solution set one. */
    public ITMSPageFactory getPageFactory() {
        return mPageFactory;
    }

    /** Sets the page factory and hands it the page-created listeners registered before it. */
    public void setPageFactory(ITMSPageFactory pageFactory) {
        this.mPageFactory = pageFactory;
        if (pageFactory == null) {
            return;
        }
        for (ITMSPageFactory.IPageCreatedListener listener : mPendingPageCreatedListeners) {
            mPendingPageCreatedListeners.remove(listener);
            pageFactory.registerPageCreatedListener(listener);
        }
    }

    /** Hears every page the page factory creates; kept until a factory is set. */
    public void registerPageCreatedListener(ITMSPageFactory.IPageCreatedListener listener) {
        ITMSPageFactory pageFactory = mPageFactory;
        if (pageFactory != null) {
            pageFactory.registerPageCreatedListener(listener);
        } else {
            mPendingPageCreatedListeners.add(listener);
        }
    }

    public void unregisterPageCreatedListener(ITMSPageFactory.IPageCreatedListener listener) {
        mPendingPageCreatedListeners.remove(listener);
        ITMSPageFactory pageFactory = mPageFactory;
        if (pageFactory != null) {
            pageFactory.unregisterPageCreatedListener(listener);
        }
    }

    /** The bound activity; fails before one is bound. */
    public Activity getActivity() {
        if (mActivity == null) {
            throw new IllegalStateException("instance " + mInstanceId + " has no activity yet");
        }
        return mActivity;
    }

    public Activity getActivityOrNull() {
        return mActivity;
    }

    /** Binds the activity and hands it to every listener that waited for it. */
    public void bindActivity(Activity activity) {
        this.mActivity = activity;
        if (activity == null) {
            return;
        }
        for (BindActivityListener listener : mBindActivityListeners) {
            mBindActivityListeners.remove(listener);
            listener.onBindActivity(activity);
        }
    }

    /** Calls back at once when an activity is bound, else as soon as one is. */
    public void getActivityAsync(BindActivityListener listener) {
        Activity activity = mActivity;
        if (activity != null) {
            listener.onBindActivity(activity);
        } else {
            mBindActivityListeners.add(listener);
        }
    }

    public void registerExtension(IExtension extension) {
        if (extension == null) {
            return;
        }
        mExtensions.add(extension);
        extension.onRegister(this);
    }

    @SuppressWarnings("unchecked")
    public <T> T getExtension(Class<T> clazz) {
        for (IExtension extension : mExtensions) {
            if (clazz.isInstance(extension)) {
                return (T) extension;
            }
        }
        return null;
    }

    public void addLifecycleListener(LifeCycleListener listener) {
        mLifeCycleListeners.add(listener);
    }

    public void removeLifecycleListener(LifeCycleListener listener) {
        mLifeCycleListeners.remove(listener);
    }

    public void onStart() {
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onStart();
        }
    }

    public void onResume() {
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onResume();
        }
    }

    public void onPause() {
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onPause();
        }
    }

    public void onStop() {
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onStop();
        }
    }

    /** Records a launch error in the launch monitor data. */
    public void commitError(TMSError error) {
        if (error != null) {
            mLaunchMonitorData.setErrorCode(error.errorCode);
            mLaunchMonitorData.setErrorMessage(error.errorMsg);
        }
    }

    public void exit() {
        exit(false);
    }

    /** Closes the activity of the instance and destroys it. */
    public void exit(boolean withAnimation) {
        Activity activity = mActivity;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
            if (!withAnimation) {
                activity.overridePendingTransition(0, 0);
            }
        }
        destroy();
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        for (LifeCycleListener listener : mLifeCycleListeners) {
            listener.onDestroy();
        }
        for (IExtension extension : mExtensions) {
            extension.onUnRegister();
        }
        mExtensions.clear();
        mLifeCycleListeners.clear();
        mBindActivityListeners.clear();
        mPendingPageCreatedListeners.clear();
        mActivity = null;
    }

    /** Receives the lifecycle of the instance; each callback is optional. */
    public interface LifeCycleListener {

        default void onStart() {
        }

        default void onResume() {
        }

        default void onPause() {
        }

        default void onStop() {
        }

        default void onDestroy() {
        }
    }

    /** Hears the render of an embedded instance. */
    public interface IRenderListener {
    }

    /** Receives the activity once the instance is bound to it. */
    public interface BindActivityListener {

        void onBindActivity(Activity activity);
    }
}

/*
 * Holds the monitoring state of one page: weak references to its activity, fragment, root view and
 * master view, its names and URL, timing values, flags, and the lifecycle callback and processor
 * that other code fetches from it. Every method first offers the call to the static $ipChange
 * dispatcher and runs its own body only when that dispatcher does not take the call. setActivity
 * and setFragment also replace the trace page with one built by LFullTracer. isFinishing merges
 * the activity state, the fragment state and a manually set flag, and getContext reads its context
 * from the root view.
 */
package com.taobao.monitor.impl.processor.custom;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ralrolia.android.fulltracing.LFullTracer;
import com.ralrolia.android.fulltracing.itrace.ITracePage;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.procedure.IPage;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Fields are plain except the volatile flags and the AtomicLong timings, so only those few give
 * cross-thread visibility for single reads and writes.
 */
public class Page implements IPage {
    /**
     * Shared by all instances. Each method passes it with a string key to
     * AndroidInstantRuntime.support, and when that returns true it forwards the receiver and
     * arguments through ipc$dispatch, then returns that result or stops, so the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Becomes true once setPageName replaces a non-empty name with a different one, and nothing in
     * this class sets it back to false.
     */
    public boolean isCustomPageName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92733")) {
            return (boolean)ipChange$.ipc$dispatch("92733", new Object[]{this});
        }
        return isCustomPageName;
    }

    /**
     * 页面的生命周期回调
     */
    private PageLifecycleCallback lifecycle;

    @Override
    @NonNull
    public PageLifecycleCallback getPageLifecycleCallback() {
        // Returns whatever setLifecycle stored; the field starts out null, so setLifecycle has to
        // run before callers rely on the NonNull promise.
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92668")) {
            return (PageLifecycleCallback)ipChange$.ipc$dispatch("92668", new Object[]{this});
        }
        return lifecycle;
    }

    @Override
    @NonNull
    public PageBeginStandard getPageBeginStandard() {
        // Returns the same processor object as getPageDataSetter, which compiles only because
        // BasePageProcessor is usable as both PageBeginStandard and PageDataSetter.
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92652")) {
            return (PageBeginStandard)ipChange$.ipc$dispatch("92652", new Object[]{this});
        }
        return processor;
    }

    @Override
    @NonNull
    public PageDataSetter getPageDataSetter() {
        // Same object as getPageBeginStandard, so setProcessor changes both views at once and
        // callers cannot be given different implementations.
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92661")) {
            return (PageDataSetter)ipChange$.ipc$dispatch("92661", new Object[]{this});
        }
        return processor;
    }

    /**
     * 页面关键阶段回调
     */
    private BasePageProcessor processor;

    public ITracePage getTracePage() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92723")) {
            return (ITracePage)ipChange$.ipc$dispatch("92723", new Object[]{this});
        }
        return tracePage;
    }

    /**
     * A value stored here is overwritten by any later setActivity or setFragment call, since both
     * create a new trace page.
     */
    public void setTracePage(ITracePage tracePage) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92975")) {
            ipChange$.ipc$dispatch("92975", new Object[]{this, tracePage});
            return;
        }
        this.tracePage = tracePage;
    }

    private ITracePage tracePage;

    // 用于渲染阶段的上报标准
    private PageRenderStandard pageRenderStandard;

    @Override
    @NonNull
    public PageRenderStandard getPageRenderStandard() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92696")) {
            return (PageRenderStandard)ipChange$.ipc$dispatch("92696", new Object[]{this});
        }
        return pageRenderStandard;
    }

    public void setPageRenderStandard(PageRenderStandard pageRenderStandard) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92933")) {
            ipChange$.ipc$dispatch("92933", new Object[]{this, pageRenderStandard});
            return;
        }
        this.pageRenderStandard = pageRenderStandard;
    }



    /**
     * Stored exactly as the caller passes it, unlike the activity, fragment and root view, which
     * are wrapped in a new WeakReference here; the getter hands back the reference itself, which
     * may be null.
     */
    private WeakReference<View> masterView;

    public void setMasterView(WeakReference<View> masterView) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92894")) {
            ipChange$.ipc$dispatch("92894", new Object[]{this, masterView});
            return;
        }
        this.masterView = masterView;
    }

    public WeakReference<View> getMasterView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92647")) {
            return (WeakReference)ipChange$.ipc$dispatch("92647", new Object[]{this});
        }
        return masterView;
    }


    private String pageName = null;

    @Nullable
    public String getPageName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92673")) {
            return (String)ipChange$.ipc$dispatch("92673", new Object[]{this});
        }
        return pageName;
    }

    private boolean isCustomPageName;

    /**
     * Example: with no name yet, setting "Home" leaves the custom flag false; then setting
     * "Detail" sets it true; setting "Home" over "Home" changes nothing. Setting null over "Home"
     * also sets the flag, because TextUtils.equals sees the values as different, and the name
     * becomes null.
     */
    public void setPageName(String pageName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92923")) {
            ipChange$.ipc$dispatch("92923", new Object[]{this, pageName});
            return;
        }
        //已有页面名称且与新名称不同时，标记为自定义页面名称
        if (!TextUtils.isEmpty(this.pageName) && !TextUtils.equals(this.pageName, pageName)) {
            isCustomPageName = true;
        }
        this.pageName = pageName;
    }

    // 用以表述pageName完整路径
    private String fullPageName = null;

    /**
     * Kept separately from pageName; nothing in this class derives one from the other.
     */
    @Nullable
    public String getFullPageName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92633")) {
            return (String)ipChange$.ipc$dispatch("92633", new Object[]{this});
        }
        return fullPageName;
    }

    public void setFullPageName(String fullPageName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92850")) {
            ipChange$.ipc$dispatch("92850", new Object[]{this, fullPageName});
            return;
        }
        this.fullPageName = fullPageName;
    }

    //由于Fragment是挂在Activity上的，所以Activity的名字就作为Fragment的父容器
    private String parentActivityName;

    public void setParentActivityName(String parentActivityName) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92959")) {
            ipChange$.ipc$dispatch("92959", new Object[]{this, parentActivityName});
            return;
        }
        this.parentActivityName = parentActivityName;
    }

    public String getParentActivityName() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92715")) {
            return (String)ipChange$.ipc$dispatch("92715", new Object[]{this});
        }
        return parentActivityName;
    }

    // 这个isFragmentPage标识是用于某些场景，需要提前知道某个页面是否为Fragment类型，可以通过setIsFragmentPage方法进行内部状态设置
    private boolean isFragmentPage;

    /**
     * Only sets a flag read by isFragment; it does not touch fragmentRef, so isFragment and
     * isFragmentPage can disagree.
     */
    public void setIsFragmentPage(boolean isFragmentPage) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92873")) {
            ipChange$.ipc$dispatch("92873", new Object[]{this, isFragmentPage});
            return;
        }
        this.isFragmentPage = isFragmentPage;
    }

    /**
     * Returns the manually set flag, whereas isFragmentPage checks whether a fragment reference is
     * still reachable.
     */
    public boolean isFragment() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92744")) {
            return (boolean)ipChange$.ipc$dispatch("92744", new Object[]{this});
        }
        return isFragmentPage;
    }

    private String pageUrl;

    @Nullable
    public String getPageUrl() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92713")) {
            return (String)ipChange$.ipc$dispatch("92713", new Object[]{this});
        }
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92953")) {
            ipChange$.ipc$dispatch("92953", new Object[]{this, pageUrl});
            return;
        }
        this.pageUrl = pageUrl;
    }

    /**
     * Volatile so a write on one thread is seen by a later read on another.
     */
    private volatile boolean isTransitionPage;

    public boolean isTransitionPage() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92764")) {
            return (boolean)ipChange$.ipc$dispatch("92764", new Object[]{this});
        }
        return isTransitionPage;
    }

    public void setTransitionPage(boolean isTransitionPage) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92982")) {
            ipChange$.ipc$dispatch("92982", new Object[]{this, isTransitionPage});
            return;
        }
        this.isTransitionPage = isTransitionPage;
    }


    private WeakReference<Activity> activityRef;

    @Nullable
    public Activity getActivity() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92593")) {
            return (Activity)ipChange$.ipc$dispatch("92593", new Object[]{this});
        }
        // Null both when setActivity never ran and when the activity has already been garbage
        // collected.
        if (activityRef != null) {
            return activityRef.get();
        }
        return null;
    }

    public void setActivity(Activity activity) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92769")) {
            ipChange$.ipc$dispatch("92769", new Object[]{this, activity});
            return;
        }
        // A new WeakReference is made even for a null argument, so activityRef becomes non-null
        // while getActivity and isActivityPage still see no activity.
        this.activityRef = new WeakReference<>(activity);
        // Replaces any trace page set earlier, including one from setFragment or setTracePage.
        tracePage = LFullTracer.createTracePage(activity);
    }

    private WeakReference<Fragment> fragmentRef;

    @Nullable
    public Fragment getFragment() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92628")) {
            return (Fragment)ipChange$.ipc$dispatch("92628", new Object[]{this});
        }
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    public void setFragment(Fragment fragment) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92840")) {
            ipChange$.ipc$dispatch("92840", new Object[]{this, fragment});
            return;
        }
        // As with setActivity, a null fragment still produces a non-null reference whose get()
        // returns null.
        this.fragmentRef = new WeakReference<>(fragment);
        // Overwrites any trace page created for the activity, so the last of setActivity and
        // setFragment to run decides which one is traced.
        tracePage = LFullTracer.createTracePage(fragment);
    }

    private WeakReference<View> pageRootView;

    @Nullable
    public View getPageRootView() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92700")) {
            return (View)ipChange$.ipc$dispatch("92700", new Object[]{this});
        }
        if (pageRootView != null) {
            return pageRootView.get();
        }
        return null;
    }

    public void setPageRootView(View pageRootView) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92949")) {
            ipChange$.ipc$dispatch("92949", new Object[]{this, pageRootView});
            return;
        }
        // getContext reads the context from this view, so it becomes null once the view is
        // collected.
        this.pageRootView = new WeakReference<>(pageRootView);
    }

    /**
     * Manual override; because it is OR-ed into the result, it can make isFinishing true but never
     * force it to false.
     */
    private volatile boolean isFinishing = false;

    public boolean isFinishing() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92739")) {
            return (boolean)ipChange$.ipc$dispatch("92739", new Object[]{this});
        }
        // Example: an activity that is not finishing, plus a fragment attached to an activity that
        // is finishing, gives true. With no activity and no fragment set, only the manual flag
        // decides.
        Activity activity = getActivity();
        Fragment fragment = getFragment();
        boolean activityFinishing = activity != null && activity.isFinishing();
        boolean fragmentFinishing = false;
        if (fragment != null) {
            // A fragment being removed counts as finishing without looking at its activity.
            if (fragment.isRemoving()) {
                fragmentFinishing = true;
            } else {
                Activity fragmentActivity;
                //判断fragmentActivity销毁，获取失败时视为正在结束
                try {
                    fragmentActivity = fragment.getActivity();
                } catch (Throwable ignored) {
                    // Returns at once, skipping the activity and manual-flag checks, because a
                    // failed lookup is treated as the page going away.
                    return true;
                }
                // A fragment with no attached activity counts as not finishing here; the outcome
                // then rests on the other two checks.
                fragmentFinishing = fragmentActivity != null && fragmentActivity.isFinishing() ;
            }
        }
        return activityFinishing || fragmentFinishing || isFinishing;
    }

    public void setFinishing(boolean finishing) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92808")) {
            ipChange$.ipc$dispatch("92808", new Object[]{this, finishing});
            return;
        }
        // Volatile write, so isFinishing on another thread sees the new value.
        isFinishing = finishing;
    }

    //默认为false。表示页面是否需要进行PageLoad计算
    private boolean needPageLoadCalculate;

    /**
     * False until setNeedPageLoadCalculate(true) is called, since the field has the boolean
     * default.
     */
    public boolean isNeedPageLoadCalculate() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92754")) {
            return (boolean)ipChange$.ipc$dispatch("92754", new Object[]{this});
        }
        return needPageLoadCalculate;
    }

    public void setNeedPageLoadCalculate(boolean needPageLoadCalculate) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92902")) {
            ipChange$.ipc$dispatch("92902", new Object[]{this, needPageLoadCalculate});
            return;
        }
        this.needPageLoadCalculate = needPageLoadCalculate;
    }

    /**
     * -1 marks a first frame not yet recorded; only set and get are used, so the last writer wins
     * rather than the first.
     */
    private AtomicLong firstFrameTime = new AtomicLong(-1);

    /**
     * Plain long starting at 0, with no sentinel, so a value never set cannot be told apart from a
     * real zero.
     */
    private long clickResponseDuration;

    /**
     * Final reference starting at -1 as the unset marker; setOnCreateTime overwrites it each time
     * it is called.
     */
    private final AtomicLong pageOnCreateTime = new AtomicLong(-1);

    public void setOnCreateTime(long onCreateTime) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92912")) {
            ipChange$.ipc$dispatch("92912", new Object[]{this, onCreateTime});
            return;
        }
        // Unconditional overwrite: a second call replaces an earlier creation time instead of
        // keeping the first.
        pageOnCreateTime.set(onCreateTime);
    }

    public long getPageOnCreateTime() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92683")) {
            return (long)ipChange$.ipc$dispatch("92683", new Object[]{this});
        }
        return pageOnCreateTime.get();
    }

    private String groupRelatedId;

    public String getGroupRelatedId() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92638")) {
            return (String)ipChange$.ipc$dispatch("92638", new Object[]{this});
        }
        return groupRelatedId;
    }

    public void setGroupRelatedId(String groupRelatedId) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92864")) {
            ipChange$.ipc$dispatch("92864", new Object[]{this, groupRelatedId});
            return;
        }
        this.groupRelatedId = groupRelatedId;
    }

    public void setClickResponseDuration(long clickResponseDuration) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92786")) {
            ipChange$.ipc$dispatch("92786", new Object[]{this, clickResponseDuration});
            return;
        }
        this.clickResponseDuration = clickResponseDuration;
    }

    /**
     * Returns 0 when setClickResponseDuration has never been called.
     */
    public long getClickResponseDuration() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92600")) {
            return (long)ipChange$.ipc$dispatch("92600", new Object[]{this});
        }
        return clickResponseDuration;
    }

    /**
     * -1 means no first frame time has been recorded.
     */
    public long getFirstFrameTime() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92622")) {
            return (long)ipChange$.ipc$dispatch("92622", new Object[]{this});
        }
        return firstFrameTime.get();
    }

    public void setFirstFrameTime(long firstFrameTime) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92832")) {
            ipChange$.ipc$dispatch("92832", new Object[]{this, firstFrameTime});
            return;
        }
        this.firstFrameTime.set(firstFrameTime);
    }

    /**
     * Supplies the value getPageLifecycleCallback returns; a null argument is stored as given
     * here, despite the annotation.
     */
    public void setLifecycle(@NonNull PageLifecycleCallback lifecycle) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92884")) {
            ipChange$.ipc$dispatch("92884", new Object[]{this, lifecycle});
            return;
        }
        this.lifecycle = lifecycle;
    }

    /**
     * One object serves both getPageBeginStandard and getPageDataSetter, so replacing it swaps
     * both together.
     */
    public void setProcessor(@NonNull BasePageProcessor processor) {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92968")) {
            ipChange$.ipc$dispatch("92968", new Object[]{this, processor});
            return;
        }
        this.processor = processor;
    }

    @Nullable
    public Context getContext() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92609")) {
            return (Context)ipChange$.ipc$dispatch("92609", new Object[]{this});
        }
        // Only the root view is consulted, not the activity or fragment, so a page with a live
        // activity but no root view returns null.
        if (pageRootView != null) {
            View view = pageRootView.get();
            if (view != null) {
                return view.getContext();
            }
        }
        return null;
    }

    public boolean isActivityPage() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92728")) {
            return (boolean)ipChange$.ipc$dispatch("92728", new Object[]{this});
        }
        // True only while the activity is still reachable; after setActivity(null) or garbage
        // collection this turns false even though setActivity ran.
        return activityRef != null && activityRef.get() != null;
    }

    public boolean isFragmentPage() {
        IpChange ipChange$ = $ipChange;
        if (AndroidInstantRuntime.support(ipChange$, "92747")) {
            return (boolean)ipChange$.ipc$dispatch("92747", new Object[]{this});
        }
        // Checks the live fragment reference, not the flag from setIsFragmentPage, and turns false
        // once the fragment is collected or was set to null.
        return fragmentRef != null && fragmentRef.get() != null;
    }
}

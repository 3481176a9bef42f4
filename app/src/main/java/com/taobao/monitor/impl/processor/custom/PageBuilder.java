/*
 * Collects page settings through chained setters and then assembles a monitored Page in create().
 * Each setter stores one field and returns the same builder, so the setters can be called in any
 * order, and only values set before create() count. create() returns a DefaultPage when custom
 * pages are off or no root view was given. Otherwise it fills the Page from the activity, or else
 * the fragment, then attaches a processor, a CustomPageLifecycle and a render standard, and can
 * fire the create event at once. Every method first checks the static $ipChange and, when it
 * supports that method's id, returns its dispatch result instead of running its own body.
 */
package com.taobao.monitor.impl.processor.custom;

import android.app.Activity;
import android.view.View;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.impl.data.lifecycle.CustomPageLifecycle;
import com.taobao.monitor.impl.data.lifecycle.FragmentLifecycle;
import com.taobao.monitor.impl.trace.standard.CustomPageRenderStandard;
import com.taobao.monitor.impl.util.ActivityUtils;
import com.taobao.monitor.impl.util.FragmentUtils;
import com.taobao.monitor.logger.DataLoggerUtils;
import com.taobao.monitor.procedure.DefaultPage;
import com.taobao.monitor.procedure.IPage;

import java.util.HashMap;

import me.ele.apm.trace.PageSpanTracer;
import me.ele.base.log.LogUtil2;

public class PageBuilder {

    /**
     * Static hook read at the start of every method; while it is null or does not support a
     * method's id, that method runs its own code.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "CustomPageBuilder";

    /**
     * All three flags start true, so a builder given only a root view yields a Page with a
     * PageProcessor and load calculation on.
     */
    private boolean supportCustomPage = true;

    private boolean needPageLoadCalculate = true;

    private boolean needProcessor = true;

    private View pageRootView;

    /**
     * Package-private; if both this and the fragment are set, create() takes only the activity
     * branch and ignores the fragment.
     */
    Activity activity;

    Fragment fragment;

    private String groupRelatedId;

    private String pageName;

    private String pageUrl;

    /**
     * When non-null, create() takes this fragment's pre-attached time as the page's create time
     * and sends onPageCreate, so the page is returned already created.
     */
    private Fragment pageCreateEventFragment;

    public PageBuilder setPageOnCreateFrom(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92530")) {
            return (PageBuilder) change.ipc$dispatch("92530", new Object[]{this, fragment});
        }
        // Separate from the context fragment set through setContext, which only names the page.
        this.pageCreateEventFragment = fragment;
        return this;
    }

    public PageBuilder setPageName(String pageName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92523")) {
            return (PageBuilder) change.ipc$dispatch("92523", new Object[]{this, pageName});
        }
        this.pageName = pageName;
        return this;
    }

    public PageBuilder setPageUrl(String pageUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92548")) {
            return (PageBuilder) change.ipc$dispatch("92548", new Object[]{this, pageUrl});
        }
        this.pageUrl = pageUrl;
        return this;
    }

    /**
     * 设置是否支持自定义页面，不支持时create返回DefaultPage
     */
    public PageBuilder setSupportCustomPage(boolean supportCustomPage) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92555")) {
            return (PageBuilder) change.ipc$dispatch("92555", new Object[]{this, supportCustomPage});
        }
        this.supportCustomPage = supportCustomPage;
        return this;
    }

    /**
     * 标记是否需要做页面load的计算
     */
    public PageBuilder setNeedPageLoadCalculate(boolean needpageLoadCalculate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92506")) {
            return (PageBuilder) change.ipc$dispatch("92506", new Object[]{this, needpageLoadCalculate});
        }
        this.needPageLoadCalculate = needpageLoadCalculate;
        return this;
    }

    /**
     * 是否需要回调
     */
    public PageBuilder setNeedProcessor(boolean needProcessor) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92516")) {
            return (PageBuilder) change.ipc$dispatch("92516", new Object[]{this, needProcessor});
        }
        this.needProcessor = needProcessor;
        return this;
    }

    /**
     * 页面rootview
     */
    public PageBuilder setPageRootView(View pageRootView) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92535")) {
            return (PageBuilder) change.ipc$dispatch("92535", new Object[]{this, pageRootView});
        }
        this.pageRootView = pageRootView;
        return this;
    }

    /**
     * window传入，取其DecorView作为页面rootview
     */
    public PageBuilder setPageRootView(Window window) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92540")) {
            return (PageBuilder) change.ipc$dispatch("92540", new Object[]{this, window});
        }
        // A null window keeps any root view set earlier, unlike the View overload, which
        // overwrites it even with null.
        if (window != null) {
            pageRootView = window.getDecorView();
        }
        return this;
    }

    public PageBuilder setContext(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92474")) {
            return (PageBuilder) change.ipc$dispatch("92474", new Object[]{this, activity});
        }
        this.activity = activity;
        return this;
    }

    public PageBuilder setContext(Fragment fragment) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92489")) {
            return (PageBuilder) change.ipc$dispatch("92489", new Object[]{this, fragment});
        }
        this.fragment = fragment;
        return this;
    }

    public PageBuilder setGroupRelatedId(String groupRelatedId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92498")) {
            return (PageBuilder) change.ipc$dispatch("92498", new Object[]{this, groupRelatedId});
        }
        this.groupRelatedId = groupRelatedId;
        return this;
    }

    @NonNull
    public IPage create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92462")) {
            return (IPage) change.ipc$dispatch("92462", new Object[]{this});
        }
        // Checked before the root view, so a disabled builder returns a DefaultPage without
        // logging anything.
        if (!supportCustomPage) {
            return new DefaultPage();
        }

        // A missing root view is logged and gives a DefaultPage rather than a half-built Page.
        if (pageRootView == null) {
            DataLoggerUtils.log(TAG, "create error: page root view is null");
            return new DefaultPage();
        }

        final Page page = new Page();
        page.setPageRootView(pageRootView);
        page.setGroupRelatedId(groupRelatedId);

        // Either branch also reports the page start to PageSpanTracer, keyed by the object's
        // toString, with its simple and full class names.
        if (activity != null) {
            page.setActivity(activity);
            page.setFullPageName(ActivityUtils.getPageName(activity));
            Class<?> clazz = activity.getClass();
            PageSpanTracer.onPageStarted(activity.toString(), clazz.getSimpleName(), clazz.getName());
        } else if (fragment != null) {
            page.setFragment(fragment);
            page.setIsFragmentPage(true);
            page.setFullPageName(FragmentUtils.getPageName(fragment));
            // getActivity() can return null for a fragment not attached to an activity; the
            // resulting exception is caught and logged, so the Page is still built without a
            // parent activity name.
            try {
                page.setParentActivityName(fragment.getActivity().getComponentName().getClassName());
            } catch (Exception e) {
                LogUtil2.error(TAG, "page create: " + e.getMessage());
            }
            Class<?> clazz = fragment.getClass();
            PageSpanTracer.onPageStarted(fragment.toString(), clazz.getSimpleName(), clazz.getName());
        }

        // processor
        BasePageProcessor processor;
        // EmptyPageProcessor is used when callbacks are not wanted; both kinds get the same
        // load-calculation flag as the page itself.
        if (needProcessor) {
            processor = new PageProcessor(page);
        } else {
            processor = new EmptyPageProcessor(page);
        }
        processor.setNeedPageLoadCalculate(needPageLoadCalculate);
        page.setNeedPageLoadCalculate(needPageLoadCalculate);

        CustomPageLifecycle lifecycle = new CustomPageLifecycle(page);

        page.setProcessor(processor);
        page.setLifecycle(lifecycle);

        // standard
        if (DynamicConstants.needDispatchStandard) {
            page.setPageRenderStandard(new CustomPageRenderStandard(page));
        } else {
            page.setPageRenderStandard(processor);
        }

        // Runs after the processor, lifecycle and render standard are attached; pageName and
        // pageUrl are passed as stored, possibly null, with an empty map.
        if (this.pageCreateEventFragment != null) {
            page.setOnCreateTime(FragmentLifecycle.findPreAttachedTime(pageCreateEventFragment));
            page.getPageLifecycleCallback().onPageCreate(this.pageName, this.pageUrl, new HashMap<>());
        }

        return page;
    }
}

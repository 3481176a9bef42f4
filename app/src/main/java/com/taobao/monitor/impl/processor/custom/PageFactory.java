/*
 * Implements IPageFactory by delegating to PageBuilder, with custom-page support read from
 * DynamicConstants.needCustomPage, so both methods yield a DefaultPage while that flag is false.
 * Neither method sets an activity or fragment context, so the builder's naming branches never run
 * from here.
 */
package com.taobao.monitor.impl.processor.custom;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.monitor.impl.common.DynamicConstants;
import com.taobao.monitor.procedure.IPage;
import com.taobao.monitor.procedure.IPageFactory;

public class PageFactory implements IPageFactory {

    private static transient IpChange $ipChange;

    @NonNull
    @Override
    public IPage createPage(@NonNull View rootView, boolean needPageLoadCalculate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92610")) {
            return (IPage) change.ipc$dispatch("92610", new Object[]{this, rootView, needPageLoadCalculate});
        }
        // Builds a page from the root view alone; no create event is sent, because no create
        // fragment is set.
        return new PageBuilder()
                .setSupportCustomPage(DynamicConstants.needCustomPage)
                .setPageRootView(rootView)
                .setNeedPageLoadCalculate(needPageLoadCalculate)
                .create();
    }

    @NonNull
    @Override
    public IPage createStartedPage(@NonNull Fragment fragment, String pageName, String pageUrl, @NonNull View rootView, boolean needPageLoadCalculate) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "92623")) {
            return (IPage) change.ipc$dispatch("92623", new Object[]{this, fragment, pageName, pageUrl, rootView, needPageLoadCalculate});
        }
        // The fragment goes to setPageOnCreateFrom, so create() stamps its pre-attached time and
        // sends onPageCreate with pageName and pageUrl before returning.
        return new PageBuilder()
                .setPageOnCreateFrom(fragment)
                .setPageName(pageName)
                .setPageUrl(pageUrl)
                .setSupportCustomPage(DynamicConstants.needCustomPage)
                .setPageRootView(rootView)
                .setNeedPageLoadCalculate(needPageLoadCalculate)
                .create();
    }
}

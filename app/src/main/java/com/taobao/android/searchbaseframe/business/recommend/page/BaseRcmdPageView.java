/*
 * Supplies the root view of a recommendation page as a full-size FrameLayout, together with a
 * vertical LinearLayout that collects the views added through addView. createView must run first,
 * because addView takes its Context from the root. The container is created lazily on the first
 * addView, so getViewPagerParent returns null until then. addTabView does nothing in this class,
 * leaving tab placement to subclasses or to callers that skip it.
 */
package com.taobao.android.searchbaseframe.business.recommend.page;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.AbsView;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class BaseRcmdPageView extends AbsView<ViewGroup, IBaseRcmdPagePresenter> implements IBaseRcmdPageView {
    private static transient IpChange $ipChange;
    /**
     * Created in createView and returned by getView; it stays null until createView runs.
     */
    private FrameLayout mRoot;
    /**
     * Lazily created vertical container that receives every view passed to addView and is exposed
     * through getViewPagerParent.
     */
    private LinearLayout mVierPagerContainer;

    @Override
    public ViewGroup createView(Context context, ViewGroup container) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81130")) {
            return (ViewGroup) change.ipc$dispatch("81130", new Object[]{this, context, container});
        }
        mRoot = new FrameLayout(context);
        // Match-parent in both directions makes the page fill whatever container it is attached
        // to.
        mRoot.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mRoot;
    }

    @Override
    public ViewGroup getView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81136")) {
            return (ViewGroup) change.ipc$dispatch("81136", new Object[]{this});
        }
        return mRoot;
    }

    @Override
    public void addView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81120")) {
            change.ipc$dispatch("81120", new Object[]{this, view});
            return;
        }
        // The container is built on the first call only, so later views stack below earlier ones
        // in call order.
        if (mVierPagerContainer == null) {
            // mRoot must already exist here; calling addView before createView throws a
            // NullPointerException.
            mVierPagerContainer = new LinearLayout(mRoot.getContext());
            mVierPagerContainer.setOrientation(LinearLayout.VERTICAL);
            mVierPagerContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mVierPagerContainer.addView(view);
    }

    @Override
    public ViewGroup getViewPagerParent() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81148")) {
            return (ViewGroup) change.ipc$dispatch("81148", new Object[]{this});
        }
        // Returns null when addView has not been called yet.
        return mVierPagerContainer;
    }

    @Override
    public void addTabView() {
        // Beyond the dispatch check this method has no body, so calling it adds no tab view.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "81111")) {
            change.ipc$dispatch("81111", new Object[]{this});
            return;
        }
    }

    static {
        ReportUtil.addClassCallTime(622555161);
        ReportUtil.addClassCallTime(-674718262);
    }
}

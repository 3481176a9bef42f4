/*
 * A vertical LinearLayout that holds the list's footer views. createView builds it, and getView
 * and getListFooterContainer both return that same instance, so neither has a value before
 * createView runs. Footer views are inserted at a given index and removed by reference.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseXslListFooterView extends AbsView<LinearLayout, IBaseXslListFooterPresenter> implements IBaseXslListFooterView {
    private static transient IpChange $ipChange;

    /**
     * Set only by createView and null until then, so the add and remove calls need createView to
     * have run first.
     */
    private LinearLayout mListFooterContainer;

    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119697")) {
            return (LinearLayout) ipChange.ipc$dispatch("119697", new Object[]{this, context, parent});
        }
        mListFooterContainer = new LinearLayout(context);
        // Layout params for a FrameLayout parent: full width, and only as tall as the footers
        // inside it.
        mListFooterContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListFooterContainer.setOrientation(LinearLayout.VERTICAL);
        return mListFooterContainer;
    }

    @Override
    public LinearLayout getView() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119711")) {
            return (LinearLayout) ipChange.ipc$dispatch("119711", new Object[]{this});
        }
        return mListFooterContainer;
    }

    @Override
    public ViewGroup getListFooterContainer() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119705")) {
            return (ViewGroup) ipChange.ipc$dispatch("119705", new Object[]{this});
        }
        return mListFooterContainer;
    }

    @Override
    public void addToListFooter(View view, int index) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119686")) {
            ipChange.ipc$dispatch("119686", new Object[]{this, view, index});
            return;
        }
        // The index must be between 0 and the current child count, or addView throws; the widget
        // passes the footer's position in its own list.
        mListFooterContainer.addView(view, index);
    }

    @Override
    public void removeListFooter(View footer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119714")) {
            ipChange.ipc$dispatch("119714", new Object[]{this, footer});
            return;
        }
        mListFooterContainer.removeView(footer);
    }
}

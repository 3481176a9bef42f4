/*
 * Supplies the footer container as a vertical LinearLayout that fills its parent's width and wraps
 * its height. Footer views are inserted into it and removed from it at the positions the widget
 * gives. createView must run before the other methods, because the container field is set only
 * there and is null until then.
 */
package com.taobao.android.searchbaseframe.business.srp.listfooter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpListFooterView extends AbsView<LinearLayout, IBaseSrpListFooterPresenter> implements IBaseSrpListFooterView {
    private static transient IpChange $ipChange;
    private LinearLayout mListFooterContainer;
    @Override
    public LinearLayout createView(Context context, @Nullable ViewGroup container) {
        if(AndroidInstantRuntime.support($ipChange,"120741")){
            return (LinearLayout)$ipChange.ipc$dispatch("120741",new Object[]{this,context,container});
        }
        mListFooterContainer = new LinearLayout(context);
        // FrameLayout.LayoutParams give match-parent width and wrap-content height, so the
        // container grows with the footers stacked inside it.
        mListFooterContainer.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mListFooterContainer.setOrientation(LinearLayout.VERTICAL);
        return mListFooterContainer;
    }

    @Override
    public LinearLayout getView() {
        if(AndroidInstantRuntime.support($ipChange,"120757")){
            return (LinearLayout)$ipChange.ipc$dispatch("120757",new Object[]{this});
        }
        // getView and getListFooterContainer return the same object, so the footer container is
        // also this view's root.
        return mListFooterContainer;
    }

    @Override
    public ViewGroup getListFooterContainer() {
        if(AndroidInstantRuntime.support($ipChange,"120751")){
            return (ViewGroup)$ipChange.ipc$dispatch("120751",new Object[]{this});
        }
        return mListFooterContainer;
    }

    @Override
    public void addToListFooter(View view, int index) {
        if(AndroidInstantRuntime.support($ipChange,"120733")){
            $ipChange.ipc$dispatch("120733",new Object[]{this,view,index});
            return;
        }
        // ViewGroup.addView rejects an index greater than the current child count; the index comes
        // from the size of the widget's footer list at the time the footer was created.
        mListFooterContainer.addView(view, index);
    }

    @Override
    public void removeListFooter(View view) {
        if(AndroidInstantRuntime.support($ipChange,"120763")){
            $ipChange.ipc$dispatch("120763",new Object[]{this,view});
            return;
        }
        // Removing a view that is not a child of the container leaves the container unchanged.
        mListFooterContainer.removeView(view);
    }
}

/*
 * Supplies a full-size FrameLayout as the child page's root view and returns that same instance
 * from getView.
 */
package com.taobao.android.searchbaseframe.business.srp.childpage.normal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseSrpNormalChildPageView extends AbsView<FrameLayout, IBaseSrpNormalChildPagePresenter> implements IBaseSrpNormalChildPageView{

    /**
     * The Void input is ignored, and each call builds a new view.
     */
    public static final Creator<Void, BaseSrpNormalChildPageView> CREATOR = new Creator<Void, BaseSrpNormalChildPageView>() {
        @NonNull
        @Override
        public BaseSrpNormalChildPageView create(Void data) {
            return new BaseSrpNormalChildPageView();
        }
    };

    private FrameLayout mChildPageRootView;

    @Override
    public FrameLayout createView(Context context, ViewGroup parent) {
        // The root is kept so getView returns it. getView gives null until createView has run.
        mChildPageRootView = new FrameLayout(context);
        mChildPageRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mChildPageRootView;
    }

    @Override
    public FrameLayout getView() {
        return mChildPageRootView;
    }
}

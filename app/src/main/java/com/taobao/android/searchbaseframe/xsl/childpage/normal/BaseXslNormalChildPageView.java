/*
 * Supplies the child page's root view: an empty FrameLayout that fills its parent, kept in a field
 * so getView returns the same instance createView built.
 */
package com.taobao.android.searchbaseframe.xsl.childpage.normal;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

public class BaseXslNormalChildPageView extends AbsView<FrameLayout, IBaseXslNormalChildPagePresenter>
        implements IBaseXslNormalChildPageView {


    /**
     * Ignores its argument and returns a fresh view on every call.
     */
    public static final Creator<Void, BaseXslNormalChildPageView> CREATOR = new Creator<Void, BaseXslNormalChildPageView>() {

        @NonNull
        @Override
        public BaseXslNormalChildPageView create(Void unused) {
            return new BaseXslNormalChildPageView();
        }

    };
    private FrameLayout mChildPageRootView;

    @Override
    public FrameLayout createView(Context context, ViewGroup container) {
        mChildPageRootView = new FrameLayout(context);
        mChildPageRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return mChildPageRootView;
    }

    @Override
    public FrameLayout getView() {
        // Returns null until createView has run.
        return mChildPageRootView;
    }

}

/*
 * Supplies a search results page loading view by inflating a single layout into a FrameLayout
 * root, which a static factory creates. createView inflates and stores that root, and getView
 * returns the stored root, so getView yields null until createView has run. The presenter's state
 * calls leave the inflated layout unchanged.
 */
package me.ele.search.xsearch.widgets.loading;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingView;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.AbsView;

import me.ele.R;
import com.taobao.android.searchbaseframe.business.srp.loading.page.IBaseSrpPageLoadingPresenter;

public class PageLoadingWidget extends AbsView<FrameLayout, IBaseSrpPageLoadingPresenter> implements IBaseSrpPageLoadingView {
    /**
     * Set only in createRootView, so it holds the most recently inflated root.
     */
    private FrameLayout rootView;

    /**
     * Ignores its Void argument and builds a new widget on each call.
     */
    public static final Creator<Void, PageLoadingWidget> CREATOR = new Creator<Void, PageLoadingWidget>() {

        @NonNull
        @Override
        public PageLoadingWidget create(Void data) {
            return new PageLoadingWidget();
        }
    };

    @Override
    public FrameLayout createView(Context context, @Nullable ViewGroup parent) {
        return createRootView(context, parent);
    }

    @Override
    public FrameLayout getView() {
        return getContainerView();
    }

    public FrameLayout createRootView(Context context, @Nullable ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout parameters, and the caller must add
        // the returned view itself.
        rootView = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.sc_view_xsearch_loading, parent, false);
        return rootView;
    }

    public FrameLayout getContainerView() {
        return rootView;
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void setVisibility(boolean visibility) {

    }

    @Override
    public void toError() {

    }

    @Override
    public void toLoading() {

    }

    @Override
    public void toNoMore() {

    }

    @Override
    public void toWaiting() {

    }
}

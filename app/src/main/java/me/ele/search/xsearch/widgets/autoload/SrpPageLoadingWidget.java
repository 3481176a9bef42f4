/*
 * Supplies the page-level loading view, which is only the inflated sc_view_xsearch_loading layout.
 * init, setVisibility and all four state callbacks are empty. Whatever the presenter calls, the
 * layout stays exactly as it was inflated, and showing or hiding it depends on whoever holds the
 * view.
 */
package me.ele.search.xsearch.widgets.autoload;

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

public class SrpPageLoadingWidget extends AbsView<FrameLayout, IBaseSrpPageLoadingPresenter> implements IBaseSrpPageLoadingView {
    /**
     * Framework factory that ignores its Void argument and returns a new widget on every call.
     */
    public static final Creator<Void, SrpPageLoadingWidget> CREATOR = new Creator<Void, SrpPageLoadingWidget>() {
        @NonNull
        @Override
        public SrpPageLoadingWidget create(Void data) {
            return new SrpPageLoadingWidget();
        }
    };

    private FrameLayout container;

    @Override
    public FrameLayout createView(Context context, @Nullable ViewGroup parent) {
        return inflateView(context, parent);
    }

    @Override
    public FrameLayout getView() {
        return getRootLayout();
    }

    public FrameLayout inflateView(Context context, @Nullable ViewGroup container) {
        // The parent supplies layout params without attaching the view. The layout's root must be
        // a FrameLayout, or this cast fails.
        this.container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.sc_view_xsearch_loading, container, false);
        return this.container;
    }

    public FrameLayout getRootLayout() {
        return this.container;
    }

    @Override
    public void init(Activity activity) {

    }

    /**
     * Visibility requests are ignored, so this widget never hides or shows its own layout.
     */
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

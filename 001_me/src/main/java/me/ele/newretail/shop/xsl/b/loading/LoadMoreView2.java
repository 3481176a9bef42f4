/*
 * Draws the list footer as a FrameLayout that inflates a loading row and a no-more row on demand
 * and toggles which one is visible. createContainer must run before any show method, because those
 * use the inflater and container it sets up. showLoading asks the presenter's widget model for the
 * last search result and hides both rows when it has no cells; otherwise it shows the loading row.
 * showNoMore and showLoadFailed share the no-more row, and tapping the container asks the
 * presenter to load more.
 */
package me.ele.newretail.shop.xsl.b.loading;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.widget.AbsView;

import me.ele.R;

public class LoadMoreView2 extends AbsView implements FooterView {


    /**
     * Standalone factory for a fresh view; FooterWidget uses its own creatorView.
     */
    public static final Creator<Void, LoadMoreView2> creator = new Creator<Void, LoadMoreView2>() {
        @Override
        @NonNull
        public LoadMoreView2 create(Void params) {
            return new LoadMoreView2();
        }
    };

    private LayoutInflater inflater;
    /**
     * Each row is inflated on first use and then reused, so it is added to the container at most
     * once.
     */
    private View loadMoreView;
    private View noMoreView;
    private FrameLayout container;
    private Context context;

    public LoadMoreView2() {
    }

    @Override
    public FrameLayout createView(Context context, @Nullable ViewGroup parent) {
        return createContainer(context, parent);
    }

    @Override
    public FrameLayout getView() {
        return getContainer();
    }

    @Override
    public void showLoading() {

        // With no result cells nothing is shown: both rows are still inflated and added, but left
        // GONE.
        if (hasNoCells()) {
            if (loadMoreView == null) {
                loadMoreView = inflater.inflate(R.layout.default_load_more_layout, null);
                container.addView(loadMoreView);
            }
            loadMoreView.setVisibility(View.GONE);
            if (noMoreView == null) {
                noMoreView = inflater.inflate(R.layout.nr_search_no_more, null);
                container.addView(noMoreView);

            }
            noMoreView.setVisibility(View.GONE);
        } else {
            if (loadMoreView == null) {
                loadMoreView = inflater.inflate(R.layout.default_load_more_layout, null);
                container.addView(loadMoreView);
            }
            if(loadMoreView != null) {
                loadMoreView.setVisibility(View.VISIBLE);
            }
            if(noMoreView != null) {
                noMoreView.setVisibility(View.GONE);
            }

        }
    }

    private boolean hasNoCells() {
        // Walks presenter to widget to model adapter to scope datasource, casting at each step, so
        // the presenter must be a LoadingPresenter and the datasource an EleShopDatasource.
        EleShopDatasource datasource = (EleShopDatasource) ((WidgetModelAdapter) ((LoadingPresenter) getPresenter()).getWidget().getModel()).getScopeDatasource();
        BaseSearchResult result = (BaseSearchResult) datasource.getLastSearchResult();
        // A missing result counts as empty, as does a cell count of zero or less.
        return result == null || result.getCellsCount() <= 0;
    }

    @Override
    public void showNoMore(String msg) {
        // Text is written only when the row is inflated here; if the row already exists, only
        // visibility changes.
        if (noMoreView == null) {
            noMoreView = inflater.inflate(R.layout.nr_search_no_more, null);
            TextView tipsTv = noMoreView.findViewById(R.id.pull_note);
            // TextUtils.isEmpty also covers null, so a null or empty msg shows the built-in
            // default message.
            tipsTv.setText(TextUtils.isEmpty(msg) ? "没有更多内容啦" : msg);
            container.addView(noMoreView);

        }
        if (noMoreView != null) {
            noMoreView.setVisibility(View.VISIBLE);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadFailed() {
        // Uses the same row and pull_note text view as showNoMore, with a fixed retry prompt
        // instead of a caller message.
        if (noMoreView == null) {
            noMoreView = inflater.inflate(R.layout.nr_search_no_more, null);
            TextView tipsTv = noMoreView.findViewById(R.id.pull_note);
            tipsTv.setText("加载失败，请点击重试");
            container.addView(noMoreView);

        }
        if (noMoreView != null) {
            noMoreView.setVisibility(View.VISIBLE);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContainerVisible(boolean visible) {
        // GONE rather than INVISIBLE, so a hidden footer takes no layout space.
        container.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public FrameLayout createContainer(Context context, @Nullable ViewGroup parent) {
        // The inflater is kept across calls, but a new container replaces the old one each time
        // this runs.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        this.context = context;

        container = new FrameLayout(context);
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One pixel keeps the footer from measuring to zero height when both rows are GONE.
        container.setMinimumHeight(1);
        // A tap anywhere on the footer, including the retry prompt, calls loadMore, so the
        // presenter must implement FooterPresenter.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((FooterPresenter) getPresenter()).loadMore();
            }
        });
        return container;
    }

    public FrameLayout getContainer() {
        return container;
    }

    @Override
    public void reset() {

    }
}

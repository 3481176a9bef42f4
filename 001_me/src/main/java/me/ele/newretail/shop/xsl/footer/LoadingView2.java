/*
 * Footer for a paged search list: one full-width FrameLayout holding up to two lazily inflated
 * rows, a loading row and a "no more" row, with only one shown at a time. createView calls
 * buildContainer, which must run first because it sets the inflater and container every show
 * method uses. showLoading reads the presenter's datasource and hides both rows when the last
 * result has no cells. A click anywhere on the footer asks the presenter for the next page, so the
 * same tap also retries after a failure.
 */
package me.ele.newretail.shop.xsl.footer;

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

public class LoadingView2 extends AbsView implements FooterViewBase {

    /**
     * Factory that needs no input and returns a fresh instance.
     */
    public static final Creator<Void, LoadingView2> CREATOR = new Creator<Void, LoadingView2>() {
        @NonNull
        @Override
        public LoadingView2 create(Void aVoid) {
            return new LoadingView2();
        }
    };

    private FrameLayout container;
    private Context context;
    private LayoutInflater inflater;

    /**
     * Each row is null until first needed, then inflated once and reused.
     */
    private View loadMoreView;
    private View noMoreView;

    @Override
    public Object createView(Context context, @Nullable ViewGroup parent) {
        return buildContainer(context, parent);
    }

    @Override
    public Object getView() {
        return getContainer();
    }

    @Override
    public void showLoading() {
        // With an empty result, both rows are created but hidden, so nothing shows under an empty
        // list.
        if (isEmptyResult()) {
            if (loadMoreView == null) {
                // Inflated without a parent, so the FrameLayout's default layout params apply when
                // the row is added.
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
            if (loadMoreView != null) {
                loadMoreView.setVisibility(View.VISIBLE);
            }
            if (noMoreView != null) {
                noMoreView.setVisibility(View.GONE);
            }
        }
    }

    private boolean isEmptyResult() {
        // Assumes the presenter is a LoadingPresenter whose widget model is a WidgetModelAdapter
        // holding an EleShopDatasource; any other type throws ClassCastException.
        EleShopDatasource dataSource = (EleShopDatasource) ((WidgetModelAdapter) ((LoadingPresenter) getPresenter()).getWidget().getModel()).getScopeDatasource();
        BaseSearchResult result = dataSource.getLastSearchResult();
        // A missing result and a result with zero cells both count as empty.
        return result == null || result.getCellsCount() <= 0;
    }

    @Override
    public void showLoadingMore() {
    }

    @Override
    public void showLoadFailed() {
        // The failure text goes in the same pull_note label as the no-more message, and showNoMore
        // writes its own text back.
        if (noMoreView == null) {
            noMoreView = inflater.inflate(R.layout.nr_search_no_more, null);
            container.addView(noMoreView);
        }
        ((TextView) noMoreView.findViewById(R.id.pull_note)).setText("加载失败，请点击重试");
        if (noMoreView != null) {
            noMoreView.setVisibility(View.VISIBLE);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setContentVisible(boolean visible) {
        // GONE also frees the footer's space in the list.
        container.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    @Override
    public void showNoMore(String noMoreMsg) {
        // A null or empty message falls back to the default text.
        if (noMoreView == null) {
            noMoreView = inflater.inflate(R.layout.nr_search_no_more, null);
            container.addView(noMoreView);
        }
        ((TextView) noMoreView.findViewById(R.id.pull_note)).setText(TextUtils.isEmpty(noMoreMsg) ? "没有更多内容啦" : noMoreMsg);
        if (noMoreView != null) {
            noMoreView.setVisibility(View.VISIBLE);
        }
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.GONE);
        }
    }

    public FrameLayout buildContainer(Context context, @Nullable ViewGroup parent) {
        // The inflater comes from the first context and is kept across rebuilds.
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }
        this.context = context;
        // A new container on every call, replacing the one getContainer returns.
        container = new FrameLayout(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.setLayoutParams(params);
        // Keeps the footer at least one pixel tall even when both rows are gone.
        container.setMinimumHeight(1);
        // The whole footer is the tap target for loading the next page.
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LoadingPresenterContract) getPresenter()).requestNextPage();
            }
        });

        return container;
    }

    /**
     * Null until buildContainer has run.
     */
    public FrameLayout getContainer() {
        return container;
    }
}

/*
 * Renders the footer as a full-width FrameLayout that holds up to two lazily inflated children: a
 * loading view and a note view that shows either the no-more hint or a load-failure message.
 * createView, through createContainer, must run before any show method, because it sets the
 * inflater and container those methods use. Each of showLoadMore, showNoMore and showLoadFailed
 * makes at most one child visible and hides the other, and setContainerVisible shows or hides the
 * whole footer. Emptiness comes from the scope datasource's last search result, which is reached
 * through the presenter, its widget and that widget's model adapter.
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

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.datasource.impl.BaseSearchResult;
import com.taobao.android.searchbaseframe.eleshop.module.EleShopDatasource;
import com.taobao.android.searchbaseframe.widget.AbsView;

import me.ele.R;

public class LoadMoreFooterView extends AbsView<ViewGroup, LoadingPresenter> implements IFooterView {
    private static transient IpChange $ipChange;
    /**
     * Builds a fresh view on each call; FooterWidget uses its own equivalent creator instead of
     * this one.
     */
    public static final Creator<Void, LoadMoreFooterView> CREATOR = new Creator<Void, LoadMoreFooterView>() {
        private static transient IpChange $ipChange;

        @NonNull
        @Override
        public LoadMoreFooterView create(Void ignored) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "14652")) {
                return (LoadMoreFooterView) change.ipc$dispatch("14652", new Object[]{this, ignored});
            }
            return new LoadMoreFooterView();
        }
    };
    private Context context;
    private LayoutInflater inflater;
    /**
     * Root view returned by createView and getView; each createContainer call replaces it with a
     * new FrameLayout.
     */
    private FrameLayout container;
    /**
     * Both children stay null until first needed; once inflated they are added to container and
     * afterwards are only shown or hidden, never removed.
     */
    private View loadMoreView;
    private View noMoreView;

    @Override
    public FrameLayout createView(Context context, @Nullable ViewGroup viewGroup) {
        return createContainer(context, viewGroup);
    }

    @Override
    public ViewGroup getView() {
        return getContainer();
    }

    @Override
    public void showLoadMore() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14623")) {
            change.ipc$dispatch("14623", new Object[]{this});
        } else {
            // When the last result has no cells, both children are hidden and the footer keeps
            // only its one-pixel minimum height; otherwise only the loading view is shown.
            if (this.isEmpty()) {
                if (this.loadMoreView == null) {
                    // Inflating with a null root does not apply the layout root's own layout
                    // params; addView then gives the child the FrameLayout's default params.
                    this.loadMoreView = this.inflater.inflate(R.layout.default_load_more_layout, null);
                    this.container.addView(this.loadMoreView);
                }
                this.loadMoreView.setVisibility(View.GONE);
                if (this.noMoreView == null) {
                    // The note view is inflated here without setting pull_note, so if this path
                    // creates it, it keeps the layout's own text, and later showNoMore or
                    // showLoadFailed calls leave that text unchanged.
                    this.noMoreView = this.inflater.inflate(R.layout.nr_search_no_more, null);
                    this.container.addView(this.noMoreView);
                }
                this.noMoreView.setVisibility(View.GONE);
            } else {
                if (this.loadMoreView == null) {
                    this.loadMoreView = this.inflater.inflate(R.layout.default_load_more_layout, null);
                    this.container.addView(this.loadMoreView);
                }
                if (this.loadMoreView != null) {
                    this.loadMoreView.setVisibility(View.VISIBLE);
                }
                if (this.noMoreView != null) {
                    this.noMoreView.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean isEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14590")) {
            return (Boolean) change.ipc$dispatch("14590", new Object[]{this});
        } else {
            WidgetModelAdapter model = (WidgetModelAdapter) getPresenter().getWidget().getModel();
            EleShopDatasource scopeDatasource = (EleShopDatasource) model.getScopeDatasource();
            BaseSearchResult lastResult = (BaseSearchResult) scopeDatasource.getLastSearchResult();
            // Example: no result yet, or a last result with 0 cells, counts as empty, while a
            // result with 3 cells does not. The casts require the scope datasource to be an
            // EleShopDatasource and throw ClassCastException otherwise.
            return lastResult == null || lastResult.getCellsCount() <= 0;
        }
    }

    @Override
    public void showNoMore(String hint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14632")) {
            change.ipc$dispatch("14632", new Object[]{this, hint});
        } else {
            if (this.noMoreView == null) {
                this.noMoreView = this.inflater.inflate(R.layout.nr_search_no_more, null);
                TextView pullNote = (TextView) this.noMoreView.findViewById(R.id.pull_note);
                // The hint is written only when the note view is first inflated, and a null or
                // empty hint falls back to the fixed text meaning "no more content". Later calls
                // keep whatever text was set first, including the failure message from
                // showLoadFailed.
                pullNote.setText(TextUtils.isEmpty(hint) ? "没有更多内容啦" : hint);
                this.container.addView(this.noMoreView);
            }
            if (this.noMoreView != null) {
                this.noMoreView.setVisibility(View.VISIBLE);
            }
            if (this.loadMoreView != null) {
                this.loadMoreView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showLoadFailed() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14607")) {
            change.ipc$dispatch("14607", new Object[]{this});
        } else {
            // Shares noMoreView with showNoMore, so the text meaning "load failed, tap to retry"
            // appears only if this method is the one that inflates the note view.
            if (this.noMoreView == null) {
                this.noMoreView = this.inflater.inflate(R.layout.nr_search_no_more, null);
                TextView pullNote = (TextView) this.noMoreView.findViewById(R.id.pull_note);
                pullNote.setText("加载失败，请点击重试");
                this.container.addView(this.noMoreView);
            }
            if (this.noMoreView != null) {
                this.noMoreView.setVisibility(View.VISIBLE);
            }
            if (this.loadMoreView != null) {
                this.loadMoreView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setContainerVisible(boolean show) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14603")) {
            change.ipc$dispatch("14603", new Object[]{this, show});
        } else {
            // GONE rather than INVISIBLE, so a hidden footer takes no space in its parent.
            this.container.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public FrameLayout createContainer(Context context, @Nullable ViewGroup viewGroup) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14579")) {
            return (FrameLayout) change.ipc$dispatch("14579", new Object[]{this, context, viewGroup});
        } else {
            // The inflater is created once and reused, even when a later call passes a different
            // context.
            if (this.inflater == null) {
                this.inflater = LayoutInflater.from(context);
            }

            this.context = context;
            this.container = new FrameLayout(context);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the footer takes the parent's full
            // width, and its height comes from the visible child.
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(-1, -2);
            this.container.setLayoutParams(lp);
            // Keeps the footer at least one pixel tall even when both children are GONE.
            this.container.setMinimumHeight(1);
            // The whole footer area is clickable; a tap asks the presenter to load more, which is
            // also the retry after a failure.
            this.container.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View v) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "14482")) {
                        change.ipc$dispatch("14482", new Object[]{this, v});
                    } else {
                        LoadMoreFooterView.this.getPresenter().loadMore();
                    }
                }
            });
            return this.container;
        }
    }

    public FrameLayout getContainer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14587")) {
            return (FrameLayout) change.ipc$dispatch("14587", new Object[]{this});
        } else {
            return this.container;
        }
    }

    @Override
    public void onAttach() {
        // Apart from the hook check, attaching does nothing here.
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14642")) {
            change.ipc$dispatch("14642", new Object[]{this});
        }
    }
}

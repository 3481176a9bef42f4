package me.ele.components.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView in a frame, with header and footer views around the adapter's items, a
 * progress indicator that stands in for the list while it loads, views laid over the list for
 * empty and other states, and loading more: when the last visible item comes within
 * itemsLeftToLoadMore of the end, the OnLoadMoreListener2 is asked once, with the adapter's item
 * count, until hideMoreProgress is called.
 */
public class EMRecyclerView extends FrameLayout {

    private static final int DEFAULT_ITEMS_LEFT_TO_LOAD_MORE = 10;

    private final RecyclerView recyclerView;
    private final ProgressBar progressView;
    private final ProgressBar moreProgressView;
    private final List<View> headerViews = new ArrayList<>();
    private final List<View> footerViews = new ArrayList<>();
    private final HeaderFooterAdapter wrapperAdapter = new HeaderFooterAdapter();

    private RecyclerView.Adapter adapter;
    private OnLoadMoreListener2 onMoreListener;
    private int itemsLeftToLoadMore = DEFAULT_ITEMS_LEFT_TO_LOAD_MORE;
    private boolean loadMoreEnabled = true;
    private boolean loadingMore;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            wrapperAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeChanged(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeInserted(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            wrapperAdapter.notifyItemRangeRemoved(positionStart + headerViews.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            wrapperAdapter.notifyDataSetChanged();
        }
    };

    public EMRecyclerView(Context context) {
        this(context, null);
    }

    public EMRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EMRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        progressView = new ProgressBar(context);
        progressView.setIndeterminate(true);
        progressView.setVisibility(GONE);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        moreProgressView = new ProgressBar(context);
        moreProgressView.setIndeterminate(true);
        moreProgressView.setVisibility(GONE);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) layoutManager;
            final GridLayoutManager.SpanSizeLookup inner = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (wrapperAdapter.isHeader(position) || wrapperAdapter.isFooter(position)) {
                        return grid.getSpanCount();
                    }
                    return inner.getSpanSize(position - headerViews.size());
                }
            });
        }
        recyclerView.setLayoutManager(layoutManager);
    }

    public void configureLayoutManager(RecyclerView.LayoutManager layoutManager) {
        setLayoutManager(layoutManager);
    }

    public RecyclerView.LayoutManager getLayoutManager() {
        return recyclerView.getLayoutManager();
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        if (recyclerView.getAdapter() != wrapperAdapter) {
            recyclerView.setAdapter(wrapperAdapter);
        } else {
            wrapperAdapter.notifyDataSetChanged();
        }
        hideProgress();
    }

    public void configureAdapter(RecyclerView.Adapter adapter) {
        setAdapter(adapter);
    }

    /** The adapter given to setAdapter, without the header and footer views. */
    public RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public boolean hasSetAdapter() {
        return adapter != null;
    }

    public boolean hasAdapter() {
        return hasSetAdapter();
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        recyclerView.addOnScrollListener(listener);
    }

    public int computeVerticalScrollOffset() {
        return recyclerView.computeVerticalScrollOffset();
    }

    /**
     * True when the list cannot scroll further up, that is, it shows its top.
     */
    public boolean isOnTop() {
        return !recyclerView.canScrollVertically(-1);
    }

    public void addHeaderView(View view) {
        if (view != null && !headerViews.contains(view)) {
            headerViews.add(view);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public void addFooterView(View view) {
        if (view != null && !footerViews.contains(view)) {
            footerViews.add(view);
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public void removeFooterView(View view) {
        if (footerViews.remove(view)) {
            wrapperAdapter.notifyDataSetChanged();
        }
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    public void setOnMoreListener(OnLoadMoreListener2 listener) {
        this.onMoreListener = listener;
    }

    public void setItemsLeftToLoadMore(int itemsLeftToLoadMore) {
        this.itemsLeftToLoadMore = itemsLeftToLoadMore;
    }

    public void enableLoadMore() {
        loadMoreEnabled = true;
    }

    public void disableLoadMore() {
        loadMoreEnabled = false;
        hideMoreProgress();
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    public void hideMoreProgress() {
        loadingMore = false;
        if (footerViews.remove(moreProgressView)) {
            wrapperAdapter.notifyDataSetChanged();
        }
        moreProgressView.setVisibility(GONE);
    }

    private void checkLoadMore() {
        if (!loadMoreEnabled || loadingMore || onMoreListener == null || adapter == null) {
            return;
        }
        int total = wrapperAdapter.getItemCount();
        int last = findLastVisiblePosition();
        if (last < 0 || total - 1 - last > itemsLeftToLoadMore) {
            return;
        }
        loadingMore = true;
        moreProgressView.setVisibility(VISIBLE);
        if (!footerViews.contains(moreProgressView)) {
            footerViews.add(moreProgressView);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    wrapperAdapter.notifyDataSetChanged();
                }
            });
        }
        onMoreListener.onMoreAsked(adapter.getItemCount());
    }

    private int findLastVisiblePosition() {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int position : positions) {
                max = Math.max(max, position);
            }
            return max;
        }
        return -1;
    }

    /** Hides the list and shows the progress indicator in its place. */
    public void showProgress() {
        recyclerView.setVisibility(INVISIBLE);
        progressView.setVisibility(VISIBLE);
    }

    /** Hides the progress indicator and shows the list. */
    public void hideProgress() {
        progressView.setVisibility(GONE);
        recyclerView.setVisibility(VISIBLE);
    }

    public void showLoading() {
        showProgress();
    }

    public void showLoadingView() {
        showProgress();
    }

    public void hideLoadingView() {
        hideProgress();
    }

    public void showContent() {
        hideProgress();
    }

    public void showRecycler() {
        hideProgress();
    }

    /** Lays view over the list at index among the views laid over it. */
    public void addStateView(int index, View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        // The list and the progress indicator stay below every state view.
        int position = Math.min(getChildCount(), 2 + Math.max(0, index));
        addView(view, position, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeStateView(View view) {
        if (view != null && view.getParent() == this) {
            removeView(view);
        }
    }

    public void addExtraView(View view) {
        addStateView(getChildCount(), view);
    }

    public void removeExtraView(View view) {
        removeStateView(view);
    }

    public void showEmptyView(View view) {
        addExtraView(view);
    }

    public void hideEmptyView(View view) {
        removeStateView(view);
    }

    private class HeaderFooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        // View types below this one stand for header and footer views, by their place in the lists.
        private static final int HEADER_TYPE_BASE = Integer.MIN_VALUE;
        private static final int FOOTER_TYPE_BASE = Integer.MIN_VALUE / 2;

        boolean isHeader(int position) {
            return position < headerViews.size();
        }

        boolean isFooter(int position) {
            return position >= headerViews.size() + innerCount();
        }

        private int innerCount() {
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public int getItemCount() {
            return headerViews.size() + innerCount() + footerViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (isHeader(position)) {
                return HEADER_TYPE_BASE + position;
            }
            if (isFooter(position)) {
                return FOOTER_TYPE_BASE + position - headerViews.size() - innerCount();
            }
            return adapter.getItemViewType(position - headerViews.size());
        }

        @Override
        public long getItemId(int position) {
            if (isHeader(position) || isFooter(position)) {
                return RecyclerView.NO_ID;
            }
            return adapter.getItemId(position - headerViews.size());
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE_BASE && viewType < HEADER_TYPE_BASE + headerViews.size()) {
                return new FixedViewHolder(detach(headerViews.get(viewType - HEADER_TYPE_BASE)));
            }
            if (viewType >= FOOTER_TYPE_BASE && viewType < FOOTER_TYPE_BASE + footerViews.size()) {
                return new FixedViewHolder(detach(footerViews.get(viewType - FOOTER_TYPE_BASE)));
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (!(holder instanceof FixedViewHolder)) {
                adapter.onBindViewHolder(holder, position - headerViews.size());
            }
        }

        private View detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new RecyclerView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return view;
        }
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}

/*
 * A RecyclerView that appends a loading footer row and asks a listener for more data once the user
 * scrolls down to the last row. setAdapter wraps the caller's adapter in AutoLoadAdapter, which
 * adds one extra footer item while mIsFooterEnable is true. The scroll listener sets
 * mIsLoadingMore before calling onLoadMore, which blocks repeat requests until notifyMoreFinish
 * clears the flag, removes the footer row and decides whether auto-loading stays on. A
 * LinearLayoutManager, or a subclass of it, must be set, because the last visible position is read
 * through a cast.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.retail.R;
import me.ele.retail.widget.LoadMoreFooter.AutoLoadCallback;

public class LoadMoreRecyclerView extends RecyclerView {
    public OnLoadMoreListener mListener;

    public boolean mIsFooterEnable = false;

    public boolean mIsLoadingMore;
    public static final int TYPE_FOOTER = 100;

    @Nullable
    public AutoLoadAdapter mAutoLoadAdapter;
    public int mLoadMorePosition;


    public LoadMoreRecyclerView(Context context) {
        super(context);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        super.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A request is considered only on downward scrolls, with a listener set, the
                // footer enabled and no load already running.
                if (mListener != null && mIsFooterEnable && !mIsLoadingMore && dy > 0) {
                    final int visibleItemCount = getLastVisiblePosition();
                    // The trigger fires when the footer is the last visible row. For example, 20
                    // wrapped items plus the footer give a count of 21, and last visible position
                    // 20 satisfies 20 + 1 == 21.
                    if (mAutoLoadAdapter != null && visibleItemCount + 1 == mAutoLoadAdapter.getItemCount()) {
                        LoadMoreRecyclerView.this.setLoadingMore(true);
                        // The footer's position is saved so notifyMoreFinish can remove that row.
                        mLoadMorePosition = visibleItemCount;
                        mListener.onLoadMore();
                    }
                }
            }
        });
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        mListener = listener;
    }

    public void setLoadingMore(boolean loadingMore) {
        this.mIsLoadingMore = loadingMore;
    }

    /**
     * A null adapter keeps the previous wrapper, if any. footerType is stored as footerPosition,
     * which only isFooter reads.
     */
    public void setAdapter(@Nullable Adapter<ViewHolder> adapter, int footerType) {
        if (adapter != null) {
            mAutoLoadAdapter = new AutoLoadAdapter(adapter, footerType);
        }
        super.swapAdapter(mAutoLoadAdapter, true);
    }

    /**
     * Throws ClassCastException if the layout manager is not a LinearLayoutManager.
     */
    final int getLastVisiblePosition() {
        return ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
    }

    public void setAutoLoadMoreEnable(boolean enable) {
        mIsFooterEnable = enable;
    }

    /**
     * The footer flag is updated before the removal notice, and mIsLoadingMore is cleared last, so
     * scrolling can trigger the next load only after the row change is posted.
     */
    public void notifyMoreFinish(boolean enable) {
        setAutoLoadMoreEnable(enable);
        getAdapter().notifyItemRemoved(mLoadMorePosition);
        mIsLoadingMore = false;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public class AutoLoadAdapter extends Adapter<ViewHolder> implements AutoLoadCallback {
        public final Adapter<ViewHolder> wrappedAdapter;
        public final int footerPosition;

        public AutoLoadAdapter(Adapter<ViewHolder> adapter, int position) {
            wrappedAdapter = adapter;
            footerPosition = position;
        }

        @Override
        public int getItemViewType(int position) {
            // Only the final index while the footer is enabled is the footer. With a count of 21,
            // position 20 gives TYPE_FOOTER. Wrapped view types must therefore not use 100.
            final int itemViewType = getItemCount() - 1 == position && mIsFooterEnable ?
                    TYPE_FOOTER : wrappedAdapter.getItemViewType(position);
            return itemViewType;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ViewHolder viewHolder;
            if (viewType == TYPE_FOOTER) {
                View footerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.re_footer_list_loading, parent, false);
                viewHolder = new FooterViewHolder(footerView);
            } else {
                viewHolder = wrappedAdapter.onCreateViewHolder(parent, viewType);
            }

            return viewHolder;
        }

        @Override
        public boolean isFooter(int position) {
            // Compares against the value given at construction, not the current last index.
            return position == footerPosition;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The footer row is never bound. Because it always sits last, the other positions map
            // directly onto the wrapped adapter.
            if (getItemViewType(position) != TYPE_FOOTER) {
                wrappedAdapter.onBindViewHolder(holder, position);
            }

        }

        @Override
        public int getItemCount() {
            int itemCount = wrappedAdapter.getItemCount();
            // The footer adds exactly one row, and only while enabled.
            itemCount = mIsFooterEnable ? itemCount + 1 : itemCount;
            return itemCount;
        }
    }

    public static class FooterViewHolder extends ViewHolder {

        public FooterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}

// Stand-in for the EasyRecyclerView library's list adapter (com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter):
// only the members that the program calls. It sits in pending because it needs the support RecyclerView.
package com.jude.easyrecyclerview.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter over a list of items with one optional footer after them. The footer shows the
 * "more" layout; it reports onMoreShow when bound and onMoreClick when tapped.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    private static final int FOOTER_VIEW_TYPE = Integer.MIN_VALUE + 1;

    public interface OnMoreListener {
        void onMoreShow();

        void onMoreClick();
    }

    public interface OnErrorListener {
        void onErrorShow();

        void onErrorClick();
    }

    /** Gives the footer the whole row and every item one span. */
    public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
        private final int mMaxCount;

        public GridSpanSizeLookup(int maxCount) {
            this.mMaxCount = maxCount;
        }

        @Override
        public int getSpanSize(int position) {
            return position >= getCount() ? mMaxCount : 1;
        }
    }

    protected List<T> mObjects;
    protected Context mContext;
    private final Object mLock = new Object();

    private boolean mHasFooter;
    private int mMoreLayout;
    private OnMoreListener mMoreListener;
    private int mErrorLayout;
    private OnErrorListener mErrorListener;
    private int mNoMoreLayout;

    public RecyclerArrayAdapter(Context context) {
        this.mContext = context;
        this.mObjects = new ArrayList<>();
    }

    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @SuppressWarnings("unchecked")
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    public int getViewType(int position) {
        return 0;
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    public int getCount() {
        return mObjects.size();
    }

    public void addAll(Collection<? extends T> collection) {
        if (collection != null && !collection.isEmpty()) {
            synchronized (mLock) {
                mObjects.addAll(collection);
            }
        }
    }

    public void clear() {
        synchronized (mLock) {
            mObjects.clear();
        }
    }

    public GridSpanSizeLookup obtainGridSpanSizeLookUp(int maxCount) {
        return new GridSpanSizeLookup(maxCount);
    }

    public int getFooterCount() {
        return mHasFooter ? 1 : 0;
    }

    public void removeAllFooter() {
        mHasFooter = false;
    }

    public void setMore(int layoutRes, OnMoreListener listener) {
        this.mMoreLayout = layoutRes;
        this.mMoreListener = listener;
        this.mHasFooter = true;
    }

    public void setError(int layoutRes, OnErrorListener listener) {
        this.mErrorLayout = layoutRes;
        this.mErrorListener = listener;
    }

    public void setNoMore(int layoutRes) {
        this.mNoMoreLayout = layoutRes;
    }

    @Override
    public final int getItemCount() {
        return getCount() + getFooterCount();
    }

    @Override
    public final int getItemViewType(int position) {
        return position >= getCount() ? FOOTER_VIEW_TYPE : getViewType(position);
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW_TYPE) {
            View footer = LayoutInflater.from(parent.getContext()).inflate(mMoreLayout, parent, false);
            return new BaseViewHolder(footer);
        }
        return OnCreateViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(BaseViewHolder holder, int position) {
        if (position >= getCount()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mMoreListener != null) {
                        mMoreListener.onMoreClick();
                    }
                }
            });
            if (mMoreListener != null) {
                mMoreListener.onMoreShow();
            }
            return;
        }
        OnBindViewHolder(holder, position);
    }
}

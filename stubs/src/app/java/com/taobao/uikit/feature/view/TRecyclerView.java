// Stand-in for the UI kit's RecyclerView with headers and footers (com.taobao.uikit.feature.view): the UI kit is not had here.
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A RecyclerView that shows header views before its adapter's items and footer views after them. */
public class TRecyclerView extends RecyclerView {
    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private Adapter rawAdapter;

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        rawAdapter = adapter;
        super.setAdapter(adapter == null ? null : new HeaderViewAdapter(headers, footers, adapter));
    }

    public Adapter getRawAdapter() {
        return rawAdapter;
    }

    public void addHeaderView(View view) {
        if (view != null && !headers.contains(view)) headers.add(view);
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public boolean removeHeaderView(View view) {
        boolean removed = headers.remove(view);
        if (removed && getAdapter() != null) getAdapter().notifyDataSetChanged();
        return removed;
    }

    public void addFooterView(View view) {
        if (view != null && !footers.contains(view)) footers.add(view);
        if (getAdapter() != null) getAdapter().notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return headers.size();
    }

    public int getFooterViewsCount() {
        return footers.size();
    }

    /** Items shown in all: headers, the adapter's items and footers. */
    public int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    public DefaultItemAnimator setDefaultAnimator() {
        DefaultItemAnimator animator = new DefaultItemAnimator();
        setItemAnimator(animator);
        return animator;
    }

    /** Puts the headers before and the footers after the wrapped adapter's items. */
    public static class HeaderViewAdapter extends Adapter<ViewHolder> {
        private static final int HEADER_TYPE = Integer.MIN_VALUE;
        private static final int FOOTER_TYPE = Integer.MIN_VALUE / 2;
        private final List<View> headers;
        private final List<View> footers;
        private final Adapter adapter;

        public HeaderViewAdapter(List<View> headers, List<View> footers, Adapter adapter) {
            this.headers = headers;
            this.footers = footers;
            this.adapter = adapter;
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int start, int count) {
                    notifyItemRangeChanged(start + getHeadersCount(), count);
                }

                @Override
                public void onItemRangeInserted(int start, int count) {
                    notifyItemRangeInserted(start + getHeadersCount(), count);
                }

                @Override
                public void onItemRangeRemoved(int start, int count) {
                    notifyItemRangeRemoved(start + getHeadersCount(), count);
                }

                @Override
                public void onItemRangeMoved(int from, int to, int count) {
                    for (int i = 0; i < count; i++) notifyItemMoved(from + getHeadersCount() + i, to + getHeadersCount() + i);
                }
            });
        }

        public int getHeadersCount() {
            return headers.size();
        }

        @Override
        public int getItemCount() {
            return headers.size() + adapter.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            int inner = position - headers.size();
            if (inner < 0) return HEADER_TYPE + position;
            if (inner >= adapter.getItemCount()) return FOOTER_TYPE + inner - adapter.getItemCount();
            return adapter.getItemViewType(inner);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= HEADER_TYPE && viewType < HEADER_TYPE + headers.size()) {
                return new ViewHolder(detached(headers.get(viewType - HEADER_TYPE))) { };
            }
            if (viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + footers.size()) {
                return new ViewHolder(detached(footers.get(viewType - FOOTER_TYPE))) { };
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int inner = position - headers.size();
            if (inner >= 0 && inner < adapter.getItemCount()) adapter.onBindViewHolder(holder, inner);
        }

        private static View detached(View view) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            return view;
        }
    }
}

/*
 * Relays every ObservableList change to a PagerAdapter as notifyDataSetChanged, ignoring positions
 * and counts, because PagerAdapter offers only a whole-set refresh.
 */
package com.taobao.taopai.databinding;

import androidx.databinding.ObservableList;
import androidx.viewpager.widget.PagerAdapter;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PagerAdapterListChangedCallback<T extends ObservableList> extends ObservableList.OnListChangedCallback<T> {
    private final PagerAdapter adapter;

    static {
        ReportUtil.addClassCallTime(1634708213);
    }

    public PagerAdapterListChangedCallback(PagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onChanged(T sender) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeChanged(T sender, int positionStart, int itemCount) {
        // The range arguments go unused; after this call the ViewPager asks the adapter's
        // getItemPosition, page by page, which pages to keep.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeInserted(T sender, int positionStart, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeMoved(T sender, int fromPosition, int toPosition, int itemCount) {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemRangeRemoved(T sender, int positionStart, int itemCount) {
        adapter.notifyDataSetChanged();
    }
}

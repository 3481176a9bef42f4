/*
 * Turns the page list into an endless loop by reporting Integer.MAX_VALUE positions and mapping
 * each position back to an item with a modulo. updateItems refreshes the data and then calls
 * scrollToCenteredPosition instead of scrolling to the raw index, so the list starts far from both
 * ends of the virtual range. bindHolder and toRealPosition share the same mapping from position to
 * item.
 */
package me.ele.search.xsearch.muise.pager;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;

import java.util.List;

import me.ele.base.utils.CollectionUtils2;

public final class EleRvScrollInfiniteAdapter extends EleRvScrollAdapter {

    public EleRvScrollInfiniteAdapter(@NonNull MUSDKInstance instance) {
        super(instance);
        // The virtual item count is fixed at Integer.MAX_VALUE, no matter how many real items
        // exist.
        this.maxCount = Integer.MAX_VALUE;
    }

    private final int maxCount;

    public void scrollToCenteredPosition(
            @NonNull RecyclerView recyclerView,
            int centerPosition) {
        // Returning here also keeps the modulo below from dividing by zero when there are no
        // items.
        if (CollectionUtils2.isCollectionEmpty(this.items)) {
            return;
        }
        // start near the middle of the virtual range, aligned to the first item
        int initialPosition =
                this.maxCount / 2 - (this.maxCount / 2) % this.items.size() + centerPosition;
        // With 5 items, 2147483647 / 2 = 1073741823, and subtracting its remainder 3 gives
        // 1073741820, a multiple of 5. A centerPosition of 2 then scrolls to 1073741822, which
        // binds item 2.
        recyclerView.scrollToPosition(initialPosition);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(
            @NonNull List<MUSRenderManager> items,
            @NonNull RecyclerView recyclerView,
            int initialIndex) {
        super.items.clear();
        super.items.addAll(items);
        notifyDataSetChanged();
        scrollToCenteredPosition(recyclerView, initialIndex);
    }

    @Override
    public void bindHolder(@Nullable RvScrollViewHolder holder, int position) {
        if (holder != null &&  CollectionUtils2.isCollectionNotEmpty(this.items)) {
            // A negative remainder is shifted up by the size, so the index stays between 0 and
            // size-1. With no items nothing is bound, even though getItemCount still reports
            // maxCount.
            int index = position % this.items.size();
            if (index < 0) {
                index += this.items.size();
            }
            holder.bind(this.items.get(index), instance);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RvScrollViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return this.maxCount;
    }

    public int toRealPosition(int position) {
        if (CollectionUtils2.isCollectionEmpty(this.items)) {
            // With no items the position comes back unchanged, which avoids a modulo by zero.
            return position;
        }
        return position % this.items.size();
    }

    @Override
    public final void releaseViews() {
        for (MUSRenderManager manager : items) {
            MUSView v = manager.getAttachedView();
            if (v != null) {
                v.release(true);
            }
            MUSView v2 = manager.getAttachedView();
            if (v2 != null) {
                v2.setInstance(null);
            }
        }
    }
}

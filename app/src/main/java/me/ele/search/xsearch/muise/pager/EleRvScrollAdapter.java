/*
 * Feeds a RecyclerView with a list of MUSRenderManager items, each shown in a holder that wraps a
 * pooled MUSView inside a FrameLayout. updateItems replaces the list, refreshes the whole adapter
 * and scrolls to a start index. RecyclerView then calls onCreateViewHolder and onBindViewHolder,
 * which hand off to createScrollHolder and bindHolder so that subclasses can override them. The
 * shared instance is passed both to the view pool and to each bind. releaseViews walks the current
 * items to release their attached views.
 */
package me.ele.search.xsearch.muise.pager;

import android.annotation.SuppressLint;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.pool.mount.MUSViewPool;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class EleRvScrollAdapter extends RecyclerView.Adapter {
    /**
     * Rendered pages in adapter order. updateItems fills this list by copying, so the adapter
     * never keeps the caller's list object.
     */
    protected final ArrayList<MUSRenderManager> items;
    protected final MUSDKInstance instance;

    public EleRvScrollAdapter(@NonNull MUSDKInstance instance) {
        super();
        this.items = new ArrayList<>();
        this.instance = instance;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateItems(
            @NonNull List<MUSRenderManager> items,
            @NonNull RecyclerView recyclerView,
            int initialIndex) {
        // Clearing and then copying means later changes to the caller's list do not reach the
        // adapter until the next updateItems call.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
        recyclerView.scrollToPosition(initialIndex);
    }

    @NonNull
    public RvScrollViewHolder createScrollHolder(@NonNull ViewGroup parent, int viewType) {
        FrameLayout frameLayout = new FrameLayout(parent.getContext());
        // Each holder takes its MUSView from the pool for this instance and centers it vertically
        // in a wrap-content frame.
        MUSView musView = MUSViewPool.acquireMUSView(instance);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        frameLayout.setLayoutParams(layoutParams);
        frameLayout.addView(musView, layoutParams);
        return new RvScrollViewHolder(frameLayout, musView);
    }

    public void bindHolder(@Nullable RvScrollViewHolder holder, int position) {
        if (holder != null) {
            // position indexes items directly, so it must be below items.size().
            holder.bind(items.get(position), instance);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createScrollHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((RvScrollViewHolder) holder, position);
    }

    public void releaseViews() {
        for (MUSRenderManager manager : items) {
            MUSView v = manager.getAttachedView();
            if (v != null) {
                v.release(true);
            }
            // The attached view is read again after release, so clearing its instance acts on
            // whatever view the manager reports after release, not on the earlier reference.
            MUSView v2 = manager.getAttachedView();
            if (v2 != null) {
                v2.setInstance(null);
            }
        }
    }

}

package me.ele.search.xsearch.muise.pager;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.weex_framework.MUSDKInstance;
import com.taobao.android.weex_uikit.ui.MUSRenderManager;
import com.taobao.android.weex_uikit.ui.MUSView;

/**
 * Row of EleRvScrollAdapter / EleRvScrollInfiniteAdapter: a frame holding one MUSView. Binding
 * mounts the row's node tree into that view, so the tree reports it as its attached view (which
 * releaseViews reads back).
 */
public class RvScrollViewHolder extends RecyclerView.ViewHolder {
    private final MUSView musView;

    public RvScrollViewHolder(@NonNull FrameLayout itemView, @NonNull MUSView musView) {
        super(itemView);
        this.musView = musView;
    }

    public void bind(MUSRenderManager manager, MUSDKInstance instance) {
        musView.setInstance(instance);
        musView.setUiNodeTree(manager);
    }

    public MUSView getMusView() {
        return musView;
    }
}

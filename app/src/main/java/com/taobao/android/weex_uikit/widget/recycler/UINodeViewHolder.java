/*
 * A list row that inflates a fixed item layout and keeps its inner container. On bind it mounts
 * the cell's MUSView from the cell's instance into that container, and initCellHeight can preset
 * the container height from a cached cell height.
 */
package com.taobao.android.weex_uikit.widget.recycler;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.weex_framework.MUSInstance;
import com.taobao.android.weex_uikit.ui.MUSView;

import me.ele.R;

public class UINodeViewHolder extends RecyclerView.ViewHolder {

    private static final String LOG_TAG = "UINodeViewHolder";
    private RecyclerAdapter.Template mTemplate = null;

    private MUSInstance mInstance;

    protected ViewGroup mParent;
    protected Context mContext;

    private View dynamicContainer;

    public UINodeViewHolder(ViewGroup parent) {
        // Inflated without attaching, since RecyclerView attaches item views itself.
        super(createRootView(parent.getContext(), parent));
        this.mParent = parent;
        mContext = parent.getContext();
        // Looked up once here; rendering and height presetting both use this container.
        dynamicContainer = itemView.findViewById(R.id.mus_dynamic_container);
    }

    private static View createRootView(Context context, ViewGroup parent) {
        return LayoutInflater.from(context)
                .inflate(R.layout.mus_item_view, parent, false);
    }

    public void bindData(int position, MUSCell cell) {
        render(position, cell);
    }

    private void render(int position, MUSCell cell) {
        MUSView musViewRoot = cell.mountMUSView(cell.getInstance());
        // The view is added at the end with MATCH_PARENT width and WRAP_CONTENT height.
        try {
            ((ViewGroup) dynamicContainer).addView(musViewRoot, -1, -2);
            dynamicContainer.requestLayout();
        } catch (Throwable throwable) {
            Log.e("MUSCell", "add view error", throwable);
        }
    }

    protected void initCellHeight(CellBean cellBean) {
        // With no bean the height defaults to 600; a cached height of zero or less leaves the
        // current height as it is.
        int layoutSize = (cellBean != null) ? cellBean.getCachedHeight() : 150 * 4;
        if (layoutSize > 0 && dynamicContainer != null && dynamicContainer.getLayoutParams() != null) {
            dynamicContainer.getLayoutParams().height = layoutSize;
        }
    }
}

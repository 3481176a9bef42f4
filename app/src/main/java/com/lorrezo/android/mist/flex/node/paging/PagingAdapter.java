/*
 * Adapts a list of DisplayNode objects to a RecyclerView, one item per node, with each node
 * creating and updating its own view. Each position is also its own view type, so
 * onCreateViewHolder can use the type as an index to find the node whose view to build. Holders
 * are therefore reused only for the same position. Binding hands the holder's existing view back
 * to the same node. The holder keeps the parent so binding can reach its Context.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class PagingAdapter extends RecyclerView.Adapter<PagingAdapter.SimpleViewHolder> {
    public static transient volatile IpChange $ipChange;
    /**
     * Only setData refreshes the adapter; any other change to this public list needs its own
     * notify call.
     */
    public List<DisplayNode> mNodes = new ArrayList();

    static {
        ReportUtil.addClassCallTime(599577437);
    }

    public void setData(List<DisplayNode> nodes) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("setData.(Ljava/util/List;)V", new Object[]{this, nodes});
            return;
        }
        // addAll copies the element references, so later adds or removals on the caller's list do
        // not reach the adapter; a null list throws only after this clear has emptied it.
        this.mNodes.clear();
        this.mNodes.addAll(nodes);
        // Always a full refresh; no per-item change is computed.
        notifyDataSetChanged();
    }

    public int getItemViewType(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getItemViewType.(I)I", new Object[]{this, Integer.valueOf(position)})).intValue();
        }
        // With three nodes the types are 0, 1 and 2, so a holder made for position 2 is never
        // bound to position 0 or 1.
        return position;
    }

    public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (SimpleViewHolder) ipChange.ipc$dispatch("onCreateViewHolder.(Landroid/view/ViewGroup;I)Lcom/lorrezo/android/mist/flex/node/paging/PagingAdapter$SimpleViewHolder;", new Object[]{this, parent, Integer.valueOf(viewType)});
        }
        // Works only because viewType equals position, as set in getItemViewType.
        DisplayNode displayNode = this.mNodes.get(viewType);
        // Passes null as the last argument, where binding passes the existing itemView.
        return new SimpleViewHolder(displayNode.getView(parent.getContext(), parent, null), parent);
    }

    public void onBindViewHolder(SimpleViewHolder holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onBindViewHolder.(Lcom/lorrezo/android/mist/flex/node/paging/PagingAdapter$SimpleViewHolder;I)V", new Object[]{this, holder, Integer.valueOf(position)});
            return;
        }
        DisplayNode displayNode = this.mNodes.get(position);
        // The return value is ignored, so only what the node does to the passed itemView shows on
        // screen.
        displayNode.getView(holder.parent.getContext(), holder.parent, holder.itemView);
    }

    public int getItemCount() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getItemCount.()I", new Object[]{this})).intValue();
        }
        return this.mNodes.size();
    }

    public static class SimpleViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Kept so onBindViewHolder has a Context and a parent for getView.
         */
        public ViewGroup parent;

        static {
            ReportUtil.addClassCallTime(-1107105142);
        }

        public SimpleViewHolder(View itemView, ViewGroup parent) {
            super(itemView);
            this.parent = parent;
        }
    }
}

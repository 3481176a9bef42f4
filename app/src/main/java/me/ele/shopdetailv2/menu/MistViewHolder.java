/*
 * Holds a RecyclerView row's view and, optionally, the MistContainerView given with it; the
 * one-argument constructor leaves the container null, so getContainerView may return null.
 */
package me.ele.shopdetailv2.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lorrezo.android.mist.flex.node.container.MistContainerView;

public class MistViewHolder extends RecyclerView.ViewHolder {

    private MistContainerView containerView;

    public MistViewHolder(View itemView) {
        super(itemView);
    }

    public MistViewHolder(View itemView, MistContainerView containerView) {
        super(itemView);
        this.containerView = containerView;
    }

    public MistContainerView getContainerView() {
        return containerView;
    }
}

/*
 * Wraps an item view as a Section.ViewHolder2 and keeps a separate RecyclerView.ViewHolder beside
 * it, so callers can reach both through one holder.
 */
package me.ele.component.magex.agent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.agent.core.cell.Section;

public class FallbackCellHolder extends Section.ViewHolder2 {
    /**
     * Public and mutable; set by the constructor, but any caller can replace it.
     */
    public RecyclerView.ViewHolder viewHolder;

    public FallbackCellHolder(View itemView, RecyclerView.ViewHolder viewHolder) {
        super(itemView);
        this.viewHolder = viewHolder;
    }

    /**
     * Only delegates to the superclass.
     */
    @Override
    public Section.ViewHolder2 setItemView(View itemView) {
        return super.setItemView(itemView);
    }

    @Override
    public View getItemView() {
        return super.getItemView();
    }
}

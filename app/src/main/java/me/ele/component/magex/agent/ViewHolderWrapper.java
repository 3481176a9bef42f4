/*
 * Wraps a RecyclerView.ViewHolder in a Section.Holder for the given item view, so section code can
 * reach the adapter's holder. setView and getView only delegate to the base class.
 */
package me.ele.component.magex.agent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.agent.core.cell.Section;

public class ViewHolderWrapper extends Section.Holder {

    public RecyclerView.ViewHolder viewHolder;

    public ViewHolderWrapper(View itemView, RecyclerView.ViewHolder holder) {
        super(itemView);
        this.viewHolder = holder;
    }

    @Override
    public Section.Holder setView(View view) {
        return super.setView(view);
    }

    @Override
    public View getView() {
        return super.getView();
    }
}

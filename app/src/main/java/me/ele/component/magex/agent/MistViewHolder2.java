/*
 * A cell holder that pairs a view with a RecyclerView.ViewHolder; its setView and getView
 * overrides only call the superclass versions.
 */
package me.ele.component.magex.agent;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.android.agent.core.cell.CellAdapter;

public class MistViewHolder2 extends CellAdapter.CellViewHolder {

    public RecyclerView.ViewHolder holder;

    public MistViewHolder2(View view, RecyclerView.ViewHolder holder) {
        super(view);
        this.holder = holder;
    }

    @Override
    public CellAdapter.CellViewHolder setView(View view) {
        return super.setView(view);
    }

    @Override
    public View getView() {
        return super.getView();
    }

}

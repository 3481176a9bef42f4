/*
 * Static holder that the adapter creates for TYPE_EMPTY rows. It inflates view_out_range_empty and
 * binds no data.
 */
package me.ele.shopping.ui.favor;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import me.ele.shopping.R;

class EmptyViewHolder extends RecyclerView.ViewHolder {

    static EmptyViewHolder create(ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the layout use the parent's layout
        // params while RecyclerView adds the view itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.view_out_range_empty, parent, false);
        return new EmptyViewHolder(view);
    }

    private EmptyViewHolder(View itemView) {
        super(itemView);
    }

}

/*
 * Plain RecyclerView holder that only wraps the given item view.
 */
package me.ele.warlock.o2ohome.mist.delegateData;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class CommonViewHolder extends RecyclerView.ViewHolder {

    public CommonViewHolder(View itemView) {
        super(itemView);
    }
}

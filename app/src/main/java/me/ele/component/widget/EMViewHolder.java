/*
 * Holds a RecyclerView row view and, when hasInject is true, registers the holder and its view
 * with LeakWatcher.
 */
package me.ele.component.widget;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.base.LeakWatcher;

public class EMViewHolder extends RecyclerView.ViewHolder {
    public EMViewHolder(View itemView, boolean hasInject) {
        super(itemView);
        if (hasInject) {
            LeakWatcher.watchObject(this);
            LeakWatcher.watchObjectInView(this, itemView);
        }
    }

    /**
     * Single-argument form always enables the LeakWatcher registration.
     */
    public EMViewHolder(View itemView) {
        this(itemView, true);
    }
}

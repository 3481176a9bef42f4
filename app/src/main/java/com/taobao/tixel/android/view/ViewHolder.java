/*
 * A concrete RecyclerView.ViewHolder that only wraps an item view, so adapters need no subclass of
 * their own.
 */
package com.taobao.tixel.android.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public ViewHolder(View itemView) {
        super(itemView);
    }
}

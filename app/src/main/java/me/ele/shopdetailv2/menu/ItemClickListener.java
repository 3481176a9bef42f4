/*
 * Callback that receives a clicked RecyclerView row's holder, view, position and typed data.
 */
package me.ele.shopdetailv2.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface ItemClickListener<T> {
    void onItemClick(RecyclerView.ViewHolder holder, View itemView, int position, T data);
}

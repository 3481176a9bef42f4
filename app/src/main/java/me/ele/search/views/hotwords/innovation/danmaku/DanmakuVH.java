/*
 * Plain RecyclerView holder that keeps only the given item view, with no added state.
 */
package me.ele.search.views.hotwords.innovation.danmaku;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DanmakuVH extends RecyclerView.ViewHolder {
    /**
     * The ViewHolder superclass throws IllegalArgumentException when itemView is null.
     */
    public DanmakuVH(@NonNull View itemView) {
        super(itemView);
    }
}

/*
 * Base for holders that are RecyclerView holders and also receive item binds through
 * IndexedCallback, as the sticky wrapper holder does.
 */
package me.ele.search.newsearch.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder implements IndexedCallback {
    public BaseViewHolder(@NonNull @NotNull View itemView) {
        super(itemView);
    }
}

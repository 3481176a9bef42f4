/*
 * A plain RecyclerView holder that only wraps the item view and adds no fields or binding.
 */
package me.ele.globalnavibar.toolbox;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {
    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}

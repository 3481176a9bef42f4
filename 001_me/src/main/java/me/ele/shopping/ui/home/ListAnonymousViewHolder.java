/*
 * List cell with feedback support whose view is inflated from a fixed layout; create does not
 * attach it to the parent, leaving that to the RecyclerView.
 */
package me.ele.shopping.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.R;
import me.ele.shopping.ui.holderfeedback.FeedbackViewHolder;

public class ListAnonymousViewHolder extends FeedbackViewHolder {

    public static ListAnonymousViewHolder create(@NonNull ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_anonymous_cell, parent, false);
        return new ListAnonymousViewHolder(itemView);
    }

    public ListAnonymousViewHolder(View itemView) {
        super(itemView);
    }
}

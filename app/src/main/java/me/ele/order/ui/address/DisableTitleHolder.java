/*
 * Static title row for the address list; create inflates it without attaching to the parent, and
 * the private constructor makes create the only way to build one.
 */
package me.ele.order.ui.address;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.R;

public class DisableTitleHolder extends RecyclerView.ViewHolder {

    public static DisableTitleHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_view_order_disable_title, parent, false);
        return new DisableTitleHolder(view);
    }

    private DisableTitleHolder(View itemView) {
        super(itemView);
    }

}

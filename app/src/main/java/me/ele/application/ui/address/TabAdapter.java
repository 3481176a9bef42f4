/*
 * Renders a row of tab labels, marks the one at selectedIndex as selected and bold, and reports
 * taps through OnTabClickListener. A tap does not move the selection itself; the caller must call
 * setSelectedIndex, which rebinds every tab.
 */
package me.ele.application.ui.address;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class TabAdapter extends RecyclerView.Adapter {

    private List<String> items = new ArrayList<>();
    private int selectedIndex = 0;
    private OnTabClickListener listener;

    public interface OnTabClickListener {
        void onItemClick(int index);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView tabText;

        private OnTabClickListener listener;

        /**
         * Takes the adapter listener as it is at creation time and registers itself as the item's
         * click handler.
         */
        public ViewHolder(View view, OnTabClickListener listener) {
            super(view);
            tabText = view.findViewById(R.id.tab_text);

            this.listener = listener;
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
            // Rebinds the tapped row after reporting it.
            notifyItemChanged(getAdapterPosition());
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        bindItem((ViewHolder) viewHolder, i);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return inflateViewHolder(viewGroup, i);
    }
    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    public ViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.address_item_tab, parent, false);

        // The holder keeps the listener current at inflation, so setting a new one later does not
        // reach the holder's own handler.
        return new ViewHolder(v, listener);
    }

    public void bindItem(@NonNull ViewHolder viewHolder, int position) {
        viewHolder.tabText.setText(items.get(position));
        // Only the tab at selectedIndex gets the selected state, the bold face and the tab
        // background drawable.
        if (position == selectedIndex) {
            viewHolder.tabText.setSelected(true);
            viewHolder.itemView.setBackgroundResource(R.drawable.address_search_tab_background);
            viewHolder.tabText.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.tabText.setSelected(false);
            viewHolder.tabText.setTypeface(null, Typeface.NORMAL);
        }

        // Replaces the click handler the holder set in its constructor. Taps then report the
        // position captured at this bind and use the adapter's listener as it is at click time.
        viewHolder.itemView.setOnClickListener(v -> dispatchItemClick(position, v));

    }

    private void dispatchItemClick(int position, View view) {
        if (listener != null) {
            listener.onItemClick(position);
        }
    }

    /**
     * Setting the current index does nothing; any other index refreshes all rows so both the old
     * and the new tab are rebound.
     */
    public void setSelectedIndex(int index) {
        if (selectedIndex != index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Stores the given list itself, so later changes to it, and clearItems, act on the caller's
     * list.
     */
    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void clearItems() {
        items.clear();
        notifyDataSetChanged();
    }
}

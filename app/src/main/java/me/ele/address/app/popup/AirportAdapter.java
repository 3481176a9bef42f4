/*
 * Shows one level of AirportPoi items as checkable text rows and forwards row clicks to an
 * OnItemClickListener2 by adapter position. Check state lives on the AirportPoi objects, not on
 * the views, so bind reads it back whenever a row is reused. Callers change it through
 * setItemChecked or clearCheckedItems, which refresh only the rows they touch.
 */
package me.ele.address.app.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import me.ele.R;
import me.ele.address.util.OnItemClickListener2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.airport.AirportPoi;

public class AirportAdapter extends RecyclerView.Adapter<AirportAdapter.ViewHolder> {
    private LayoutInflater inflater;
    private OnItemClickListener2 itemClickListener;
    private List<AirportPoi> items;

    public AirportAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Keeps the caller's list reference; no notify call is made here, so the caller triggers the
     * refresh.
     */
    public void setItems(List<AirportPoi> items) {
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener2 listener) {
        this.itemClickListener = listener;
    }

    /**
     * Lets code outside the row views fire the same listener with a chosen position; nothing
     * happens without a listener.
     */
    public void dispatchItemClicked(int adapterPosition) {
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(adapterPosition);
        }
    }

    /**
     * Does nothing on a null or empty list; otherwise unchecks each checked item and redraws only
     * those rows.
     */
    public void clearCheckedItems() {
        if (!CollectionUtils2.isCollectionNotEmpty(items)) {
            return;
        }

        for (int i = 0; i < items.size(); i++) {
            AirportPoi mp = items.get(i);
            if (mp.isChecked()) {
                mp.setChecked(false);
                notifyItemChanged(i);
            }
        }
    }

    public void setItemChecked(int position, boolean checked) {
        // Positions outside 0 to count minus one are ignored instead of reaching items.get.
        if (getItemCount() <= 0 || position < 0 || getItemCount() <= position) {
            return;
        }
        getItem(position).setChecked(checked);
        notifyItemChanged(position);
    }

    /**
     * No bounds check here; callers pass a position within the current list.
     */
    public AirportPoi getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.address_item_airport_list_item, parent, false);

        final ViewHolder holder = new ViewHolder(view);
        // The listener is attached once per holder and reads the position at click time, so a
        // reused holder reports the row it currently shows.
        holder.itemView.setOnClickListener((view1) -> onItemViewClicked(holder, view1));
        return holder;
    }

    private void onItemViewClicked(ViewHolder holder, View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(holder.getAdapterPosition());
        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.bind(getItem(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items != null ? items.size() : 0;
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        CheckedTextView textView;

        public ViewHolder(View v) {
            super(v);
            this.textView = (CheckedTextView) v.findViewById(R.id.tv_text);
        }

        public void bind(AirportPoi item) {
            textView.setText(item.getName());
            boolean checked = item.isChecked();
            textView.setChecked(checked);
            // Checked rows are bold and unchecked rows normal; both cases are set on every bind,
            // so a reused view drops the style of its previous item.
            textView.setTypeface(Typeface.defaultFromStyle(checked ? Typeface.BOLD : Typeface.NORMAL));
        }
    }
}

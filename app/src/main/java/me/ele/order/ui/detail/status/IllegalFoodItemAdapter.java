/*
 * A list adapter that inflates one row layout per food item and reuses recycled rows through a
 * holder stored in the view's tag. Subclasses supply the holder through createViewHolder, and the
 * holder's bind fills the row from the raw item object. The holder's constructor has ViewInjector
 * fill its text fields.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import me.ele.base.ViewInjector;

abstract class IllegalFoodItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<?> items;

    public abstract FoodItemViewHolder createViewHolder(View view);

    public IllegalFoodItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starting with an empty list makes getCount return 0 before setItems is called.
        this.items = new LinkedList<>();
    }

    public void setItems(List<?> items) {
        // The list reference is stored as given, so a null list would make getCount throw.
        this.items = items;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        return this.items.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override // android.widget.Adapter
    public long getItemId(int position) {
        // The id is simply the position, so ids do not stay with an item when the list changes.
        return position;
    }

    @Override // android.widget.Adapter
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only newly inflated rows get a holder, and recycled rows reuse the holder already in
        // their tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(2130969007, parent, false);
            convertView.setTag(createViewHolder(convertView));
        }
        ((FoodItemViewHolder) convertView.getTag()).bind(getItem(position));
        return convertView;
    }

    public static abstract class FoodItemViewHolder {
        protected TextView contentTV;
        protected TextView priceTV;
        protected TextView quantityTV;

        public abstract void bind(Object obj);

        public FoodItemViewHolder(View view) {
            // The text fields are filled here, so bind implementations can use them straight away.
            ViewInjector.inject(this, view);
        }
    }
}

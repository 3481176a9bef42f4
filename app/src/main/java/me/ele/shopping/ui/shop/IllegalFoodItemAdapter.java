/*
 * A list adapter over any item list. It inflates the item_illegal_food row, leaves creating the
 * row holder to a subclass, and asks that holder to bind the item at each position. The holder is
 * stored in the row's tag, so recycled rows reuse it.
 */
package me.ele.shopping.ui.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import me.ele.R;
import me.ele.base.ViewInjector;

abstract class IllegalFoodItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<?> items;

    public IllegalFoodItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = new LinkedList();
    }

    public void setItems(List<?> items) {
        // The list itself is kept, not copied, so later changes by the caller change the count and
        // the items.
        this.items = items;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return this.items.get(position);
    }

    public long getItemId(int position) {
        // Positions serve as ids, so an id follows the position, not the item.
        return (long) position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // createViewHolder runs only for a newly inflated row. A recycled convertView already
        // carries its holder in the tag.
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.item_illegal_food, parent, false);
            convertView.setTag(createViewHolder(convertView));
        }
        ((FoodItemViewHolder) convertView.getTag()).bind(getItem(position));
        return convertView;
    }

    public abstract FoodItemViewHolder createViewHolder(View view);

    public static abstract class FoodItemViewHolder {
        protected TextView contentTV;
        protected TextView priceTV;
        protected TextView quantityTV;

        public abstract void bind(Object obj);

        public FoodItemViewHolder(View view) {
            ViewInjector.inject(this, view);
        }
    }
}

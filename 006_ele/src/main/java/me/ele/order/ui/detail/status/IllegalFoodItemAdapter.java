/*
 * Base list adapter for food rows: it holds the items and inflates one row layout, and subclasses
 * create and fill the row holder. getView recycles rows by keeping the holder in the view tag, so
 * createViewHolder runs once per inflated row while bind runs on every call.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;

import java.util.LinkedList;
import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.order.R;

abstract class IllegalFoodItemAdapter extends BaseAdapter {

    private List<?> items;
    private Context context;
    private LayoutInflater inflater;

    public IllegalFoodItemAdapter(final Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starts with an empty list, so getCount returns 0 until setItems is called.
        this.items = new LinkedList<Object>();
    }

    /**
     * The list is kept by reference, so later changes to the caller's list show up in getCount and
     * getItem.
     */
    public void setItems(@NonNull List<?> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a newly inflated row gets a holder. A recycled row reuses the holder in its tag,
        // which must be a FoodItemViewHolder.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.od_illegal_food_item, parent, false);
            convertView.setTag(createViewHolder(convertView));
        }
        ((FoodItemViewHolder) convertView.getTag()).bind(getItem(position));
        return convertView;
    }

    public abstract FoodItemViewHolder createViewHolder(View view);

    public abstract static class FoodItemViewHolder {
        @BindView(R.id.food_name)
        protected TextView contentTV;
        @BindView(R.id.quantity)
        protected TextView quantityTV;
        @BindView(R.id.price)
        protected TextView priceTV;

        /**
         * Fills the bound text views from the row view before a subclass's bind uses them.
         */
        public FoodItemViewHolder(final View view) {
            ViewInjector.inject(this, view);
        }

        public abstract void bind(Object one);
    }

}

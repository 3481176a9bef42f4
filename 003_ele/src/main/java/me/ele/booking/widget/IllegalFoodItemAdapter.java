/*
 * Base list adapter that inflates the same row layout for every item, keeps a subclass-made view
 * holder in each new row's tag, and hands each item to that holder for binding. Subclasses decide
 * how an item is shown by supplying createViewHolder and bindItem.
 */
package me.ele.booking.widget;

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
import me.ele.booking.R;

public abstract class IllegalFoodItemAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<?> items;

    public IllegalFoodItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        // Starts with an empty list so getCount is zero before setItems is called.
        items = new LinkedList<>();
    }

    public void setItems(@NonNull List<?> items) {
        // Keeps the caller's list itself, so later changes to it are seen on the next redraw.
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
        // Position doubles as the id, so ids are not stable when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bk_illegal_food_item, parent, false);
            // Only fresh rows get a holder; recycled rows reuse the one in their tag, which must
            // be a FoodItemViewHolder.
            convertView.setTag(createViewHolder(convertView));
        }
        ((FoodItemViewHolder) convertView.getTag()).bindItem(getItem(position));
        return convertView;
    }

    public abstract static class FoodItemViewHolder {

        @BindView(R.id.food_name)
        protected TextView contentTV;
        @BindView(R.id.rate)
        protected TextView quantityTV;
        @BindView(R.id.cmbkb_tvComplete)
        protected TextView priceTV;

        public FoodItemViewHolder(View view) {
            ViewInjector.inject(this, view);
        }


        public abstract void bindItem(Object item);
    }

    public abstract FoodItemViewHolder createViewHolder(View convertView);
}

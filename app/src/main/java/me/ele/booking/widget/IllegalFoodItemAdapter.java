/*
 * A list adapter that shows arbitrary items in one inflated row layout and leaves binding to
 * subclasses. getView inflates a row once and stores the holder made by newFoodItemViewHolder in
 * the view's tag. On every call it passes the item at that position to the holder's update. The
 * adapter starts with an empty list until notifyDataChanged supplies one.
 */
package me.ele.booking.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.LinkedList;
import java.util.List;

import me.ele.R;

public abstract class IllegalFoodItemAdapter extends BaseAdapter {

    private List<?> data;

    private LayoutInflater inflater;

    public IllegalFoodItemAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        data = new LinkedList<Object>();
    }

    public void notifyDataChanged(@NonNull List<?> data) {
        // Keeps the caller's list itself rather than a copy, so getCount and getItem read whatever
        // that list holds at the time.
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are the positions, so they are not stable across data changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflater.inflate(R.layout.bk_illegal_food_item, viewGroup, false);
            // Recycled rows reuse the holder from their tag, so the view lookups run once per
            // inflated row.
            view.setTag(newFoodItemViewHolder(view));
        }

        ((FoodItemViewHolder) view.getTag()).update(getItem(i));
        return view;
    }

    public static abstract class FoodItemViewHolder {

        protected TextView contentTV;

        protected TextView quantityTV;

        protected TextView priceTV;

        /**
         * Looks up the name, quantity and price views. The constructor calls it, so these fields
         * are filled before a subclass constructor body runs.
         */
        void initButterKnife_FoodItemViewHolder(View view) {
            contentTV = (TextView) view.findViewById(R.id.food_name);
            quantityTV = (TextView) view.findViewById(R.id.quantity);
            priceTV = (TextView) view.findViewById(R.id.price);
        }

        public FoodItemViewHolder(View view) {
            initButterKnife_FoodItemViewHolder(view);
        }

        public abstract void update(Object item);
    }

    public abstract FoodItemViewHolder newFoodItemViewHolder(View view);
}

/*
 * Adapts a list of cart items to ListView-style rows, which are all inflated from one layout.
 * getView inflates a row only when no recycled view is given and keeps the subclass's
 * ItemViewHolder in the view tag. It then rebinds the holder to the item on every call. setItems
 * swaps the whole backing list, which starts empty.
 */
package me.ele.cart.view.carts;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

import me.ele.cart.R;

public abstract class IllegalFoodItemAdapter extends BaseAdapter {

    private Context context;

    private List<?> items;

    private LayoutInflater inflater;

    public IllegalFoodItemAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        items = new LinkedList<>();
    }

    /**
     * Keeps the caller's list rather than copying it and does not call notifyDataSetChanged, so
     * the caller must request a refresh afterwards.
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
        // The position doubles as the row id, so ids change when items move.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Recycled rows reuse the holder from their tag, so createViewHolder runs once per row
        // view, not once per item.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bu_cart_illegal_item, parent, false);
            convertView.setTag(createViewHolder(convertView));
        }

        ItemViewHolder viewHolder = (ItemViewHolder) convertView.getTag();
        viewHolder.bind(getItem(position));
        return convertView;
    }

    public abstract ItemViewHolder createViewHolder(View view);

    /**
     * Finds the three text views once per row; bind receives the raw list item and has to cast it
     * itself.
     */
    public static abstract class ItemViewHolder {
        public TextView titleView;

        public TextView priceView;

        public TextView countView;

        public ItemViewHolder(View view) {

            titleView = (TextView) view.findViewById(R.id.cart_illegal_food_item_title);
            priceView = (TextView) view.findViewById(R.id.cart_illegal_food_item_price);
            countView = (TextView) view.findViewById(R.id.cart_illegal_food_item_count);
        }

        public abstract void bind(Object object);
    }
}

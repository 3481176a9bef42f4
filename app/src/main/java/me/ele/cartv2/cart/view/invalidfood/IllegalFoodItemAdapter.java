/*
 * ListView adapter that inflates one row layout and leaves rendering to a subclass. The subclass
 * supplies a FoodItemViewHolder, which getView creates once per new row and stores as the row's
 * tag. getView then calls update on that holder at every bind, including recycled rows.
 */
package me.ele.cartv2.cart.view.invalidfood;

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

    private Context context;
    private LayoutInflater inflater;
    private List<?> data;

    public IllegalFoodItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.data = new LinkedList<>();
    }

    /**
     * Only swaps the backing list and does not call notifyDataSetChanged, so it must run before
     * the adapter is attached or be followed by that call. A null list would fail in getCount.
     */
    public void notifyDataChanged(@NonNull List<?> data) {
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FoodItemViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cart_illegal_food_item, parent, false);
            convertView.setTag(newFoodItemViewHolder(convertView));
        }

        holder = (FoodItemViewHolder) convertView.getTag();
        holder.update(getItem(position));
        return convertView;
    }

    public abstract FoodItemViewHolder newFoodItemViewHolder(View convertView);

    public static abstract class FoodItemViewHolder {
        protected View placeHolder;
        protected TextView contentTV;
        protected TextView quantityTV;
        protected TextView priceTV;

        /**
         * Looks up the four row views by id; the subclass's update method fills them.
         */
        public FoodItemViewHolder(View itemView) {
            placeHolder = itemView.findViewById(R.id.placeHolder);
            contentTV = (TextView) itemView.findViewById(R.id.food_name);
            quantityTV = (TextView) itemView.findViewById(R.id.quantity);
            priceTV = (TextView) itemView.findViewById(R.id.price);
        }

        public abstract void update(Object data);
    }
}

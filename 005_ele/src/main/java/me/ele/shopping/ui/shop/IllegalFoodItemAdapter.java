/*
 * A ListView adapter that renders any list of objects with the sp_illegal_food_item row layout and
 * leaves it to subclasses how a row shows its object. A subclass supplies createViewHolder, and
 * that holder's bind fills the row's three text views. getView creates the holder once per newly
 * inflated row and stores it as the row's tag so recycled rows reuse it.
 */
package me.ele.shopping.ui.shop;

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
import me.ele.shopping.R;

abstract class IllegalFoodItemAdapter extends BaseAdapter {
    private Context context;
    private List<?> items;
    private LayoutInflater inflater;

    public IllegalFoodItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Starts with an empty list, so getCount is zero until setItems is called.
        this.items = new LinkedList<>();
    }

    public abstract static class FoodItemViewHolder {
        @BindView(R.id.to_buy)
        protected TextView quantityTV;
        @BindView(R.id.food_name)
        protected TextView contentTV;
        @BindView(R.id.cart_error_container)
        protected TextView priceTV;

        public FoodItemViewHolder(View root) {
            ViewInjector.inject(this, root);
        }

        public abstract void bind(Object value);
    }

    public abstract FoodItemViewHolder createViewHolder(View root);

    public void setItems(@NonNull List<?> items) {
        // Stores the list itself, not a copy, and does not notify any observers. RebuyDialogHelper
        // calls this before it attaches the adapter to its ListView.
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Item ids are just positions, so the same id can stand for different objects after the
        // list changes.
        return i;
    }

    @Override
    public View getView(int i, View v, ViewGroup viewGroup) {
        // Only a freshly inflated row gets a holder. A recycled row already carries one in its
        // tag, which is why the cast below works for every row this adapter produces.
        if (v == null) {
            v = inflater.inflate(R.layout.sp_illegal_food_item, viewGroup, false);
            v.setTag(createViewHolder(v));
        }
        FoodItemViewHolder holder = (FoodItemViewHolder) v.getTag();
        holder.bind(getItem(i));
        return v;
    }
}

/*
 * Feeds both menu RecyclerViews from a flat list of MenuItem2. Each row's view type comes from its
 * item's class, and rows are built by a pluggable ViewHolderFactory. On click, each row view also
 * supplies its own item data. Category rows are reported as the pinned type to
 * StickyHeaderDecoration2.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.shopping.ui.food.StickyHeaderDecoration2;

public class MenuAdapter2 extends RecyclerView.Adapter<MenuViewHolder> implements StickyHeaderDecoration2.PinnedViewAdapter{

    /**
     * MENU_CATEGORY is returned for MenuFoodItem and TYPE_SECTION for IconMenuItem. Factories must
     * map each value to a row whose itemView implements MenuView.ViewCallback.
     */
    public static final int TYPE_FOOD = 1;
    public static final int TYPE_HEADER = 2;
    public static final int TYPE_ACTION = 3;
    public static final int MENU_CATEGORY = 4;
    public static final int TYPE_CATEGORY = 5;
    public static final int TYPE_SECTION = 6;
    public static final int TYPE_FOOD_ITEM = 7;

    private List<MenuItem2> items;
    private ViewHolderFactory factory;
    private OnItemClickListener clickListener;

    public interface OnItemClickListener{

        void onItemClick(int position, MenuItem2 itemData);
    }

    public interface ViewHolderFactory{

        MenuViewHolder createViewHolder(ViewGroup parent, @ViewType int viewType);
    }

    public MenuAdapter2(ViewHolderFactory factory){
        this.factory = factory;
    }

    /**
     * Keeps the caller's list by reference, so later changes to it show up once the matching
     * notify method is called. Must be set before layout, as getItemCount and getItem read it
     * directly.
     */
    public void setItems(List<MenuItem2> items){
        this.items = items;
    }

    public void setClickListener(OnItemClickListener listener){
        this.clickListener = listener;
    }

    @Override
    public void onBindViewHolder(MenuViewHolder holder, int position) {
        if(holder != null) {
            holder.bindItem(getItem(position));
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, @ViewType int viewType) {
        final MenuViewHolder holder = factory.createViewHolder(parent, viewType);
        if(holder != null){
            // The adapter position is read at click time, so it stays current after inserts and
            // removals. The item comes from the clicked view, which must implement
            // MenuView.ViewCallback.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(clickListener != null) {
                        clickListener.onItemClick(holder.getAdapterPosition(), ((MenuView.ViewCallback)v).getItemData());
                    }
                    // Tracking failures are printed and swallowed after the click listener has
                    // already run.
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        return holder;
    }

    @Override
    @ViewType
    public int getItemViewType(int position) {
        // Checks run in this order and the first match wins, which matters if one item class
        // extends another. A class not listed here throws.
        MenuItem2 item = getItem(position);
        if(item instanceof FoodMenuItem){
            return TYPE_FOOD;
        } else if(item instanceof ActionMenuItem){
            return TYPE_ACTION;
        } else if(item instanceof MenuFoodItem){
            return MENU_CATEGORY;
        } else if(item instanceof CategoryMenuItem){
            return TYPE_CATEGORY;
        } else if(item instanceof IconMenuItem){
            return TYPE_SECTION;
        } else if(item instanceof FoodItemMenuItem){
            return TYPE_FOOD_ITEM;
        } else {
            throw new RuntimeException("Unknown item type.");
        }
    }

    @Override
    public boolean isPinnedType(int type) {
        return type == TYPE_CATEGORY;
    }

    /**
     * Unchecked cast to the type the caller expects; a wrong type fails with ClassCastException at
     * the call site.
     */
    public <T extends MenuItem2> T getItem(int position) {
        return (T)items.get(position);
    }

    /**
     * Matches with equals through List.indexOf and returns -1 when absent; the view's listener
     * callbacks test for that value.
     */
    public int indexOfItem(MenuItem2 item){
        return items.indexOf(item);
    }

    @Override
    public void onViewRecycled(MenuViewHolder holder) {
        // Forwards recycling to the holder's onRecycle hook.
        holder.onRecycle();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ViewType{

    }
}

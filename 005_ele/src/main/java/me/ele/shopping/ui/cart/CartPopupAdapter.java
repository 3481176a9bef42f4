/*
 * Backs the cart popup list of suggested foods, one CartCouYiCouViewHolder per row. Rows come
 * either from setItems, used after a category search, or from filterItems, which rebuilds the list
 * from the restaurant's cart snapshot for a given price. Every row receives the same
 * OperationListener. The position serves as the item id.
 */
package me.ele.shopping.ui.cart;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import me.ele.ActivityUtils;
import me.ele.base.ViewInjector;
import me.ele.cart.view.LocalCartView;
import me.ele.shopping.biz.model.FoodItem;
import me.ele.shopping.utils.CartHelper;
import me.ele.shopping.utils.ObjectRegistry;
import me.ele.shopping.utils.CartSnapshot;

public class CartPopupAdapter extends BaseAdapter {

    /**
     * Added to the given price to get the upper end of the preferred band.
     */
    private static final int PRICE_STEP = 5;
    /**
     * No suggested food in either group may cost more than this.
     */
    private static final double PRICE_CAP = 20;

    private CartCouYiCouViewHolder.OperationListener listener;
    private Context context;
    private List<FoodItem> items = new LinkedList<>();
    private String restaurantId;

    public CartPopupAdapter(Context context, String restaurantId) {
        ViewInjector.inject(this);
        this.context = context;
        this.restaurantId = restaurantId;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getFood(position);
    }

    public FoodItem getFood(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CartCouYiCouViewHolder holder;

        // Rows are recycled through the view tag; a new holder is stored on its own view so later
        // calls get it back.
        if (convertView == null) {
            holder = new CartCouYiCouViewHolder(context, parent);
            convertView = holder.getView();
            convertView.setTag(holder);
        }
        else {
            holder = (CartCouYiCouViewHolder) convertView.getTag();
        }

        holder.bind(getFood(position));

        // Set on each bind so recycled holders carry the current listener; a null listener leaves
        // a holder's earlier one in place.
        if (listener != null) {
            holder.setListener(listener);
        }

        return convertView;
    }

    public void setListener(CartCouYiCouViewHolder.OperationListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the elements into the held list, so later changes to the caller's list do not show.
     */
    public void setItems(List<FoodItem> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * With no snapshot for the restaurant, or the cart view hidden, the current rows are kept and
     * only refreshed. Otherwise the band runs from price to price plus 5, capped at 20: price 3
     * gives 3 to 8, so an in-stock food at 6 leads, one at 12 follows if in stock, one at 25 is
     * dropped; price 18 gives 18 to 20.
     */
    public void filterItems(double price) {
        CartSnapshot cartSnapshot = (CartSnapshot) ObjectRegistry.get(restaurantId);

        if (cartSnapshot == null
                || LocalCartView.getInstance(ActivityUtils.getActivity(context)).isHidden()) {
            notifyDataSetChanged();
        }
        else {
            // The list is emptied before the branch, so a zero or negative price in an unavailable
            // shop shows no rows.
            this.items = new LinkedList<>();

            if (price <= 0 && !cartSnapshot.getShop().isAvailable()) {
                notifyDataSetChanged();
            }
            else {
                // Foods priced within the gap range come first, then other in-stock foods up to the cap.
                double maxPrice = Math.min(price + PRICE_STEP, PRICE_CAP);
                List<FoodItem> targetItems = new LinkedList<>();
                List<FoodItem> secondChoiceItems = new LinkedList<>();

                // Special offers are judged by origin price. A food joins the first group only
                // while the cart holds fewer than its stock and its price is inside the band; any
                // other food with a positive price joins the second group.
                for (FoodItem foodItem : cartSnapshot.getSellableSpecFoods()) {
                    double foodPrice = foodItem.isSpecialOffer() ?
                            foodItem.getOriginPrice() : foodItem.getPrice();
                    if (CartHelper.getFoodQuantity(foodItem) < foodItem.getStock()
                            && foodPrice >= price && foodPrice <= maxPrice) {
                        targetItems.add(foodItem);
                    }
                    else if (foodPrice > 0) {
                        secondChoiceItems.add(foodItem);
                    }
                }

                PriceComparator comparator = new PriceComparator();
                Collections.sort(targetItems, comparator);
                items.addAll(targetItems);

                // The second group still holds out-of-stock and over-cap foods, so each one is
                // checked again before it is appended.
                if (secondChoiceItems.size() > 0) {
                    Collections.sort(secondChoiceItems, comparator);
                    for (FoodItem secondChoiceItem : secondChoiceItems) {
                        double foodPrice = secondChoiceItem.isSpecialOffer() ?
                                secondChoiceItem.getOriginPrice() : secondChoiceItem.getPrice();
                        if (CartHelper.getFoodQuantity(secondChoiceItem) < secondChoiceItem.getStock()
                                && foodPrice <= PRICE_CAP) {
                            items.add(secondChoiceItem);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Orders by ascending effective price, origin price for special offers, using the sign of the
     * difference so gaps under one still count, e.g. 2.5 against 2.0 gives 1.
     */
    private static class PriceComparator implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {
            return comparePrice((FoodItem) o1, (FoodItem) o2);
        }

        public int comparePrice(FoodItem f1, FoodItem f2) {
            double price1 = f1.isSpecialOffer() ? f1.getOriginPrice() : f1.getPrice();
            double price2 = f2.isSpecialOffer() ? f2.getOriginPrice() : f2.getPrice();
            double result = price1 - price2;

            return result > 0 ? 1 : (result < 0 ? -1 : 0);
        }
    }
}

/*
 * Renders one search result row: a restaurant, its matching foods, an optional link to see more
 * foods and an optional link to restaurants outside the delivery range. bind runs three steps over
 * shared views. The restaurant part is created lazily once and inserted at the top of the item
 * view, so a recycled holder reuses it. Foods show collapsed as the first item only, or all at
 * once when the group is expanded, and each click listener receives the keyword along with the
 * group, restaurant id or food it acts on.
 */
package me.ele.shopping.ui.search;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.FoodItem3;
import me.ele.R;
import me.ele.shopping.biz.model.RestaurantGroup;
import me.ele.StringUtils;
import me.ele.base.widget.BaseViewHolder;
import me.ele.shopping.ui.home.RestaurantViewHolder;

public class SearchViewHolder extends BaseViewHolder {

    @InjectView(R.id.search_food_container)
    protected LinearLayout foodContainer;

    @InjectView(R.id.expand_all_foods_layout)
    protected View expandFoodLayout;
    @InjectView(R.id.expand_all_foods)
    protected TextView foodSizeView;

    @InjectView(R.id.expand_all_restaurants_layout)
    protected View notScopeLayout;
    @InjectView(R.id.expand_all_restaurants)
    protected TextView notScopeView;

    @InjectView(R.id.bottom_line)
    protected View bottomLine;

    /**
     * Taken from the item view once and used for inflating views and reading strings and colours.
     */
    Context context;
    private RestaurantViewHolder restaurantHolder;

    public SearchViewHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    public void bind(RestaurantGroup group, int position, int size, final String keyword) {
        bindRestaurant(group, position, keyword);

        bindFoods(group, position, size, keyword);

        bindDeliveryScope(group, size, keyword);
    }

    private void bindRestaurant(RestaurantGroup group, int position, final String keyword) {
        // Created on the first bind only, so it is inserted at index 0 just once and stays above
        // the food views on later binds.
        if (restaurantHolder == null) {
            restaurantHolder = RestaurantViewHolder.create(context);
            restaurantHolder.hideDashedLine();
            ((ViewGroup) itemView).addView(restaurantHolder.getRootView(), 0);
        }

        // A restaurant with no foods uses the bordered background; any food makes it use the
        // background without a bottom border.
        restaurantHolder.getRootView().setBackgroundResource(
                CollectionUtils.isEmpty(group.getFoods()) ? R.drawable.selector_text_field : R.drawable.selector_text_field_without_bottom_border);

        restaurantHolder.bind(group.getRestaurant(), position);
        restaurantHolder.setItemClickListener(new RestaurantClickListener(this, keyword, group));

    }

    private void bindFoods(RestaurantGroup group, int position, int size, final String keyword) {
        final List<FoodItem3> foods = group.getFoods();
        int numFoods = CollectionUtils.size(foods);
        // The expand link appears only for more than one food while collapsed; for example, 3
        // foods not expanded shows it with a count of 2, the foods hidden behind the first.
        boolean showExpand = (numFoods > 1 && !group.isExpand()) ? true : false;
        expandFoodLayout.setVisibility(showExpand ? View.VISIBLE : View.GONE);
        // The listener is replaced on every bind, even when the link is hidden, so it always
        // refers to this bind's group and position.
        expandFoodLayout.setOnClickListener(new ExpandFoodsClickListener(this, group, position, size, keyword));
        if (showExpand) {
            foodSizeView.setText(context.getString(R.string.see_relative_foods, foods.size() - 1));
        }
        // The line shows when the expand link does or when there is exactly one food: 0 foods
        // hides it, 1 shows it, 3 collapsed shows it, 3 expanded hides it.
        bottomLine.setVisibility(!showExpand && numFoods != 1 ? View.GONE : View.VISIBLE);

        // Food views from the previous bind are removed first, since a recycled holder may have
        // shown another group.
        foodContainer.removeAllViews();

        if (numFoods == 0) {
            return;
        }

        if (group.isExpand()) {
            for (FoodItem3 food : foods) {
                foodContainer.addView(createFoodView(food, group.getRestaurant().getId(), keyword, group.isAssociatedSearchResult()));
            }
        } else {
            foodContainer.addView(createFoodView(foods.get(0), group.getRestaurant().getId(), keyword, group.isAssociatedSearchResult()));
        }
    }

    private void bindDeliveryScope(RestaurantGroup group, int size, final String keyword) {
        // The out-of-range link shows only for a restaurant outside its delivery area when size is
        // greater than 1, and the same size fills the link text.
        boolean showExpandRestaurant = !group.getRestaurant().isInDeliveryArea() && size > 1;
        notScopeLayout.setVisibility(showExpandRestaurant ? View.VISIBLE : View.GONE);

        if (showExpandRestaurant) {
            notScopeView.setText(context.getString(R.string.see_restaurants_not_in_scope, size));
        }

        notScopeLayout.setOnClickListener(new NotInScopeClickListener(this,keyword));
    }

    private View createFoodView(FoodItem3 food, final String restaurantId, final String keyword, final boolean isAssociatedSearchResult) {
        // Each food gets a freshly inflated row with no parent; its listener receives the
        // restaurant id, the food, the keyword and whether the group is an associated search
        // result.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_simple_food, null);

        TextView foodName = (TextView) itemView.findViewById(R.id.food_name);
        TextView foodPrice = (TextView) itemView.findViewById(R.id.food_price);
        TextView soldCount = (TextView) itemView.findViewById(R.id.food_month_sales);

        foodName.setText(food.getName());

        String stockMsg = food.getStockMsg();
        // Drawables are cleared explicitly when there is no stock message, so a reused name view
        // shows none; otherwise a stock-message drawable sits at the right of the name.
        if (TextUtils.isEmpty(stockMsg)) {
            foodName.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            foodName.setCompoundDrawablesWithIntrinsicBounds(null, null, new StockMsgDrawable(stockMsg, context), null);
        }

        foodPrice.setText(formatPrice(food));
        // The month sales count is wrapped in a fixed prefix and suffix.
        soldCount.setText("月售" + food.getMonthSales() + "份");
        itemView.setOnClickListener(new FoodClickListener(this, restaurantId, food, keyword, isAssociatedSearchResult));

        return itemView;
    }

    private CharSequence formatPrice(FoodItem3 food) {
        String priceStr = StringUtils.formatPrice(food.getPrice());
        SpannableStringBuilder priceSpan = new SpannableStringBuilder(priceStr);
        // The whole string is orange, the first character is 10 dp and the rest is 18 dp bold; a
        // 5-character price gets the small size at index 0 and the large bold style on indices 1
        // to 4. The span ending at 1 needs a non-empty price string.
        priceSpan.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.orange)), 0, priceSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(10, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new AbsoluteSizeSpan(18, true), 1, priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceSpan.setSpan(new StyleSpan(Typeface.BOLD), 1, priceSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return priceSpan;
    }

}

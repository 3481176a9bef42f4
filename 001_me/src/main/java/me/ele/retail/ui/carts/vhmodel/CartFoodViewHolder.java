/*
 * Builds one food row of a cart list, fills it from a RetailCartItemGroup and opens the restaurant
 * page when the row is tapped. create inflates the row layout, has ViewInjector fill the annotated
 * view fields and adds the row to the parent. bind then sets the image, name, price, spec text,
 * quantity and click handler. updatePrice picks the final price colour from
 * rootLayout.isEnabled(), so disable must run before bind for that price to be shown grey.
 */
package me.ele.retail.ui.carts.vhmodel;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.ListUtils;
import me.ele.router.UrlRouter;
import me.ele.retail.R;
import me.ele.retail.R2;
import me.ele.retail.ui.carts.RetailCartItemGroup;
import me.ele.retail.util.FoodSpecUtils;
import me.ele.retail.util.PriceFormatter;
import me.ele.service.shopping.model.ServerCartExtras;

public class CartFoodViewHolder {

    public View itemView;

    @BindView(R2.id.food_image_iv)
    public ImageView foodImageView;

    @BindView(R2.id.food_name_tv)
    public TextView foodNameView;

    @BindView(R2.id.food_desc_tv)
    public TextView foodDetailView;

    @BindView(R2.id.price_tv)
    public TextView priceView;

    @BindView(R2.id.quantity_tv)
    public TextView qtyView;

    @BindView(R2.id.root)
    public RelativeLayout rootLayout;

    /**
     * Private, so rows are only made through create, which also attaches them to the parent.
     */
    private CartFoodViewHolder(View itemView) {
        this.itemView = itemView;
        ViewInjector.inject(this, itemView);
    }

    public static CartFoodViewHolder create(Context context, ViewGroup parent) {
        // attachToRoot is false, so inflate returns the row itself; the explicit addView then
        // attaches it, so each create call adds one more row to parent.
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.re_item_shopping_cart_food_list_layout, parent, false);
        CartFoodViewHolder holder = new CartFoodViewHolder(itemView);
        parent.addView(holder.getItemView());
        return holder;
    }

    public void setLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }

    /**
     * restaurantId and type are captured by the click listener, and calling bind again replaces
     * that listener. The food's id goes out as target_food_id and its group id as category_id.
     */
    public void bind(final RetailCartItemGroup group, final String restaurantId, final int type) {
        loadImage(group.getImageHash());
        foodNameView.setText(group.getName());
        updatePrice(group.getPrice(), calculateExtrasPrice(group));
        bindFoodDetail(group);
        bindQuantity(group);
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UrlRouter.from(v.getContext(), "eleme://restaurant")
                        .putParam("restaurant_id", restaurantId)
                        .putParam("target_food_id", group.getFoodId())
                        .putParam("category_id", group.getGroupId())
                        .putParam("type", type)
                        .open();
                TrackUtils2.trackEvent(v, 100087, "restaurant_id", restaurantId);
            }
        });
    }

    private void loadImage(String imageHash) {
        if (StringUtils2.isNotEmpty(imageHash)) {
            foodImageView.setVisibility(View.VISIBLE);
            ImageLoader2.load(imageHash).into(foodImageView);
        } else {
            // INVISIBLE, unlike GONE, keeps the image's space in the layout.
            foodImageView.setVisibility(View.INVISIBLE);
        }
    }

    // Shows the original price struck before the final price when extras change it
    private void updatePrice(double price, double specPrice) {
        // The final price is clamped at zero: price 10 with extras of -3 shows 7, and with extras
        // of -12 shows 0.
        CharSequence finalPriceStr = PriceFormatter.formatPrice(price + specPrice < 0 ? 0 : price + specPrice, 10, 15, rootLayout.isEnabled() ? R.color.orange : R.color.color_9);

        SpannableStringBuilder sp = new SpannableStringBuilder();
        // With an extras total of zero only the final price is shown; otherwise the unmodified
        // price comes first, for example 10 then 7.
        if (specPrice != 0) {
            priceView.setVisibility(View.VISIBLE);
            sp.append(PriceFormatter.formatOriginalPrice(price, 10, R.color.color_9));
            sp.append(" ");
        }
        sp.append(finalPriceStr);

        priceView.setText(sp);
    }

    private void bindFoodDetail(RetailCartItemGroup group) {
        String detailStr = FoodSpecUtils.getSpecDescription(group);
        if (StringUtils2.isNotEmpty(detailStr)) {
            foodDetailView.setText(detailStr);
            foodDetailView.setVisibility(View.VISIBLE);
        } else {
            // GONE collapses the detail line when there is no spec description.
            foodDetailView.setVisibility(View.GONE);
        }
    }

    private void bindQuantity(RetailCartItemGroup group) {
        // Quantity 3 shows as x3.
        qtyView.setText("x" + group.getQuantity());
    }

    public View getItemView() {
        return itemView;
    }

    public void disable() {
        // A disabled root does not fire its click listener, and later updatePrice calls use the
        // grey colour.
        rootLayout.setEnabled(false);
        foodNameView.setTextColor(ResourceUtils.getColor(R.color.color_999));
        foodDetailView.setTextColor(ResourceUtils.getColor(R.color.color_b));
        rootLayout.setBackgroundColor(ResourceUtils.getColor(R.color.color_fa));
    }

    // Sum of prices of all non-gift activity extras
    private double calculateExtrasPrice(RetailCartItemGroup group) {
        List<ServerCartExtras.Extra> extraList = group.getActivities();
        double result = 0;
        // Returns 0 early when ListUtils reports the list as empty.
        if (!ListUtils.isNotEmpty(extraList)) {
            return result;
        }
        for (ServerCartExtras.Extra extra : extraList) {
            // Gift extras are left out, so a type-5 extra of 2 and another extra of -3 give -3.
            // Each extra's price is added once, without its quantity.
            if (extra.getType() != RetailCartItemGroup.EXTRA_TYPE_GIFT) {
                result += extra.getPrice();
            }
        }
        return result;
    }
}

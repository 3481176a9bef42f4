/*
 * Renders one food row in a RecyclerView list: image, name and description, attribute icons,
 * rating and monthly sales, promotion, price and the cart add/minus buttons. create inflates the
 * row, registers the holder on the event bus and attaches a listener to the parent's attach state.
 * bind stores the food first and then each bind helper reads it, with the CartButtonController
 * bound last. Cart change and food refresh events rebind the controller and update whether the
 * sales text shows as selected.
 */
package me.ele.shopping.ui.food;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.CartChangeEvent;
import me.ele.shopping.biz.model.Food;
import me.ele.FoodAttributeListener;
import me.ele.FoodItemCallback;
import me.ele.ImageLoader;
import me.ele.ImageOptions;
import me.ele.ImageShape;
import me.ele.PriceFormatter;
import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.StringUtils;
import me.ele.TouchAreaUtils;
import me.ele.base.EventBus;
import me.ele.base.ViewBinder;
import me.ele.shopping.ui.restaurant.FoodRefreshEvent;
import me.ele.shopping.widget.FoodNameView;
import me.ele.component.widget.IconView;

public class FoodItemViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.food_list_item_image)
    protected ImageView imageView;

    @InjectView(R.id.food_list_food_name)
    protected FoodNameView foodName;

    @InjectView(R.id.food_list_item_description)
    protected TextView descriptionTextView;

    @InjectView(R.id.food_attributes)
    protected IconView attributeIcons;

    @InjectView(R.id.food_list_item_rate)
    protected RatingBar rateBar;

    @InjectView(R.id.food_list_item_tips)
    protected TextView tips;

    @InjectView(R.id.food_promotion_and_limitation)
    protected FoodPromotionAndLimitationView promotionAndLimitationIcon;

    @InjectView(R.id.food_list_item_price_text_view)
    protected TextView priceTextView;

    @InjectView(R.id.food_add_view)
    protected TextView addView;

    @InjectView(R.id.food_reserved_quantity_view)
    protected TextView sizeView;

    @InjectView(R.id.food_minus_view)
    protected View minusView;

    @InjectView(R.id.food_list_item_line)
    protected View dividerLine;

    @InjectView(R.id.food_list_item_rate_container)
    protected View rateContainer;

    /**
     * Image request builder set up once in the constructor: size 50, rectangular shape and a
     * default food placeholder.
     */
    private final ImageOptions imageLoader;
    protected Food food;

    protected CartButtonController controller;
    FoodItemListener itemListener = null;
    private Restaurant restaurant;
    FoodAttributeListener attributeListener;
    private Context context;
    private FoodItemCallback callback;

    protected FoodItemViewHolder(View itemView, FoodItemCallback callback, FoodAttributeListener attributeListener, Restaurant restaurant) {
        super(itemView);

        this.attributeListener = attributeListener;
        this.restaurant = restaurant;
        this.context = itemView.getContext();
        this.callback = callback;

        ViewBinder.bindViews(this, itemView);

        foodName.setMaxLine(2);
        // Enlarges the touch areas of the add and minus buttons, with mirrored values so each
        // grows more on its outer sides than toward the other.
        TouchAreaUtils.expand(addView, 5, 30, 30, 30);
        TouchAreaUtils.expand(minusView, 30, 30, 5, 30);
        // The controller drives the add, quantity and minus views for this row; its listener is
        // given this holder.
        controller = new CartButtonController(addView, sizeView, minusView);
        controller.setRestaurant(restaurant);
        controller.setListener(new FoodCountListener(this));
        imageLoader = ImageLoader.newBuilder()
                .size(50)
                .shape(ImageShape.RECT)
                .placeholder(R.drawable.food_icon_photo_default);
    }

    public static FoodItemViewHolder create(ViewGroup parent, FoodItemCallback callback, FoodAttributeListener attributeListener, Restaurant restaurant) {
        FoodItemViewHolder holder = new FoodItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.food_list_item, parent, false),
                callback, attributeListener, restaurant);
        // Registered immediately so the onEvent handlers receive cart and refresh events from
        // creation on.
        EventBus.getInstance().register(holder);

        parent.addOnAttachStateChangeListener(new HolderAttachStateListener(holder));
        return holder;
    }

    public void setItemListener(FoodItemListener listener) {
        this.itemListener = listener;
    }

    public void bindFood(Food food, boolean isLiteMode, boolean lastInSection) {
        // Sets the background before binding, so a reused holder picks up the right highlight
        // state.
        setHighlighted(isLiteMode);
        bind(food, lastInSection);
    }

    public void bind(Food food, boolean lastInSection) {
        // Must be set before the helpers below, since each one reads this.food.
        this.food = food;

        bindImage();
        bindNameAndDescription();
        bindAttributeIcons();
        bindRating();
        bindPromotion();
        bindPrice();

        controller.bind(this.food, callback);
        // lastInSection hides the divider.
        setDividerVisible(lastInSection);
    }

    public void setHighlighted(boolean isLiteModel) {
        itemView.setBackgroundResource(isLiteModel ? R.drawable.selector_hightlight_food_list_item : R.drawable
                .selector_food_list_item);
    }

    private void bindImage() {
        if (StringUtils.isEmpty(food.getImageUrl())) {
            // No image URL collapses the image, so the row lays out without it.
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageLoader.load(food.getImageUrl()).into(imageView);
        }
    }

    private void bindAttributeIcons() {
        attributeIcons.setIcons(food.getAttributes());
    }

    private void bindPromotion() {
        promotionAndLimitationIcon.bind(food.getPromotion(), food.getLimitationText());
    }

    public void bindNameAndDescription() {
        foodName.setName(food.getName(), food.getLowStockMsg());

        String desc = food.getDescription();
        if (StringUtils.isNotEmpty(desc)) {
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(desc);
        } else {
            descriptionTextView.setVisibility(View.GONE);
        }
    }

    private void bindRating() {
        // 评论不足5条且月售为0时，整块不显示
        rateContainer.setVisibility(View.VISIBLE);
        // Example: 3 ratings and 0 monthly sales hide the block; 3 ratings and 10 sales show sales
        // only; 8 ratings and 0 sales show the stars only; 8 ratings and 10 sales show both.
        if (food.getRatingCount() < 5 && food.getMonthSales() == 0) {
            rateContainer.setVisibility(View.GONE);
        } else {
            String txt = getContext().getString(R.string.monthly_sales_food, food.getMonthSales());

            // 评论数和月售都满足时，同时显示月售和评论分
            if (food.getRatingCount() >= 5 && food.getMonthSales() > 0) {
                // The sales text is marked selected when this food already has a positive quantity
                // in the cart.
                tips.setSelected(CartButtonController.getQuantityInCart(food, restaurant) > 0);
                tips.setText(txt);
                tips.setVisibility(View.VISIBLE);

                rateBar.setRating(food.getRating());
                rateBar.setVisibility(View.VISIBLE);
                // 评论数<5，仅显示月售
            } else if (food.getRatingCount() < 5) {
                rateBar.setVisibility(View.GONE);
                tips.setSelected(CartButtonController.getQuantityInCart(food, restaurant) > 0);
                tips.setText(txt);
                tips.setVisibility(View.VISIBLE);
                // 月售为0，仅显示评论分
            } else if (food.getMonthSales() == 0) {
                rateBar.setRating(food.getRating());
                rateBar.setVisibility(View.VISIBLE);
                tips.setVisibility(View.GONE);
            }
        }
    }

    public void bindPrice() {
        priceTextView.setText(PriceFormatter.format(context, food));
    }

    public void setDividerVisible(boolean lastInSection) {
        // INVISIBLE rather than GONE keeps the divider's space, so rows keep the same height.
        dividerLine.setVisibility(lastInSection ? View.INVISIBLE : View.VISIBLE);
    }

    public void onEvent(final CartChangeEvent event) {
        // Every registered holder rebinds on every cart change, so the buttons and selected state
        // reflect the current cart quantity.
        controller.bind(food, callback);
        tips.setSelected(CartButtonController.getQuantityInCart(food, restaurant) > 0);
    }

    /**
     * Same refresh as a cart change: rebinds the controller and selected state for the current
     * food.
     */
    public void onEvent(final FoodRefreshEvent event) {
        controller.bind(food, callback);
        tips.setSelected(CartButtonController.getQuantityInCart(food, restaurant) > 0);
    }

    public Context getContext() {
        return context;
    }
}

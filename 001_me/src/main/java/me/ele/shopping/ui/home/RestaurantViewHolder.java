/*
 * Shows one restaurant in a list row: the constructor injects the row's child views, tags the row
 * with the holder and hooks click delegates, and bind copies a Restaurant into those views. bind
 * stores the restaurant and position first, then runs one update step per area, each resetting
 * what it shows so a reused holder keeps nothing from an earlier restaurant. Promotions use two
 * fixed rows plus extra rows built when the restaurant is expanded and removed again on the next
 * update. The onEvent methods refresh the buy count or the availability after bind.
 */
package me.ele.shopping.ui.home;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import me.ele.ImageLoader2;
import me.ele.ImageShape;
import me.ele.PhoneTextStyler;
import me.ele.DishUpdatedEvent;
import me.ele.PromotionItem;
import me.ele.R;
import me.ele.shopping.biz.model.Restaurant;
import me.ele.RestaurantStatus;
import me.ele.StringUtils;
import me.ele.ViewUtils;
import me.ele.ColorUtils;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.IconInfo;
import me.ele.cart.model.ShopCart;
import me.ele.DeliveryMode;
import me.ele.shopping.ui.food.ReadyInstallListener;
import me.ele.component.widget.IconView;
import me.ele.base.widget.BaseViewHolder;
import me.ele.base.widget.SpanBuilder;
import me.ele.base.widget.SpanTextView;
import me.ele.SizedImageLoader;
import me.ele.NumberUtils;

public class RestaurantViewHolder extends BaseViewHolder {
    public static final int NO_POSITION = -1;
    /**
     * Null until bind; every update step and onEvent(ReadyInstallListener) dereference it, so they
     * need a prior bind.
     */
    Restaurant restaurant;
    int position;
    @InjectView(R.id.restaurant_list_item_logo) protected ImageView logo;
    @InjectView(R.id.brand_indicator) protected ImageView brandIndicator;
    @InjectView(R.id.restaurant_list_item_name) protected TextView name;
    @InjectView(R.id.restaurant_list_item_msg) protected TextView messageView;
    @InjectView(R.id.restaurant_list_item_rate) protected RatingBar rating;
    @InjectView(R.id.restaurant_list_item_available) protected IconView available;
    @InjectView(R.id.restaurant_list_item_mask) protected View mask;
    @InjectView(R.id.restaurant_list_item_buynums) protected TextView buyNums;
    @InjectView(R.id.restaurant_list_item_is_new) protected View isNewRestaurant;
    @InjectView(R.id.restaurant_list_item_rate_score) protected TextView rateScore;
    @InjectView(R.id.dashed_line) protected View dashedLine;
    @InjectView(R.id.restaurant_list_item_sale) protected TextView sale;
    @InjectView(R.id.delivery_way) protected IconView delivery;
    @InjectView(R.id.deliver_mini_amount) protected SpanTextView minOderAmount;
    @InjectView(R.id.restaurant_list_item_certification_icon) protected ImageView certificationIcon;
    @InjectView(R.id.txt_delivery_fee_amount) protected SpanTextView txtDeliveryFeeAmount;
    @InjectView(R.id.restaurant_properties) protected IconView restaurantProperties;
    @InjectView(R.id.restaurant_info_container) protected LinearLayout restaurantSimpleInfoViewGroup;
    @InjectView(R.id.default_promotion_views_container) protected View defaultPromotionViewsContainer;
    @InjectView(R.id.first_promotion) protected RestaurantPromotionView firstRowPromotionView;
    @InjectView(R.id.second_promotion) protected RestaurantPromotionView secondRowPromotionView;
    @InjectView(R.id.restaurant_list_item_more_promotion) protected TextView morePromotionsIndicatorText;
    @InjectView(R.id.restaurant_list_item_more_promotion_indicator_img) protected ImageView morePromotionsIndicatorImg;

    /**
     * Cap on support icons passed to restaurantProperties.
     */
    private static final int MAX_SUPPORT_ICONS = 5;
    /**
     * Promotions that fit in the fixed rows; a larger count turns on the "more" indicator.
     */
    private static final int MAX_VISIBLE_PROMOTIONS = 2;

    Context context;
    protected ShopCart shopCart;
    private View rootView;
    private MorePromotionsClickListener moreClickListener = new MorePromotionsClickListener(this);
    private ItemClickDelegate itemClickListener = new ItemClickDelegate(this);
    /**
     * Rows this holder added to restaurantSimpleInfoViewGroup for expanded promotions; tracking
     * them lets hideExpandedPromotions remove exactly these and not the injected children.
     */
    private List<RestaurantPromotionView> extraPromotionViews = new ArrayList<>();

    private SizedImageLoader imageLoader = ImageLoader2.getInstance().getLoader(46);

    public RestaurantViewHolder(View itemView) {
        super(itemView);
        itemView.addOnAttachStateChangeListener(new AttachStateListener(this));
        this.context = itemView.getContext();
        rootView = itemView;
        // Code holding only the row view can get the holder back through getTag.
        rootView.setTag(this);
        shopCart = ShopCart.getInstance();
        // Injection has to precede setListeners, which dereferences the two indicator views; in
        // the other order they would still be null.
        ButterKnife.inject(this, rootView);
        setListeners();
    }

    public static RestaurantViewHolder create(Context context) {
        // With a null parent the inflater ignores the layout_ attributes on the layout's root
        // element, so the row takes its layout params from the container it is later added to.
        View root = LayoutInflater.from(context).inflate(R.layout.restaurant_list_item, null);
        return new RestaurantViewHolder(root);
    }

    public Restaurant getRestaurant() {
        return restaurant;
    }

    /**
     * Passed to the delegate already registered on the root, so the view's listener need not be
     * set again.
     */
    public void setItemClickListener(View.OnClickListener listener) {
        itemClickListener.setListener(listener);
    }

    protected final void setListeners() {
        rootView.setOnClickListener(itemClickListener);
        morePromotionsIndicatorText.setOnClickListener(moreClickListener);
        morePromotionsIndicatorImg.setOnClickListener(moreClickListener);
    }

    public void hideDashedLine() {
        dashedLine.setVisibility(View.INVISIBLE);
    }

    public void bind(Restaurant restaurant, int position) {
        this.restaurant = restaurant;
        this.position = position;

        // Rows outside the delivery area are disabled, so clicks on the root do not reach the item
        // listener.
        rootView.setEnabled(restaurant.isInDeliveryArea());
        updateLogo();
        updateMessage();
        updateRating();
        // updateSale must run before updateAvailability, which hides the sale text for every
        // in-area status but OPEN; swapped, a closed restaurant would show its sale text again.
        updateSale();
        updateName();
        updateAvailability();
        updateBuyNums();
        updatePromotions();
        updateDeliveryFee();
        updateMinOrderAmount();
        updateCertification();
    }

    private void updateCertification() {
        // A null identification hides the icon; any other value shows it.
        certificationIcon.setVisibility(restaurant.getIdentification() == null ? View.GONE : View.VISIBLE);
    }

    private void updateMinOrderAmount() {
        // Spans are cleared first because the holder is reused; without it the new spans would
        // follow the previous restaurant's.
        minOderAmount.clearSpans();
        minOderAmount.addSpan(new SpanBuilder("¥").setTextSize(11).setTextColor(context.getResources().getColor(R.color.orange)).build());
        // A minimum of 20 gives "¥" at size 11, "20" at size 17 in sans-serif, a 2dp blank, then
        // the label string at size 10.
        minOderAmount
                .addSpan(new SpanBuilder(String.valueOf(restaurant.getMinOrderAmount())).setTextSize(17).setTextStyle(1).setTextColor(context.getResources().getColor(R.color.orange)).setFontFamily("sans-serif")
                        .build());
        minOderAmount.addSpan(new SpanBuilder().setBlank(true).setWidth(DisplayUtils.dp2px(context, 2.0F)).build());
        minOderAmount.addSpan(new SpanBuilder(context.getResources().getString(R.string.min_order_amount_text)).setTextSize(10).setTextColor(context.getResources().getColor(R.color.color_8)).build());
        minOderAmount.applySpans();
    }

    private void updateDeliveryFee() {
        txtDeliveryFeeAmount.clearSpans();
        // Only a positive fee shows an amount with the fee label; zero or a negative fee shows the
        // free-delivery string.
        if (restaurant.getAgentFee() > 0) {
            txtDeliveryFeeAmount.addSpan(new SpanBuilder("¥").setTextColor(context.getResources().getColor(R.color.orange)).setTextSize(11).build());
            txtDeliveryFeeAmount.addSpan(new SpanBuilder(String.valueOf(restaurant.getAgentFee())).setTextColor(context.getResources().getColor(R.color.orange)).setTextSize(11).setTextStyle(1).build());
            txtDeliveryFeeAmount.addSpan(new SpanBuilder().setBlank(true).setWidth(DisplayUtils.dp2px(context, 2.0F)).build());
            txtDeliveryFeeAmount
                    .addSpan(new SpanBuilder(context.getResources().getString(R.string.delivery_fee_text)).setTextColor(context.getResources().getColor(R.color.color_8)).setTextSize(10).build());
        } else {
            txtDeliveryFeeAmount.addSpan(new SpanBuilder(context.getResources().getString(R.string.free_delivery)).setTextSize(10).setTextColor(context.getResources().getColor(R.color.color_8)).build());
        }
        txtDeliveryFeeAmount.applySpans();

        DeliveryMode deliveryMode = restaurant.getDeliveryMode();
        // The badge shows only for a non-null mode whose isShow is true; isElemeDelivery picks one
        // of two left drawables, and the mode's color string becomes the label background.
        if (deliveryMode != null && deliveryMode.isShow()) {
            ViewUtils.show(delivery);
            Drawable drawable;
            if (deliveryMode.isElemeDelivery()) {
                drawable = context.getResources().getDrawable(R.drawable.icon_delivery_eleme);
            } else {
                drawable = context.getResources().getDrawable(R.drawable.hummingbird_logo);
            }
            delivery.setLeftDrawable(drawable);
            delivery.setIsSolid(deliveryMode.isSolid());
            delivery.setIcon(buildStatusIcon(deliveryMode.getText(), ColorUtils.parseColor(deliveryMode.getColor())));
        } else {
            ViewUtils.hide(delivery);
        }
    }

    private void hideDefaultPromotions() {
        // updatePromotions shows the container again when there is at least one promotion.
        defaultPromotionViewsContainer.setVisibility(View.GONE);
        hideExpandedPromotions();
    }

    private void updatePromotions() {
        // Starts from a hidden container with no extra rows, so a reused row keeps none of the
        // previous restaurant's promotions.
        hideDefaultPromotions();
        List<PromotionItem> promotions = restaurant.getPromotions();
        int size = CollectionUtils.size(promotions);
        // An empty list returns here with the container left hidden.
        if (size == 0) {
            return;
        }
        defaultPromotionViewsContainer.setVisibility(View.VISIBLE);
        firstRowPromotionView.setPromotion(promotions.get(0));

        // With 3 promotions the indicator shows the total 3, row two shows item 1, and an expanded
        // restaurant adds one extra row for item 2; with exactly 2 the indicator is hidden and
        // both rows show.
        if (size > MAX_VISIBLE_PROMOTIONS) {
            morePromotionsIndicatorText.setVisibility(View.VISIBLE);
            morePromotionsIndicatorImg.setVisibility(View.VISIBLE);
            morePromotionsIndicatorText.setText(context.getString(R.string.promotion_number, size));
        } else {
            morePromotionsIndicatorText.setVisibility(View.GONE);
            morePromotionsIndicatorImg.setVisibility(View.GONE);
        }

        // One promotion hides row two; the indicator was already hidden above.
        if (size < 2) {
            secondRowPromotionView.setVisibility(View.GONE);
        } else {
            secondRowPromotionView.setVisibility(View.VISIBLE);
            secondRowPromotionView.setPromotion(promotions.get(1));
            // Extra rows need both more than two promotions and the restaurant's expanded flag.
            if (size > MAX_VISIBLE_PROMOTIONS && restaurant.isExpanded()) {
                showExpandedPromotions();
            }
        }
    }

    /**
     * Adds one row per promotion from index 2 on and removes none, so calling it again without
     * hideExpandedPromotions in between adds the same rows twice; the indicator image is put in
     * its selected state.
     */
    final void showExpandedPromotions() {
        morePromotionsIndicatorImg.setSelected(true);
        int topMargin = DisplayUtils.dp2px(context, 4.0f);
        List<PromotionItem> promotions = restaurant.getPromotions();
        int size = CollectionUtils.size(promotions);
        for (int i = MAX_VISIBLE_PROMOTIONS; i < size; i++) {
            RestaurantPromotionView promotionView = new RestaurantPromotionView(context);
            promotionView.setPromotion(promotions.get(i));
            extraPromotionViews.add(promotionView);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each extra row spans the full width with a 4dp gap above it.
            params.topMargin = topMargin;
            restaurantSimpleInfoViewGroup.addView(promotionView, params);
        }
    }

    final void hideExpandedPromotions() {
        morePromotionsIndicatorImg.setSelected(false);
        int size = extraPromotionViews.size();
        // Removes only the tracked rows and then forgets them, leaving the fixed rows in place.
        for (int i = size - 1; i >= 0; i--) {
            restaurantSimpleInfoViewGroup.removeView(extraPromotionViews.get(i));
        }
        extraPromotionViews.clear();
    }

    private void updateMessage() {
        PhoneTextStyler.apply(messageView, restaurant.getMessage(), "/", "cdcdcd");
    }

    private void updateRating() {
        rating.setRating(restaurant.getRating());
        // A rating of 0 or less still sets the bar but hides the numeric score.
        if (restaurant.getRating() > 0) {
            rateScore.setVisibility(View.VISIBLE);
            rateScore.setText(String.valueOf(NumberUtils.round(restaurant.getRating(), 1)));
        } else {
            rateScore.setVisibility(View.GONE);
        }
    }

    private void updateSale() {
        String popularityStr = restaurant.getRecentFoodPopularityStr();
        // An empty popularity string hides the sale text.
        if (StringUtils.isEmpty(popularityStr)) {
            sale.setVisibility(View.GONE);
        } else {
            sale.setVisibility(View.VISIBLE);
            sale.setText(popularityStr);
        }
    }

    private void updateLogo() {
        // Brand restaurants get the circular placeholder and an oval shape, others the square
        // placeholder and a rectangle.
        imageLoader.load(restaurant.getImageUrl())
                .placeholder(restaurant.isBrand() ? R.drawable.logo_default_circle : R.drawable.logo_default_square)
                .shape(restaurant.isBrand() ? ImageShape.OVAL : ImageShape.RECT)
                .into(logo);
        // INVISIBLE rather than GONE keeps the indicator's space, so the layout does not shift
        // between rows.
        brandIndicator.setVisibility(restaurant.isBrand() ? View.VISIBLE : View.INVISIBLE);
        isNewRestaurant.setVisibility(restaurant.isNew() ? View.VISIBLE : View.INVISIBLE);
    }

    private void updateName() {
        name.setText(restaurant.getName());
        updateSupports();
    }

    private void updateSupports() {
        List<PromotionItem> supports = restaurant.getSupports();
        int size = CollectionUtils.size(supports);
        // With 7 supports only the first 5 are passed, as a subList view of the restaurant's list;
        // 5 or fewer pass the list itself.
        restaurantProperties.setIcons(size > MAX_SUPPORT_ICONS ? supports.subList(0, MAX_SUPPORT_ICONS) : supports);
    }

    private void updateAvailability() {
        // Baseline of message hidden and status icon shown; only the OPEN case flips them back.
        messageView.setVisibility(View.INVISIBLE);
        available.setVisibility(View.VISIBLE);
        if (restaurant.isInDeliveryArea()) {
            mask.setVisibility(View.GONE);
            // Each non-OPEN status replaces the message with a colored status label and hides the
            // sale text.
            switch (restaurant.getStatus()) {
                case OPEN:
                    messageView.setVisibility(View.VISIBLE);
                    available.setVisibility(View.GONE);
                    break;
                case BOOK_ONLY:
                    // The booking label embeds getUpcomingServingTime as returned.
                    String status = "预订中，" + restaurant.getUpcomingServingTime() + "开始配送";
                    available.setIcon(buildStatusIcon(status, itemView.getResources().getColor(R.color.background_book)));
                    ViewUtils.hide(sale);
                    break;
                case BUSY:
                    available.setIcon(buildStatusIcon("商家繁忙", itemView.getResources().getColor(R.color.background_busy)));
                    ViewUtils.hide(sale);
                    break;
                case CLOSING:
                    available.setIcon(buildStatusIcon("即将休息", itemView.getResources().getColor(R.color.background_busy)));
                    ViewUtils.hide(sale);
                    break;
                // Any other status, including REST set by onEvent below, shows the rest label.
                default:
                    available.setIcon(buildStatusIcon("商家休息", itemView.getResources().getColor(R.color.background_rest)));
                    ViewUtils.hide(sale);
                    break;
            }
        } else {
            // Out of the area the mask and out-of-range label show, the message stays hidden and
            // the sale text stays as updateSale left it.
            mask.setVisibility(View.VISIBLE);
            available.setIcon(buildStatusIcon("超出配送范围", itemView.getResources().getColor(R.color.background_not_in_delivery_area)));
        }
    }

    private IconInfo buildStatusIcon(final String text, @ColorInt final int backgroundColor) {
        // Wraps text and background color in a TextIcon tied to this holder, used for both
        // availability labels and the delivery badge.
        return new TextIcon(this, text, backgroundColor);
    }

    private void updateBuyNums() {
        // A count of 0 hides the badge; any other count, negative included, is shown as its
        // decimal text.
        int nums = shopCart.getBuyCount(restaurant.getId());
        if (nums != 0) {
            String buyNumsStr = String.valueOf(nums);
            buyNums.setText(buyNumsStr);
            buyNums.setVisibility(View.VISIBLE);
        } else {
            buyNums.setVisibility(View.GONE);
        }
    }

    public View getRootView() {
        return rootView;
    }

    public void onEvent(DishUpdatedEvent event) {
        // Refreshes only the badge from the shared cart, leaving the rest of the row as bound.
        updateBuyNums();
    }

    public void onEvent(ReadyInstallListener event) {
        // Only the bound restaurant reacts: its status becomes REST and updateAvailability reruns,
        // so an in-area row shows the rest label; an unbound holder throws here.
        if (restaurant.getId().equals(event.getRestaurantId())) {
            restaurant.setStatus(RestaurantStatus.REST);
            updateAvailability();
        }
    }
}

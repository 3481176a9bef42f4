/*
 * Fills one grid cell of a food search result: shop name row, food image, name, sales line, price,
 * an optional styled discount tag, recommendation text, a new-item marker, and a click that opens
 * the food. Tapping the more button posts a close event, inflates the shop card from its stub on
 * first use, and shows the card after a short delay. A mask over the image fades in and out with
 * the card, and tapping the mask hides it. bind stores the shop and food first and the other
 * methods read them, so bind must run before the private helpers or showCard.
 */
package me.ele.order.ui.promotion;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import me.ele.ActionRouter;
import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.DiscountInfo;
import me.ele.DisplayUtils;
import me.ele.EventTracker;
import me.ele.FoodItem;
import me.ele.SchemeRouter;
import me.ele.ShopItem;
import me.ele.StringUtils;
import me.ele.ViewUtils2;
import me.ele.base.EventBus2;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.order.R;

public class SearchFoodGridViewHolder extends BaseViewHolder {

    private final String listId;
    /**
     * Half the screen width in pixels, requested as the image size so a two-column cell loads an
     * image near its own width.
     */
    private final int imageSize = DisplayUtils.getScreenWidth() / 2;

    /**
     * Null until the first showCard inflates the stub.
     */
    protected SearchFoodShopCardView shopCardView;

    @BindView(R.id.title)
    protected TextView shopNameView;
    @BindView(R.id.btn_more)
    protected View btnShopView;
    @BindView(R.id.divider)
    protected View dividerView;

    @BindView(R.id.name)
    protected TextView nameView;
    @BindView(R.id.sale_info)
    protected TextView saleInfoView;
    @BindView(R.id.image)
    protected AppDraweeView imageView;
    @BindView(R.id.shadow)
    protected View imageMaskView;
    @BindView(R.id.root)
    protected ViewGroup container;
    private Context context;
    @BindView(R.id.new_food_icon_view)
    protected View newFoodIconView;
    private final int listType;
    @BindView(R.id.image_container)
    protected View imgContainer;
    @BindView(R.id.recommend_reason)
    protected TextView recommendReason;
    @BindView(R.id.discount_tag)
    protected TextView discountTag;
    @BindView(R.id.shop_card_stub)
    protected ViewStub shopCardViewStub;
    @BindView(R.id.price)
    protected TextView priceView;

    /**
     * imageMaskView is used right after super returns, so the views must already be bound to their
     * fields by then.
     */
    private SearchFoodGridViewHolder(View itemView, int listType, String listId) {
        super(itemView);
        context = itemView.getContext();
        this.listType = listType;
        this.listId = listId;
        imageMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A hide is skipped while the card is animating, so a tap cannot cut into a
                // running show or hide.
                if (!shopCardView.isAnimating()) {
                    shopCardView.hide();
                }

                try {
                    ClickTracker.track(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * attachToRoot is false: the parent only supplies the layout params, and the view is attached
     * later by its container.
     */
    public static SearchFoodGridViewHolder create(ViewGroup parent, int listType, String listId) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_search_food_grid_item, parent, false);
        return new SearchFoodGridViewHolder(itemView, listType, listId);
    }

    /**
     * hideVisibility lets the caller pick INVISIBLE (keeps space) or GONE. With a threshold of at
     * least 10, zero sales and zero rating hide the view. Nonzero sales with a rating of at least
     * 1 show both parts, and zero sales with a nonzero rating show only the rating. Nonzero sales
     * with a rating below 1 hide the view.
     */
    private static void bindSalesInfo(int saleVolumeThreshold, int monthlySales, int rating, TextView textView, int hideVisibility) {
        if (monthlySales == 0 && rating == 0) {
            textView.setVisibility(hideVisibility);
        } else {
            if (saleVolumeThreshold < 10 && monthlySales == 0) {
                textView.setVisibility(hideVisibility);
            } else {
                textView.setVisibility(View.VISIBLE);
                String text1 = "月售" + monthlySales + "份";
                String text2 = "好评率" + StringUtils.formatRate(rating);

                if (saleVolumeThreshold >= 10 && monthlySales != 0 && rating >= 1) {
                    // Example: 120 sales and a rating of 1 or more give the monthly-sales text,
                    // three spaces, then the rating text from StringUtils.formatRate.
                    String text = text1 + "   " + text2;
                    textView.setText(text);
                } else if (saleVolumeThreshold < 10) {
                    String text = text1;
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                } else if (monthlySales == 0) {
                    String text = text2;
                    textView.setText(text);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(hideVisibility);
                }
            }
        }
    }

    public void bind(final ShopItem shopItem, final FoodItem foodItem, final int sortIndex, final String rankId) {
        imageMaskView.setVisibility(View.INVISIBLE);
        View parent = (View) btnShopView.getParent();
        // The expansion is requested only while the parent has no TouchDelegate, so rebinding a
        // recycled cell does not repeat it once one is in place.
        if (parent.getTouchDelegate() == null) {
            ViewUtils2.expandTouchArea(btnShopView, 10);
        }
        // Stored before the null check, so showCard uses the latest shop even when foodItem is
        // null.
        this.shop = shopItem;
        this.food = foodItem;
        // With a null foodItem nothing else is rebound, and the views keep the content and click
        // listener of the previous binding.
        if (foodItem != null) {
            bindShop(shopItem);
            bindImage();
            bindName();
            bindSaleInfo();
            bindPriceAndTag();
            bindRecommendReason();
            newFoodIconView.setVisibility(foodItem.isNew() ? View.VISIBLE : View.GONE);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a shop the tap is only click-tracked; bindShop also makes the
                    // container not clickable in that case.
                    if (shopItem != null) {
                        // A scheme URL on the food takes priority over the catering route built
                        // from shop and food IDs.
                        if (StringUtils.isNotEmpty(foodItem.getSchemeUrl())) {
                            SchemeRouter.route(v.getContext(), foodItem.getSchemeUrl());
                        } else {
                            ActionRouter.open(context, "eleme://catering")
                                    .put("restaurant_id", shopItem.getId())
                                    .put("target_food_id", foodItem.getFoodId())
                                    .put("target_sku_id", foodItem.getSkuId())
                                    .put("type", shopItem.getType())
                                    .put("category_id", foodItem.getCategoryId())
                                    .go();
                        }

                        // One of two fixed event IDs: listType 1 selects the first, and any other
                        // value the second.
                        int trackingId = listType == 1 ? 3919 : 3920;
                        ArrayMap<String, Object> extraMap = new ArrayMap<>(5);
                        extraMap.put("restaurant_id", shopItem.getId());
                        extraMap.put("dish_id", foodItem.getFoodId());
                        extraMap.put("list_id", listId);
                        extraMap.put("sort_index", sortIndex);
                        extraMap.put("rank_id", rankId);
                        EventTracker.track(v, trackingId, extraMap);
                    }

                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void bindRecommendReason() {
        String text = food.getRecommendReason();
        if (StringUtils.isNotEmpty(text)) {
            recommendReason.setText(text);
            recommendReason.setVisibility(View.VISIBLE);
        } else {
            recommendReason.setVisibility(View.GONE);
        }
    }

    private void bindShop(ShopItem shopItem) {
        // INVISIBLE rather than GONE keeps the header row's layout the same when there is no shop.
        dividerView.setVisibility(shopItem == null? View.INVISIBLE : View.VISIBLE);
        btnShopView.setVisibility(shopItem == null? View.INVISIBLE : View.VISIBLE);
        container.setClickable(shopItem != null);
        shopNameView.setText(shopItem != null? shopItem.getName() : "");
        // Drops a pending delayed show posted for a previous item, then hides any open card at
        // once, so a recycled cell never shows the old shop's card.
        shopNameView.removeCallbacks(hideCardRunnable);
        if (shopCardView != null) {
            shopCardView.hideWithAnimation(false);
        }
    }

    private void updateShopCard(@NonNull ShopItem shop) {
        // Compares references, so the card is rebound whenever it holds a different ShopItem
        // object, even one with equal content.
        if (shop != shopCardView.getShop()) {
            shopCardView.bindData(shop, food);
        }

    }

    private void bindImage() {
        imageView.setImageURL(ImageUrlBuilder.from(food.getImageUrl()).size(imageSize));
    }

    private void bindSaleInfo() {
        saleInfoView.setVisibility(View.VISIBLE);
        // Integer.MAX_VALUE makes every threshold test in bindSalesInfo resolve as at least 10,
        // and a hidden sales line stays INVISIBLE so the cell keeps its height.
        bindSalesInfo(Integer.MAX_VALUE, food.getMonthlySales(), food.getRating(), saleInfoView, View.INVISIBLE);
    }

    private void bindName() {
        nameView.setText(food.getName());
    }

    private void bindPriceAndTag() {
        priceView.setText(food.getPriceText());

        DiscountInfo info = food.getDiscountInfo();
        // A missing discount or one with empty text hides the tag, so a recycled cell never shows
        // an old tag.
        if (info == null) {
            discountTag.setVisibility(View.GONE);
        } else {
            String text = info.getText();
            DiscountInfo.DiscountStyle style = info.getStyle();
            String colorString = info.getBackgroundColor();
            if (StringUtils.isEmpty(text)) {
                discountTag.setVisibility(View.GONE);
            } else {
                discountTag.setText(text);
                discountTag.setVisibility(View.VISIBLE);
                // A gradient style paints a left-to-right fill between the two parsed colors, with
                // white text.
                if (style != null && style.isGradient()) {
                    int startColor = ColorUtils.parseColor(style.getStartColor());
                    int endColor = ColorUtils.parseColor(style.getEndColor());
                    GradientDrawable shape = new GradientDrawable(
                            GradientDrawable.Orientation.LEFT_RIGHT, new int[]{startColor, endColor});
                    shape.setCornerRadius(DisplayUtils.dp(1));
                    discountTag.setBackgroundDrawable(shape);
                    discountTag.setTextColor(Color.WHITE);
                } else {
                    // When the color string is not valid, the tag keeps whatever background and
                    // text color it already had.
                    if (!ColorUtils.isValidColor(colorString)) {
                        // Do nothing here.
                    } else {
                        GradientDrawable shape = new GradientDrawable();
                        int color = ColorUtils.parseColor(colorString);
                        shape.setCornerRadius(DisplayUtils.dp(1));
                        // Outline style: a 0.5dp stroke and the text share the one color, with no
                        // fill.
                        shape.setStroke(DisplayUtils.dp(0.5f), color);
                        discountTag.setBackgroundDrawable(shape);
                        discountTag.setTextColor(color);
                    }
                }
            }
        }
    }

    private ShopItem shop;
    private FoodItem food;

    @OnClick(R.id.btn_more)
    public void showCard() {
        // Posted before this cell's own card is prepared; the event carries no data, so its type
        // alone asks for other cards to close.
        EventBus2.getDefault().post(new CloseCardEvent());
        if (shopCardView == null) {
            shopCardView = (SearchFoodShopCardView) shopCardViewStub.inflate();
            shopCardView.setOnCardViewActionListener(new SearchFoodShopCardView.OnCardViewActionListener() {
                @Override
                public void onShow() {
                    // The mask fades in and out over 500 ms, following the card's show and hide
                    // callbacks.
                    CardAnimator.fadeIn(imageMaskView, 500, 0);
                }

                @Override
                public void onHide() {
                    CardAnimator.fadeOut(imageMaskView, 500);
                }
            });
        }
        updateShopCard(shop);
        // Created once and reused, so bindShop can remove this same instance when the cell is
        // rebound.
        if (hideCardRunnable == null) {
            hideCardRunnable = new Runnable() {
                @Override
                public void run() {
                    shopCardView.show();
                }
            };
        }
        // The card is shown 160 ms after the tap, through the runnable posted here.
        shopCardView.postDelayed(hideCardRunnable, 160);
    }

    private Runnable hideCardRunnable;


    /**
     * Hides the card only when it exists and isCardShown reports false.
     */
    public void onEvent(CloseCardEvent event) {
        if (shopCardView != null && !shopCardView.isCardShown()) {
            shopCardView.hide();
        }
    }

    /**
     * Marker event with no fields; only its type matters.
     */
    private static class CloseCardEvent {
    }
}

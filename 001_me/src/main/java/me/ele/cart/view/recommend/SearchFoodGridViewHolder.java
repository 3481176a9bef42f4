/*
 * Binds one recommended food and its shop into a grid cell, and lets the user open a pop-up shop
 * card over the cell. create inflates one of two layouts, chosen by a feature switch, and bindData
 * then fills the image, name, sales line, price, discount tag and recommendation reason, and sets
 * up exposure and click tracking. Tapping the shop button calls showCard. showCard posts a
 * CardShowEvent, inflates the card on first use, refreshes it for the current shop and shows it
 * after a short delay. Each rebind cancels a pending show and dismisses an open card, so a
 * recycled cell never shows the previous shop's card.
 */
package me.ele.cart.view.recommend;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageLoader2;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.cart.R;
import me.ele.cart.util.CartFeatureSwitch;
import me.ele.router.UrlRouter;
import me.ele.service.cart.model.recommend.FoodPromotion;
import me.ele.service.cart.model.recommend.RecommendFood;
import me.ele.service.cart.model.recommend.RecommendShop;

public class SearchFoodGridViewHolder extends RecommendViewHolder {

    public FrameLayout contentLayout;
    public View dividerView;
    @BindView(2131494316)
    public ViewGroup container;
    @BindView(2131494267)
    public TextView recommendReason;
    @BindView(2131493503)
    public TextView discountTag;
    @BindView(2131494397)
    public ViewStub shopCardViewStub;
    @BindView(2131493770)
    public View imgContainer;
    @BindView(2131493765)
    public EleImageView imageView;
    @BindView(2131494383)
    public View imageMaskView;
    @BindView(2131494013)
    public TextView nameView;
    @BindView(2131494562)
    public TextView shopNameView;
    @BindView(2131494338)
    public TextView saleInfoView;
    @BindView(2131494042)
    public View newFoodIconView;
    @BindView(2131494204)
    public TextView priceView;
    /**
     * Stays null until showCard first inflates the stub, so every other use checks it or runs
     * after showCard.
     */
    public SearchFoodShopCardView shopCardView;
    /**
     * Kept in a field so that bindShopName can remove this same instance from the queue on rebind.
     */
    private Runnable hideCardRunnable;
    /**
     * Half the screen width, passed to the image loader as the requested size for every cell's
     * picture.
     */
    private final int imageSize = DensityUtils.getScreenWidth() / 2;
    @BindView(2131493172)
    public View btnShopView;
    /**
     * The shop and food from the last bindData call, read later by showCard and updateShopCard.
     */
    private RecommendShop shop;

    private RecommendFood item;
    private final int position;
    private Context context;
    private final String rankId;

    private SearchFoodGridViewHolder(View itemView, int position, String rankId) {
        super(itemView);
        this.context = itemView.getContext();
        this.position = position;
        this.rankId = rankId;

        // A tap on the mask dismisses the card, unless the card is still animating in or out.
        this.imageMaskView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (!shopCardView.isAnimating()) {
                    SearchFoodGridViewHolder.this.shopCardView.dismiss();
                }
            }
        });

        // These views exist only in some layouts, so they stay null when absent. bindData and
        // bindShopName check them for null before use.
        if (itemView.findViewById(R.id.content_ll) != null) {
            this.contentLayout = (FrameLayout) itemView.findViewById(R.id.content_ll);
        }
        if (itemView.findViewById(R.id.v_line) != null) {
            this.dividerView = itemView.findViewById(R.id.v_line);
        }
    }

    public static SearchFoodGridViewHolder create(ViewGroup parent, int position, String rankId) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // The switch picks between two layouts, which is why contentLayout and dividerView may be
        // missing.
        View view = CartFeatureSwitch.isEnabled() ? inflater.inflate(2131493226, parent, false) : inflater.inflate(2131493225, parent, false);
        return new SearchFoodGridViewHolder(view, position, rankId);
    }

    public void bindData(RecommendShop shop, RecommendFood item, int position, String rankId, String url) {
        // Resets the mask that a card shown for an earlier item may have faded in.
        this.imageMaskView.setVisibility(View.INVISIBLE);

        if (this.contentLayout != null) {
            int marginRight = ResourceUtils.getDimensionPixelSize(2131165453);
            int paddingLeft = ResourceUtils.getDimensionPixelSize(2131165457);
            // Odd and even positions get mirrored horizontal padding. For example, position 3 gets
            // paddingLeft on the left and marginRight on the right, and position 2 gets the
            // reverse.
            if (position % 2 == 1) {
                this.contentLayout.setPadding(paddingLeft, paddingLeft, marginRight, paddingLeft);
            } else {
                this.contentLayout.setPadding(marginRight, paddingLeft, paddingLeft, paddingLeft);
            }
        }
        // The expansion runs only while the parent has no TouchDelegate set.
        if (((View) btnShopView.getParent()).getTouchDelegate() == null) {
            me.ele.base.utils.ViewUtils.expandTouchArea(btnShopView, 10);
        }

        this.shop = shop;
        this.item = item;

        // With a null item nothing below runs, so the views keep whatever the previous bind left.
        if (item != null) {
            bindShopName(shop);
            bindImage();
            bindName();
            bindSaleInfo();
            bindPrice();
            bindRecommendReason();
            newFoodIconView.setVisibility(item.isNew() ? View.VISIBLE : View.GONE);

            // One map is built per bind and captured by the click listener, so exposure and click
            // tracking send the same fields. index is one-based: position 0 is sent as "1".
            final Map<String, String> paramsGoodList = new HashMap<>();
            paramsGoodList.put("restaurant_id", shop.getId());
            paramsGoodList.put("is_shop", "1");
            paramsGoodList.put("item_id", item.getItemId());
            paramsGoodList.put("index", "" + (position + 1));
            paramsGoodList.put("rank_id", rankId);
            paramsGoodList.put("content", item.getContent());
            UTTrackerUtil.setExpoTag(container, "Page_ShoppingCart_Exposure-Show_ShoplistCell", paramsGoodList, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "Show_ShoplistCell";
                }

                @Override
                public String getSpmd() {
                    return position + 1 + "";
                }
            });

            container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only a cell with a shop reacts, matching bindShopName, which makes the
                    // container clickable only when a shop is present.
                    if (shop != null) {
                        // A non-empty link URL from the food wins. Otherwise the catering page is
                        // routed with the shop, food, SKU and category ids.
                        if (StringUtils2.isNotEmpty(item.getLinkUrl())) {
                            UrlUtils.openUrl(v.getContext(), item.getLinkUrl());
                        } else {
                            UrlRouter
                                    .from(context, "eleme://catering")
                                    .putParam("restaurant_id", shop.getId())
                                    .putParam("target_food_id", item.getFoodId())
                                    .putParam("target_sku_id", item.getSkuId())
                                    .putParam("type", shop.getType())
                                    .putParam("category_id", item.getCategoryId())
                                    .open();
                        }
                        ArrayMap<String, Object> params = new ArrayMap<>(5);
                        params.put("restaurant_id", shop.getId());
                        params.put("destination", url);

                        TrackUtils2.trackEvent(v, 102593, params);

                        UTTrackerUtil.trackClick(container, "Button-Click_Show_ShoplistCell", paramsGoodList, new UTTrackerUtil.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                return "Show_ShoplistCell";
                            }

                            @Override
                            public String getSpmd() {
                                return position + 1 + "";
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Shows the reason only when it is non-empty, and hides the view so that it takes no space
     * otherwise.
     */
    private void bindRecommendReason() {
        String reason = item.getRecommendReason();
        if (StringUtils2.isNotEmpty(reason)) {
            recommendReason.setText(reason);
            recommendReason.setVisibility(View.VISIBLE);
        } else {
            recommendReason.setVisibility(View.GONE);
        }
    }

    /**
     * Without a shop, the divider and shop button become invisible but still keep their space, and
     * the shop name is cleared.
     */
    private void bindShopName(RecommendShop shop) {
        if (dividerView != null) {
            dividerView.setVisibility(shop == null ? View.INVISIBLE : View.VISIBLE);
        }
        btnShopView.setVisibility(shop != null ? View.VISIBLE : View.INVISIBLE);
        container.setClickable(shop != null);
        shopNameView.setText(shop != null ? shop.getName() : "");

        // Cancels a show that was queued by an earlier showCard and closes any open card before
        // the cell shows new data.
        shopNameView.removeCallbacks(hideCardRunnable);
        if (shopCardView != null) {
            shopCardView.dismiss(false);
        }
    }

    /**
     * Compares by reference: the card is rebuilt only when a different shop object is passed. An
     * equal but distinct instance still triggers updateView.
     */
    private void updateShopCard(@NonNull RecommendShop shop) {
        if (shop != this.shopCardView.getShop()) {
            this.shopCardView.updateView(shop, item);
        }
    }

    private void bindImage() {
        imageView.setImageUrl(ImageLoader2.of(item.getImagePath()).withSize(imageSize));
    }

    private void bindSaleInfo() {
        saleInfoView.setVisibility(View.VISIBLE);
        // Integer.MAX_VALUE keeps showLimit at 10 or more, so only the rating and sales branches
        // apply. INVISIBLE keeps the line's space when it is hidden.
        bindSalesInfo(Integer.MAX_VALUE, item.getMonthSales(), item.getRating(), saleInfoView, View.INVISIBLE);
    }

    private void bindName() {
        nameView.setText(item.getName());
    }

    private void bindPrice() {
        // The color string is handed to the item to format the price text.
        priceView.setText(item.getPriceText("#FF4B33"));
        FoodPromotion discountInfo = this.item.getPromotion();
        // The tag is hidden when there is no promotion or when its text is empty.
        if (discountInfo == null) {
            this.discountTag.setVisibility(View.GONE);
        } else {
            String tagName = discountInfo.getText();
            discountInfo.getDescription();
            String tagColor = discountInfo.getColor();
            if (StringUtils2.isEmpty(tagName)) {
                this.discountTag.setVisibility(View.GONE);
            } else {
                this.discountTag.setText(tagName);
                this.discountTag.setVisibility(View.VISIBLE);
                // An invalid color leaves the tag's current background and text color unchanged. A
                // valid one draws a thin outline with slightly rounded corners and uses the same
                // color for the text.
                if (ColorUtils.isValid(tagColor)) {
                    GradientDrawable background = new GradientDrawable();
                    int color = ColorUtils.parseColor(tagColor);
                    background.setCornerRadius(DensityUtils.dp2px(1F));
                    background.setStroke(DensityUtils.dp2px(0.5F), color);
                    this.discountTag.setBackgroundDrawable(background);
                    this.discountTag.setTextColor(color);
                }
            }
        }
    }

    /**
     * Chooses which of sales and rating to show. For example, with showLimit at 10 or more: sales
     * 120 and rating 95 show both, joined by three spaces. Sales 0 and rating 95 show only the
     * rating. Sales 120 and rating 0 fall to the final else and get defaultVisibilityIfGone. Both
     * 0 gives defaultVisibilityIfGone straight away.
     */
    private static void bindSalesInfo(int showLimit, int monthSale, int rating, TextView view,
                                      int defaultVisibilityIfGone) {
        if (monthSale == 0 && rating == 0) {
            view.setVisibility(defaultVisibilityIfGone);
        } else if (showLimit < 10 && monthSale == 0) {
            view.setVisibility(defaultVisibilityIfGone);
        } else {
            view.setVisibility(View.VISIBLE);
            String monthlySales = "月售" + monthSale;
            String shopRating = "好评率" + StringUtils2.formatRating(rating);

            if (showLimit >= 10 && monthSale != 0 && rating >= 1) {
                view.setText(monthlySales + "   " + shopRating);
            } else if (showLimit < 10) {
                view.setText(monthlySales);
                view.setVisibility(View.VISIBLE);
            } else if (monthSale == 0) {
                view.setText(shopRating);
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(defaultVisibilityIfGone);
            }
        }
    }

    /**
     * Bound to the shop button, whose touch area bindData expanded.
     */
    @OnClick({2131493172})
    public void showCard() {
        // Posted before the show is scheduled, so a dismissal that this event triggers comes
        // before the delayed show.
        EventBus2.getInstance().post(new CardShowEvent());

        // The stub is inflated once, and the view it returns is kept. Its listener fades the mask
        // in and out over 500 ms as the card shows and dismisses.
        if (this.shopCardView == null) {
            this.shopCardView = (SearchFoodShopCardView) this.shopCardViewStub.inflate();
            this.shopCardView.setOnCardViewActionListener(new SearchFoodShopCardView.CardViewActionListener() {
                public void onShow() {
                    ViewFadeUtils.fadeIn(imageMaskView, 500, 0);
                }

                public void onDismiss() {
                    ViewFadeUtils.fadeOut(imageMaskView, 500);
                }
            });
        }

        // Refreshes the card for the current shop before it appears.
        updateShopCard(this.shop);

        if (this.hideCardRunnable == null) {
            this.hideCardRunnable = new Runnable() {
                public void run() {
                    SearchFoodGridViewHolder.this.shopCardView.show();
                }
            };
        }

        // The card appears 160 ms later, unless bindShopName removes the runnable first.
        this.shopCardView.postDelayed(this.hideCardRunnable, 160);
    }

    /**
     * Dismisses this holder's card only if it exists and is not already dismissed.
     */
    public void onEvent(CardShowEvent event) {
        if (this.shopCardView != null && !this.shopCardView.isDismiss()) {
            this.shopCardView.dismiss();
        }
    }

    /**
     * Has no fields: the event only signals that some card is about to show. Its private
     * constructor lets only the enclosing class create it.
     */
    public static class CardShowEvent {
        private CardShowEvent() {
        }
    }
}

/*
 * A grid cell for a food search result. bind fills the shop name, image, food name, sales text,
 * price, discount tag, recommendation reason and new-food marker from a SearchFoodItem. It also
 * sets a click handler that opens the shop page and sends a tracking event. The Shop2 may be null.
 * In that case the divider is hidden, the container is not clickable, and the handler neither
 * routes nor sends the event. create inflates the item layout and is the only way to build a
 * holder.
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

import me.ele.ClickTracker;
import me.ele.SearchFoodItem;
import me.ele.FoodDiscountTag;
import me.ele.shopping.biz.model.Shop2;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageRequestBuilder;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.ShopRouter;
import me.ele.StringUtils;
import me.ele.ViewUtils;
import me.ele.TrackUtils;
import me.ele.order.R;
import me.ele.Router;

public class SearchFoodGridViewHolder extends BaseViewHolder {

    /**
     * Chooses the tracking event id and whether item-level extras are sent on click.
     */
    private final int viewType;
    private final String listId;
    @BindView(R.id.deliver_info_panel)
    protected View btnShopView;
    @BindView(R.id.tv_goods_count)
    protected View imgContainer;
    @BindView(R.id.actions)
    protected View dividerView;
    @BindView(R.id.percent_container)
    protected View imageMaskView;
    @BindView((R.id.deliver_address_name))
    protected ViewGroup container;
    @BindView(R.id.login)
    protected AppDraweeView imageView;
    @BindView(R.id.throw_loading_progress)
    protected TextView shopNameView;
    @BindView(R.id.food_desc_tv)
    protected TextView nameView;
    @BindView(R.id.groupList)
    protected TextView saleInfoView;
    @BindView(R.id.getui_notification_L)
    protected TextView priceView;
    @BindView(R.id.goods_list)
    protected TextView discountTag;
    @BindView(R.id.tv_reason)
    protected View newFoodIconView;
    @BindView(R.id.sticky_head_container)
    protected ViewStub shopCardViewStub;
    @BindView(R.id.coupon_prompt)
    protected TextView recommendReason;
    /**
     * Half the screen width in pixels, requested as the image size for every bound item.
     */
    private final int imageSize = DisplayUtils.getScreenWidth() / 2;

    private Context context;
    private Shop2 shop;
    private SearchFoodItem foodItem;
    private Runnable pendingHideRunnable;
    private SearchFoodGridViewHolder(View itemView, int viewType, String listId) {
        super(itemView);

        this.context = itemView.getContext();
        this.viewType = viewType;
        this.listId = listId;
        // INVISIBLE rather than GONE, so the button keeps its space in the layout.
        btnShopView.setVisibility(View.INVISIBLE);
    }

    public static SearchFoodGridViewHolder create(ViewGroup parent, int viewType, String listId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_search_food_grid_item, parent, false);
        return new SearchFoodGridViewHolder(view, viewType, listId);
    }

    /**
     * Decides whether to show both figures, one of them or none; defaultIfEmpty is the visibility
     * used for none. Both figures zero gives none; a cost below 10 with no sales gives none. For
     * example, (MAX_VALUE, 0, 95) shows only the rating text, while (MAX_VALUE, 120, 0) shows
     * nothing.
     */
    private static void bindSaleText(int minDeliverCost, int monthSales, int ratingRate, TextView saleInfoView, int defaultIfEmpty) {
        if (monthSales == 0 && ratingRate == 0) {
            saleInfoView.setVisibility(defaultIfEmpty);
            return;
        }

        if (minDeliverCost < 10 && monthSales == 0) {
            saleInfoView.setVisibility(defaultIfEmpty);
            return;
        }
        saleInfoView.setVisibility(View.VISIBLE);

        String monthSaleText = "月售" + monthSales + "份";
        String ratingRateText = "好评率" + StringUtils.formatRate(ratingRate);

        // In this branch, a cost below 10 shows sales only and zero sales shows rating only; the
        // one remaining case is a rating below 1, which shows nothing.
        if (minDeliverCost < 10 || monthSales == 0 || ratingRate < 1) {
            if (minDeliverCost < 10) {
                saleInfoView.setText(monthSaleText);
                saleInfoView.setVisibility(View.VISIBLE);
                return;
            }

            if (monthSales == 0) {
                saleInfoView.setText(ratingRateText);
                saleInfoView.setVisibility(View.VISIBLE);
                return;
            }

            saleInfoView.setVisibility(defaultIfEmpty);
            return;
        }

        // Reached only when the cost is at least 10, sales are above 0 and the rating is at least
        // 1; visibility was already set above.
        String saleInfo = monthSaleText + "   " + ratingRateText;
        saleInfoView.setText(saleInfo);
    }

    public void bind(Shop2 shop, SearchFoodItem searchFoodItem, int position, String rankId) {
        // The mask is hidden at the start of every bind, even when the item is null.
        imageMaskView.setVisibility(View.INVISIBLE);
        // Skips the expansion when the parent already has a TouchDelegate, so repeated binds don't
        // expand the area again.
        if (((View) btnShopView.getParent()).getTouchDelegate() == null) {
            ViewUtils.expandTouchArea(btnShopView, 10);
        }
        this.shop = shop;
        this.foodItem = searchFoodItem;
        // With a null item, only the mask and the stored shop and item change; every other view
        // keeps what an earlier bind set.
        if (searchFoodItem != null) {
            bindShop(shop);
            bindImage();
            bindName();
            bindSaleInfo();
            bindPriceAndDiscount();
            bindRecommendReason();
            newFoodIconView.setVisibility(foodItem.isNewFood() ? View.VISIBLE : View.GONE);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the shop and item captured at bind time. A non-empty link on the item
                    // wins; otherwise the catering route is built from the shop and food ids.
                    if (shop != null) {
                        //跳转到餐厅页
                        if (StringUtils.isNotEmpty(searchFoodItem.getLink())) {
                            ShopRouter.open(view.getContext(), searchFoodItem.getLink());
                        } else {
                            Router.build(context, "eleme://catering").with("restaurant_id", shop.getId()).with("target_food_id", searchFoodItem.getFoodId()).with("target_sku_id", searchFoodItem.getSkuId()).with("type", Integer.valueOf(shop.getType())).with("category_id", searchFoodItem.getCategoryId()).open();
                        }

                        //埋点
                        int eventId = viewType == 1 ? 3919 : (viewType == 3 ? 102593 : 3920);
                        // viewType 1 selects event 3919, 3 selects 102593 and any other value
                        // 3920. restaurant_id is always sent, while the dish, list, position and
                        // rank extras go only for viewType 1 or 2.
                        ArrayMap<String, Object> extras = new ArrayMap<>(5);
                        extras.put("restaurant_id", shop.getId());
                        if (viewType == 1 || viewType == 2) {
                            extras.put("dish_id", searchFoodItem.getFoodId());
                            extras.put("list_id", listId);
                            // position and rankId come from this bind call, so they report the
                            // position at bind time, not at click time.
                            extras.put("sort_index", position);
                            extras.put("rank_id", rankId);
                        }
                        TrackUtils.trackEvent(view, eventId, extras);
                    }

                    // Runs whether or not there is a shop; errors are printed instead of thrown.
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private void bindRecommendReason() {
        String reason = foodItem.getRecommendReason();
        if (StringUtils.isNotEmpty(reason)) {
            recommendReason.setText(reason);
            recommendReason.setVisibility(View.VISIBLE);
        } else {
            recommendReason.setVisibility(View.GONE);
        }
    }

    private void bindShop(Shop2 shop) {
        // Without a shop, the name is blanked and the divider stays in the layout but invisible.
        dividerView.setVisibility(shop == null ? View.INVISIBLE : View.VISIBLE);
        container.setClickable(shop != null);
        shopNameView.setText(shop != null ? shop.getName() : "");
        shopNameView.removeCallbacks(pendingHideRunnable);
    }

    private void onShopBound(@NonNull Shop2 shop) {
    }

    private void bindImage() {
        imageView.setImageURL(ImageRequestBuilder.of(foodItem.getImageUrl()).withSize(imageSize));
    }

    private void bindSaleInfo() {
        saleInfoView.setVisibility(View.VISIBLE);
        // Integer.MAX_VALUE as the cost switches off the cost-based branches of bindSaleText, so
        // only sales and rating decide the text; INVISIBLE keeps the row's height when nothing is
        // shown.
        bindSaleText(Integer.MAX_VALUE, foodItem.getMonthSales(), foodItem.getRatingRate(), saleInfoView, View.INVISIBLE);
    }

    private void bindName() {
        nameView.setText(foodItem.getName());
    }

    private void bindPriceAndDiscount() {
        priceView.setText(foodItem.getPriceText());
        FoodDiscountTag pdInfo = foodItem.getDiscountTag();
        // The tag is hidden when there is no tag object or its text is empty.
        if (pdInfo == null) {
            discountTag.setVisibility(View.GONE);
        } else {
            // 获取折扣，背景颜色-渐变，背景颜色-普通，边框颜色
            String discount = pdInfo.getText();
            FoodDiscountTag.Gradient gradient = pdInfo.getGradient();
            String color = pdInfo.getColor();

            // 折扣是否为空
            if (StringUtils.isEmpty(discount)) {
                discountTag.setVisibility(View.GONE);
            } else {
                // 填充折扣信息到页面
                discountTag.setText(discount);
                discountTag.setVisibility(View.VISIBLE);
                // 处理背景
                if (gradient != null && gradient.isValid()) {
                    // 渐变效果
                    int[] colors = new int[2];
                    // A valid gradient takes priority and gives white text on a left-to-right fill
                    // with 1dp corners. When neither the gradient nor the colour is valid, the
                    // background and text colour stay as an earlier bind left them.
                    colors[0] = ColorUtils.parseColor(gradient.getStartColor());
                    colors[1] = ColorUtils.parseColor(gradient.getEndColor());
                    GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
                    bg.setCornerRadius(DisplayUtils.dp2px(1));
                    discountTag.setBackgroundDrawable(bg);
                    discountTag.setTextColor(Color.WHITE);
                } else if (ColorUtils.isValidColor(color)) {
                    // 普通颜色
                    GradientDrawable bg = new GradientDrawable();
                    // A plain colour becomes a 0.5dp outline with no fill and is also used as the
                    // text colour.
                    int itemColor = ColorUtils.parseColor(color);
                    bg.setCornerRadius(DisplayUtils.dp2px(1));
                    bg.setStroke(DisplayUtils.dp2px(0.5f), itemColor);
                    discountTag.setBackgroundDrawable(bg);
                    discountTag.setTextColor(itemColor);
                }
            }
        }
    }

    @OnClick(R.id.btn_more)
    public void showCard() {
    }

    public void onEvent(Event event) {
    }

    private static class Event {
    }
}

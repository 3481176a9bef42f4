/*
 * Renders one cell of the two-column waterfall search list for a shop with its leading food,
 * reusing AbsFoodBigWidget's binding and overriding how tags, delivery info, ratings, sales and
 * the discount tag are shown. CELL_CREATOR inflates the waterfall layout, onBind hands the
 * ShopCell to bindCell, and bindCell also caps the description width and installs a touch listener
 * that sends click tracking. updateExtraViews hides several views that belong to the single-column
 * style, and updateDeliveryInfo and updateRatingAndSales then show only the fields that have data.
 * onShopBound sends cell tracking for the shop, and onClick asks the child page to scroll to the
 * top and switch back to the list style.
 */
package me.ele.search.xsearch.widgets.cell;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.taobao.android.searchbaseframe.event.CommonPageEvent;
import com.taobao.android.searchbaseframe.event.ScrollEvent;
import com.taobao.android.searchbaseframe.list.CellFactory;
import com.taobao.android.searchbaseframe.list.WidgetViewHolder;
import com.taobao.android.searchbaseframe.util.ListStyle;
import com.taobao.android.searchbaseframe.util.SearchLog;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.SpanTextView;
import me.ele.search.biz.model.SearchFood;
import me.ele.search.biz.model.SearchSupportTag;
import me.ele.search.biz.model.SearchTheme;
import me.ele.search.biz.model.ShopWithFoods;
import me.ele.search.cell.ShopCell;
import me.ele.search.utils.ClickTracker;
import me.ele.search.utils.PriceSpanHelper;
import me.ele.search.utils.SearchSpmType;
import me.ele.search.utils.SearchTrackUtils;
import me.ele.search.utils.ShopSpanBuilder;
import me.ele.search.utils.UuidRegistry;
import me.ele.search.xsearch.SearchBarModelAdapter;

public class FoodBigWFWidget extends AbsFoodBigWidget {
    private static final String TAG = "FoodBigWFWidget";

    public static final CellFactory.CellWidgetCreator CELL_CREATOR = new CellFactory.CellWidgetCreator() {
        @NonNull
        @Override
        public WidgetViewHolder create(CellFactory.CellWidgetParamsPack pack) {
            // Inflates with attachToRoot false, so the list, not this call, attaches the item
            // view.
            View itemView = LayoutInflater.from(pack.activity).inflate(R.layout.sc_big_food_wf_shop_item, pack.viewGroup, false);
            return new FoodBigWFWidget(itemView, pack.activity, pack.parent, pack.listStyle, pack.boundWidth, (SearchBarModelAdapter) pack.modelAdapter);
        }
    };

    /**
     * Shows the first food's discount tag; bindShop styles it from server colour strings or hides
     * it.
     */
    private TextView discountTagView;
    private TextView distanceView;

    @Override
    protected void onBind(int position, Object data) {
        bindCell(position, (ShopCell) data);
    }

    private FoodBigWFWidget(@NonNull View itemView, @NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull ListStyle listStyle, int boundWidth, SearchBarModelAdapter modelAdapter) {
        super(itemView, activity, parent, listStyle, boundWidth, modelAdapter);
        discountTagView = (TextView) itemView.findViewById(R.id.food_discount_tag);
        distanceView = (TextView) itemView.findViewById(R.id.delivery_distance);
    }

    @Override
    public int getImageSize() {
        return ResourceHelper.getResources().getDimensionPixelSize(R.dimen.sc_new_wf_food_logo_size);
    }

    @Override
    protected void bindCell(int position, ShopCell shopCell) {
        super.bindCell(position, shopCell);
        // Half the screen width less 15dp, minus a further 22dp for the description; on a 1080px
        // screen at density 3 that is 540 - 45 = 495 and then 495 - 66 = 429px.
        int maxWidth = ScreenUtil2.getScreenWidth() / 2 - ScreenUtil2.dpToPx(15.0f);
        descriptionText.setMaxWidth(maxWidth - ScreenUtil2.dpToPx(22.0f));
        // A new listener is set on each bind, replacing the one from the previous binding of this
        // holder.
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // track the click when the touch ends
                    onFoodClicked(itemView, shopCell.getShopWithFoods());
                }
                // Returning false leaves the event unconsumed, so normal click handling still runs
                // after the tracking call.
                return false;
            }
        });
    }

    @Override
    protected void updateSupportTags(boolean showFreeDelivery) {
        List<SearchSupportTag> tags = updateBrandIcon();
        if (CollectionUtils2.isCollectionNotEmpty(tags)) {
            tagContainer.setVisibility(View.VISIBLE);
            tagContainer.setSingleMode(true);

            // When the first food is a special offer the tag row is hidden and no tags are built
            // for this bind.
            boolean isSpecialOffers = CollectionUtils2.isCollectionNotEmpty(shopWithFoods.getFoods()) && shopWithFoods.getFoods().get(0).isSpecialOffer();
            if (isSpecialOffers) {
                tagContainer.setVisibility(View.GONE);
                return;
            }

            // 过滤标签
            List<View> tagViews = new ArrayList<>();
            for (SearchSupportTag tag : tags) {
                // Keeps only tags whose code is "REDUCE" and that yield a non-null view with 2dp
                // corners; every other tag is dropped.
                if (tag != null &&
                        tag.toPromotionIcon() != null &&
                        tag.toPromotionIcon().withCornerRadius(ScreenUtil2.dpToPx(2.0f)).createView(itemView.getContext()) != null &&
                        "REDUCE".equals(tag.getTagCode())) {
                    tagViews.add(tag.toPromotionIcon().withCornerRadius(ScreenUtil2.dpToPx(2.0f)).createView(itemView.getContext()));
                }
            }
            // An empty list is still passed when no tag matches, which replaces any tags left from
            // a previous bind.
            tagContainer.setViews(tagViews);
        } else {
            tagContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void updateExtraViews() {
        // Hides the views used by the single-column style and shows the delivery text that
        // updateDeliveryInfo then fills or hides.
        descriptionText.setVisibility(View.GONE);
        deliveryLayout.setVisibility(View.GONE);
        scoreText.setVisibility(View.GONE);
        distanceView.setVisibility(View.GONE);
        satisfyRateText.setVisibility(View.GONE);
        brandIndicator.setVisibility(View.GONE);
        deliverInfoText.setVisibility(View.VISIBLE);
        // Rounds the status button's upper corners by 4dp to fit the waterfall card.
        statusButton.setUpcornerRadius(ScreenUtil2.dpToPx(4.0f));
    }

    @Override
    protected void updateDeliveryInfo() {
        // Delivery minutes are shown only when positive; zero or negative hides the text.
        if (shop.getDeliverSpent() > 0) {
            deliverInfoText.setText(ResourceHelper.getFormattedString(R.string.sc_xx_minute, shop.getDeliverSpent()));
            deliverInfoText.setVisibility(View.VISIBLE);
        } else {
            deliverInfoText.setVisibility(View.GONE);
        }

        // Distance is shown only when the formatted string is non-empty.
        if (StringUtils2.isNotEmpty(shop.getFormatDistance())) {
            distanceView.setText(shop.getFormatDistance());
            distanceView.setVisibility(View.VISIBLE);
        } else {
            distanceView.setVisibility(View.GONE);
        }

        refreshFeeInfo();
    }

    @Override
    protected void bindShop(ShopWithFoods shop) {
        super.bindShop(shop);
        if (CollectionUtils2.isCollectionNotEmpty(shop.getFoods())) {
            SearchFood food = shop.getFoods().get(0);
            if (food != null) {
                // The tag view is shown whenever discountTag exists, even if parsing a colour
                // below failed, so it can keep its layout defaults.
                if (food.discountTag != null) {
                    try {
                        if (!TextUtils.isEmpty(food.discountTag.border)) {
                            GradientDrawable drawable = (GradientDrawable) discountTagView.getBackground();
                            // Colours arrive without a leading "#", so one is prepended before
                            // Color.parseColor.
                            drawable.setStroke(ScreenUtil2.dpToPx(0.5f), Color.parseColor("#" + food.discountTag.border));
                        }
                        if (food.discountTag.background != null && !TextUtils.isEmpty(food.discountTag.background.rgbFrom) &&
                                !TextUtils.isEmpty(food.discountTag.background.rgbTo)) {
                            // A gradient is applied only when both end colours are present; with
                            // one missing the existing background colours stay.
                            GradientDrawable drawable = (GradientDrawable) discountTagView.getBackground();
                            drawable.setColors(new int[]{Color.parseColor("#" + food.discountTag.background.rgbFrom),
                                    Color.parseColor("#" + food.discountTag.background.rgbTo)});

                        }
                        if (!TextUtils.isEmpty(food.discountTag.color)) {
                            discountTagView.setTextColor(Color.parseColor("#" + food.discountTag.color));
                        }
                        if (!TextUtils.isEmpty(food.discountTag.text)) {
                            discountTagView.setText(food.discountTag.text);
                        }
                    } catch (Exception e) {
                        SearchLog.logD(TAG, "parse discountTag color failed! " + e.getMessage());
                    }
                    discountTagView.setVisibility(View.VISIBLE);
                } else {
                    discountTagView.setVisibility(View.GONE);
                }

                // Re-formats the price with sizes 10 and 14 only when the current text does not
                // fit its view.
                if (PriceSpanHelper.isTextOverflowing(priceText)) {
                    priceText.setText(PriceSpanHelper.formatFoodPriceSized(food, 10, 14));
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void updateRatingAndSales() {
        String recentPopularity = shop.getRecentFoodPopularityStr();
        String rating = shop.getRatingStringForWF();
        // The waterfall rating string is always shown, even when empty.
        scoreText.setText(rating);
        scoreText.setVisibility(View.VISIBLE);

        // Sales are shown only when the theme allows the recent-order component and the popularity
        // count is above zero.
        if (shop.getTheme().canShowComponent(SearchTheme.VanishItem.GLOBAL_RECENT_ORDER_NUM)) {
            monthSalesText.setText(recentPopularity);
            if (shop.getRecentFoodPopularity() > 0) {
                monthSalesText.setVisibility(View.VISIBLE);
            } else {
                monthSalesText.setVisibility(View.GONE);
            }
        } else {
            monthSalesText.setVisibility(View.GONE);
        }

        List<SpanTextView.SpanPiece> feeInfos = ShopSpanBuilder.buildFeeSpans(shop);
        // Pieces are cleared before the new fee spans are added and displayed, so the view shows
        // only this shop's fees.
        feeInfoView.reset();
        for (SpanTextView.SpanPiece piece : feeInfos) {
            feeInfoView.addPiece(piece);
        }
        feeInfoView.display();
    }


    @Override
    public void onClick(View v) {
        ListStyle targetStyle = ListStyle.LIST;
        // Back-to-top goes out before the style change, so the page returns to the top and then
        // re-lays out as a list.
        postScopeEvent(ScrollEvent.BackToTop.create(), "childPageWidget");
        postScopeEvent(CommonPageEvent.ChangeListStyle.create(targetStyle), "childPageWidget");
    }

    @Override
    protected void onFoodClicked(View v, ShopWithFoods shopWithFoods) {
        Map<String, String> extParams = new ArrayMap<>();
        // Unlike the single-column widget, no global extra params are added to this click event.
        extParams.put("sort_index", "1");
        ClickTracker.trackClick(v, shopWithFoods, shopWithFoods.getShop(), null, queryString,
                UuidRegistry.getInstance().getOrCreateUuid(v.getContext()), shopWithFoods.getRankId(),
                shopWithFoods.getSearchEntryCode(), 2878,
                utIndex, "品带店双列", "自然结果", SearchSpmType.WF_FOOD_SHOP,
                extParams);
    }

    @Override
    protected void onShopBound(String keyword, ShopWithFoods shop, int position) {
        if (cellHelper == null) {
            return;
        }
        SearchFood food = null;
        // Only the first food, when present, supplies sku_id and item_id; with no foods both keys
        // are left out.
        if (shop.getFoods() != null && shop.getFoods().size() > 0) {
            food = shop.getFoods().get(0);
        }
        Map<String, String> args = new ArrayMap<>();
        args.put("keyword", SearchTrackUtils.resolveQuery(getActivity(), keyword));
        args.put("type", "品带店双列");
        args.put("search_result_category", "自然结果");
        args.put("dish_id", shop.getDishId());
        // Index is one-based, e.g. position 0 is sent as "1".
        args.put("index", (position + 1) + "");
        args.put("sort_index", "1");
        if (food != null) {
            args.put("sku_id", food.getSkuId());
            args.put("item_id", food.getItemId());
        }
        args.put("pic", "0");
        args.put("dish_list", shop.getExposedFoodIds());

        // The tracking index is position plus one with "00" appended, e.g. position 0 gives "100",
        // parsed to 100.
        cellHelper.trackCell(itemView, shop, shop.getShop(), UuidRegistry.getInstance().getOrCreateUuid(itemView.getContext()), shop.getRankId(), shop.getSearchEntryCode(), Integer.parseInt((position + 1) + "00"), args, SearchSpmType.WF_FOOD_SHOP);
    }

    @Override
    public void onCtxResume() {
        super.onCtxResume();
    }

    /**
     * Left empty, so this widget adds no extra-info tracking on the shop info layout.
     */
    @Override
    protected void bindExtraInfo(ShopWithFoods shop) {
    }

    /**
     * Left empty, so the waterfall cell binds no food-list section.
     */
    @Override
    protected void bindFoodSection(ShopWithFoods shop) {
    }
}

/*
 * Renders one shop card in a search result list and sends taps on it to web pages, with tracking.
 * setItemModel stores the model in mModel and fills each sub-view from it: badge, logo, status,
 * sales, tags, price line, welfare view and the KA dish row, with the name highlighted last. The
 * shared viewClickListener and the per-dish click handlers later read that same mModel and
 * mPosition. setmPosition writes into mModel, so it needs setItemModel to have run first. Dish
 * rows are inflated once per container, and each child keeps its holder in its tag so later binds
 * update the same children in place.
 */
package me.ele.star.homepage.search.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.star.common.router.web.WebRouter;
import me.ele.star.common.waimaihostutils.listener.AlphaOnTouchListener;
import me.ele.star.common.waimaihostutils.model.WelfareActInfo;
import me.ele.star.common.waimaihostutils.utils.ShopListUtil;
import me.ele.star.common.waimaihostutils.utils.Spanny;
import me.ele.star.common.waimaihostutils.utils.TimeUtil;
import me.ele.star.common.waimaihostutils.utils.TypeUtil;
import me.ele.star.common.waimaihostutils.utils.Utils;
import me.ele.star.common.waimaihostutils.widget.BaseListItemView;
import me.ele.star.common.waimaihostutils.widget.CurrencyTextView;
import me.ele.star.common.waimaihostutils.widget.HomeShopListTagLabelLayout;
import me.ele.star.common.waimaihostutils.widget.ShopBusinessOrActivityLabel;
import me.ele.star.common.waimaihostutils.widget.ShopWelfareView;
import me.ele.star.homepage.R;
import me.ele.star.homepage.model.SearchModel.SearchResultShopItemModel;
import me.ele.star.homepage.search.KeywordHighlighter;
import me.ele.base.utils.TrackUtils;
import me.ele.star.homepage.widget.DeliveryView;

/**
 * setItemModel, the BaseListItemView override, is the one entry point that binds data. Every
 * private helper below reads the model it stored in mModel.
 */
public class SearchResultShopItemView extends BaseListItemView<SearchResultShopItemModel> {

    public static final int RED_COLOR = Color.parseColor("#F0142D");
    public static final int DIVIDE_COLOR = Color.parseColor("#E5E5E5");
    /**
     * Promotion image size in pixels, converted once in the static block from 51dp by 16dp.
     */
    public static final int PROMOTION_LABEL_WIDTH;
    public static final int PROMOTION_LABEL_HEIGHT;
    /**
     * Number of picture dish views built per row. It is also the index at which text dish rows
     * start when the picture row is used.
     */
    public static final int DEFAULT_DISH_VIEW_AMOUNT = 3;
    public static final String DELIARY = "配送";
    public static final String EXP_HUMMINGBIRD = "蜂鸟专送";
    public static final String START = "起送";
    public static final String AVERAGE = "人均";
    /**
     * Two spaces, appended with a gray foreground span to separate parts of the price and distance
     * lines.
     */
    public static final String DIVIDE = "  ";
    public static final String BLANK = " ";
    /**
     * Welfare activity type whose brief message is shown in parentheses after the delivery fee.
     */
    public static final String MIANTAG = "mian";
    /**
     * Each welfare count is cut to its low four bits (0 to 15) before packing. With the shift of
     * 4, the basic count lands in bits 4 to 7 and the activity count in bits 0 to 3.
     */
    public static final int MAX_BASIC_WELFARE_MASK = 0x000F;
    public static final int MAX_BASIC_SHIFT = 4;
    public static final int MAX_ACTIVITY_WELFARE_MASK = 0x000F;
    public LinearLayout mKaShopDishContainer;
    public LinearLayout.LayoutParams dishLayoutParams;
    public TextView tvExpDistance;
    public LinearLayout mShopSearchTextDishLay;
    public LinearLayout mShopSearchPicDishLay;
    public View mRecommendContainer;
    public TextView mShopRatio;
    public EleImageView shopImageView;
    public EleImageView mPromotionTag;
    public EleImageView mTag;
    public TextView shopNameTextView;
    public TextView minPriceTextView;
    public DeliveryView tvBdExp;
    public SearchResultShopItemModel mModel;
    /**
     * Set to true once any KA dish is bound; nothing in this view sets it back to false.
     */
    public boolean isKaShopStatisticsOpen = false;
    public TextView mShopBusinessLabel;
    public ShopBusinessOrActivityLabel mShopBusinessOrActivityLabel;
    public HomeShopListTagLabelLayout mHomeShopListTagLabelLayout;
    public ShopWelfareView<SearchResultShopItemModel> mWelfareLayout;
    /**
     * Same color value as DIVIDE_COLOR, applied to the DIVIDE separator spans.
     */
    public int GrayColor = Color.parseColor("#E5E5E5");
    /**
     * Stays -1 until setmPosition runs. Tracking sends mPosition + 1 as a 1-based index, so an
     * unset position is reported as "0".
     */
    public int mPosition = -1;
    /**
     * One touch listener instance is shared by every dish view in all three dish containers.
     */
    public AlphaOnTouchListener alphaOnTouchListener = new AlphaOnTouchListener();
    public Context mContext;
    public List<String> highLightWord;
    /**
     * Plain-text copy of the price line, without spans. It is reset in setItemModel and rebuilt in
     * setPriceMinArrive.
     */
    public String minPriceString = "";
    /**
     * Reused builder for the price line; setPriceMinArrive clears it before each rebuild so text
     * from a previous model does not accumulate.
     */
    public Spanny sb = new Spanny();

    public Spanny distanceAndTime = new Spanny();

    /**
     * One listener serves the card itself, the recommend container and the welfare layout. It
     * tells them apart by comparing the clicked view's identity against each.
     */
    public View.OnClickListener viewClickListener = new OnClickListener() {
        @Override
        public void onClick(View paramView) {
            if (paramView == mRecommendContainer) {
                // clicks on the recommend container are consumed without action
            } else if (paramView == SearchResultShopItemView.this) {
                String jumpUrl = mModel.getJump_url();
                // rank_str falls back to an empty string when the model has none, so the tracking
                // maps below never receive a null rank.
                String rank_str = "";
                if (mModel != null) {
                    if (!TextUtils.isEmpty(mModel.getRank_str())) {
                        rank_str = mModel.getRank_str();
                    }
                }

                WebRouter.open(jumpUrl, getContext());
                Map<String, String> trackInfo = new HashMap<>();
                // Recommended shops log event 105000 and an SPM click named "click_recommend" with
                // spmc "recommend". All other shops log 104996 and "click_shopcard" with spmc
                // "shopcard". Both branches send the same four keys.
                if (mModel.isRecommend()) {
                    trackInfo.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");
                    trackInfo.put("is_shop", "1");
                    // The expression is evaluated left to right, so the int addition happens
                    // before the string concatenation. For mPosition 4 this yields "5", not "41".
                    trackInfo.put("index", mPosition + 1 + "");
                    trackInfo.put("rank_str", rank_str);
                    TrackUtils.onEvent(SearchResultShopItemView.this, 105000, trackInfo);

                    Map<String, String> clickTrackParams = new HashMap<>();
                    clickTrackParams.put("index", mPosition + 1 + "");
                    clickTrackParams.put("is_shop", "1");
                    clickTrackParams.put("rank_str", rank_str);
                    clickTrackParams.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");

                    // The SpmProvider reports the same 1-based position as spmd, read from
                    // mPosition at the time of the call.
                    SpmTracker.trackClick(paramView, "click_recommend", clickTrackParams, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "recommend";
                        }

                        @Override
                        public String getSpmd() {
                            return mPosition + 1 + "";
                        }
                    });
                } else {
                    trackInfo.put("is_shop", "1");
                    trackInfo.put("index", mPosition + 1 + "");
                    trackInfo.put("rank_str", rank_str);
                    trackInfo.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");
                    TrackUtils.onEvent(SearchResultShopItemView.this, 104996, trackInfo);

                    Map<String, String> clickTrackParams = new HashMap<>();
                    clickTrackParams.put("is_shop", "1");
                    clickTrackParams.put("index", mPosition + 1 + "");
                    clickTrackParams.put("rank_str", rank_str);
                    clickTrackParams.put("restaurant_id", mModel != null ? mModel.getEle_shop_id() : "");

                    SpmTracker.trackClick(paramView, "click_shopcard", clickTrackParams, new SpmTracker.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "shopcard";
                        }

                        @Override
                        public String getSpmd() {
                            return mPosition + 1 + "";
                        }
                    });
                }

            } else if (paramView == mWelfareLayout) {
                // a collapsed welfare list is expanded first, otherwise the shop page opens
                if (mWelfareLayout.isHide()) {
                    mWelfareLayout.setWelfareIcon();
                } else {
                    String jumpUrl = mModel.getJump_url();
                    WebRouter.open(jumpUrl, getContext());
                }
            }
        }
    };


    static {
        // Resolved once at class load, so both values follow the screen density in effect at that
        // time.
        PROMOTION_LABEL_WIDTH = DensityUtils.dp2px(51f);
        PROMOTION_LABEL_HEIGHT = DensityUtils.dp2px(16f);
    }

    /**
     * The context is kept in mContext for the dip conversions used when dish views are built.
     */
    public SearchResultShopItemView(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as the root attaches the layout's children directly to the
        // card, which is why the findViewById calls below can find them.
        inflate(context, R.layout.starhomepage_listitem_search_shoplist, this);
        tvExpDistance = (TextView) findViewById(R.id.tv_exp_distance);
        shopImageView = (EleImageView) findViewById(R.id.waimai_shoplist_adapter_item_shop_icon);
        mShopBusinessLabel = (TextView) findViewById(R.id.shop_business_info_label);
        mShopBusinessOrActivityLabel = (ShopBusinessOrActivityLabel) findViewById(R.id.waimai_shoplist_adapter_item_shop_status_or_activity);
        mShopSearchTextDishLay = (LinearLayout) findViewById(R.id.shop_search_text_dish_lay);
        mShopSearchPicDishLay = (LinearLayout) findViewById(R.id.shopsearch_pic_dish_lay);
        mKaShopDishContainer = (LinearLayout) findViewById(R.id.ka_shop_search_dish_container);
        mRecommendContainer = findViewById(R.id.recommend_container);
        // Giving the container its own click listener makes it consume taps, so a tap on it does
        // not reach the card's own click handling.
        mRecommendContainer.setOnClickListener(viewClickListener);
        shopNameTextView = (TextView) findViewById(R.id.waimai_shoplist_adapter_item_shop_name);
        minPriceTextView = (TextView) findViewById(R.id.waimai_shoplist_adapter_item_min_price);
        mHomeShopListTagLabelLayout = (HomeShopListTagLabelLayout)
                findViewById(R.id.waimai_shoplist_item_recommend_tag_layout);
        tvBdExp = (DeliveryView) findViewById(R.id.tv_bd_exp);
        mWelfareLayout = (ShopWelfareView) findViewById(R.id.shoplist_welfare_layout);
        mWelfareLayout.setOnClickListener(viewClickListener);
        mPromotionTag = (EleImageView) findViewById(R.id.waimai_shoplist_adapter_item_promotion_icon);
        mTag = (EleImageView) findViewById(R.id.waimai_shoplist_adapter_item_icon);
        mShopRatio = (TextView) findViewById(R.id.shop_ratio);

        // Full-width, wrap-height parameters shared by every text dish row that addDishText adds.
        dishLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


    // basic welfare count goes into the high bits, activity welfare count into the low four bits
    public int getItemViewType(SearchResultShopItemModel model) {
        Integer type = 0;
        int basicWelfareType = 0;
        int activityWelfareType = 0;
        if (null != model && null != model.getWelfareBasicInfos() && model.getWelfareBasicInfos().size() > 0) {
            basicWelfareType = model.getWelfareBasicInfos().size() & MAX_BASIC_WELFARE_MASK;
        }
        if (null != model && null != model.getWelfareActInfos() && model.getWelfareActInfos().size() > 0) {
            activityWelfareType = model.getWelfareActInfos().size() & MAX_ACTIVITY_WELFARE_MASK;
        }

        type = (basicWelfareType << MAX_BASIC_SHIFT) | activityWelfareType;
        return type;
    }

    /**
     * Hands the whole model to the welfare view, which does its own layout from it.
     */
    private void setwelfareIcon() {
        mWelfareLayout.setModel(mModel);
    }

    /**
     * Builds two lines: the minimum-order and delivery-fee line in minPriceTextView, and the
     * delivery time and distance line in tvExpDistance.
     */
    private void setPriceMinArrive() {
        sb.clear();
        String takeoutCostOriginal = mModel.getTakeout_cost_original();
        tvExpDistance.setVisibility(View.GONE);
        String miantag = "";

        // Scans every welfare activity; when several entries of type "mian" have a brief, the last
        // one wins.
        List<WelfareActInfo> welfareActInfos = mModel.getWelfareActInfos();
        if (welfareActInfos != null && welfareActInfos.size() > 0) {
            int welfareSize = welfareActInfos.size();
            for (int i = 0; i < welfareSize; i++) {
                WelfareActInfo welfareActInfo = welfareActInfos.get(i);
                if (welfareActInfo != null && welfareActInfo.getType() != null) {
                    if (MIANTAG.equals(welfareActInfo.getType())) {
                        if (!TextUtils.isEmpty(welfareActInfo.getMsgBrief())) {
                            miantag = "(" + welfareActInfo.getMsgBrief() + ")";
                        }
                    }
                }
            }
        }

        // Starts with "起送" and the minimum price, followed by a gray separator, before the fee
        // part is chosen.
        sb.append(START)
                .append(mModel.getTakeoutPriceWithRMB())
                .append(DIVIDE, new ForegroundColorSpan(GrayColor));
        // The fee part takes the first matching case, in this order: the no-delivery-fee text, a
        // struck-through original fee, the "mian" note, a peak surcharge, an off-peak message, and
        // otherwise the plain fee. For example, an original fee of "5" gives 配送, the current fee
        // and a struck "￥5".
        if (mModel.hasNoTakeoutCost()) {
            sb.append(getContext().getString(R.string.starcommon_waimai_shoplist_adapter_item_no_delivery_price));
        } else if (!TextUtils.isEmpty(takeoutCostOriginal) && !"0".equals(takeoutCostOriginal)) {
            sb.append(DELIARY)
                    .append(mModel.getTakeoutCostWithRMB())
                    .append("￥" + takeoutCostOriginal,
                            new StrikethroughSpan(), new ForegroundColorSpan(getResources().getColor(R.color.starhomepage_waimai_shop_list_item_text1)));
        } else if (!TextUtils.isEmpty(miantag)) {
            sb.append(DELIARY)
                    .append(mModel.getTakeoutCostWithRMB())
                    .append(BLANK)
                    .append(miantag);
        } else if (!TextUtils.isEmpty(mModel.getHighCostMsg())) {
            sb.append("高峰配送" + mModel.getHighCostMsg());
        } else if (!TextUtils.isEmpty(mModel.getPeakCutdownMsg())) {
            sb.append("错峰配送" + mModel.getPeakCutdownMsg());
        } else {
            sb.append(DELIARY)
                    .append(mModel.getTakeoutCostWithRMB());
        }
        minPriceString = sb.toString();
        minPriceTextView.setText(sb);

        distanceAndTime.clear();
        int distance = mModel.getDistance();
        String distanceStr = ShopListUtil.getDistanceStr(distance);
        // The delivery time is parsed as minutes. It is shown only when positive and when
        // ka_extend_id is not 3.
        long timemin = (long) (TypeUtil.parseLong(mModel.getDeliveryTime()));
        Spanny timeSpanny = new Spanny();
        if (mModel.getKa_extend_id() != 3 && timemin > 0) {
            timeSpanny.append(TimeUtil.getLastTimeStrByMin2Hour(timemin));
        }

        // Distance is shown only when positive. The separator is inserted only if time text is
        // already present, so distance shown alone has no leading gap.
        if (distance > 0) {
            if (!TextUtils.isEmpty(timeSpanny.toString())) {
                timeSpanny.append(DIVIDE, new ForegroundColorSpan(GrayColor));
            }
            timeSpanny.append(distanceStr);
        }
        // When neither time nor distance applies, the whole line is hidden rather than left empty.
        if (!TextUtils.isEmpty(timeSpanny.toString())) {
            tvExpDistance.setVisibility(VISIBLE);
            tvExpDistance.setText(timeSpanny);
        } else {
            tvExpDistance.setVisibility(View.GONE);
        }
    }

    public int getmPosition() {
        return mPosition;
    }

    /**
     * This dereferences mModel, so it must be called after setItemModel. The position is stored
     * both in the model and in this view.
     */
    public void setmPosition(int position) {
        mModel.setPosition(position);
        mPosition = position;
    }

    @Override
    public void setItemModel(SearchResultShopItemModel model) {
        // mModel is assigned first because every helper called below reads it rather than the
        // parameter.
        mModel = model;
        // Only a punctuality value of exactly "1" shows the delivery badge, together with the
        // model's front logistics text.
        boolean isShowQuick = (!TextUtils.isEmpty(model.getPunctuality())
                && "1".equals(model.getPunctuality()));
        tvBdExp.setVisible(isShowQuick, model.getFront_logistics_text());
        if (model.isSelected()) {
            mRecommendContainer.setVisibility(View.VISIBLE);
        } else {
            mRecommendContainer.setVisibility(View.GONE);
        }
        shopNameTextView.setText(mModel.getShopName());

        // A promotion image takes priority over the small badge. Without one, the badge is chosen
        // in the order selection, then brand, then new shop, and hidden otherwise.
        String promotionTag = model.getPromotion_tag();
        if (!TextUtils.isEmpty(promotionTag)) {
            mPromotionTag.setVisibility(View.VISIBLE);
            mTag.setVisibility(View.GONE);
            // The size is reapplied on each bind, so the promotion image always uses the fixed
            // 51dp by 16dp size whatever the layout declares.
            ViewGroup.LayoutParams layoutParams = mPromotionTag.getLayoutParams();
            layoutParams.height = PROMOTION_LABEL_HEIGHT;
            layoutParams.width = PROMOTION_LABEL_WIDTH;
            mPromotionTag.setLayoutParams(layoutParams);
            mPromotionTag.setImageUrl(promotionTag);
        } else {
            mPromotionTag.setVisibility(View.GONE);
            if ("1".equals(model.getSelection())) {
                mTag.setVisibility(View.VISIBLE);
                mTag.setImageResource(R.drawable.starhomepage_icon_star);
            } else if ("1".equals(model.getIs_brand())) {
                mTag.setVisibility(View.VISIBLE);
                mTag.setImageResource(R.drawable.starhomepage_icon_brand);
            } else if ("1".equals(model.getIs_new())) {
                mTag.setVisibility(View.VISIBLE);
                mTag.setImageResource(R.drawable.starhomepage_icon_new_shop);
            } else {
                mTag.setVisibility(View.GONE);
            }
        }

        // The logo is requested at an 80dp square via convertURLNew. When the model has no logo
        // URL, the image view is left unchanged.
        if (!TextUtils.isEmpty(mModel.getLogoUrl())) {
            int px_size = Utils.dip2px(mContext, 80);
            shopImageView.setImageUrl(Utils.convertURLNew(mModel.getLogoUrl(), px_size, px_size));
        }
        setShopStatusOrActivity();
        setSaleInfo();
        String shopTag = mModel.getShop_tag();
        String foodList = mModel.getFood_list();
        String spRecommend = mModel.getSp_recommend();
        String recommend = mModel.getRecommend();
        // tags and tagcolors are parallel lists: entry i of each describes the same label. The
        // color codes are 0 for the shop tag, 2 for the food list and 1 for either recommendation.
        List<String> tags = new ArrayList<>();
        List<Integer> tagcolors = new ArrayList<>();

        if (!TextUtils.isEmpty(shopTag)) {
            tags.add(shopTag);
            tagcolors.add(0);
        }

        // At most one of food list, special recommendation or plain recommendation is added, in
        // that priority, after the optional shop tag.
        if (!TextUtils.isEmpty(foodList)) {
            tags.add(foodList);
            tagcolors.add(2);
        } else if (!TextUtils.isEmpty(spRecommend)) {
            tags.add(spRecommend);
            tagcolors.add(1);
        } else if (!TextUtils.isEmpty(recommend)) {
            tags.add(recommend);
            tagcolors.add(1);
        }

        // The tag layout is hidden when neither the shop tag nor any recommendation text is
        // present.
        if (Utils.hasContent(tags)) {
            mHomeShopListTagLabelLayout.setVisibility(View.VISIBLE);
            mHomeShopListTagLabelLayout.setData(tags, tagcolors);
        } else {
            mHomeShopListTagLabelLayout.setVisibility(GONE);
        }

        if (Utils.hasContent(tags)) {
            mHomeShopListTagLabelLayout.setVisibility(View.VISIBLE);
            mHomeShopListTagLabelLayout.setData(tags, tagcolors);
        } else {
            mHomeShopListTagLabelLayout.setVisibility(GONE);
        }

        // Cleared here so a failure in setPriceMinArrive cannot leave the previous shop's text in
        // place.
        minPriceString = "";
        setPriceMinArrive();
        setwelfareIcon();
        // The card's click listener is set on each bind; the listener itself reads mModel and
        // mPosition when a tap happens.
        setOnClickListener(viewClickListener);
        initAndUpdateKaDishInfoView(mModel);
        // Runs after the plain name was set earlier in this method. With an empty highlight, the
        // plain name stays as it is.
        setHighLight(shopNameTextView, mModel.getShopName(), mModel.getHighlight());
    }

    /**
     * On the first bind this creates three equal-weight dish views, each with a 10dp left margin
     * except the first. Later binds reuse those children and read their holders back from the
     * tags.
     */
    private void initAndUpdateKaDishInfoView(SearchResultShopItemModel model) {
        int childCount = mKaShopDishContainer.getChildCount();
        if (mKaShopDishContainer.getChildCount() == 0) {
            for (int i = 0; i < DEFAULT_DISH_VIEW_AMOUNT; i++) {
                DishPicHolder dishPicHolder = new DishPicHolder();
                View kaDishView = inflate(getContext(), R.layout.starhomepage_ka_dish_item_recommend_search, null);
                dishPicHolder.hotSaleLabel = (TextView) kaDishView. findViewById(R.id.hot_sale_label);
                dishPicHolder.dishPic = (EleImageView) kaDishView.findViewById(R.id.dish_pic);
                dishPicHolder.dishName = (TextView) kaDishView.findViewById(R.id.dish_name);
                dishPicHolder.currentPrice = (CurrencyTextView) kaDishView.findViewById(R.id.current_dish_price);
                dishPicHolder.originPrice = (CurrencyTextView) kaDishView.findViewById(R.id.origin_dish_price);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (i != 0) {
                    lp.setMargins(Utils.dip2px(mContext, 10), 0, 0, 0);
                }
                mKaShopDishContainer.addView(kaDishView, lp);
                // The holder is passed directly here, so binding does not depend on the tag that
                // is set on the next line.
                updateKaDishInfoView(kaDishView, model, dishPicHolder, i);
                kaDishView.setTag(dishPicHolder);
            }
        } else {
            for (int j = 0; j < mKaShopDishContainer.getChildCount(); j++) {
                View child = mKaShopDishContainer.getChildAt(j);
                updateKaDishInfoView(child, model, (DishPicHolder) child.getTag(), j);
            }
        }

    }

    /**
     * A position beyond the list hides the whole container, not just this child. Because the
     * children are bound in order 0 to 2, a list of 2 dishes ends with the row hidden: the row
     * stays visible only with at least 3 dishes.
     */
    private void updateKaDishInfoView(View kaDishView, final SearchResultShopItemModel model, DishPicHolder dishPicHolder, final int position) {
        if (Utils.isListEmpty(model.getKa_dish_list()) || model.getKa_dish_list().size() <= position) {
            mKaShopDishContainer.setVisibility(View.GONE);
        } else {
            isKaShopStatisticsOpen = true;
            mKaShopDishContainer.setVisibility(VISIBLE);
            final SearchResultShopItemModel.KaDishList dish = (SearchResultShopItemModel.KaDishList) model.getKa_dish_list().get(position);
            // Dish images are requested at 112dp squares.
            dishPicHolder.dishPic.setImageUrl(Utils.convertURLNew(dish.getUrl(),
                    Utils.dip2px(getContext(), 112),
                    Utils.dip2px(getContext(), 112)));

            dishPicHolder.dishName.setText(dish.getName());
            // KA dishes always show the hot-sale label; the picture row in updateDishPicView
            // always hides it.
            dishPicHolder.hotSaleLabel.setVisibility(View.VISIBLE);
            dishPicHolder.currentPrice.setText(dish.getCurrent_price());
            dishPicHolder.currentPrice.setVisibility(View.VISIBLE);
            // Prices are compared as parsed doubles, so "12" and "12.0" count as equal and hide
            // the original price.
            if (TypeUtil.parseDouble(dish.getCurrent_price()) !=
                    TypeUtil.parseDouble(dish.getOrigin_price())) {
                dishPicHolder.originPrice.setVisibility(View.VISIBLE);
                dishPicHolder.originPrice.setText(Utils.getStringWithoutDot0(dish.getOrigin_price()));
            } else {
                dishPicHolder.originPrice.setVisibility(View.GONE);
            }

            // A new listener is attached on each bind, capturing this dish so a tap opens its own
            // page.
            kaDishView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebRouter.open(dish.getBdwm_url(), getContext());
                }
            });

            kaDishView.setOnTouchListener(alphaOnTouchListener);

        }
    }

    /**
     * With fewer than three dishes, the picture row is hidden and every dish is shown as text
     * starting at index 0. Otherwise the first three become pictures and the text rows start at
     * index 3. The text rows always read mModel's dish list rather than the argument.
     */
    private void addDishView(ArrayList<SearchResultShopItemModel.DishList> dishLists) {
        if (dishLists.size() < DEFAULT_DISH_VIEW_AMOUNT) {
            mShopSearchPicDishLay.setVisibility(View.GONE);
            addDishText(mModel.getDish_list(), 0);
        } else {
            addDishPicView(dishLists);
            addDishText(mModel.getDish_list(), DEFAULT_DISH_VIEW_AMOUNT);
        }
    }

    /**
     * Mirrors initAndUpdateKaDishInfoView for the search dish row: three views are built once, and
     * here the price tag is also looked up. Later binds update the same children through their
     * tags.
     */
    private void addDishPicView(ArrayList<SearchResultShopItemModel.DishList> dishLists) {
        if (mShopSearchPicDishLay.getChildCount() == 0) {
            for (int i = 0; i < DEFAULT_DISH_VIEW_AMOUNT; i++) {
                DishPicHolder dishPicHolder = new DishPicHolder();
                View dishView = inflate(getContext(), R.layout.starhomepage_ka_dish_item_recommend_search, null);
                dishPicHolder.dishPic = (EleImageView) dishView.findViewById(R.id.dish_pic);
                dishPicHolder.hotSaleLabel = (TextView) dishView.findViewById(R.id.hot_sale_label);
                dishPicHolder.dishName = (TextView) dishView.findViewById(R.id.dish_name);
                dishPicHolder.currentPrice = (CurrencyTextView) dishView.findViewById(R.id.current_dish_price);
                dishPicHolder.originPrice = (CurrencyTextView) dishView.findViewById(R.id.origin_dish_price);
                dishPicHolder.priceTag = (TextView) dishView.findViewById(R.id.price_tag);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                if (i != 0) {
                    lp.setMargins(Utils.dip2px(mContext, 10), 0, 0, 0);
                }
                mShopSearchPicDishLay.addView(dishView, lp);
                updateDishPicView(dishView, dishLists, dishPicHolder, i);
                dishView.setTag(dishPicHolder);
            }
        } else {
            for (int j = 0; j < mShopSearchPicDishLay.getChildCount(); j++) {
                View child = mShopSearchPicDishLay.getChildAt(j);
                updateDishPicView(child, dishLists, (DishPicHolder) child.getTag(), j);
            }
        }
    }

    /**
     * Same rule as the KA row: a position beyond the list hides the whole picture row, so a short
     * list leaves it hidden after the last child is bound.
     */
    private void updateDishPicView(View kaDishView, ArrayList<SearchResultShopItemModel.DishList> model, DishPicHolder dishPicHolder, final int position) {
        if (Utils.isListEmpty(model) || model.size() <= position) {
            mShopSearchPicDishLay.setVisibility(View.GONE);
        } else {
            mShopSearchPicDishLay.setVisibility(VISIBLE);
            final SearchResultShopItemModel.DishList dish = model.get(position);
            dishPicHolder.dishPic.setImageUrl(Utils.convertURLNew(dish.getDishpic_url(),
                    Utils.dip2px(getContext(), 112),
                    Utils.dip2px(getContext(), 112)));

            dishPicHolder.dishName.setText(dish.getName());
            dishPicHolder.hotSaleLabel.setVisibility(View.GONE);
            // Highlighting runs after the plain name is set; an empty highlight keeps the plain
            // name.
            setHighLight(dishPicHolder.dishName, dish.getName(), dish.getHighlight());
            dishPicHolder.currentPrice.setText(dish.getCurrentPrice());
            dishPicHolder.currentPrice.setVisibility(View.VISIBLE);
            if (TypeUtil.parseDouble(dish.getCurrentPrice()) !=
                    TypeUtil.parseDouble(dish.getOrigin_price())) {
                dishPicHolder.originPrice.setVisibility(View.VISIBLE);
                dishPicHolder.originPrice.setText(Utils.getStringWithoutDot0(dish.getOrigin_price()));
            } else {
                dishPicHolder.originPrice.setVisibility(View.GONE);
            }
            // A prescription type of "1" shows the price tag instead of prices. The current price
            // is made INVISIBLE rather than GONE, so its space in the layout is kept.
            if (dish.getDrug_info() != null && "1".equals(dish.getDrug_info().getPrescription_type())) {
                dishPicHolder.priceTag.setVisibility(View.VISIBLE);
                dishPicHolder.originPrice.setVisibility(View.GONE);
                dishPicHolder.currentPrice.setVisibility(View.INVISIBLE);
            } else {
                dishPicHolder.priceTag.setVisibility(GONE);
            }

            kaDishView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    WebRouter.open(dish.getBdwm_url(), getContext());
                }
            });

            kaDishView.setOnTouchListener(alphaOnTouchListener);
        }
    }

    /**
     * Works out how many text rows are needed, then grows or shrinks the child list to match. For
     * a start of 3, the count is the dishes after index 2, or 0 when hideMoreResult is set. For
     * example, 7 dishes give 4 rows for indices 3 to 6.
     */
    private void addDishText(ArrayList<SearchResultShopItemModel.DishList> model, int startPosition) {
        int dishSize = model.size();
        int textDishViewSize = mShopSearchTextDishLay.getChildCount();
        if (startPosition == DEFAULT_DISH_VIEW_AMOUNT) {
            int shouldShowTextViewSize =
                    mModel.getHideMoreResult() ? 0 : dishSize - startPosition;
            dishSize = Math.min(dishSize - startPosition, shouldShowTextViewSize);
        }
        // remind is the number of surplus children. A positive value means the first dishSize
        // children are rebound and the rest hidden. Otherwise, -remind new rows are inflated
        // before binding: 2 existing rows and 4 needed give -2, so 2 rows are added.
        int remind = textDishViewSize - dishSize;
        if (remind > 0) {
            for (int i = 0; i < textDishViewSize; i++) {
                if (i < dishSize) {
                    mShopSearchTextDishLay.getChildAt(i).setVisibility(View.VISIBLE);
                    View child = mShopSearchTextDishLay.getChildAt(i);
                    DishTextHolder dishTextHolder = (DishTextHolder) child.getTag();
                    if (startPosition == DEFAULT_DISH_VIEW_AMOUNT) {
                        // Row i shows dish i + 3 when the picture row already covers the first
                        // three dishes.
                        updateDishTextView(child, model, dishTextHolder, i + startPosition);
                    } else {
                        updateDishTextView(child, model, dishTextHolder, i);
                    }
                } else {
                    mShopSearchTextDishLay.getChildAt(i).setVisibility(View.GONE);
                }
            }

        } else if (remind <= 0) {
            // When remind is 0, nothing is inflated and the existing rows are simply rebound. Rows
            // hidden by an earlier bind become visible again through updateDishTextView.
            for (int i = 0; i < Math.abs(remind); i++) {
                final DishTextHolder dishTextHolder = new DishTextHolder();
                View view = inflate(mContext, R.layout.starhomepage_search_result_item_recommend_dish_item,null);
                dishTextHolder.dishName = (TextView) view.findViewById(R.id.dish_name);
                dishTextHolder.currentPrice = (CurrencyTextView) view.findViewById(R.id.dish_current_price_text);
                dishTextHolder.originPrice = (CurrencyTextView) view.findViewById(R.id.dish_origin_price_text);
                dishTextHolder.priceTag = (TextView) view.findViewById(R.id.dish_price_tag);
                mShopSearchTextDishLay.addView(view, dishLayoutParams);
                view.setTag(dishTextHolder);
            }

            for (int i = 0; i < dishSize; i++) {
                View child = mShopSearchTextDishLay.getChildAt(i);
                DishTextHolder dishTextHolder = (DishTextHolder) child.getTag();
                if (startPosition == DEFAULT_DISH_VIEW_AMOUNT) {
                    updateDishTextView(child, model, dishTextHolder, i + startPosition);
                } else {
                    updateDishTextView(child, model, dishTextHolder, i);
                }
            }
        }
    }

    /**
     * An empty dish list hides the whole text container. Otherwise the row is filled, and its own
     * visibility is decided at the end of this method.
     */
    private void updateDishTextView(View view, ArrayList<SearchResultShopItemModel.DishList> model, DishTextHolder dishTextHolder, final int position) {
        if (Utils.isListEmpty(model)) {
            mShopSearchTextDishLay.setVisibility(View.GONE);
        } else {
            mShopSearchTextDishLay.setVisibility(View.VISIBLE);
            final SearchResultShopItemModel.DishList dish = model.get(position);
            dishTextHolder.dishName.setText(dish.getName());
            setHighLight(dishTextHolder.dishName, dish.getName(), dish.getHighlight());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View viewClick) {
                    WebRouter.open(dish.getBdwm_url(), getContext());
                }
            });

            view.setOnTouchListener(alphaOnTouchListener);

            // Prescription dishes (type "1") show only the price tag; both prices are hidden with
            // GONE.
            if (dish.getDrug_info() != null && "1".equals(dish.getDrug_info().getPrescription_type())) {
                dishTextHolder.priceTag.setVisibility(View.VISIBLE);
                dishTextHolder.currentPrice.setVisibility(GONE);
                dishTextHolder.originPrice.setVisibility(GONE);
            } else {
                dishTextHolder.priceTag.setVisibility(GONE);
                dishTextHolder.currentPrice.setText(dish.getCurrentPrice());
                dishTextHolder.currentPrice.offset(mModel.getDishMaxCurrentPrice());
                dishTextHolder.currentPrice.setVisibility(View.VISIBLE);
                if (TypeUtil.parseDouble(dish.getCurrentPrice()) !=
                        TypeUtil.parseDouble(dish.getOrigin_price())) {
                    dishTextHolder.originPrice.setVisibility(View.VISIBLE);
                    dishTextHolder.originPrice.setText(Utils.getStringWithoutDot0(dish.getOrigin_price()));
                } else {
                    dishTextHolder.originPrice.setVisibility(View.GONE);
                }
            }

            // With more than three dishes and hideMoreResult set, rows for index 3 and above are
            // hidden. Every other row is made visible again, which undoes any earlier hiding on
            // reuse.
            if (model.size() > 3 && position > 2 && mModel.getHideMoreResult()) {
                view.setVisibility(GONE);
            } else {
                view.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Rebinds the text rows from index 3, so a change to hideMoreResult in the model takes effect
     * without rebuilding the card.
     */
    private void showOrHideLayout() {
        addDishText(mModel.getDish_list(), DEFAULT_DISH_VIEW_AMOUNT);
    }

    /**
     * Does nothing when the highlight is empty. Otherwise the keyword is colored with
     * starhomepage_ele_main.
     */
    private void setHighLight(TextView view, String dishName, String highlight) {
        if (!TextUtils.isEmpty(highlight)) {
            KeywordHighlighter.highlight(view, dishName, highlight, getResources().getColor(R.color.starhomepage_ele_main));
        }
    }


    /**
     * Builds the rating and the sales/average-price label. Each appended part begins with a space,
     * and the label is hidden when nothing was appended.
     */
    private void setSaleInfo() {
        String salesMonthStr = "";
        Spanny spanny = new Spanny();
        if (mModel != null) {
            float grade = mModel.getRating();
            // A rating of exactly 0.0 shows "暂无". Any other value is printed as a float, for
            // example 4.7f gives "4.7".
            if (0.0f == grade) {
                mShopRatio.setText("暂无");
            } else {
                mShopRatio.setText(grade + "");
            }
            salesMonthStr = mModel.getSaledMonth() + "";
            String localSellShowStr = "";
            if (!TextUtils.isEmpty(salesMonthStr)) {
                // Any sales text containing "-1" is suppressed. For example, 320 gives " 月售 320".
                if (!salesMonthStr.contains("-1")) {
                    String sales = "月售 ";
                    localSellShowStr = sales + salesMonthStr;
                    spanny.append(BLANK).append(localSellShowStr);
                }
            }
            // The average price is shown only when it is non-empty and not "0".
            boolean hasavghumprice = mModel != null && !TextUtils.isEmpty(mModel.getAvgPrice()) && !"0".equals(mModel.getAvgPrice());
            String aveHumPrice = "";
            if (hasavghumprice) {
                aveHumPrice = mModel.getAvgPriceWithRMB();
            }
            if (!TextUtils.isEmpty(aveHumPrice)) {
                spanny.append(BLANK).append(AVERAGE).append(BLANK).append(aveHumPrice);
            }
        }
        if (!TextUtils.isEmpty(spanny)) {
            mShopBusinessLabel.setVisibility(View.VISIBLE);
            mShopBusinessLabel.setText(spanny);
        } else {
            mShopBusinessLabel.setVisibility(GONE);
        }
    }

    private void setShopStatusOrActivity() {
        if (mModel != null) {
            String businessStatus = mModel.getBussinessStatus();
            // A non-empty status other than "3" shows the label with the model's business text;
            // "3" or an empty status hides it.
            if (!TextUtils.isEmpty(businessStatus) && !"3".equals(businessStatus)) {
                mShopBusinessOrActivityLabel.setNonBusinessData(businessStatus, mModel.getBussiness_text_string());
                mShopBusinessOrActivityLabel.setVisibility(View.VISIBLE);
            } else {
                mShopBusinessOrActivityLabel.setVisibility(GONE);
            }

        }
    }

    /**
     * Caches one dish view's children and is stored in that view's tag. priceTag is looked up only
     * in addDishPicView, so in the KA row it stays null.
     */
    public class DishPicHolder {
        public TextView hotSaleLabel;
        public EleImageView dishPic;
        public TextView dishName;
        public CurrencyTextView currentPrice;
        public CurrencyTextView originPrice;
        public TextView priceTag;

        private DishPicHolder() {
        }
    }

    /**
     * Caches one text dish row's children and is stored in that row's tag by addDishText.
     * updateDishTextView reads it back on each bind.
     */
    public class DishTextHolder {
        public TextView dishName;
        public CurrencyTextView currentPrice;
        public CurrencyTextView originPrice;
        public TextView priceTag;

        private DishTextHolder() {
        }
    }


}
